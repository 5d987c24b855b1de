package com.misania.apk.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Activity 管理: the activities alive in the app, oldest first. Only BaseActivity screens,
 * StatusBarFlutterActivity and the Flutter/configuration pages that MyApplication adds are tracked
 * (HomeActivity casts any top activity that is neither Flutter nor configuration to BaseActivity),
 * so the launch gate and the splash screen never show up here.
 */
public class AppActivityManager {

    private static final String HOME_ACTIVITY = "com.misania.apk.activity.HomeActivity";
    private static volatile AppActivityManager instance;
    private final LinkedList<Activity> activityLinkedList = new LinkedList<>();

    private AppActivityManager() {
    }

    public static AppActivityManager getInstance() {
        if (instance == null) {
            synchronized (AppActivityManager.class) {
                if (instance == null) {
                    instance = new AppActivityManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activityLinkedList.contains(activity)) {
            activityLinkedList.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activityLinkedList.remove(activity);
    }

    /**
     * A copy of the tracked activities, oldest first, so callers may finish them while iterating.
     */
    public synchronized List<Activity> getActivityLinkedList() {
        return new ArrayList<>(activityLinkedList);
    }

    /**
     * @return the newest tracked activity of class cls (or a subclass) that is not finishing, or
     * null
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Activity> T getActivity(Class<T> cls) {
        Iterator<Activity> it = activityLinkedList.descendingIterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (cls.isInstance(activity) && !activity.isFinishing() && !activity.isDestroyed()) {
                return (T) activity;
            }
        }
        return null;
    }

    /**
     * @return the newest tracked activity, preferring one that is not finishing; null when none
     */
    public synchronized Activity getTopActivity() {
        Iterator<Activity> it = activityLinkedList.descendingIterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return activityLinkedList.isEmpty() ? null : activityLinkedList.getLast();
    }

    /**
     * Finishes the tracked activities of class cls and stops tracking them.
     *
     * @param includeSubclass true: also subclasses of cls; false: that exact class only
     */
    public void finishActivity(Class<?> cls, boolean includeSubclass) {
        List<Activity> toFinish = new ArrayList<>();
        synchronized (this) {
            Iterator<Activity> it = activityLinkedList.iterator();
            while (it.hasNext()) {
                Activity activity = it.next();
                boolean match = includeSubclass ? cls.isInstance(activity) : activity.getClass() == cls;
                if (match) {
                    it.remove();
                    toFinish.add(activity);
                }
            }
        }
        for (Activity activity : toFinish) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every tracked activity but HomeActivity, so Home is the one left.
     */
    public void finishAllExceptHomeActivity() {
        for (Activity activity : getActivityLinkedList()) {
            if (!HOME_ACTIVITY.equals(activity.getClass().getName())) {
                removeActivity(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Leaves the app: finishes every tracked activity. The process itself is left to the system.
     */
    public void appExit() {
        List<Activity> all = getActivityLinkedList();
        synchronized (this) {
            activityLinkedList.clear();
        }
        for (int i = all.size() - 1; i >= 0; i--) {
            if (!all.get(i).isFinishing()) {
                all.get(i).finish();
            }
        }
    }
}
