/*
 * Each test starts from AppStart.reset with openAuthID saved as on, and Robolectric reports no
 * fingerprint hardware. Without a secure lock screen, launching goes straight to HomeActivity.
 * With one, FingerprintActivity asks for the device credential through a result request with code
 * 100. A cancelled result keeps the gate open and unfinished, and an OK result on the same gate
 * moves on to Home.
 */
package com.misania.apk.start;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;

import com.misania.apk.AppStart;
import com.misania.apk.activity.FingerprintActivity;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.manager.AppInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowKeyguardManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the gate on (openAuthID) and no fingerprint hardware, the gate's own fallback runs:
 * straight on without a lock screen, else the device credential, whose cancel keeps the user on the gate.
 */
@RunWith(RobolectricTestRunner.class)
public class GateTest {

    @Before
    public void gateOn() {
        AppStart.reset();
        AppInfoManager.getInstant().initAppInfoManager();
        // Reads, changes and saves the loaded settings, so the other values set by
        // initAppInfoManager are kept.
        AppSettingInfo info = AppInfoManager.getInstant().getAppInfo();
        info.setOpenAuthID(true);
        AppInfoManager.getInstant().saveAppInfo(info);
    }

    private static ShadowKeyguardManager keyguard() {
        return shadowOf((KeyguardManager) RuntimeEnvironment.getApplication().getSystemService(Context.KEYGUARD_SERVICE));
    }

    @Test
    public void noHardwareAndNoLockScreenGoesOnToHome() {
        Activity last = AppStart.launch();
        assertTrue(last instanceof HomeActivity);
    }

    @Test
    public void noHardwareWithLockScreenAsksCredentialAndCancelStaysOnGate() {
        // Both flags are set so the shadow reports a secure lock screen through either
        // KeyguardManager query.
        keyguard().setIsKeyguardSecure(true);
        keyguard().setIsDeviceSecure(true);

        Activity gate = AppStart.launch();
        assertTrue(gate instanceof FingerprintActivity);
        ShadowActivity.IntentForResult asked = shadowOf(gate).getNextStartedActivityForResult();
        assertNotNull(asked);
        assertEquals(100, asked.requestCode);
        // This is the action of the intent KeyguardManager.createConfirmDeviceCredentialIntent
        // builds.
        assertEquals("android.app.action.CONFIRM_DEVICE_CREDENTIAL",
                asked.intent.getAction());

        shadowOf(gate).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        // followStarts still ends on the gate because a cancel starts nothing new.
        assertTrue(AppStart.followStarts() instanceof FingerprintActivity);
        assertFalse(gate.isFinishing());

        // The same request is answered again, this time with OK, on the gate that stayed open.
        shadowOf(gate).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(AppStart.followStarts() instanceof HomeActivity);
    }
}
