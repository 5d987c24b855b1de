/* Stand-in for Dahua's P2P proxy client (com.mm.android.dhproxy.client), which can't be had: it
 * maps a device reached by serial number (through the vendor's relay) to a local port of this
 * machine, so that NetSDK logs in to 127.0.0.1:<port>. Here the mapping is kept in the NetSDK
 * stand-in (SimDevices.P2P_PORTS), which answers logins on a mapped port as that device. */
package com.mm.android.dhproxy.client;

import com.company.NetSDK.SimDevices;

import java.util.concurrent.atomic.AtomicInteger;

public class DHProxyClient {
    private static final DHProxyClient INSTANCE = new DHProxyClient();
    private static final AtomicInteger NEXT_PORT = new AtomicInteger(40000);
    private volatile boolean started;

    public static DHProxyClient getInstance() {
        return INSTANCE;
    }

    /** Starts the P2P service; true when it runs. */
    public synchronized boolean start() {
        started = true;
        return true;
    }

    /** Maps the device (serial, its port) to a new local port; 0 when the service is not started or the serial is empty. */
    public int addPort(String deviceSn, int devicePort) {
        if (!started || deviceSn == null || deviceSn.trim().isEmpty() || devicePort <= 0) return 0;
        int port = NEXT_PORT.incrementAndGet();
        SimDevices.P2P_PORTS.put(port, deviceSn.trim());
        return port;
    }

    public boolean delPort(int localPort) {
        return SimDevices.P2P_PORTS.remove(localPort) != null;
    }

    public synchronized void stop() {
        started = false;
    }
}
