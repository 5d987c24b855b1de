// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoost. setup keeps the app's delegate, tracks the
// resumed activity through ActivityLifecycleCallbacks and starts a stand-in FlutterEngine, handing it to the
// callback so the app registers its MethodChannels on its messenger; open routes to the delegate's pushFlutterRoute.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoost {
    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    private static final FlutterBoost INSTANCE = new FlutterBoost();
    private Application application;
    private FlutterBoostDelegate delegate;
    private FlutterEngine engine;
    private Activity topActivity;

    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity a, Bundle b) { topActivity = a; }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { topActivity = a; }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { if (topActivity == a) topActivity = null; }
    };

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        if (this.application != null) this.application.unregisterActivityLifecycleCallbacks(tracker);
        this.application = application;
        this.delegate = delegate;
        topActivity = null;
        application.registerActivityLifecycleCallbacks(tracker);
        engine = new FlutterEngine();
        if (callback != null) callback.onStart(engine);
    }

    /** The activity most recently created or resumed and not yet destroyed. */
    public Activity currentActivity() {
        return topActivity;
    }

    public void open(FlutterBoostRouteOptions options) {
        if (delegate != null) delegate.pushFlutterRoute(options);
    }

    /** The engine started by setup (its messenger holds the app's channels). */
    public FlutterEngine getEngine() {
        return engine;
    }

    /** The app's delegate, e.g. for a Flutter page pushing a native route. */
    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }
}
