/*
 * Mutable holder of a light's enable flag and duration; both are ints that stay 0 when the JSON
 * lacks the key.
 */
package com.misania.apk.bean.video;

/**
 * A light's parameters (Gson): {"enable":0,"duration":30}; duration in seconds.
 */
public class WhiteLightParmas {
    private int enable;
    private int duration;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
