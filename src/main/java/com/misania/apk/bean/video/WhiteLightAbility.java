package com.misania.apk.bean.video;

/**
 * A light ability as the device answers it (Gson): {"enable":1} when the light is there.
 */
public class WhiteLightAbility {
    private int enable;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }
}
