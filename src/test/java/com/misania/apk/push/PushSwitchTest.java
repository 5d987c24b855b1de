package com.misania.apk.push;

import com.blankj.utilcode.util.SPUtils;
import com.misania.apk.AppStart;
import com.misania.apk.cloud.CloudTests;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.utils.Util;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.misania.apk.cloud.CloudTests.args;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A push switch that fails is queued, retried every 5 s while Home is shown, and kept when Home stops. */
@RunWith(RobolectricTestRunner.class)
public class PushSwitchTest {

    @Before
    public void start() {
        AppStart.reset();
        AppInfoManager.getInstant().initAppInfoManager();
        DevicePushControl.INSTANCE.getPushSubscribeQueue().clearSubscribeQueue();   // kept in this JVM by earlier tests
        CloudTests.write(Util.devicePath + "/DeviceList.json", "[" + CloudTests.device("1", "Gate", "10.0.0.5") + "]");
        CloudTests.home();
    }

    /** The device's push switch in the native store: setAPPPush (1 on) and notShowAlarmInfo (1 = off), "" when absent. */
    private static String pushState(String id) {
        try {
            String json = DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(id);
            if (json.isEmpty()) return "";
            JSONObject d = new JSONObject(json);
            return d.optInt("setAPPPush") + "/" + d.optInt("notShowAlarmInfo");
        } catch (Exception e) {
            return "";
        }
    }

    /** The user leaves Home and comes back: Home stops (keeping its retry queue) and resumes it. */
    private static void leaveAndReturn() {
        AppStart.currentController().pause().stop();
        AppStart.currentController().restart().start().resume();
        AppStart.idle();
    }

    @Test
    public void aFailedSwitchIsRetriedUntilTheDeviceTakesIt() throws Exception {
        // device 2 is not there (yet): switching its push off fails and is queued
        String reply = (String) CloudTests.raw("sdk_device_alarm_switch", args("deviceID", "2", "open", 0));
        assertTrue(reply, new JSONObject(reply).getInt("code") != 0);
        leaveAndReturn();

        // it appears (a new device pushes to the app), and the queued switch reaches it on a retry
        DeviceManagerJni.getInstant().addShareDevice(CloudTests.device("", "Yard", "10.0.0.6"));
        PushTests.waitFor(() -> pushState("2").equals("0/1"), 12000, "the queued switch reached device 2");

        // nothing is left to retry: the user's push on stays on when Home comes back
        leaveAndReturn();
        CloudTests.raw("sdk_device_alarm_switch", args("deviceID", "2", "open", 1));
        leaveAndReturn();
        Thread.sleep(500);
        assertEquals("1/0", pushState("2"));
    }

    @Test
    public void aQueuedSwitchIsKeptWhenHomeStops() {
        CloudTests.raw("sdk_device_alarm_switch", args("deviceID", "7", "open", 0));
        AppStart.currentController().pause().stop();
        String saved = SPUtils.getInstance().getString("save_push_try_data_v2");
        assertTrue(saved, saved.contains("\"deviceId\":\"7\""));
        assertTrue(saved, saved.contains("\"open\":false"));
    }
}
