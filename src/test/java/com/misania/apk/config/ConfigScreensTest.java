/*
 * Robolectric tests of the device configuration web page and the native editors its JavaScript
 * bridge opens. openPage writes a one-recorder device list to fresh storage, launches Home and
 * pushes the native route as the settings page does. route then keeps the page that opened and the
 * bridge registered on its WebView. Each test calls a bridge method, follows the started screen
 * with next and drives it with clicks, drags or the seek bar. It then reads what went back to the
 * page from the WebView's last loaded URL, a javascript: call. The After hook resets the limits
 * user and account types, so a test with restricted rights leaves none behind.
 */
package com.misania.apk.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.ConfigurationMaintenanceActivity;
import com.misania.apk.activity.CordonActivity;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.ImageAdjustmentActivity;
import com.misania.apk.activity.RegionConfActivity;
import com.misania.apk.adapter.PrivacyMaskingColorAdapter;
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.nativeFuntion.LiveVideoPlayer;
import com.misania.apk.utils.Util;
import com.misania.apk.view.CordonAereView;
import com.misania.apk.view.PandaGridViewPager;
import com.misania.apk.view.RetCorlorView;
import com.misania.apk.view.VideoGridView;
import com.misania.apk.view.video.VideoPlayWindow;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device settings page's native route "ConfigurationMaintenance" opens the web
 * configuration page; its JavaScript bridge starts image adjustment, the motion / privacy region
 * editor and the cordon editor, whose results come back into the page; the device's values are
 * kept by the native stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigScreensTest {

    /**
     * The configuration page opened by the latest route call; each route replaces it.
     */
    private ConfigurationMaintenanceActivity page;
    /**
     * Taken from the WebView's registered JavaScript interfaces, so the tests call the same object
     * the page's script would.
     */
    private ConfigurationMaintenanceActivity.Bridge bridge;

    @After
    public void everyoneMayAgain() {
        // playbackRightOnly sets types 3 and 2, and setting 1 and 1 here undoes that after every
        // test.
        LimitsManager.getInstant().setUserType(1);
        LimitsManager.getInstant().setAccType(1);
    }

    /** A recorder "1" with channels 1 and 2, the app started to Home, the route sent as the settings page sends it. */
    private void openPage(int type) throws Exception {
        // Two channels, both with deviceId 1, so the recorder gets two channel entries, the second
        // named Yard-2.
        JSONArray cs = new JSONArray();
        for (int i = 1; i <= 2; i++) {
            cs.put(new JSONObject().put("ID", i).put("nickName", "Yard-" + i).put("status", 1).put("deviceId", "1"));
        }
        // channelNum 2 agrees with the two channel entries built above.
        JSONObject device = new JSONObject().put("ID", "1").put("nickName", "Yard").put("address", "recorder.test").put("localPort", 80)
                .put("netLinkType", 1).put("deviceType", 2).put("platformType", 0).put("UUID", "").put("IDFromDevice", "SN1")
                .put("channelNum", 2).put("setAPPPush", 1).put("deviceStyle", "").put("channels", cs);
        // Must run before write, because the file path below is read from Util.devicePath.
        AppStart.reset();   // this test's storage: the app's paths point at it from here on
        write(new File(Util.devicePath, "DeviceList.json"), new JSONArray().put(device).toString());
        // Launched after the file is written, so the device list is in place when the app starts.
        AppStart.launchTo(HomeActivity.class);
        route("1", type);
    }

    private void route(String deviceID, int type) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("deviceID", deviceID);
        // The type the page is opened with, which shows up in the page URL as type.
        args.put("configSettingType", type);
        FlutterBoost.instance().getDelegate().pushNativeRoute(
                new FlutterBoostRouteOptions.Builder().pageName("ConfigurationMaintenance").arguments(args).build());
        // next waits for the activity the route started, passing over Home.
        page = (ConfigurationMaintenanceActivity) next();
        bridge = (ConfigurationMaintenanceActivity.Bridge) shadowOf(webView()).getJavascriptInterface(ConfigurationMaintenanceActivity.BRIDGE);
    }

    private WebView webView() {
        // The WebView is taken as the first child of the activity's content view.
        return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String lastPageCall() {
        // The first load and each later javascript: callback both arrive as loaded URLs, so this
        // gives the most recent call into the page.
        return shadowOf(webView()).getLastLoadedUrl();
    }

    private static Activity next() throws Exception {
        // An array holds the activity because the lambda cannot assign a local variable.
        Activity[] a = new Activity[1];
        // Polls followStarts for up to 3000 ms until it yields a non-null activity that is not
        // Home; if none turns up, the last value, which may be null or Home, is returned.
        await(3000, () -> (a[0] = AppStart.followStarts()) != null && !(a[0] instanceof HomeActivity));
        return a[0];
    }

    private static void write(File file, String text) throws Exception {
        // Parent folders are made first, because the test storage may not have the device folder
        // yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean await(long ms, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // Each round moves the main looper on by 100 ms of simulated time, runs pending app work,
        // checks the condition and then sleeps 30 ms so background threads can proceed.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppStart.idle();
            if (done.call()) return true;
            Thread.sleep(30);
        }
        // A last check once time is up; callers that pass a condition that is always false use
        // await only to let the app run for that long.
        return done.call();
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // A fixed 1080 by 2400 layout gives the editors real view sizes, so drags at given
        // coordinates land inside the drawing views.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2400);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = System.currentTimeMillis();
        // Down, one move at the midpoint, then up, 50 ms apart; a drag from (100,100) to (500,300)
        // has its move at (300,200).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static void tap(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Lets the app run for 300 ms after the click, so the results of the click reach the page
        // before the test reads them.
        await(300, () -> false);
    }

    @Test
    public void routeOpensThePageForTheDeviceAndType() throws Exception {
        // Type 3 appears in the URL as type=3 beside deviceID=1.
        openPage(3);
        assertEquals(ConfigurationMaintenanceActivity.PAGE + "?deviceID=1&type=3", lastPageCall());
        // getDevice returns the recorder as JSON, and each channel's nickName comes back under
        // name.
        JSONObject device = new JSONObject(bridge.getDevice());
        assertEquals("1", device.getString("deviceID"));
        assertEquals(2, device.getJSONArray("channels").length());
        assertEquals("Yard-2", device.getJSONArray("channels").getJSONObject(1).getString("name"));
    }

    /** The page keeps its areas under the device it gets here (its script runs in no engine here). */
    @Test
    public void aSecondDevicesPageGetsThatDevice() throws Exception {
        openPage(3);
        // Back returns to Home before the second route, as followStarts confirms.
        page.onBackPressed();
        assertTrue(AppStart.followStarts() instanceof HomeActivity);
        route("2", 3);
        assertEquals(ConfigurationMaintenanceActivity.PAGE + "?deviceID=2&type=3", lastPageCall());
        JSONObject device = new JSONObject(bridge.getDevice());
        assertEquals("2", device.getString("deviceID"));
        // Device 2 is not in the device list file, yet the page gets it, with an empty channel
        // list.
        assertEquals(0, device.getJSONArray("channels").length());
    }

    @Test
    public void imageAdjustmentReadsSetsAndClosesThePlayers() throws Exception {
        openPage(1);
        // Channel 1's sensor value is set before the screen opens, and the bar must then show 70,
        // the second number of (34,70).
        LiveVideoPlayer.getInstant().setSensorParam("1", 1, "{\"param\":\"(34,70)\"}");
        // -1 is passed as the channel, and the screen then shows 1/2, the first of two channels.
        bridge.openImageAdjustment(-1);
        ImageAdjustmentActivity screen = (ImageAdjustmentActivity) next();
        // The screen is given window focus before the test waits for the value to be read.
        AppStart.currentController().windowFocusChanged(true);
        SeekBar bar = screen.findViewById(R.id.liveImagePanelSeekBarWrap);
        assertTrue("brightness not read", await(5000, () -> bar.getProgress() == 70));
        assertEquals("1/2", ((TextView) screen.findViewById(R.id.image_adjustment_device_channel)).getText().toString());

        bar.setProgress(30);
        // onStopTrackingTouch is called as the end of a drag would call it, and the value sent
        // keeps 34 and replaces 70 with 30.
        screen.onStopTrackingTouch(bar);
        assertTrue("not sent", await(3000, () -> LiveVideoPlayer.getInstant().getSensorParam("1", 1).contains("(34,30)")));

        screen.findViewById(R.id.image_adjustment_channel_right).performClick();
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.image_adjustment_device_channel)).getText().toString());

        screen.findViewById(R.id.image_adjustment_back).performClick();
        AppStart.followStarts();
        // After back, the native player must hold no channel sessions.
        assertTrue("players left open", await(3000, () -> sessions() == 0));
    }

    /** Channels registered with the native live player. */
    private static int sessions() throws Exception {
        // Reads the private sessions map of the player base class by reflection, and its size is
        // the count of open channels.
        Field f = Class.forName("com.misania.apk.nativeFuntion.VideoPlayerBase").getDeclaredField("sessions");
        f.setAccessible(true);
        return ((Map<?, ?>) f.get(LiveVideoPlayer.getInstant())).size();
    }

    @Test
    public void motionAreaIsEditedAndReturnedToThePage() throws Exception {
        openPage(2);
        StringBuilder area = new StringBuilder();
        // 396 characters for the 22 by 18 grid, with the first 22 set to 1 and the other 374 set
        // to 0.
        for (int i = 0; i < 22 * 18; i++) area.append(i < 22 ? '1' : '0');
        bridge.openMotionDetection(1, area.toString(), 22, 18);
        RegionConfActivity screen = (RegionConfActivity) next();
        VideoGridView grid = screen.findViewById(R.id.region_cinf_vgv);
        assertEquals(area.toString(), grid.getRegion());

        tap(screen, R.id.region_delete);
        String cleared = grid.getRegion();
        // region_delete leaves no 1 in the grid, and the save button then sends that cleared
        // string to the page.
        assertFalse(cleared.contains("1"));
        tap(screen, R.id.region_cinf_clear_or_add);
        assertEquals("javascript:handleMotionDetection('" + cleared + "')", lastPageCall());
        assertEquals("Set successfully", ShadowToast.getTextOfLatestToast());

        tap(screen, R.id.region_cinf_back);
        assertEquals(10, shadowOf(screen).getResultCode());
        // Robolectric does not pass a finished activity's result on by itself, so the screen's
        // code 10 and intent are handed to the page by hand, and the page repeats the same call.
        shadowOf(page).receiveResult(new Intent(page, RegionConfActivity.class), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("javascript:handleMotionDetection('" + cleared + "')", lastPageCall());
    }

    @Test
    public void privacyRegionsAreAddedColouredAndDeleted() throws Exception {
        openPage(3);
        // One existing region, Door, in red at (100,100), 1000 by 800.
        bridge.openPrivacyMasking(1, "{\"chnData\":[{\"areaid\":1,\"name\":\"Door\",\"enable\":true,\"red\":255,\"green\":0,\"blue\":0,"
                + "\"topx\":100,\"topy\":100,\"width\":1000,\"height\":800}]}");
        RegionConfActivity screen = (RegionConfActivity) next();
        // Laid out so the drawing view has a size for the drag.
        layout(screen);
        assertEquals("Door", ((EditText) screen.findViewById(R.id.region_privacy_masking_select_name_et)).getText().toString());
        PrivacyMaskingColorAdapter regions = adapter(screen);

        RetCorlorView draw = screen.findViewById(R.id.region_privacy_masking_corlor);
        // The drag from (100,100) to (500,300) marks a new rectangle, which the add button saves
        // as a second region.
        drag(draw, 100, 100, 500, 300);
        tap(screen, R.id.region_cinf_clear_or_add);
        assertEquals(2, regions.getChnDataList().size());
        assertTrue(lastPageCall().startsWith("javascript:handlePrivacyMasking("));
        // pageRegions parses the JSON inside the last handlePrivacyMasking call, which holds both
        // regions.
        assertEquals(2, pageRegions().length());

        tap(screen, R.id.region_black);   // the new region is black: the colour row opens
        tap(screen, R.id.region_blue);    // and blue is chosen and saved
        // The colour change reaches the page later, so the test waits until the new region's blue
        // value is 255.
        assertTrue("colour not saved", await(3000, () -> pageRegions().getJSONObject(1).getInt("blue") == 255));

        tap(screen, R.id.region_delete);
        // region_delete removes the new region, leaving Door alone in both the list and the page.
        assertEquals(1, regions.getChnDataList().size());
        assertEquals(1, pageRegions().length());
        assertEquals("Door", pageRegions().getJSONObject(0).getString("name"));
    }

    private PrivacyMaskingColorAdapter adapter(RegionConfActivity screen) throws Exception {
        // The region list view is a private field, so it is read by reflection to reach its
        // adapter.
        Field f = RegionConfActivity.class.getDeclaredField("privacy_masking_corlor_list");
        f.setAccessible(true);
        return (PrivacyMaskingColorAdapter) ((RecyclerView) f.get(screen)).getAdapter();
    }

    /** The regions of the page's last handlePrivacyMasking call. */
    private JSONArray pageRegions() throws Exception {
        String call = lastPageCall();
        // Takes the text between the first and last single quotes and undoes the escaped quotes
        // and doubled backslashes, so that ('{"chnData":[]}') yields an empty chnData array.
        String json = call.substring(call.indexOf('\'') + 1, call.lastIndexOf('\'')).replace("\\'", "'").replace("\\\\", "\\");
        return new JSONObject(json).getJSONArray("chnData");
    }

    @Test
    public void cordonLineIsDrawnSavedAndDeletedWhileThePreviewPlays() throws Exception {
        openPage(4);
        bridge.openCordon(1, "[]");
        CordonActivity screen = (CordonActivity) next();
        layout(screen);
        PandaGridViewPager pager = screen.findViewById(R.id.cordon_view);
        VideoPlayWindow window = (VideoPlayWindow) pager.getChildAt(0);
        // Waits until the preview window reports status 13 and its progress view is no longer
        // visible.
        assertTrue("preview not playing", await(3000, () -> window.getVideoStatus() == 13
                && window.findViewById(R.id.video_play_window_progress).getVisibility() != View.VISIBLE));

        CordonAereView line = screen.findViewById(R.id.cordon_area_view);
        // A drag from (100,100) to (600,300) draws the line, so the saved rule's endX must exceed
        // its startX.
        drag(line, 100, 100, 600, 300);
        tap(screen, R.id.cordon_direction_select_layout);
        AlertDialog directions = ShadowAlertDialog.getLatestAlertDialog();
        // The first direction item is chosen, and it is saved as direction 0.
        shadowOf(directions).clickOnItem(0);
        // The app runs for 200 ms so the dialog choice is applied before saving.
        await(200, () -> false);
        tap(screen, R.id.cordon_save);
        String call = lastPageCall();
        assertTrue(call, call.startsWith("javascript:handleCordon('["));
        // The array between the quotes is parsed, and its first rule carries orderNum 1.
        JSONObject rule = new JSONArray(call.substring(call.indexOf('\'') + 1, call.lastIndexOf('\''))).getJSONObject(0);
        assertEquals(0, rule.getInt("direction"));
        assertEquals(1, rule.getInt("orderNum"));
        assertTrue(rule.getInt("endX") > rule.getInt("startX"));

        tap(screen, R.id.cordon_delete);
        // Deleting the line sends an empty rule list.
        assertEquals("javascript:handleCordon('[]')", lastPageCall());

        // Pausing the screen must stop the preview, shown by status 15.
        AppStart.currentController().pause();
        assertTrue("preview not stopped", await(3000, () -> window.getVideoStatus() == 15));
    }

    private static void playbackRightOnly() throws Exception {
        // Gives item 1 limit 2 under user type 3 and account type 2, the rights the next two tests
        // run with.
        File limits = new File(Util.devicePath, "limits-test.json");
        write(limits, "[{\"item_id\":\"1\",\"limit\":2}]");   // playback only
        LimitsManager.getInstant().setUserType(3);
        LimitsManager.getInstant().setAccType(2);
        LimitsManager.getInstant().readLimits(limits.getPath());
    }

    @Test
    public void changesAreRefusedWithoutTheLiveRight() throws Exception {
        openPage(3);
        playbackRightOnly();

        bridge.openPrivacyMasking(1, "{\"chnData\":[]}");
        RegionConfActivity screen = (RegionConfActivity) next();
        ((RetCorlorView) screen.findViewById(R.id.region_privacy_masking_corlor)).setPrivacyMaskingRegion(100, 100, 2000, 2000);
        // The URL before the tap must stay the same, which shows that nothing was sent to the
        // page.
        String before = lastPageCall();
        tap(screen, R.id.region_cinf_clear_or_add);
        assertEquals("No privilege", ShadowToast.getTextOfLatestToast());
        // After the No privilege toast the region list is still empty.
        assertEquals(0, adapter(screen).getChnDataList().size());
        assertEquals(before, lastPageCall());
    }

    @Test
    public void aRenameTypedWithoutTheLiveRightIsNotSaved() throws Exception {
        openPage(3);
        playbackRightOnly();

        bridge.openPrivacyMasking(1, "{\"chnData\":[{\"areaid\":1,\"name\":\"Door\",\"enable\":true,\"topx\":100,\"topy\":100,\"width\":1000,\"height\":800}]}");
        RegionConfActivity screen = (RegionConfActivity) next();
        String before = lastPageCall();
        // Tapping the name field is refused with No privilege, and text set there anyway must not
        // be saved.
        tap(screen, R.id.region_privacy_masking_select_name_et);
        assertEquals("No privilege", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.region_privacy_masking_select_name_et)).setText("Back door");
        // Lets the app run for 1500 ms, so a save of the typed name would have shown up in the
        // last URL.
        await(1500, () -> false);
        assertEquals(before, lastPageCall());
        assertEquals("Door", adapter(screen).getChnDataList().get(0).getName());
    }

    @Test
    public void aRegionNameLongerThan32IsRefused() throws Exception {
        openPage(3);
        bridge.openPrivacyMasking(1, "{\"chnData\":[{\"areaid\":1,\"name\":\"Door\",\"enable\":true,\"topx\":100,\"topy\":100,\"width\":1000,\"height\":800}]}");
        RegionConfActivity screen = (RegionConfActivity) next();
        String before = lastPageCall();
        ((EditText) screen.findViewById(R.id.region_privacy_masking_select_name_et)).setText("abcdefghijklmnopqrstuvwxyz0123456789");
        tap(screen, R.id.region_privacy_masking_select_enable_switch);   // saves the region
        assertEquals("The text is too long", ShadowToast.getTextOfLatestToast());
        assertEquals(before, lastPageCall());
        // The refused name leaves Door in the list and the page's last call unchanged.
        assertEquals("Door", adapter(screen).getChnDataList().get(0).getName());

        ((EditText) screen.findViewById(R.id.region_privacy_masking_select_name_et)).setText("Back door");
        tap(screen, R.id.region_privacy_masking_select_enable_switch);
        // A short name is accepted and sent to the page.
        assertEquals("Back door", pageRegions().getJSONObject(0).getString("name"));
    }
}
