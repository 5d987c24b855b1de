/*
 * Launches the app from its launcher entry through AppStart and inspects Home once it is reached:
 * which activities were passed on the way and in what order, the bottom bar labels, the selected
 * tab and its fragment, and how many service connections the application holds. The second test
 * leaves Home with two back presses, launches again in the same process and checks that the
 * binding is made afresh.
 */
package com.misania.apk.start;

import android.widget.TextView;

import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.FingerprintActivity;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.SplashActivity;
import com.misania.apk.fragment.AlarmsFragment;
import com.misania.apk.fragment.DeviceManagerFragment;
import com.misania.apk.fragment.MeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher icon leads through the gate (off by default) and the splash to Home's Devices tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherGoesThroughGateAndSplashToDevicesTab() {
        // Home as returned at the end of the launch. The checks below read its views and fields
        // directly.
        HomeActivity home = AppStart.launchTo(HomeActivity.class);

        // The history must list exactly these three in this order, so an extra or skipped screen
        // fails the test.
        assertEquals(Arrays.asList(FingerprintActivity.class.getName(), SplashActivity.class.getName(),
                HomeActivity.class.getName()), AppStart.history());
        assertEquals("Devices", ((TextView) home.findViewById(R.id.home_activity_bottom_device_bt_tv)).getText().toString());
        assertEquals("Alarms", ((TextView) home.findViewById(R.id.home_activity_bottom_alarm_bt_tv)).getText().toString());
        assertEquals("Me", ((TextView) home.findViewById(R.id.home_activity_bottom_me_bt_tv)).getText().toString());
        // Index 0 goes with the selected device icon and the visible DeviceManagerFragment. The
        // fragments are fetched through their getInstant accessors, so these checks read the same
        // instances Home shows.
        assertEquals(0, home.fragmentIndex);
        assertTrue(home.findViewById(R.id.home_activity_bottom_device_bt_img).isSelected());
        assertTrue(DeviceManagerFragment.getInstant().isVisible());
        assertTrue(AlarmsFragment.getInstant().isHidden());
        assertTrue(MeFragment.getInstant().isHidden());
        assertFalse(home.isFinishing());
    }

    /** Back twice leaves the app; started again in the same process, Home binds the push service as the first time. */
    @Test
    public void aSecondStartBindsPushAgain() {
        HomeActivity home = AppStart.launchTo(HomeActivity.class);
        // Exactly one connection after the first launch. This is the count compared after leaving
        // and relaunching.
        assertEquals(1, shadowOf(home.getApplication()).getBoundServiceConnections().size());
        // Two presses with nothing idled in between are enough to finish Home.
        home.onBackPressed();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        // Lets the finish take effect before counting. The assertion below expects the binding to
        // be gone by then.
        AppStart.followStarts();
        assertEquals(0, shadowOf(home.getApplication()).getBoundServiceConnections().size());

        // Same process and same application object, so the count is still read through the old
        // Home's application.
        AppStart.launchTo(HomeActivity.class);
        assertEquals(1, shadowOf(home.getApplication()).getBoundServiceConnections().size());
    }
}
