package com.misania.apk.start;

import android.app.Activity;
import android.widget.TextView;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.StatusBarFlutterActivity;
import com.misania.apk.nativeFuntion.LiveVideoPlayer;
import com.misania.apk.utils.CommUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a child screen hands back reaches HomeActivity.onActivityResult and does what its
 * result code says.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildResultTest {

    private HomeActivity home;
    private ShadowActivity.IntentForResult page;

    /** Opens a Flutter page the way the Me tab does; it is started from Home for a result. */
    @Before
    public void openFlutterPage() {
        home = AppStart.launchTo(HomeActivity.class);
        FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder().pageName("/device_setting").opaque(false).build());
        page = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(page);
        assertEquals(StatusBarFlutterActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(1000, page.requestCode);
    }

    @Test
    public void result120OpensAlarmsTab() {
        shadowOf(home).receiveResult(page.intent, 120, null);
        AppStart.idle();
        assertEquals(1, home.fragmentIndex);
    }

    @Test
    public void result104RelabelsTabs() {
        TextView me = home.findViewById(R.id.home_activity_bottom_me_bt_tv);
        me.setText("");
        shadowOf(home).receiveResult(page.intent, 104, null);
        assertEquals("Me", me.getText().toString());
    }

    @Test
    public void backFromVideoScreenClosesThePlayers() {
        // a live channel is open, then the video screen goes back to Home (its marker set) and
        // the Flutter page it was opened over closes
        assertEquals(0, LiveVideoPlayer.getInstant().registerDeviceInfo(null, "1", 1, 0));
        CommUtils.getInstant().setFinishCurrentActivity("MainVideoActivity");

        shadowOf(home).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        AppStart.idle();

        assertEquals(-1, LiveVideoPlayer.getInstant().openVideo("1", 1, true, 0));
        assertEquals("", CommUtils.getInstant().getFinishCurrentActivity());
    }
}
