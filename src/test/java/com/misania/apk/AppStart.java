package com.misania.apk;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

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
    /** The controllers whose activity is resumed. */
    private static final Set<ActivityController<? extends Activity>> RESUMED = new HashSet<>();
    /** The controllers whose activity is stopped. */
    private static final Set<ActivityController<? extends Activity>> STOPPED = new HashSet<>();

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
            c.get().finish();
            stopAndDestroy(c);
        }
        LIVE.clear();
        RESUMED.clear();
        STOPPED.clear();
        HISTORY.clear();
        current = null;
        bindableServices();
        try {
            Class<?> m = Class.forName("com.misania.apk.manager.AppActivityManager");
            m.getMethod("appExit").invoke(m.getMethod("getInstance").invoke(null));
        } catch (ReflectiveOperationException ignored) {
        }
    }

    /**
     * Robolectric hands a bound connection no binder; Android creates the service and hands over
     * what its onBind returns. So each service of the manifest is made and its binder given for a
     * bind to it.
     */
    @SuppressWarnings("unchecked")
    private static void bindableServices() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return;
            }
            for (ServiceInfo si : info.services) {
                try {
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(si.name);
                    ComponentName cn = new ComponentName(app.getPackageName(), si.name);
                    Intent bind = new Intent().setComponent(cn);
                    IBinder binder = Robolectric.buildService(cls, bind).create().get().onBind(bind);
                    if (binder != null) {
                        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, cn, binder);
                    }
                } catch (Throwable ignored) {
                    // a service that cannot be made here is simply not bound
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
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
        RESUMED.add(c);
        idle();
        return c;
    }

    private static Activity follow(ActivityController<? extends Activity> from) {
        ActivityController<? extends Activity> c = from;
        for (int step = 0; step < 20 && c != null; step++) {
            Intent next = nextAppIntent(c.get());
            if (next == null) {
                if (c.get().isFinishing()) {
                    // the screen closed without starting another: the one below comes back
                    ActivityController<? extends Activity> closing = c;
                    pause(closing);
                    LIVE.remove(closing);
                    c = LIVE.isEmpty() ? null : LIVE.get(LIVE.size() - 1);
                    if (c != null) {
                        current = c;
                        if (!started(c)) {
                            c.restart();
                        }
                        STOPPED.remove(c);
                        c.resume();
                        RESUMED.add(c);
                    }
                    stopAndDestroy(closing);
                    idle();
                    continue;
                }
                break;
            }
            ActivityController<? extends Activity> prev = c;
            ActivityController<? extends Activity> existing = reusable(next);
            if (existing != null) {
                // singleTask / CLEAR_TOP: the live instance comes forward with onNewIntent and the
                // screens above it close
                pause(prev);
                List<ActivityController<? extends Activity>> above =
                        new ArrayList<>(LIVE.subList(LIVE.indexOf(existing) + 1, LIVE.size()));
                for (ActivityController<? extends Activity> a : above) {
                    a.get().finish();
                    LIVE.remove(a);
                }
                if (!started(existing)) {
                    existing.restart();
                }
                STOPPED.remove(existing);
                existing.newIntent(next);
                existing.resume();
                RESUMED.add(existing);
                HISTORY.add(existing.get().getClass().getName());
                current = existing;
                for (int i = above.size() - 1; i >= 0; i--) {
                    stopAndDestroy(above.get(i));
                }
                if (prev.get().isFinishing() && LIVE.remove(prev)) {
                    stopAndDestroy(prev);
                }
                idle();
                c = existing;
                continue;
            }
            // as Android: the screen on top pauses, the new one comes up, then the old one stops
            // (and is destroyed when it finished)
            pause(prev);
            ActivityController<? extends Activity> started = start(next);
            if (prev.get().isFinishing()) {
                LIVE.remove(prev);
                stopAndDestroy(prev);
            } else {
                stop(prev);
            }
            idle();
            c = started;
        }
        current = c;
        return c == null ? null : c.get();
    }

    /**
     * The live instance an intent brings forward instead of a new one (launch mode singleTask or
     * singleInstance, FLAG_ACTIVITY_CLEAR_TOP, or singleTop when it is on top), else null.
     */
    private static ActivityController<? extends Activity> reusable(Intent intent) {
        Class<? extends Activity> cls = activityClass(intent);
        ActivityController<? extends Activity> found = null;
        for (ActivityController<? extends Activity> c : LIVE) {
            if (c.get().getClass() == cls && !c.get().isFinishing()) {
                found = c;
            }
        }
        if (found == null) {
            return null;
        }
        int mode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            mode = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0).launchMode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        boolean top = LIVE.get(LIVE.size() - 1) == found;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK
                || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (top && (mode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0))) {
            return found;
        }
        return null;
    }

    /** Whether c's activity is resumed (its lifecycle says so; for a plain Activity, as driven here). */
    private static boolean resumed(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        if (a instanceof LifecycleOwner) {
            return ((LifecycleOwner) a).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        }
        return RESUMED.contains(c);
    }

    /** Whether c's activity is started (visible) at least. */
    private static boolean started(ActivityController<? extends Activity> c) {
        Activity a = c.get();
        if (a instanceof LifecycleOwner) {
            return ((LifecycleOwner) a).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }
        return !STOPPED.contains(c);
    }

    private static void pause(ActivityController<? extends Activity> c) {
        if (resumed(c)) {
            c.pause();
        }
        RESUMED.remove(c);
    }

    private static void stop(ActivityController<? extends Activity> c) {
        pause(c);
        if (started(c)) {
            c.stop();
        }
        STOPPED.add(c);
    }

    private static void stopAndDestroy(ActivityController<? extends Activity> c) {
        try {
            stop(c);
            if (!c.get().isDestroyed()) {
                c.destroy();
            }
        } catch (RuntimeException ignored) {
            // a screen that fails to close here is left
        }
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

    /**
     * Waits (at most 5 s) until the app's pool has run what it was given. The pool is swapped for
     * one of the same size that counts its tasks, since an idle-looking pool may have just handed a
     * task to a thread that has not started it yet.
     */
    private static void waitForPool() {
        try {
            Class<?> f = Class.forName("com.misania.apk.proxy.ThreadPoolProxyFactory");
            Object proxy = f.getMethod("createNormalPoolProxy").invoke(null);
            Field ex = proxy.getClass().getDeclaredField("mExecutor");
            ex.setAccessible(true);
            ThreadPoolExecutor executor = (ThreadPoolExecutor) ex.get(proxy);
            long end = System.currentTimeMillis() + 5000;
            while (executor != null && !(executor instanceof CountingPool) && (executor.getActiveCount() > 0 || !executor.getQueue().isEmpty())
                    && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            if (!(executor instanceof CountingPool)) {
                ex.set(proxy, new CountingPool());
            }
            while (CountingPool.PENDING.get() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException ignored) {
        }
    }

    /** The app's normal pool (5 threads, unbounded queue, a refused task dropped) that counts the tasks not yet run. */
    private static final class CountingPool extends ThreadPoolExecutor {
        static final AtomicInteger PENDING = new AtomicInteger();

        CountingPool() {
            super(5, 5, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new ThreadPoolExecutor.DiscardPolicy());
        }

        @Override
        public void execute(Runnable task) {
            PENDING.incrementAndGet();
            super.execute(task);
        }

        @Override
        protected void afterExecute(Runnable task, Throwable thrown) {
            PENDING.decrementAndGet();
        }
    }
}
