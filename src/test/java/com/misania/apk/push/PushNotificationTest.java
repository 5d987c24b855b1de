package com.misania.apk.push;

import android.app.Notification;
import android.content.Intent;

import com.misania.apk.AppStart;
import com.misania.apk.stubs.AlarmPushServer;
import com.misania.apk.utils.AppTokenSPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push in the background shows a notification, in the foreground none. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private AlarmPushServer server;
    private ServiceController<WebSocketClientService> service;

    @Before
    public void start() throws Exception {
        server = AlarmPushServer.begin();
        service = PushTests.homeWithPushService(server);
    }

    @After
    public void stop() {
        service.destroy();
        server.end();
    }

    @Test
    public void onlyTheBackgroundAlarmIsNotified() {
        String udid = AppTokenSPUtils.getUDID();
        // AppStart pauses the screen it leaves only after Home resumed (Android pauses it first), which
        // marks the app as in the background: bring Home to the front again
        AppStart.currentController().pause().resume();
        assertTrue(server.pushAlarm(udid, "Seen in the app", "SN-Gate", "Gate", "Cam 1", 2, 1, 1, "2024/05/01 10:00:00"));
        // the service read it while the app is in front (it says so in its log) and showed nothing
        PushTests.waitFor(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(WebSocketClientService.TAG)) {
                if (item.msg.startsWith("APP 处于前台")) return true;
            }
            return false;
        }, 5000, "foreground message read");
        assertEquals(0, PushTests.notifications().size());
        AppStart.currentController().pause();
        assertTrue(server.pushAlarm(udid, "Motion at the gate", "SN-Gate", "Gate", "Cam 1", 1, 4, 1, "2024/05/01 10:00:05"));
        PushTests.waitFor(() -> PushTests.notifications().size() == 1, 5000, "notification");

        Notification n = PushTests.notifications().get(0);
        assertEquals("Motion at the gate", PushTests.title(n));
        // the alarm type reads as words, not as its key
        assertEquals("Gate Cam 1: Video loss", PushTests.text(n));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("websocket.push.notification.click", tap.getAction());
        assertTrue(tap.getStringExtra("AlarmPushMessage").contains(",push_v2:"));
    }
}
