/*
 * Sends the app's unread count to the launcher as a badge broadcast that names the app's launch
 * activity, so a launcher listening for that action can draw the number on the icon.
 */
package com.misania.apk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * The unread count on the launcher icon, sent with the badge broadcast most launchers listen to.
 */
public class BadgerUtil {

    private static final String TAG = "BadgerUtil";
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void addBadger(Context context, int count) {
        if (context == null) {
            return;
        }
        // The launch activity's component names the icon to badge; when the package has no launch
        // activity, nothing is sent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch != null ? launch.getComponent() : null;
        if (component == null) {
            return;
        }
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        // Negative counts are clamped, so -3 is sent as 0.
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        // A failing broadcast is only logged, so callers never see an exception.
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.w(TAG, "addBadger: " + e);
        }
    }
}
