/*
 * Robolectric tests for recorded-video playback of one stored camera. Each test writes a
 * one-camera device list into fresh storage, launches Home, then opens the video screen either
 * through PlayBackUtil.onPreviewingVideo with a time or by delivering sdk_playSelectDevices on the
 * Flutter messenger. It then waits until the shared play window reports playing. From there the
 * tests drive the operator panel, EventBus events, dialogs and the timeline, and check the
 * window's status, time, speed, quality and files. The fields home, screen and window are filled
 * by the opening helpers and read by every later step. Every wait goes through await, which
 * advances the main looper and also sleeps in real time, because the native player answers from
 * its own thread.
 */
package com.misania.apk.playback;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.FlutterBoost;
import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.DownloadActivity;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.bean.TimeStruct;
import com.misania.apk.bean.custom.MenuItem;
import com.misania.apk.bean.custom.PlayBackMenu;
import com.misania.apk.calendar.MNCalendarVertical;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.flutter.FlutterPage;
import com.misania.apk.nativeFuntion.PlaybackVideoPlayer;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.PlayBackUtil;
import com.misania.apk.utils.Util;
import com.misania.apk.view.ScalePanel;
import com.misania.apk.view.video.VideoPlayBackMoreQuickOperator;
import com.misania.apk.view.video.VideoPlayWindow;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playback of a stored camera (native player stand-in, recordings of the last 30 days),
 * opened from the Devices tab's Playback (the Flutter page's sdk_playSelectDevices with isLive
 * false) or from an alarm, and driven through the playback operator panel and its dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    /**
     * Locale.US fixes the digits and separators regardless of the default locale. Strings
     * formatted here parse back with the same patterns, and both patterns use the default time
     * zone, as millis does.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Set by startHome and awaitScreen; awaitScreen reassigns window on every poll, so after
     * reopening it points at the new screen's window.
     */
    private HomeActivity home;
    private MainVideoActivity screen;
    private VideoPlayWindow window;

    private void startHome() throws Exception {
        // One camera with ID "1" and a single channel 1; every opening helper and alarm call below
        // addresses exactly that ID and channel.
        JSONObject device = new JSONObject().put("ID", "1").put("nickName", "Porch").put("address", "porch.test").put("localPort", 80)
                .put("netLinkType", 1).put("deviceType", 1).put("platformType", 0).put("UUID", "").put("IDFromDevice", "SN1")
                .put("channelNum", 1).put("setAPPPush", 1).put("liveVideoEncode", 1).put("playBackVideoEncode", 1)
                .put("channels", new JSONArray().put(new JSONObject().put("ID", 1).put("nickName", "Porch-1").put("status", 1).put("deviceId", "1")));
        // Must run before the write below, since the device path only points at this test's
        // storage after the reset; the list is in place before Home launches.
        AppStart.reset();   // this test's storage: the app's paths point at it from here on
        write(new File(Util.devicePath, "DeviceList.json"), new JSONArray().put(device).toString());
        home = AppStart.launchTo(HomeActivity.class);
    }

    /** Home, then an alarm's playback of the camera at time, until its window plays. */
    private void openAlarmPlayback(long time) throws Exception {
        startHome();
        // Opens the camera's channel 1 at the given time, formatted as yyyy-MM-dd HH:mm:ss; for
        // example a time two hours ago becomes that wall-clock string in the default zone.
        PlayBackUtil.onPreviewingVideo(home, "1", 1, TIME.format(time));
        awaitScreen();
    }

    /** Home, then the Devices tab's Playback of the camera, until its window plays. */
    private void openPlayback() throws Exception {
        openSelected(false);
    }

    /** Home, then the devices page's selection of the camera, live or playback, until its window plays. */
    private void openSelected(boolean live) throws Exception {
        startHome();
        Map<String, Object> args = new HashMap<>();
        // A mutable list holding the one device ID, delivered as if the Flutter page sent it;
        // isLive chooses a live or a playback window.
        args.put("selectIds", new ArrayList<Object>(Collections.singletonList("1")));
        args.put("isLive", live);
        FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger()
                .deliver("sv_sdk_method_channel", new MethodCall("sdk_playSelectDevices", args), new MethodChannel.Result() {
                    @Override public void success(Object result) { }
                    @Override public void error(String code, String message, Object details) { }
                    @Override public void notImplemented() { }
                });
        awaitScreen();
    }

    private void awaitScreen() throws Exception {
        // Waits up to 5 s of wall-clock time for the top started activity to be the video screen;
        // followStarts is called again afterwards to take that same screen.
        assertTrue("no video screen", await(5000, () -> AppStart.followStarts() instanceof MainVideoActivity));
        screen = (MainVideoActivity) AppStart.followStarts();
        // the screen starts playing when its window first gets focus
        AppStart.currentController().windowFocusChanged(true);
        // Gives the decor view a 1080x2400 size so later lookups and taps find laid-out rows.
        layout(screen);
        assertTrue("does not play", await(20000, () -> {
            window = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            // A playback window must also have reported a real play time: year returns 0 for a
            // null time, so the year > 1970 check fails until one arrives. Live windows skip this
            // check and need only status 13.
            return window != null && window.getVideoStatus() == 13 && (!window.getLiveOrPlayback() || year(window.getCurrentVideoTime()) > 1970);
        }));
    }

    private VideoPlayBackMoreQuickOperator operator() {
        // Looked up per call for the current screen, so it follows screen after a reopen.
        return VideoPlayWindowSingleManager.getInstance().getPlayBackMoreQuickOperator(screen);
    }

    private static int year(TimeStruct t) {
        // Null-tolerant, so awaitScreen can poll before the window has any time.
        return t == null ? 0 : t.getYear();
    }

    private static long millis(TimeStruct t) {
        Calendar c = Calendar.getInstance();
        // clear zeroes the milliseconds and any fields not set below, so equal TimeStructs always
        // give equal millis.
        c.clear();
        // Calendar months start at 0, hence month - 1; a TimeStruct month of 3 becomes index 2.
        c.set(t.getYear(), t.getMonth() - 1, t.getDay(), t.getHour(), t.getMinute(), t.getSecond());
        return c.getTimeInMillis();
    }

    private long played() {
        // Requires window to be set, so it is only valid after awaitScreen.
        return millis(window.getCurrentVideoTime());
    }

    private static void write(File file, String text) throws Exception {
        // Creates the storage folders first, since a fresh reset may not have them.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean await(long ms, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // The deadline is wall-clock time, not looper time; each round advances the main looper by
        // 100 ms, drains pending work, then sleeps 30 ms so the player's own thread can report.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppStart.idle();
            if (done.call()) return true;
            Thread.sleep(30);
        }
        // One last check after the deadline, so a condition that becomes true in the final round
        // still counts; exceptions from done propagate to the test.
        return done.call();
    }

    private static void settle(long ms) throws Exception {
        // The condition never holds, so this always runs the full wall-clock span, advancing the
        // looper 100 ms per round.
        await(ms, () -> false);
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Exact 1080x2400 for a whole screen; the View overload below leaves the height open for
        // dialogs.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2400);
    }

    private static void layout(View root) {
        // AT_MOST lets a dialog's content take its own height, up to 2400, which layout then uses.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
    }

    /** The label of a dialog's list whose text is label. */
    private static TextView item(RecyclerView list, String label) {
        // Lays out the dialog first so the list has bound child rows. Only attached rows are
        // searched, so a label scrolled out of view returns null.
        layout(list.getRootView());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = findText(list.getChildAt(i), label);
            if (text != null) return text;
        }
        return null;
    }

    private static TextView findText(View view, String label) {
        // Depth-first, returning the first TextView with exactly that text; visibility is not
        // checked.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) view).getChildAt(i), label);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the tool id in the panel's list listId (shown from the shipped menu) as a user does. */
    private void tap(int listId, List<MenuItem> menu, int id) throws Exception {
        // Waits at least 600 ms of wall-clock time so the click is not swallowed as a repeat of
        // the last one.
        settle(600);   // past the double-tap guard
        int at = 0;
        while (menu.get(at).getId() != id) at++;
        RecyclerView list = operator().findViewById(listId);
        // Scrolling and then laying out the screen make sure a view holder exists at that position
        // before it is looked up.
        list.scrollToPosition(at);
        layout(screen);
        View row = list.findViewHolderForAdapterPosition(at).itemView, item = row.findViewById(R.id.item);
        (item != null ? item : row).performClick();   // the landscape rows listen on their icon
        settle(300);
    }

    /** The icon of the grid tool named name. */
    private TextView toolIcon(String name) {
        // Finds the tool's label in the grid list and reads the icon from the label's parent row;
        // a tool not shown makes this throw.
        return ((View) item(operator().findViewById(R.id.rvPlayBackMoreQuick), name).getParent()).findViewById(R.id.toolIcon);
    }

    /** The icon of the first tool (back-to-live) of the centre row listId in middle. */
    private TextView centreIcon(View middle, int listId) {
        // Laid out first so position 0 has a bound holder.
        layout(screen);
        return ((RecyclerView) middle.findViewById(listId)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_icon);
    }

    /** Whether the icon font has a glyph for the icon's text (an empty one draws nothing). */
    private static boolean drawn(TextView icon) throws Exception {
        String text = icon.getText().toString();
        // AWT loads the app's icon font from its assets; canDisplayUpTo returns -1 only when every
        // character of the text has a glyph, and empty text counts as not drawn.
        return !text.isEmpty() && java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT,
                icon.getContext().getAssets().open("fonts/icomoon.ttf")).canDisplayUpTo(text) == -1;
    }

    private static PlayBackMenu.SubStyle menus() {
        // The shipped playback menu configuration; tap positions its rows by the order of these
        // lists.
        return CustomConfigureManager.getInstant().getPlayBackMenu().getSub_style();
    }

    /** The screens close with the test, so none gets a layout pass in the next one. */
    @After
    public void closeScreens() throws Exception {
        // Resets storage and closes this test's screens, so no stale screen is laid out in the
        // next test.
        AppStart.reset();
        AppStart.idle();   // the closed screens' players are closed before the next test opens its own
        Thread.sleep(400);   // and the stand-in's reports of their opening (150, 300 ms on) come before it too
    }

    @Test
    public void playbackOpensAnHourAgoOrSaysThereIsNoRecording() throws Exception {
        openPlayback();
        // A plain Playback open is expected to start one hour back, within 2 minutes.
        long hourAgo = System.currentTimeMillis() - 3600_000L;
        assertTrue("not an hour ago: " + TIME.format(played()), Math.abs(played() - hourAgo) < 120_000);

        // an alarm of 40 days ago: no recording that day nor around it
        Calendar old = Calendar.getInstance();
        old.add(Calendar.DATE, -40);
        // Reuses the Home from openPlayback; 40 days back is outside the last 30 days of
        // recordings, so only the no-record flag is awaited, never playing.
        PlayBackUtil.onPreviewingVideo(home, "1", 1, TIME.format(old.getTime()));
        screen = (MainVideoActivity) AppStart.followStarts();
        AppStart.currentController().windowFocusChanged(true);
        assertTrue("no 'no record'", await(8000, () -> {
            VideoPlayWindow w = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            return w != null && w.getIsNoRecord();
        }));
    }

    @Test
    public void timelineDragSeeksAndPauseResumeStepQualityWork() throws Exception {
        // An alarm two hours back, so the drag below has room to move earlier without leaving the
        // recordings.
        openAlarmPlayback(System.currentTimeMillis() - 2 * 3600_000L);
        ScalePanel timeline = operator().findViewById(R.id.playbackScalePanel);
        layout(operator());
        // the timeline follows the play time
        assertTrue("timeline does not follow", await(5000, () -> Math.abs(timeline.getCalendar().getTimeInMillis() - played()) < 5000));
        long before = played();
        long t = System.currentTimeMillis();
        // dragging right goes back in time; the panel seeks to the time under its centre line
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 20, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 20, 0));
        long target = timeline.getCalendar().getTimeInMillis();
        assertTrue("drag did not move the timeline", target < before - 30 * 60_000L);
        // The seek counts once play time is within a minute of the time the panel landed on.
        assertTrue("drag did not seek", await(5000, () -> Math.abs(played() - target) < 60_000));

        operator().clickHorizontalPauseOrPlay();
        assertTrue(await(3000, () -> window.getVideoStatus() == 16));
        long paused = played();
        settle(1500);
        // The play time must not move while paused, even after 1.5 s of wall-clock time.
        assertEquals(paused, played());
        operator().clickHorizontalPauseOrPlay();
        assertTrue(await(3000, () -> window.getVideoStatus() == 13));

        // A frame step leaves the window in the same status as a pause.
        operator().onClickFramePlay();
        assertTrue(await(3000, () -> window.getVideoStatus() == 16));

        // Starts at quality 1; one click must turn it to 2, which the failure message calls SD.
        assertEquals(1, window.getVideoQuality());
        operator().clickQuality();
        assertTrue("no SD", await(3000, () -> window.getVideoQuality() == 2));
    }

    /** A camera just added through the add page has its encode, so playback's HD/SD toggles. */
    @Test
    public void freshlyAddedCameraTogglesQuality() throws Exception {
        AppStart.reset();
        home = AppStart.launchTo(HomeActivity.class);
        // Adds the camera through the Flutter add call; the reply is a list whose second entry is
        // itself a list.
        java.util.List<?> added = (java.util.List<?>) FlutterPage.call("sdk_addLocalDevice", Map.of("nickName", "Lan cam", "address", "192.168.1.31",
                "localPort", "80", "user", "admin", "password", "lan-pw", "phoneNum", "", "UUID", "", "netLinkType", 1, "deviceType", 1));
        // Index 1 of that inner list is passed as the device ID to open playback one hour back.
        PlayBackUtil.onPreviewingVideo(home, (String) ((java.util.List<?>) added.get(1)).get(1), 1, TIME.format(System.currentTimeMillis() - 3600_000L));
        awaitScreen();
        assertEquals(1, window.getVideoQuality());
        operator().clickQuality();
        assertTrue("no SD", await(3000, () -> window.getVideoQuality() == 2));
    }

    /** The windows the devices page opens, live and playback, have the camera's encode, so HD/SD toggles. */
    @Test
    public void selectedDevicesToggleQualityLiveAndInPlayback() throws Exception {
        openSelected(true);
        assertEquals(1, window.getVideoQuality());
        // Live quality is switched through the live quick event rather than the playback operator.
        EventBusUtils.videoPlayLiveQuickEvent(3);
        assertTrue("no SD live", await(3000, () -> window.getVideoQuality() == 2));
        // Calls startHome again, so storage is reset and a new Home opens before the playback
        // open.
        openSelected(false);
        assertEquals(1, window.getVideoQuality());
        operator().clickQuality();
        assertTrue("no SD", await(3000, () -> window.getVideoQuality() == 2));
    }

    @Test
    public void speedDialogListsTheSpeedsAndSetsTheChosenOne() throws Exception {
        openPlayback();
        operator().moreQuickPlayBackSpeed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView speeds = dialog.findViewById(R.id.play_back_speed_rv);
        layout(speeds.getRootView());
        // Nine speed entries are expected in the dialog's list.
        assertEquals(9, speeds.getAdapter().getItemCount());
        TextView four = item(speeds, "4X");
        assertNotNull(four);
        four.performClick();
        settle(300);
        assertFalse(dialog.isShowing());
        assertEquals(4f, window.getPlayBackSpeed(), 0f);
        long a = played();
        settle(1000);
        // At 4x, one second of settling should add about four seconds of play time; 3000 ms leaves
        // room for timing jitter.
        assertTrue("not at 4x", played() - a >= 3000);

        // opened again, the dialog highlights the speed set
        operator().moreQuickPlayBackSpeed();
        settle(300);
        // The set speed is marked in the theme's danger colour and the others are not; the list
        // reference from the first dialog is reused for this check.
        int danger = android.graphics.Color.parseColor(com.misania.apk.manager.ColorManager.getInstant().getColorInfo().getDanger());
        assertEquals(danger, item(speeds, "4X").getCurrentTextColor());
        assertTrue(danger != item(speeds, "1X").getCurrentTextColor());
    }

    @Test
    public void calendarMarksRecordedDaysAndPlaysTheChosenDay() throws Exception {
        openPlayback();
        operator().moreQuickPlayBackDate();
        Dialog dialog = ShadowDialog.getLatestDialog();
        MNCalendarVertical calendar = dialog.findViewById(R.id.playback_mnCalendarVertical);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        // Keeps the day within the current month's recordings. If today is the 1st, yesterday
        // falls in the previous month and is moved to that month's 2nd: for example 28 plus (2 -
        // 28) days gives the 2nd.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) day.add(Calendar.DATE, 2 - day.get(Calendar.DAY_OF_MONTH));
        String wanted = DAY.format(day.getTime());
        assertTrue("days not marked", await(3000, () -> {
            // Re-laid out on every poll, because cells are found by their yyyy-MM-dd tag and their
            // activated state arrives only after the recorded days are reported.
            layout(dialog.getWindow().getDecorView());
            View cell = calendar.recyclerViewCalendar.findViewWithTag(wanted);
            return cell != null && cell.isActivated();
        }));
        calendar.recyclerViewCalendar.findViewWithTag(wanted).performClick();
        // The dialog's preselected time of day is read before saving, so the expected play time is
        // the chosen day at that time.
        String time = ((TextView) dialog.findViewById(R.id.tv_select_time)).getText().toString();
        dialog.findViewById(R.id.playback_calendar_save).performClick();
        long chosen = TIME.parse(wanted + " " + time).getTime();
        assertTrue("not moved to the day", await(8000, () -> Math.abs(played() - chosen) < 120_000));
    }

    @Test
    public void audioSnapshotAndRecordWorkInPlayback() throws Exception {
        openPlayback();
        // Turns audio on through the playback quick event.
        EventBusUtils.videoPlayBackQuickEvent(5);
        assertTrue("no audio", await(3000, () -> window.getOpenAudioState()));

        EventBusUtils.sendMiddleViewEvent(2);
        // The snapshot counts only once its file exists with content.
        assertTrue("no snapshot", await(3000, () -> window.getCaptureFilePathName() != null
                && new File(window.getCaptureFilePathName()).length() > 0));

        EventBusUtils.sendMiddleViewEvent(4);
        assertTrue("not recording", await(3000, () -> window.getIsStartRecord()));
        // Lets the recording run about 1.2 s before the second event stops it, so the clip has
        // data.
        settle(1200);
        EventBusUtils.sendMiddleViewEvent(4);
        assertTrue(await(3000, () -> !window.getIsStartRecord()));
        File clip = new File(window.getRecordFilePathName());
        assertTrue("no record file " + clip, clip.exists() && clip.length() > 0);
    }

    @Test
    public void clipDownloadAddsTheTaskAndCheckShowsIt() throws Exception {
        openPlayback();
        DownloadDialogDriver.open(operator());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.download_start_bt).performClick();
        // Adding the task is confirmed by a toast with that exact string.
        assertTrue("no toast", await(3000, () -> screen.getString(R.string.TK_DownloadTaskHasAdded).equals(ShadowToast.getTextOfLatestToast())));
        File list = new File(Util.devicePath, "DownloadInfo.json");
        assertTrue("no finished task", await(5000, () -> {
            String text = list.exists() ? new String(java.nio.file.Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8) : "";
            // An empty or missing file is treated as not ready, since the list may be mid-rewrite.
            if (text.isEmpty()) return false; // not written yet, or being rewritten
            JSONArray tasks = new JSONObject(text).getJSONArray("DownloadList");
            // The newest task, last in DownloadList, must reach DownloadState 2, which the failure
            // message calls finished.
            return tasks.length() > 0 && tasks.getJSONObject(tasks.length() - 1).getInt("DownloadState") == 2;
        }));

        DownloadDialogDriver.open(operator());
        // The dialog's check button must open the download list screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.download_check).performClick();
        assertTrue(await(3000, () -> AppStart.followStarts() instanceof DownloadActivity));
    }

    @Test
    public void switchBackToLive() throws Exception {
        openPlayback();
        // the back-to-live tool (ID 0) of the centre row shows its icon, upright and turned
        assertTrue("no icon upright", drawn(centreIcon(VideoPlayWindowSingleManager.getInstance().getMiddleView(screen), R.id.playback_center_vertical_tool_rv)));
        // The same top-row tool that requests landscape in landscapeRowsReachDownloadBehindMore;
        // the device is then turned to match.
        tap(R.id.operator_menu_rv, menus().getItemBottomMenus(), 16);
        rotate("land");
        assertTrue("no icon turned", drawn(centreIcon(VideoPlayWindowSingleManager.getInstance().getLiveHorizontalMiddleView(screen), R.id.video_playback_tool_rv)));
        rotate("port");
        // Middle-view event 5 must leave playback: the window's getLiveOrPlayback turns false and
        // the window plays again.
        EventBusUtils.sendMiddleViewEvent(5);
        assertTrue("still playback", await(5000, () -> {
            VideoPlayWindow w = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            return w != null && !w.getLiveOrPlayback() && w.getVideoStatus() == 13;
        }));
    }

    @Test
    public void topRowReachesSpeedStepDateAndTheGrid() throws Exception {
        openPlayback();
        List<MenuItem> top = menus().getItemBottomMenus();
        tap(R.id.operator_menu_rv, top, 5);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.play_back_speed_rv));
        // Each dialog is dismissed so the next getLatestDialog check sees the one the next tap
        // opens.
        ShadowDialog.getLatestDialog().dismiss();
        tap(R.id.operator_menu_rv, top, 7);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.playback_mnCalendarVertical));
        ShadowDialog.getLatestDialog().dismiss();
        tap(R.id.operator_menu_rv, top, 6);
        assertTrue("no frame step", await(3000, () -> window.getVideoStatus() == 16));
        tap(R.id.operator_menu_rv, top, 4);
        // The last top-row tool shows the grid content used by the next test.
        assertEquals(View.VISIBLE, operator().findViewById(R.id.playbackMoreOperatorContent).getVisibility());
    }

    @Test
    public void gridTogglesAudioAndReachesDownloadSyncAndFisheye() throws Exception {
        openPlayback();
        tap(R.id.operator_menu_rv, menus().getItemBottomMenus(), 4);
        // The grid's tools are positioned by this list once id 4 has shown the grid.
        List<MenuItem> grid = menus().getItem_bottom_list();
        tap(R.id.rvPlayBackMoreQuick, grid, 8);
        assertTrue("no audio", await(3000, () -> window.getOpenAudioState()));
        // Turning audio on from the grid must not leave playback.
        assertTrue("left playback", window.getLiveOrPlayback());
        tap(R.id.rvPlayBackMoreQuick, grid, 25);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.download_start_bt));
        ShadowDialog.getLatestDialog().dismiss();
        tap(R.id.rvPlayBackMoreQuick, grid, 27);
        assertTrue("no Async icon", drawn(toolIcon(screen.getString(R.string.TK_Async))));
        // A second tap switches the tool back; its label then reads Sync, and the icon must draw
        // in both states.
        tap(R.id.rvPlayBackMoreQuick, grid, 27);   // both states show an icon
        assertTrue("no Sync icon", drawn(toolIcon("Sync")));
        tap(R.id.rvPlayBackMoreQuick, grid, 3);
        // The fisheye panel is placed inside the grid's content area.
        assertTrue(VideoPlayWindowSingleManager.getInstance().getFishVertical(screen).getParent()
                == operator().findViewById(R.id.playbackMoreOperatorContent));
    }

    @Test
    public void landscapeRowsReachDownloadBehindMore() throws Exception {
        openPlayback();
        tap(R.id.operator_menu_rv, menus().getItemBottomMenus(), 16);
        // The tap only requests landscape; rotate below delivers the turned configuration.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        rotate("land");
        tap(R.id.menus_rv, menus().getItemBottomLandMenus(), 4);
        assertEquals(View.VISIBLE, operator().findViewById(R.id.menus_expand_rv).getVisibility());
        tap(R.id.menus_expand_rv, menus().getItemBottomLandMenusMore(), 13);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.download_start_bt));
        ShadowDialog.getLatestDialog().dismiss();
        // Turned back because the next screens start upright and qualifiers persist between steps.
        rotate("port");   // the screens after this one start upright
    }

    /** The device turned, as VideoScreen.rotate turns it. */
    private void rotate(String orientation) {
        // Qualifiers change the resources the screen loads, and the copied configuration carries
        // the new orientation: 2 for landscape, 1 for portrait.
        org.robolectric.RuntimeEnvironment.setQualifiers("+" + orientation);
        android.content.res.Configuration config = new android.content.res.Configuration(screen.getResources().getConfiguration());
        config.orientation = orientation.equals("land") ? 2 : 1;   // ORIENTATION_LANDSCAPE : _PORTRAIT
        // Turned off only for this call, so the screen receives the change itself; the property is
        // cleared afterwards, which drops any earlier value.
        System.setProperty("robolectric.configurationChangeFix", "false");
        try {
            AppStart.currentController().configurationChange(config);
        } finally {
            System.clearProperty("robolectric.configurationChangeFix");
        }
    }

    @Test
    public void aDayWithoutRecordingPlaysTheNextDaysFirstSegment() throws Exception {
        Calendar day = Calendar.getInstance();
        // Noon 31 days back, just outside the 30 days of recordings, so that day has no segment.
        day.add(Calendar.DATE, -31);   // the stand-in keeps the last 30 days
        day.set(Calendar.HOUR_OF_DAY, 12);
        openAlarmPlayback(day.getTimeInMillis());
        day.add(Calendar.DATE, 1);
        // Formatting and parsing with DAY truncates the next day to local midnight; playback must
        // start within 2 minutes of it, as that day's first segment.
        long first = DAY.parse(DAY.format(day.getTime())).getTime();
        assertTrue("played " + TIME.format(played()), Math.abs(played() - first) < 120_000);
    }

    /** Opens the download dialog the way the panel's download tool does. */
    static final class DownloadDialogDriver {
        static void open(VideoPlayBackMoreQuickOperator operator) throws Exception {
            // downloadVideo is private, so it is reached by reflection; a missing method or a
            // failure inside it is thrown to the test.
            java.lang.reflect.Method m = VideoPlayBackMoreQuickOperator.class.getDeclaredMethod("downloadVideo");
            m.setAccessible(true);
            m.invoke(operator);
            // Gives the dialog time to show before getLatestDialog is read.
            settle(300);
        }
    }
}
