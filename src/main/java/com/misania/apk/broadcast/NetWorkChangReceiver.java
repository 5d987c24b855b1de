package com.misania.apk.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.misania.apk.utils.NetUtils;

/**
 * 网络变化监听: on every Wi-Fi / connectivity broadcast the network type is read again
 * (NetUtils: 0 none, 1 Wi-Fi, 2 mobile, 3 other) and, when it changed, handed to the listener.
 */
public class NetWorkChangReceiver extends BroadcastReceiver {

    public interface NetEvevt {
        void onMobileChange(int netType);
    }

    private NetEvevt netEvevt;
    private int lastNetType = -1;

    public NetWorkChangReceiver() {
    }

    public void setNetEvevtListener(NetEvevt netEvevt) {
        this.netEvevt = netEvevt;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int netType = NetUtils.getNetworkState(context);
        if (netType == lastNetType) {
            return;
        }
        lastNetType = netType;
        if (netEvevt != null) {
            netEvevt.onMobileChange(netType);
        }
    }
}
