package com.misania.apk.manager;

import android.app.Activity;

import java.util.LinkedList;

/**
 * Keeps the Flutter (FlutterBoost) pages opened over Home, in the order they were opened.
 */
public class FlutterActivityManager {

    private static volatile FlutterActivityManager instance;
    private final LinkedList<Activity> flutterActivities = new LinkedList<>();

    private FlutterActivityManager() {
    }

    public static FlutterActivityManager getInstance() {
        if (instance == null) {
            synchronized (FlutterActivityManager.class) {
                if (instance == null) {
                    instance = new FlutterActivityManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addFlutterActivity(Activity activity) {
        if (activity != null && !flutterActivities.contains(activity)) {
            flutterActivities.add(activity);
        }
    }

    /**
     * Drops the pages that are finishing or destroyed.
     */
    public synchronized void removeFlutterActivity() {
        flutterActivities.removeIf(a -> a.isFinishing() || a.isDestroyed());
    }
}
