/*
 * Immutable pair set once in the constructor: the video window the reading belongs to and the
 * duration read for it.
 */
package com.misania.apk.bean.video;

/**
 * The white-light duration read for one video window.
 */
public class WhiteLightParam {
    private final int windowId;
    private final int duration;

    public WhiteLightParam(int windowId, int duration) {
        this.windowId = windowId;
        this.duration = duration;
    }

    public int getWindowId() {
        return windowId;
    }

    public int getDuration() {
        return duration;
    }
}
