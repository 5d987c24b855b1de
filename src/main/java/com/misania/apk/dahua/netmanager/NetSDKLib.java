package com.misania.apk.dahua.netmanager;

import android.util.Log;

import com.company.NetSDK.CB_fDisConnect;
import com.company.NetSDK.INetSDK;

/**
 * Loads and initialises Dahua NetSDK once per process (MyApplication, when the configuration's DH
 * entry says support). Logins, real play, playback and alarm listening all need it first.
 */
public class NetSDKLib {
    private static final String TAG = "NetSDKLib";
    private static volatile NetSDKLib instance;
    private boolean isInit = false;

    public static NetSDKLib getInstance() {
        if (instance == null) {
            synchronized (NetSDKLib.class) {
                if (instance == null) {
                    instance = new NetSDKLib();
                }
            }
        }
        return instance;
    }

    private NetSDKLib() {
    }

    /**
     * Loads the SDK libraries and initialises the SDK; a second call does nothing. A dropped
     * device connection is only logged: the device is logged in again by the next
     * judgeDeviceIsOnline.
     */
    public synchronized boolean init() {
        if (isInit) {
            return true;
        }
        if (!INetSDK.LoadLibrarys()) {
            Log.e(TAG, "LoadLibrarys failed");
            return false;
        }
        isInit = INetSDK.Init(new CB_fDisConnect() {
            @Override
            public void invoke(long lLoginID, String pchDVRIP, int nDVRPort) {
                Log.e(TAG, "device disconnected: " + pchDVRIP + ":" + nDVRPort + " login = " + lLoginID);
            }
        });
        // 连接超时 5 s, 重试 1 次
        INetSDK.SetConnectTime(5000, 1);
        return isInit;
    }
}
