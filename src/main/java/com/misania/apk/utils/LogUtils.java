/*
 * Thin wrappers over Android's info log, plus the folder under the app's files directory where the
 * P2P library writes its error logs.
 */
package com.misania.apk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 日志工具
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void i(String tag, String msg) {
        // String.valueOf logs a null msg as "null".
        Log.i(tag, String.valueOf(msg));
    }

    public static void s(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /** P2P 库的错误日志目录 */
    public static String getP2PLogPath(Context context) {
        File dir = new File(context.getFilesDir(), "P2PLog");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
