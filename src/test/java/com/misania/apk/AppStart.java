package com.misania.apk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user does, under Robolectric: the MAIN/LAUNCHER activity of the manifest, then
 * each activity the app starts, as Android would (the one that finished is destroyed, one left
 * behind is stopped). For tests: {@code HomeActivity home = AppStart.launchTo(HomeActivity.class);}.
 * Each launch first destroys what an earlier launch in this JVM left (the app keeps static state).
 */
public final class AppStart {

    /** Controllers of the activities alive from the last launch, oldest first. */
    private static final List<ActivityController<? extends Activity>> LIVE = new ArrayList<>();
    private static ActivityController<? extends Activity> current;
    /** The activities started by the last launch, in order (class names). */
    private static final List<String> HISTORY = new ArrayList<>();

    private AppStart() {
    }

    /** Starts the launcher activity and follows the starts; returns the last screen. */
    public static Activity launch() {
        return launch(launcherIntent());
    }

    /** Starts the app with intent (e.g. a notification tap) and follows the starts; returns the last screen. */
    public static Activity launch(Intent intent) {
        reset();
        return follow(start(intent));
    }

    /** launch(), with the last screen checked to be a cls. */
    public static <T extends Activity> T launchTo(Class<T> cls) {
        Activity last = launch();
        if (!cls.isInstance(last)) {
            throw new AssertionError("the app stopped on " + last.getClass().getName() + ", not " + cls.getName());
        }
        return cls.cast(last);
    }

    /**
     * Follows the activities started since the last look, from the current screen; returns the new
     * top (the current one when nothing was started). Use after a tap that opens another screen.
     */
    public static Activity followStarts() {
        return follow(current);
    }

    /** The activity classes the last launch went through, in order. */
    public static List<String> history() {
        return new ArrayList<>(HISTORY);
    }

    /** The controller of the screen on top, to drive its lifecycle (pause, resume, destroy). */
    public static ActivityController<? extends Activity> currentController() {
        return current;
    }

    /** The launcher intent resolved from the manifest (MAIN / LAUNCHER of this package). */
    public static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> infos = app.getPackageManager().queryIntentActivities(query, 0);
        if (infos.isEmpty()) {
            throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        }
        ResolveInfo ri = infos.get(0);
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Runs the main looper's due work and waits for the app's thread pool, a few times over. */
    public static void idle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            waitForPool();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Destroys the activities an earlier launch left alive, and points utilcodex (Utils.getApp, used
     * by the app's SPUtils/ActivityUtils/...) at this test's application.
     */
    public static void reset() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        for (int i = LIVE.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = LIVE.get(i);
            try {
                c.get().finish();
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        LIVE.clear();
        HISTORY.clear();
        current = null;
        try {
            Class<?> m = Class.forName("com.misania.apk.manager.AppActivityManager");
            m.getMethod("appExit").invoke(m.getMethod("getInstance").invoke(null));
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static ActivityController<? extends Activity> start(Intent intent) {
        Class<? extends Activity> cls = activityClass(intent);
        if (cls == null) {
            throw new AssertionError("not an activity of the app: " + intent);
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        LIVE.add(c);
        HISTORY.add(cls.getName());
        current = c;
        c.setup();
        idle();
        return c;
    }

    private static Activity follow(ActivityController<? extends Activity> from) {
        ActivityController<? extends Activity> c = from;
        for (int step = 0; step < 20 && c != null; step++) {
            Intent next = nextAppIntent(c.get());
            if (next == null) {
                if (c.get().isFinishing()) {
                    // the screen closed without starting another: back to the one below
                    end(c);
                    c = LIVE.isEmpty() ? null : LIVE.get(LIVE.size() - 1);
                    if (c != null) {
                        current = c;
                        c.resume();
                        idle();
                        continue;
                    }
                }
                break;
            }
            Activity prev = c.get();
            ActivityController<? extends Activity> started = start(next);
            if (prev.isFinishing()) {
                end(c);
            } else if (!prev.isDestroyed()) {
                c.pause().stop();
            }
            c = started;
        }
        current = c;
        return c == null ? null : c.get();
    }

    private static void end(ActivityController<? extends Activity> c) {
        try {
            c.pause().stop().destroy();
        } catch (RuntimeException ignored) {
        }
        LIVE.remove(c);
        idle();
    }

    /** The last intent started since the last look that opens an activity of the app, or null. */
    private static Intent nextAppIntent(Activity from) {
        Intent found = null;
        List<Intent> all = new ArrayList<>();
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            all.add(i);
        }
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            all.add(i);
        }
        for (Intent i : all) {
            if (activityClass(i) != null) {
                found = i;
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            if (ri == null || ri.activityInfo == null) {
                return null;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
        }
        if (!app.getPackageName().equals(cn.getPackageName())) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(cn.getClassName());
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void waitForPool() {
        try {
            Class<?> f = Class.forName("com.misania.apk.proxy.ThreadPoolProxyFactory");
            Object proxy = f.getMethod("createNormalPoolProxy").invoke(null);
            Field ex = proxy.getClass().getDeclaredField("mExecutor");
            ex.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) ex.get(proxy);
            long end = System.currentTimeMillis() + 5000;
            while (executor != null && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty())
                    && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException ignored) {
        }
    }
}
