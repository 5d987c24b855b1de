package com.misania.apk.flutter;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;
import com.misania.apk.AppStart;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.push.WebSocketClientService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A Flutter page, as the tests drive it: its calls go to the handlers the app registered at start. */
public final class FlutterPage {
    static final String SDK = "sv_sdk_method_channel";
    static final String NATIVE = "sv_native_method_channel";
    static final String DATA = "sv_device_date_channel";

    /** One call's reply. */
    static final class Reply implements MethodChannel.Result {
        volatile boolean done;
        volatile Object value;
        volatile String error;

        @Override public void success(Object result) { value = result; done = true; }
        @Override public void error(String code, String message, Object details) { error = code + ": " + message; done = true; }
        @Override public void notImplemented() { error = "notImplemented"; done = true; }

        /** Waits (running the main looper and the app's pool) until the reply came or 5 s passed. */
        Reply await() {
            for (int i = 0; i < 500 && !done; i++) {
                AppStart.idle();
                if (!done) sleep();
            }
            AppStart.idle();
            return this;
        }
    }

    private FlutterPage() {
    }

    /**
     * Starts the app to Home. Home binds the push service; the host hands out no binder of its own,
     * so the service's binder is given to it as Android would (no push server runs here).
     */
    public static HomeActivity home() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketClientService.class),
                Robolectric.buildService(WebSocketClientService.class).get().onBind(new Intent()));
        return AppStart.launchTo(HomeActivity.class);
    }

    static BinaryMessenger messenger() {
        return FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger();
    }

    /** Sends the call on channel and returns its (not yet awaited) reply. */
    static Reply send(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        messenger().deliver(channel, new MethodCall(method, arguments), reply);
        return reply;
    }

    /** Calls method on the sdk channel and returns its reply value. */
    public static Object call(String method, Object arguments) {
        Reply reply = send(SDK, method, arguments).await();
        if (reply.error != null) throw new AssertionError(method + ": " + reply.error);
        if (!reply.done) throw new AssertionError(method + ": no reply");
        return reply.value;
    }

    /** The calls the app made towards Flutter on the device data channel with method, oldest first. */
    static List<Object> sentData(String method) {
        List<Object> out = new ArrayList<>();
        for (BinaryMessenger.Message m : messenger().sent(DATA)) {
            if (m.call.method.equals(method)) out.add(m.call.arguments);
        }
        return out;
    }

    static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
