package com.misania.apk.utils;

import android.os.SystemClock;

/**
 * Guards against double taps: a click within the interval of the last accepted one is a repeat.
 */
public class ClickUtils {

    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(DEFAULT_INTERVAL);
    }

    /**
     * @return true when the last accepted click was less than intervalMs ago (this click is then
     * not accepted); otherwise false, and this click becomes the last accepted one
     */
    public static synchronized boolean isFastDoubleClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime >= 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
