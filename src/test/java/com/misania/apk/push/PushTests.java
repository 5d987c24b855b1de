package com.misania.apk.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.misania.apk.AppStart;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.stubs.AlarmPushServer;
import com.misania.apk.utils.AppTokenSPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The push service as Home starts it, and the stand-in push server, for the push tests. */
final class PushTests {

    private PushTests() {
    }

    /**
     * Starts the app to Home with the push setting pointed at server, and runs the push service Home
     * starts (Robolectric only records the start): created, then started with Home's intent.
     * Returns when it registered.
     */
    static ServiceController<WebSocketClientService> homeWithPushService(AlarmPushServer server) {
        PushServerSetting.setUrl(server.url());
        Application app = RuntimeEnvironment.getApplication();
        AppStart.launchTo(HomeActivity.class);

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("Home started no service", started);
        assertEquals(WebSocketClientService.class.getName(), started.getComponent().getClassName());
        ServiceController<WebSocketClientService> service = Robolectric.buildService(WebSocketClientService.class, started).create();
        service.get().onStartCommand(started, 0, 1);
        waitFor(() -> AppTokenSPUtils.getUDID() != null && server.isConnected(AppTokenSPUtils.getUDID()), 10000, "registered");
        return service;
    }

    /** Runs the main looper (its clock moving on, for the service's heartbeat) until cond holds. */
    static void waitFor(BooleanSupplier cond, long ms, String what) {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out: " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppStart.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        AppStart.idle();
    }

    static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
