package com.misania.apk.bean.custom;

/**
 * TUTK P2P (UID) device support: section "Tutk" (app_config.json).
 */
public class Tutk {
    private boolean support;

    public boolean getSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
