package com.misania.apk.dahua.module;

import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.mm.android.dhproxy.client.DHProxyClient;

/**
 * Logs in to a device reached by serial number: the P2P service maps the device's port to a local
 * port, and NetSDK logs in to that local port. Returns "handle~error" as IPLoginModule does.
 */
public class P2PLoginModule extends BaseLoginModule {
    private static final String TAG = "P2PLoginModule";
    /** 大华设备默认端口 */
    private static final int DEFAULT_DEVICE_PORT = 37777;
    private static final String LOCAL_HOST = "127.0.0.1";
    /**
     * 0 means no mapping is held, and stopP2pService checks this before calling delPort.
     */
    private int mP2pPort = 0;

    @Override
    public String login(String serial, String Port, String user, String password, NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY outLoginInfo) {
        // A port that is unparseable, zero or negative falls back to 37777. For example, "abc" or
        // "-1" gives 37777, while "8000" gives 8000.
        int devicePort = DEFAULT_DEVICE_PORT;
        try {
            int port = Integer.parseInt(Port);
            if (port > 0) {
                devicePort = port;
            }
        } catch (Exception e) {
        }
        // A port mapped by an earlier login is given back before mapping again.
        stopP2pService();
        if (!DHProxyClient.getInstance().start()) {
            // No login has been tried yet, so the error part is whatever outLoginInfo already
            // holds.
            return "0~" + outLoginInfo.nError;
        }
        mP2pPort = DHProxyClient.getInstance().addPort(serial, devicePort);
        // addPort returning 0 is taken as a failed mapping.
        if (mP2pPort == 0) {
            Log.e(TAG, "P2P port mapping failed: " + serial);
            return "0~" + outLoginInfo.nError;
        }

        NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY inLoginInfo = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        // Each string's bytes, in the platform default charset, are copied from index 0 into the
        // request's fixed arrays.
        System.arraycopy(LOCAL_HOST.getBytes(), 0, inLoginInfo.szIP, 0, LOCAL_HOST.getBytes().length);
        inLoginInfo.nPort = mP2pPort;
        System.arraycopy(user.getBytes(), 0, inLoginInfo.szUserName, 0, user.getBytes().length);
        System.arraycopy(password.getBytes(), 0, inLoginInfo.szPassword, 0, password.getBytes().length);
        inLoginInfo.emSpecCap = 0;

        long loginHandle = 0;
        // There are three attempts, and each failed one, the last included, is followed by a 200
        // ms sleep, so a full failure waits about 600 ms.
        for (int tryTimes = 0; tryTimes < 3; tryTimes++) {
            loginHandle = INetSDK.LoginWithHighLevelSecurity(inLoginInfo, outLoginInfo);
            if (loginHandle != 0) {
                break;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
        if (loginHandle == 0) {
            // A failed login gives the mapping back. A successful one keeps it until logout or the
            // next login.
            stopP2pService();
        }
        Log.e(TAG, "P2P login: handle = " + loginHandle + " error = " + outLoginInfo.nError);
        // For example, handle 0 with error 7 answers "0~7".
        return loginHandle + "~" + outLoginInfo.nError;
    }

    @Override
    public boolean logout(long lHandle) {
        // A handle of 0 is never passed to Logout, and the mapping is dropped whether or not the
        // logout succeeds.
        boolean ret = lHandle != 0 && INetSDK.Logout(lHandle);
        stopP2pService();
        return ret;
    }

    /** The local port of the mapping, 0 when none. */
    public int getP2pPort() {
        return mP2pPort;
    }

    public void stopP2pService() {
        // The guard means repeated calls, such as login's own cleanup followed by logout, delete a
        // mapping only once.
        if (mP2pPort != 0) {
            DHProxyClient.getInstance().delPort(mP2pPort);
            mP2pPort = 0;
        }
    }
}
