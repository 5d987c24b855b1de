package com.misania.apk.manager;

/**
 * PTZ state shared between the native callback and the PTZ panels: the device reports (event 111)
 * that the head reached the end of its travel; a direction press clears the flag and the panel
 * stops the move once it is set.
 */
public class PTZManager {
    private static final PTZManager INSTANT = new PTZManager();
    private volatile boolean isPtzOver = false;

    private PTZManager() {
    }

    public static PTZManager getInstant() {
        return INSTANT;
    }

    public boolean isPtzOver() {
        return isPtzOver;
    }

    public void setIsPtzOver(boolean ptzOver) {
        isPtzOver = ptzOver;
    }
}
