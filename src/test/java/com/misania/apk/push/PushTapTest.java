package com.misania.apk.push;

import android.app.Notification;
import android.content.Intent;

import com.misania.apk.AppStart;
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

/** Issue 13 job 3: tapping an alarm notification opens the app at the alarm and plays it. */
@RunWith(RobolectricTestRunner.class)
public class PushTapTest {
    private AlarmPushServer server;
    private ServiceController<WebSocketClientService> service;

    @Before
    public void start() throws Exception {
        server = AlarmPushServer.begin();
        AppStart.reset();
        AppInfoManager.getInstant().initAppInfoManager();
        CloudTests.write(Util.devicePath + "/DeviceList.json", "[" + CloudTests.device("1", "Gate", "10.0.0.5") + "]");
        service = PushTests.homeWithPushService(server);
    }

    @After
    public void stop() {
        service.destroy();
        server.end();
    }

    @Test
    public void theTapOpensTheAlarmsTabAndPlaysTheAlarm() {
        ActivityController<?> home = AppStart.currentController();
        home.pause();
        server.pushAlarm(AppTokenSPUtils.getUDID(), "Motion at the gate", "SN-Gate", "Gate", "Cam 1", 2, 1, 1, "2024/05/01 10:00:05");
        PushTests.waitFor(() -> PushTests.notifications().size() == 1, 5000, "notification");
        Notification n = PushTests.notifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();

        // the system starts the gate with the notification's intent; it leaves the alarm to Home
        ActivityController<FingerprintActivity> gate = Robolectric.buildActivity(FingerprintActivity.class, tap).setup();
        assertTrue(gate.get().isFinishing());
        gate.pause().stop().destroy();
        home.resume();
        PushTests.waitFor(() -> AlarmsRepository.INSTANCE.getCurrentPlayAlarm().getValue() != null, 5000, "alarm to play");

        AlarmsListBean alarm = AlarmsRepository.INSTANCE.getCurrentPlayAlarm().getValue();
        assertEquals("1", alarm.getDevice_id());
        assertEquals(1, alarm.getSrc_id());
        assertTrue(alarm.getPlay());
        assertFalse(AlarmsFragment.getInstant().isHidden());
        assertEquals(0, PushTests.notifications().size());
    }
}
