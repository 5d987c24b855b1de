package com.misania.apk.bean.custom;

/**
 * Cloud account row of the Me tab (app_config.json section "cloudAccount"): support shows the row,
 * ui_type 0 opens the Flutter account pages, otherwise the account web page.
 */
public class CloudAccount {
    private int ui_type;
    private boolean support;

    public int getUi_type() {
        return ui_type;
    }

    public void setUi_type(int ui_type) {
        this.ui_type = ui_type;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
