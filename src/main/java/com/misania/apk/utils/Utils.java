package com.misania.apk.utils;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Touch helpers of the video windows, and the menu titles of the app configuration.
 */
public class Utils {

    /** The name of the event's action, for the touch logs ("ACTION_DOWN", ...). */
    public static String getTouchEventActionName(MotionEvent event) {
        return MotionEvent.actionToString(event.getAction());
    }

    /** Distance in pixels between the first two pointers of the event (0 with one pointer). */
    public static float eventTrackerSpacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0f;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * A menu title of the app configuration is a string key ("TK_Pause"): its text in the current
     * language, or the title as given when it names no string.
     */
    public static String ttParseResources(Context context, String title) {
        if (context == null || title == null || title.isEmpty()) return title;
        int id = context.getResources().getIdentifier(title, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : title;
    }
}
