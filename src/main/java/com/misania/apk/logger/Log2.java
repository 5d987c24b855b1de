package com.misania.apk.logger;

import android.util.Log;

/**
 * 应用日志: writes to logcat under the app's tag.
 */
public class Log2 {
    private static final String TAG = "Log2";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg, String error) {
        Log.e(tag, msg + " " + error);
    }
}
