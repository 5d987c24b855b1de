/*
 * Launches Home afresh before each test and drives its bottom bar by clicking the tab layouts. It
 * checks fragment visibility, the label colours taken from the colour manager, the alarm badge and
 * the double-back exit. The alarm tests add a device through DeviceManagerJni, take its ID from
 * the returned string and raise alarms through AlarmManager. The count reaches Home
 * asynchronously, so waitFor polls while idling the main looper. Each tap is followed by
 * AppStart.idle so that work the click posts has run before anything is asserted.
 */
package com.misania.apk.start;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.fragment.AlarmsFragment;
import com.misania.apk.fragment.DeviceManagerFragment;
import com.misania.apk.fragment.MeFragment;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.nativeFuntion.AlarmManager;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.view.badgeview.QBadgeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The bottom bar switches the tabs and colours the chosen label; alarms from a device count
 * on the Alarms badge (held at 100) until that tab is tapped; back twice within 2 s leaves the app.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * The Home returned by the launch in startHome, replaced before every test.
     */
    private HomeActivity home;

    @Before
    public void startHome() {
        home = AppStart.launchTo(HomeActivity.class);
    }

    private int labelColor(int id) {
        return ((TextView) home.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Clicks and then idles, so the tab switch and recolouring the click posts are done when the
     * caller asserts.
     */
    private void tap(int id) {
        home.findViewById(id).performClick();
        AppStart.idle();
    }

    @Test
    public void tappingTabsShowsTheirFragmentAndColoursTheLabel() {
        // Brand1 is the colour of the chosen label and Text2 the colour of the others. Both are
        // parsed from the colour strings the manager holds.
        int chosen = Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1());
        int other = Color.parseColor(ColorManager.getInstant().getColorInfo().getText2());

        tap(R.id.home_activity_bottom_me_bt_layout);
        assertTrue(MeFragment.getInstant().isVisible());
        assertTrue(DeviceManagerFragment.getInstant().isHidden());
        assertEquals(chosen, labelColor(R.id.home_activity_bottom_me_bt_tv));
        assertEquals(other, labelColor(R.id.home_activity_bottom_device_bt_tv));

        tap(R.id.home_activity_bottom_alarm_bt_layout);
        // Choosing the Alarms tab sets the fragment index to 1.
        assertEquals(1, home.fragmentIndex);
        assertTrue(AlarmsFragment.getInstant().isVisible());
        assertTrue(MeFragment.getInstant().isHidden());
        assertEquals(chosen, labelColor(R.id.home_activity_bottom_alarm_bt_tv));
        assertEquals(other, labelColor(R.id.home_activity_bottom_me_bt_tv));

        tap(R.id.home_activity_bottom_device_bt_layout);
        assertTrue(DeviceManagerFragment.getInstant().isVisible());
        assertTrue(home.findViewById(R.id.home_activity_bottom_device_bt_img).isSelected());
        assertEquals(chosen, labelColor(R.id.home_activity_bottom_device_bt_tv));
    }

    @Test
    public void deviceAlarmsCountOnTheBadgeUntilAlarmsTabIsTapped() throws Exception {
        // addDevice returns the stored JSON followed by a '~' and a suffix. The part before the
        // last '~' is parsed for the ID that the alarms must carry.
        String stored = DeviceManagerJni.getInstant().addDevice(
                "{\"nickName\":\"Door\",\"address\":\"127.0.0.1\",\"localPort\":9000,\"user\":\"admin\",\"password\":\"\","
                        + "\"netLinkType\":1,\"deviceType\":1,\"channels\":[{\"ID\":1,\"nickName\":\"Cam 1\",\"status\":1}]}");
        String id = new org.json.JSONObject(stored.substring(0, stored.lastIndexOf('~'))).getString("ID");
        QBadgeView badge = home.getAlarmNumTextView();

        // Two alarms for channel 1 of the new device. The count reaches Home off the main thread,
        // hence the wait rather than a plain idle.
        AlarmManager.getInstant().raiseAlarm(id, 1, 1, 1);
        AlarmManager.getInstant().raiseAlarm(id, 1, 1, 1);
        waitFor(() -> home.alarmNum == 2);
        assertEquals("2", badge.getBadgeText());

        // Opening the Alarms tab resets the count to 0 and hides the badge.
        tap(R.id.home_activity_bottom_alarm_bt_layout);
        assertEquals(0, home.alarmNum);
        assertTrue(badge.getIsHideo());
    }

    @Test
    public void badgeIsHeldAtOneHundred() throws Exception {
        String stored = DeviceManagerJni.getInstant().addDevice(
                "{\"nickName\":\"Gate\",\"address\":\"127.0.0.2\",\"localPort\":9000,\"netLinkType\":1,\"deviceType\":1}");
        String id = new org.json.JSONObject(stored.substring(0, stored.lastIndexOf('~'))).getString("ID");
        // Starting just below the cap means one alarm reaches 100, and a second shows whether the
        // count stops there.
        home.alarmNum = 99;

        AlarmManager.getInstant().raiseAlarm(id, 1, 1, 1);
        waitFor(() -> home.alarmNum == 100);
        AlarmManager.getInstant().raiseAlarm(id, 1, 1, 1);
        // There is no change to wait for, so a fixed pause plus an idle gives the second alarm
        // time to arrive before checking that it was ignored.
        Thread.sleep(300);
        AppStart.idle();

        assertEquals(100, home.alarmNum);
        // At 100 the badge shows 99+ rather than the number.
        assertEquals("99+", home.getAlarmNumTextView().getBadgeText());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesOnceShowsToast() {
        // The first press only shows the toast; the idle lets it be posted before it is read.
        home.onBackPressed();
        AppStart.idle();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // The second press comes well inside 2 s of the first, so Home finishes this time.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Polls the condition every 20 ms for up to 5 s, idling the main looper between checks so
     * results posted from other threads get delivered. The final check fails with "timed out" if
     * the condition never held. For example, a condition that turns true after 150 ms is seen on
     * about the eighth poll.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            AppStart.idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
