/*
 * Sorts the active network into the four codes below and formats the phone's Wi-Fi IPv4 address.
 * Both methods read system services through the application context, and a missing service reads
 * as no network or as "".
 */
package com.misania.apk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network state. Types: 0 none, 1 Wi-Fi, 2 mobile, 3 other (ethernet, ...).
 */
public class NetUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not connected, such as one still connecting, counts as
        // NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            // Any type other than Wi-Fi and mobile falls here, so callers cannot tell ethernet
            // from other links.
            default:
                return NETWORK_OTHER;
        }
    }

    /** Same as getNetworkState: 0 none, 1 Wi-Fi, 2 mobile, 3 other. */
    public static int getConnectivityStatus(Context context) {
        return getNetworkState(context);
    }

    /**
     * The phone's IPv4 address on Wi-Fi ("a.b.c.d"), or "" when not on Wi-Fi.
     */
    @SuppressWarnings("deprecation")
    public static String getWifiIpAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null) {
            return "";
        }
        WifiInfo info = wm.getConnectionInfo();
        // An address of 0 means none is assigned, and it is treated like not being on Wi-Fi.
        if (info == null || info.getIpAddress() == 0) {
            return "";
        }
        int ip = info.getIpAddress();
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
