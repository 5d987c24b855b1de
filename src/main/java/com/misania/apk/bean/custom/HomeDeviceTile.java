package com.misania.apk.bean.custom;

/**
 * Title bar over the home device list: section "home"."homeDeviceTitle" (app_config.json).
 */
public class HomeDeviceTile {
    private boolean support;

    public boolean getSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
