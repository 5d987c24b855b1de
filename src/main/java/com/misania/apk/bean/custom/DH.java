package com.misania.apk.bean.custom;

/**
 * Dahua (NetSDK) device support: section "DH" (app_config.json).
 */
public class DH {
    private boolean support;

    public boolean getSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
