/*
 * Starts the push service from Home with two devices on file, Gate as id 1 and Yard as id 2. It
 * pushes an alarm while Home is paused, then replays the notification's saved content intent into
 * FingerprintActivity as the system would. The gate must finish at once. After Home resumes, the
 * alarms tab's player must show the device name, and AlarmsRepository's current alarm must carry
 * the device id and be marked to play. A second tap while the first alarm still plays must replace
 * it.
 */
package com.misania.apk.push;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.FingerprintActivity;
import com.misania.apk.alarms.AlarmsRepository;
import com.misania.apk.bean.home.AlarmsListBean;
import com.misania.apk.cloud.CloudTests;
import com.misania.apk.fragment.AlarmsFragment;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.stubs.AlarmPushServer;
import com.misania.apk.utils.AppTokenSPUtils;
import com.misania.apk.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tapping an alarm notification opens the app at the alarm and plays it. */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {
    private AlarmPushServer server;
    private ServiceController<WebSocketClientService> service;

    @Before
    public void start() throws Exception {
        server = AlarmPushServer.begin();
        AppStart.reset();
        AppInfoManager.getInstant().initAppInfoManager();
        // Written before Home and the service start; the test expects an alarm from SN-Gate to
        // resolve to id 1 and one from SN-Yard to id 2.
        CloudTests.write(Util.devicePath + "/DeviceList.json", "[" + CloudTests.device("1", "Gate", "10.0.0.5") + "," + CloudTests.device("2", "Yard", "10.0.0.6") + "]");
        service = PushTests.homeWithPushService(server);
    }

    @After
    public void stop() {
        service.destroy();
        server.end();
    }

    /** Pushes an alarm of device sn while Home is in the background, and taps its notification. */
    private void tapPushedAlarm(ActivityController<?> home, String sn, String name) {
        // Pausing Home puts the app in the background, where the service posts a notification
        // instead of only logging the push.
        home.pause();
        server.pushAlarm(AppTokenSPUtils.getUDID(), "Motion at the gate", sn, name, "Cam 1", 2, 1, 1, "2024/05/01 10:00:05");
        // Waiting for exactly one works on the second call only because the first tap removed its
        // notification, as asserted in the test.
        PushTests.waitFor(() -> PushTests.notifications().size() == 1, 5000, "notification");
        Notification n = PushTests.notifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();

        // the system starts the gate with the notification's intent; it leaves the alarm to Home
        ActivityController<FingerprintActivity> gate = Robolectric.buildActivity(FingerprintActivity.class, tap).setup();
        // The gate finishing right after setup shows it passed the intent on without asking for
        // authentication.
        assertTrue(gate.get().isFinishing());
        gate.pause().stop().destroy();
        home.resume();
        PushTests.waitFor(() -> playing().startsWith(name), 5000, name + " playing");
    }

    /**
     * Returns the info text only once the progress view is GONE, meaning the video opened; while
     * it loads "" is returned, so startsWith(name) stays false.
     */
    private static String playing() {
        View window = AlarmsFragment.getInstant().alarmMainLayout.findViewById(R.id.alarm_main_layout_videoplay_window);
        boolean opened = window.findViewById(R.id.alarm_video_play_window_progress).getVisibility() == View.GONE;
        return opened ? ((TextView) window.findViewById(R.id.alarm_video_play_window_info_tv)).getText().toString() : "";
    }

    @Test
    public void theTapOpensTheAlarmsTabAndPlaysTheAlarm() {
        ActivityController<?> home = AppStart.currentController();
        tapPushedAlarm(home, "SN-Gate", "Gate");

        AlarmsListBean alarm = AlarmsRepository.INSTANCE.getCurrentPlayAlarm().getValue();
        assertEquals("1", alarm.getDevice_id());
        assertEquals(1, alarm.getSrc_id());
        assertTrue(alarm.getPlay());
        assertFalse(AlarmsFragment.getInstant().isHidden());
        // The tapped notification is gone, which also leaves the count at zero for the second
        // push.
        assertEquals(0, PushTests.notifications().size());
        // a second pushed alarm, tapped while the first still shows, plays in its place
        tapPushedAlarm(home, "SN-Yard", "Yard");
        assertEquals("2", AlarmsRepository.INSTANCE.getCurrentPlayAlarm().getValue().getDevice_id());
    }
}
