package com.misania.apk.base;

import android.util.Log;

import com.misania.apk.logger.Log2;

/**
 * Writes an uncaught exception to the app log (Log2) before the previous handler (the system's,
 * which ends the process) takes it.
 */
public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "AppExceptionHandler";
    private final Thread.UncaughtExceptionHandler previous;

    private AppExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof AppExceptionHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new AppExceptionHandler(current));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            Log2.e(TAG, "uncaught in " + t.getName(), Log.getStackTraceString(e));
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
