/*
 * Robolectric tests of Home's Alarms tab. Each test adds devices and alarms to two JSON arrays and
 * writes them to the store files before launching straight to HomeActivity. It then drives the
 * screen with taps, synthetic touches, and calls on the app's alarm and device singletons and its
 * Flutter SDK channel. The app works through the main looper and its own threads, so every step is
 * followed by settle or waitUntil. Both advance the looper clock and real time until the expected
 * state shows. Assertions read the list adapter's rows, view visibility and texts, and the intents
 * Home started. Process-wide repository state is put back before each test.
 */
package com.misania.apk.alarms;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.activity.StatusBarFlutterActivity;
import com.misania.apk.activity.SunellAlbumActivity;
import com.misania.apk.bean.home.AlarmsListBean;
import com.misania.apk.fragment.AlarmsFragment;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.nativeFuntion.AlarmManager;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.nativeFuntion.PlaybackVideoPlayer;
import com.misania.apk.push.DevicePushControl;
import com.misania.apk.push.WebSocketClientService;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.view.alarms.AlarmMainLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home's Alarms tab, reached from the start by tapping its tab; alarms come from the
 * native alarm store (stand-in), stored before the start or raised by a stored device.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTabTest {

    /**
     * Formats for the store's date and time fields; DATE_TIME parses the text built by timeOf. The
     * formats are used only from the test thread, including inside waitUntil's conditions.
     */
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final SimpleDateFormat TIME = new SimpleDateFormat("HH:mm:ss", Locale.US);
    private static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Set only by start(), so every helper that reads home needs start() to have run first.
     */
    private HomeActivity home;
    /**
     * Filled in call order and written whole by start(). Devices and alarms added after start()
     * are not in the stores the app reads.
     */
    private final JSONArray devices = new JSONArray();
    private final JSONArray alarms = new JSONArray();

    /**
     * JUnit runs every test in the same JVM. Without this, a filter, a top-add flag or a
     * new-message count left by one test would carry into the next.
     */
    @Before
    public void freshProcess() {
        // what a new process starts with (the repository and the wait job are process-wide)
        AlarmsRepository.INSTANCE.setFilter(false);
        AlarmsRepository.INSTANCE.setTopAddNew(false);
        AlarmsRepository.INSTANCE.setNewMessageCount(0);
        DevicePushControl.cancelWaitingDeviceOnlineJob();
    }

    // ---------------------------------------------------------------- the stores

    private static String day(int daysAgo) {
        // Calendar.DATE arithmetic rolls over month and year ends in the default time zone. On the
        // 1st of March, day(1) gives the last day of February; day(0) is today.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysAgo);
        return DAY.format(c.getTime());
    }

    /**
     * A single-channel device (deviceType 1) with channel 1 online and push set. The returned
     * object is the one stored in devices, so a test may still change it before start(), as the
     * offline-channel test does with status.
     */
    private JSONObject camera(String id, String nick, String address) throws Exception {
        JSONObject d = new JSONObject().put("ID", id).put("nickName", nick).put("address", address).put("localPort", 80)
                .put("netLinkType", 1).put("deviceType", 1).put("platformType", 0).put("UUID", "").put("IDFromDevice", "SN" + id)
                .put("channelNum", 1).put("setAPPPush", 1)
                .put("channels", new JSONArray().put(new JSONObject().put("ID", 1).put("nickName", "").put("status", 1).put("deviceId", id)));
        devices.put(d);
        return d;
    }

    /**
     * Like camera but with deviceType 2 and one channel per name, IDs counting from 1. For
     * example, ("Gate", "Garage") gives channel 1 Gate and channel 2 Garage, with channelNum 2.
     */
    private JSONObject recorder(String id, String nick, String address, String... channelNames) throws Exception {
        JSONArray cs = new JSONArray();
        for (int i = 0; i < channelNames.length; i++) {
            cs.put(new JSONObject().put("ID", i + 1).put("nickName", channelNames[i]).put("status", 1).put("deviceId", id));
        }
        JSONObject d = new JSONObject().put("ID", id).put("nickName", nick).put("address", address).put("localPort", 80)
                .put("netLinkType", 1).put("deviceType", 2).put("platformType", 0).put("UUID", "").put("IDFromDevice", "SN" + id)
                .put("channelNum", channelNames.length).put("setAPPPush", 1).put("channels", cs);
        devices.put(d);
        return d;
    }

    /** A stored alarm as the native store keeps it (rowIds grow with time). */
    private void alarm(int rowId, JSONObject device, int ch, int major, int minor, String date, String time, int read) throws Exception {
        // The channel name is looked up by channel ID on the device; an ID not on the device
        // leaves it empty. read 0 marks an unread alarm and 1 a read one, as the unread-flag
        // assertions use it.
        String channelName = "";
        JSONArray cs = device.getJSONArray("channels");
        for (int i = 0; i < cs.length(); i++) {
            if (cs.getJSONObject(i).getInt("ID") == ch) channelName = cs.getJSONObject(i).getString("nickName");
        }
        alarms.put(new JSONObject().put("rowId", rowId).put("device_id", device.getString("ID")).put("src_id", ch).put("src_type", 0)
                .put("major_type", major).put("minor_type", minor).put("date", date).put("time", time)
                .put("device_type", device.getInt("deviceType")).put("ip", device.getString("address"))
                .put("net_linktype", 1).put("nickname", device.getString("nickName")).put("channelNickname", channelName)
                .put("uuid", "").put("read", read).put("sourceName", "").put("platformType", 0).put("info", ""));
    }

    /** Writes the device and alarm stores where the app registers them, then starts the app to Home. */
    private void start() throws Exception {
        // The alarm file is AlarmDevice.db with .json appended. The restart test passes the same
        // AlarmDevice.db path to registerAlarmManager.
        write(new File(Util.devicePath, "DeviceList.json"), devices.toString());
        write(new File(Util.alarmDeviceFilePath, "AlarmDevice.db.json"), alarms.toString());
        // Home binds the push service; Android hands it the service's binder
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A service instance is built only for its onBind binder. Robolectric returns that binder
        // to any bindService for this component, so Home's bind connects.
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, WebSocketClientService.class),
                Robolectric.buildService(WebSocketClientService.class).get().onBind(new Intent()));
        // home is assigned here, and the helpers that use it work only from now on.
        home = AppStart.launchTo(HomeActivity.class);
    }

    private void openAlarmsTab() {
        // tap checks the tab button is shown and then settles 700 ms, giving the fragment time to
        // load its first page before the test reads rows.
        tap(home.findViewById(R.id.home_activity_bottom_alarm_bt_layout));
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- driving the screen

    /** Runs the main looper (its clock included) and the app's threads for about ms of real time. */
    private static void settle(long ms) {
        // Each round does three things. It moves the main looper's clock 100 ms and runs what
        // falls due, idles the app's threads, and sleeps 25 ms of real time so background threads
        // can post their results. At least one round runs even for 0 ms. The looper clock runs
        // ahead of real time: settle(700) makes up to about 28 rounds, moving it by up to 2.8 s.
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppStart.idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Wrapped unchecked, so callers need no throws clause.
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    private static void tap(View view) {
        // isShown needs the view and every ancestor visible and attached. A tap on a hidden
        // control fails here, whereas performClick alone would still run its listener.
        assertTrue("not clickable now: " + view, view.isShown());
        view.performClick();
        settle(700);
    }

    /**
     * A fixed 1080x2400 measure and layout pass makes RecyclerViews bind the holders around their
     * scroll position, so findViewHolderForAdapterPosition and view heights have values to read.
     */
    private void layout() {
        View decor = home.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2400);
    }

    private static AlarmMainLayout alarmLayout() {
        // The fragment hands out one instance. Its alarm layout can move between the tab's
        // container and the half-screen dialog, as the popup test checks through getParent.
        return AlarmsFragment.getInstant().alarmMainLayout;
    }

    private static RecyclerView list() {
        return alarmLayout().getDataListView().findViewById(R.id.alarm_data_list);
    }

    private static List<AlarmsGroup> rows() {
        List<AlarmsGroup> rows = ((AlarmsGroupAdapter) list().getAdapter()).getDataSource();
        // Before any load, the adapter's source may be null, which reads as no rows.
        return rows == null ? new ArrayList<>() : rows;
    }

    /** The alarm rows of the list, in order (section rows left out). */
    private static List<AlarmsListBean> alarmsShown() {
        // Rows without an alarm bean are the day section headers, so the result counts alarms
        // only, newest first as the adapter holds them.
        List<AlarmsListBean> out = new ArrayList<>();
        for (AlarmsGroup g : rows()) if (g.getAlarmBean() != null) out.add(g.getAlarmBean());
        return out;
    }

    /**
     * Positions include section headers; in the first test, position 0 is the Today header and 1
     * the newest alarm. The scroll and layout are needed so a holder exists for a position that
     * was off screen.
     */
    private View row(int position) {
        RecyclerView rv = list();
        rv.scrollToPosition(position);
        layout();
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View window() {
        // The playback window sits inside the alarm layout, so it is found there even while the
        // layout is hosted in the half-screen dialog.
        return alarmLayout().findViewById(R.id.alarm_main_layout_videoplay_window);
    }

    /**
     * The tests use indexes 0, 2 and 4 of the menu's first child as the device, type and date
     * tabs, whose titles tabText reads.
     */
    private static View menuTab(int index) {
        ViewGroup menu = alarmLayout().findViewById(R.id.alarm_main_layout_menu);
        return ((ViewGroup) menu.getChildAt(0)).getChildAt(index);
    }

    /** The item list of the filter panel (0 device, 1 type, 2 date). */
    private static RecyclerView panelList(int panel) {
        // All three panels share the list id, so they are collected in tree order and picked by
        // index. This depends on the device, type and date panels appearing in that order in the
        // menu's tree.
        List<View> found = new ArrayList<>();
        collect(alarmLayout().findViewById(R.id.alarm_main_layout_menu), R.id.alarm_menu_select_rv, found);
        return (RecyclerView) found.get(panel);
    }

    /**
     * Depth-first, each parent before its children, so matches come out in layout order.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, out);
        }
    }

    /** Ticks item position of the open filter panel. */
    private void tick(int panel, int position) {
        // A layout pass first, so the open panel's items have holders. The item's select control
        // is what gets tapped.
        layout();
        RecyclerView rv = panelList(panel);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("menu item " + position + " not laid out", holder);
        tap(holder.itemView.findViewById(R.id.alarm_menu_select_item_device_select));
    }

    private static View panelButton(int panel, int id) {
        // Panels share the OK and reset button ids, so each one is looked up under its own list's
        // parent.
        return ((View) panelList(panel).getParent()).findViewById(id);
    }

    private static String tabText(int index) {
        return ((TextView) menuTab(index)).getText().toString();
    }

    private static void waitUntil(String what, java.util.function.BooleanSupplier done) {
        // Polls at most 100 times with settle(100) between, at least 10 s of real time, and
        // returns at once if already true. The final assert fails with the given text when the
        // state never came.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) settle(100);
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void storedAlarmsShowByDayNewestFirstAndPullingUpLoadsOlderPages() throws Exception {
        JSONObject front = camera("1", "Front", "cam-front.local");
        JSONObject yard = recorder("2", "Yard", "nvr-yard.local", "Gate", "Garage");
        // rowIds 1 to 20 go to Front two days ago and 21 to 33 to Yard's Gate yesterday. Rows 34
        // (Garage) and 35 (Front, unread) fall today.
        int row = 1;
        for (int i = 0; i < 20; i++) alarm(row++, front, 1, 6, 24, day(2), String.format(Locale.US, "08:%02d:00", i), 1);
        for (int i = 0; i < 13; i++) alarm(row++, yard, 1, 6, 21, day(1), String.format(Locale.US, "09:%02d:00", i), 1);
        alarm(row++, yard, 2, 6, 21, day(0), "00:00:01", 1);
        alarm(row, front, 1, 1, 2, day(0), "00:00:02", 0);
        start();
        openAlarmsTab();

        // the newest page: 30 alarms under Today, yesterday, the day before
        List<AlarmsListBean> shown = alarmsShown();
        // A page is 30 alarms, newest rowId first: rows 35 down to 6. Front's five oldest, rows 5
        // to 1, wait for the next page.
        assertEquals(30, shown.size());
        for (int i = 1; i < shown.size(); i++) assertTrue(shown.get(i - 1).getRowId() > shown.get(i).getRowId());
        // Positions: 0 the Today header, 1 row 35, 2 row 34, 3 yesterday's header, 4 to 16 Yard's
        // 13 alarms, and 17 the header for two days ago.
        assertEquals(UIUtils.getString(R.string.TK_Today), text(row(0), R.id.alarm_item_section));
        View first = row(1);
        assertEquals("Front", text(first, R.id.alarm_list_item_item_nickname_tv));
        assertEquals(UIUtils.getAlarmName(1, 2), text(first, R.id.alarm_list_item_item_alarm_describe_tv));
        assertEquals("00:00:02", text(first, R.id.alarm_list_item_item_alarm_time_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.alarm_list_item_item_unread_flag_tv).getVisibility());
        View second = row(2);
        // A recorder channel shows its channel name followed by the device name in brackets;
        // channel 2 is Garage.
        assertEquals("Garage (Yard)", text(second, R.id.alarm_list_item_item_nickname_tv));
        assertEquals(View.GONE, second.findViewById(R.id.alarm_list_item_item_unread_flag_tv).getVisibility());
        assertEquals(day(1), text(row(3), R.id.alarm_item_section));
        assertEquals(day(2), text(row(17), R.id.alarm_item_section));

        // a finger pulls up at the list's end: the 5 older alarms follow, then an empty page says there is no more
        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh =
                alarmLayout().getDataListView().findViewById(R.id.alarm_fragment_alarms_list_ui_refresh);
        // At the list's end the upward drag goes to the refresh layout's footer instead of
        // scrolling the list.
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        settle(300);
        // Twelve events 16 ms apart, starting 10 px above the bottom. A down is followed by moves
        // that rise 40 px each, up to 400 px. The up also sits at 400 px because min caps i at 10.
        long t = android.os.SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f, y = refresh.getHeight() - 10f;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x, y - Math.min(i, 10) * 40, 0));
        }
        settle(1200);
        // The second page adds rows 5 to 1, so the oldest, row 1, is last at index 34.
        assertEquals(35, alarmsShown().size());
        assertEquals(1, alarmsShown().get(34).getRowId());
        View noMore = alarmLayout().getDataListView().findViewById(R.id.tv_no_more_data);
        assertEquals(View.GONE, noMore.getVisibility());
        // A load with nothing left keeps 35 rows and shows the no-more-data label that was hidden
        // until now.
        refresh.autoLoadMore();
        settle(1200);
        assertEquals(35, alarmsShown().size());
        assertEquals(View.VISIBLE, noMore.getVisibility());
    }

    @Test
    public void noStoredAlarmShowsTheEmptyView() throws Exception {
        camera("1", "Front", "cam-front.local");
        start();
        openAlarmsTab();
        assertTrue(alarmsShown().isEmpty());
        View empty = alarmLayout().getDataListView().findViewById(R.id.alarm_fragment_no_alarm_ui);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(UIUtils.getString(R.string.TK_NoAlarmMessage),
                text(alarmLayout().getDataListView(), R.id.alarm_fragment_no_alarm_ui_tv));
        layout();
        View tv = empty.findViewById(R.id.alarm_fragment_no_alarm_ui_tv);
        // After layout, the message must have height and lie within the empty view's top and
        // bottom, not be pushed outside it.
        assertTrue(tv.getHeight() > 0 && tv.getTop() >= 0 && tv.getBottom() <= empty.getHeight());
    }

    @Test
    public void filtersByDeviceTypeAndDateAndResetShowsAllAgain() throws Exception {
        JSONObject front = camera("1", "Front", "cam-front.local");
        JSONObject yard = recorder("2", "Yard", "nvr-yard.local", "Gate", "Garage");
        // Front holds rows 1 and 4, Yard rows 2 and 3, and rows 2 and 4 share the type 1/2. Rows 1
        // and 2 are yesterday's, rows 3 and 4 today's.
        alarm(1, front, 1, 6, 24, day(1), "10:00:00", 1);
        alarm(2, yard, 2, 1, 2, day(1), "11:00:00", 1);
        alarm(3, yard, 1, 6, 21, day(0), "00:00:01", 1);
        alarm(4, front, 1, 1, 2, day(0), "00:00:02", 1);
        start();
        openAlarmsTab();
        assertEquals(4, alarmsShown().size());

        // Device: Front only
        tap(menuTab(0));
        // Device panel position 0 is Front, the first stored device. The tab title then shows how
        // many are ticked, in brackets.
        tick(0, 0);
        tap(panelButton(0, R.id.alarm_menu_select_ok));
        settle(500);
        assertEquals(UIUtils.getString(R.string.TK_Device) + "(1)", tabText(0));
        List<AlarmsListBean> shown = alarmsShown();
        assertEquals(2, shown.size());
        for (AlarmsListBean a : shown) assertEquals("1", a.getDevice_id());

        // Type: Motion (1/2) only
        tap(menuTab(2));
        // Filters combine: only row 4 is both Front and type position 0.
        tick(1, 0);
        tap(panelButton(1, R.id.alarm_menu_select_ok));
        settle(500);
        assertEquals(UIUtils.getString(R.string.TK_Type) + "(1)", tabText(2));
        shown = alarmsShown();
        assertEquals(1, shown.size());
        assertEquals(4, shown.get(0).getRowId());

        // Date: yesterday only -> nothing of Front's motion
        tap(menuTab(4));
        // Date position 0 is today, as the date-menu test shows, so position 1 is yesterday.
        // Front's row 4 is from today, so nothing remains.
        tick(2, 1);
        tap(panelButton(2, R.id.alarm_menu_select_ok));
        settle(500);
        assertEquals(UIUtils.getString(R.string.TK_Date) + "(1)", tabText(4));
        assertTrue(alarmsShown().isEmpty());

        // Reset: every alarm again, plain titles
        tap(menuTab(0));
        // Reset in the device panel clears all three filters. The reload finishes asynchronously,
        // so it is awaited rather than settled for a fixed time.
        tap(panelButton(0, R.id.alarm_menu_select_reset));
        waitUntil("all alarms back", () -> alarmsShown().size() == 4);
        assertEquals(UIUtils.getString(R.string.TK_Device), tabText(0));
        assertEquals(UIUtils.getString(R.string.TK_Type), tabText(2));
        assertEquals(UIUtils.getString(R.string.TK_Date), tabText(4));
    }

    @Test
    public void newAlarmGoesOnTopAndOnAnotherTabPopsUpCountsAndVibrates() throws Exception {
        JSONObject front = camera("1", "Front", "cam-front.local");
        alarm(1, front, 1, 6, 24, day(1), "10:00:00", 1);
        start();
        openAlarmsTab();
        assertEquals(1, alarmsShown().size());

        // on the alarms tab: the device's alarm is listed on top, unread
        String raised = AlarmManager.getInstant().raiseAlarm("1", 1, 1, 2);
        // raiseAlarm returns the stored alarm as JSON. Its rowId must be the first one listed, so
        // the new alarm sits on top.
        int rowId = new JSONObject(raised).getInt("rowId");
        waitUntil("new alarm listed", () -> alarmsShown().size() == 2);
        assertEquals(rowId, alarmsShown().get(0).getRowId());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.alarm_list_item_item_unread_flag_tv).getVisibility());

        // on the Devices tab: a popup with the alarm, the Alarms badge counts, the phone vibrates
        AppInfoManager.getInstant().getAppInfo().setAlarmShock(true);
        tap(home.findViewById(R.id.home_activity_bottom_device_bt_layout));
        AlarmManager.getInstant().raiseAlarm("1", 1, 6, 21);
        // On the Devices tab the new alarm is counted on the Alarms badge; the badge reaching 1
        // signals that it has been handled.
        waitUntil("badge counts", () -> home.getAlarmNumTextView().getBadgeNumber() == 1);
        assertNotNull(home.getAlarmPopupWindow());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertEquals("Front", text(popup.getContentView(), R.id.popup_alarm_window_name_tv));
        Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());

        // tapping the popup opens the half-screen alarm list over the page, playing that alarm;
        // closing it gives the list back to the tab
        popup.getContentView().performClick();
        settle(2500);
        Dialog half = home.getAlarmMainLayoutDialog();
        assertTrue(half.isShowing());
        assertSame(half.findViewById(R.id.dialog_alarm_half_screen_container), alarmLayout().getParent());
        assertEquals(View.VISIBLE, window().getVisibility());
        // Closing must both hide the window and return the layout to the tab's container, checked
        // by identity with assertSame.
        tap(half.findViewById(R.id.dialog_alarm_half_screen_close));
        assertFalse(half.isShowing());
        assertEquals(View.GONE, window().getVisibility());
        assertSame(home.findViewById(R.id.alarms_fragment_container), alarmLayout().getParent());

        // back on the alarms tab: the badge is gone, all three alarms are listed
        tap(home.findViewById(R.id.home_activity_bottom_alarm_bt_layout));
        assertTrue(home.getAlarmNumTextView().getIsHideo());
        assertEquals(3, alarmsShown().size());
    }

    @Test
    public void newAlarmWhileFilteredOnlyShowsTheNewMessageTip() throws Exception {
        JSONObject front = camera("1", "Front", "cam-front.local");
        alarm(1, front, 1, 6, 24, day(0), "00:00:01", 1);
        alarm(2, front, 1, 1, 2, day(0), "00:00:02", 1);
        start();
        openAlarmsTab();
        tap(menuTab(2));
        // Type position 2 matches the stored row 1 alone, so the list shows one alarm.
        tick(1, 2); // perimeter
        tap(panelButton(1, R.id.alarm_menu_select_ok));
        settle(500);
        assertEquals(1, alarmsShown().size());

        // With a filter on, the new alarm is not added to the list; only the new-message tip
        // shows, with a fully opaque background (alpha 255).
        AlarmManager.getInstant().raiseAlarm("1", 1, 1, 2);
        View tip = alarmLayout().findViewById(R.id.alarm_main_layout_tips_ui);
        waitUntil("tip shown", () -> tip.getVisibility() == View.VISIBLE);
        assertEquals(UIUtils.getString(R.string.TK_HaveNewMessageAlert), text(alarmLayout(), R.id.alarm_main_layout_tips_ui_warn_tv));
        assertEquals(1, alarmsShown().size());
        assertEquals(255, android.graphics.Color.alpha(((android.graphics.drawable.ColorDrawable) tip.getBackground()).getColor()));
    }

    /** An alarm a few minutes ago today (inside the stand-in's recordings). */
    private String[] recentDateTime() {
        // Goes three minutes back unless that would cross midnight, in which case the present time
        // is kept. When minute and second are both 0, one second is added: 10:00:00 becomes
        // 10:00:01.
        Calendar c = Calendar.getInstance();
        Calendar early = (Calendar) c.clone();
        early.add(Calendar.MINUTE, -3);
        if (early.get(Calendar.DATE) == c.get(Calendar.DATE)) c = early;
        if (c.get(Calendar.MINUTE) == 0 && c.get(Calendar.SECOND) == 0) c.add(Calendar.SECOND, 1);
        return new String[]{DAY.format(c.getTime()), TIME.format(c.getTime())};
    }

    /** Home with an alarm of camera "Front" a few minutes ago, its Play tapped on the Alarms tab; the alarm's day and time. */
    private String[] playRecentAlarmOfFront() throws Exception {
        // Single unread alarm, so row 0 is the Today header and row 1 holds the alarm whose Play
        // is tapped.
        JSONObject front = camera("1", "Front", "cam-front.local");
        String[] at = recentDateTime();
        alarm(1, front, 1, 1, 2, at[0], at[1], 0);
        start();
        openAlarmsTab();
        tap(row(1).findViewById(R.id.alarm_list_item_item_video_play));
        return at;
    }

    @Test
    public void tappingAnAlarmPlaysItsClipAndTheWindowButtonsWork() throws Exception {
        // play: the window opens on the recording at the alarm's time
        String[] at = playRecentAlarmOfFront();
        settle(600);
        View window = window();
        assertEquals(View.VISIBLE, window.getVisibility());
        assertTrue(text(window, R.id.alarm_video_play_window_info_tv).startsWith("Front"));
        assertEquals(View.VISIBLE, window.findViewById(R.id.alarm_video_play_window_playback_bt_ui).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.alarm_video_play_window_progress).getVisibility());
        // timeOf gives the player's position in DATE_TIME form. It must fall within 20 seconds
        // from the alarm's time.
        long played = DATE_TIME.parse(timeOf(PlaybackVideoPlayer.getInstant())).getTime();
        long alarmAt = DATE_TIME.parse(at[0] + " " + at[1]).getTime();
        assertTrue("plays from the alarm's time", played >= alarmAt && played < alarmAt + 20_000);

        // snapshot: a picture is written, the popup's Look opens the album
        File album = new File(Util.rootPath, "PhotoAlbum");
        // Pictures and clips go to the same PhotoAlbum folder and are counted by suffix, so files
        // already there don't upset the checks.
        int before = count(album, ".jpg");
        tap(window.findViewById(R.id.alarm_video_play_window_playback_bt_screenshot));
        settle(500);
        assertEquals(before + 1, count(album, ".jpg"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(UIUtils.getString(R.string.TK_CaptureImageSucceed), text(popup.getContentView(), R.id.finish_record_or_capture_info));
        popup.getContentView().findViewById(R.id.finish_record_or_capture_go_tv).performClick();
        // The album is started with a plain startActivity, read from the shadow's queue of started
        // intents.
        Intent albumIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SunellAlbumActivity.class.getName(), albumIntent.getComponent().getClassName());
        settle(3500); // the popup closes by itself

        // record: a clip is written while recording
        int clips = count(album, ".mp4");
        // The first tap starts recording and shows the REC sign; the second stops it, writes one
        // .mp4 and hides the sign.
        tap(window.findViewById(R.id.alarm_video_play_window_playback_bt_record));
        assertEquals(View.VISIBLE, window.findViewById(R.id.alarm_video_play_window_rec_sign).getVisibility());
        tap(window.findViewById(R.id.alarm_video_play_window_playback_bt_record));
        assertEquals(clips + 1, count(album, ".mp4"));
        assertEquals(View.GONE, window.findViewById(R.id.alarm_video_play_window_rec_sign).getVisibility());
        assertEquals(UIUtils.getString(R.string.TK_VideoSaveSucceed),
                text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.finish_record_or_capture_info));
        settle(3500);

        // pause stops the play time, resume lets it run on; the button shows play while paused, pause while playing
        TextView pause = window.findViewById(R.id.alarm_video_play_window_playback_bt_pause);
        String pauseShape = pause.getText().toString();
        // The label is compared with string resources: pause_s while playing, pause_n while
        // paused.
        assertEquals(UIUtils.getString(R.string.ttf_toolbar_pause_s), pauseShape);
        tap(pause);
        assertEquals(UIUtils.getString(R.string.ttf_toolbar_pause_n), pause.getText().toString());
        assertFalse(pauseShape.equals(pause.getText().toString()));
        String paused = timeOf(PlaybackVideoPlayer.getInstant());
        // The formatted time has one-second resolution, so 1.1 s of real time is enough for a
        // running player to move it.
        Thread.sleep(1100);
        assertEquals(paused, timeOf(PlaybackVideoPlayer.getInstant()));
        tap(pause);
        assertEquals(pauseShape, pause.getText().toString());
        Thread.sleep(1100);
        assertFalse(paused.equals(timeOf(PlaybackVideoPlayer.getInstant())));

        // live and talk-back: the microphone permission is asked
        tap(window.findViewById(R.id.alarm_video_play_window_live_bt_live));
        settle(600);
        assertEquals(View.VISIBLE, window.findViewById(R.id.alarm_video_play_window_live_bt_ui).getVisibility());
        tap(window.findViewById(R.id.alarm_video_play_window_live_bt_mic));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // granted: talk-back starts, the QR scanner stays shut
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Result 0 is PERMISSION_GRANTED. The grant on the shadow comes first, so a later
        // permission check agrees with the result passed here.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertTrue(com.misania.apk.utils.AudioRecordUtils.getInstant().isRecording());
        shadowOf(home).getNextStartedActivity(); // the permission dialog
        // After the one intent taken above, the queue must be empty, so nothing else was started.
        assertNull(shadowOf(home).getNextStartedActivity());

        // back to the recording, retry, close
        tap(window.findViewById(R.id.alarm_video_play_window_live_bt_playback));
        settle(600);
        assertEquals(View.VISIBLE, window.findViewById(R.id.alarm_video_play_window_playback_bt_ui).getVisibility());
        // Called directly on the layout for device 1, channel 1, the channel the window is
        // playing. The asserts that follow check the window's response.
        alarmLayout().handleVideoState("1", 1, 101, "");
        settle(200);
        View fresh = window.findViewById(R.id.alarm_video_play_window_fresh);
        assertEquals(View.VISIBLE, fresh.getVisibility());
        assertEquals(UIUtils.getString(R.string.ttf_toolbar_pause_n), pause.getText().toString());
        tap(fresh);
        settle(800);
        assertEquals(View.GONE, fresh.getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.alarm_video_play_window_progress).getVisibility());
        tap(window.findViewById(R.id.ttf_alarm_video_play_window_close_tv));
        assertEquals(View.GONE, window.getVisibility());
    }

    // live asked for on an offline channel: refresh tries live again, not the recording asked for before
    @Test
    public void refreshAfterLiveOnAnOfflineChannelTriesLive() throws Exception {
        JSONObject front = camera("1", "Front", "cam-front.local");
        // Status 0 on the single channel marks it offline in the stored device.
        front.getJSONArray("channels").getJSONObject(0).put("status", 0);
        String[] at = recentDateTime();
        alarm(1, front, 1, 1, 2, at[0], at[1], 0);
        start();
        openAlarmsTab();
        tap(row(1).findViewById(R.id.alarm_list_item_item_video_play));
        settle(600);
        tap(window().findViewById(R.id.alarm_video_play_window_tip)); // no recording: go to live
        View fresh = window().findViewById(R.id.alarm_video_play_window_fresh);
        assertEquals(View.VISIBLE, fresh.getVisibility());
        tap(fresh);
        settle(800);
        assertEquals(View.VISIBLE, window().findViewById(R.id.alarm_video_play_window_live_bt_ui).getVisibility());
        assertEquals(View.GONE, window().findViewById(R.id.alarm_video_play_window_playback_bt_ui).getVisibility());
        // Refresh is still shown, now with the live controls up and the playback controls hidden.
        assertEquals(View.VISIBLE, fresh.getVisibility());
    }

    // after a denial the talk label stays off; asked again and allowed, talk-back reaches the device
    @Test
    public void talkBackStartsWhenAllowedAfterADenial() throws Exception {
        playRecentAlarmOfFront();
        tap(window().findViewById(R.id.alarm_video_play_window_live_bt_live));
        settle(600);
        TextView mic = window().findViewById(R.id.alarm_video_play_window_live_bt_mic);
        tap(mic);
        // Denied first, so the mic label reads off. Asked again and allowed, it reads on, and talk
        // bytes must then reach device 1, channel 1.
        answerMicrophone(false);
        assertEquals(UIUtils.getString(R.string.ttf_mic_off), mic.getText().toString());
        tap(mic);
        answerMicrophone(true);
        assertEquals(UIUtils.getString(R.string.ttf_mic_on), mic.getText().toString());
        waitUntil("talk-back reaches the device", () -> com.misania.apk.nativeFuntion.LiveVideoPlayer.getInstant().getTalkBytes("1", 1) > 0);
    }

    /** Answers the microphone question as Android does: the result of its permission screen. */
    private void answerMicrophone(boolean allow) {
        // The request is an activity started for result. Its answer is fed back with the
        // framework's request-permissions extras: 0 for granted, -1 for denied. The grant goes on
        // the shadow first so permission checks agree.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.RECORD_AUDIO})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{allow ? 0 : -1}));
        settle(200);
    }

    private static String timeOf(PlaybackVideoPlayer player) {
        // Reads device 1, channel 1, the only device the playing tests use. Every field is
        // zero-padded to fixed width, so equal strings mean equal times.
        com.misania.apk.bean.TimeStruct t = player.getCurrentVideoTime("1", 1);
        return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", t.getYear(), t.getMonth(), t.getDay(), t.getHour(), t.getMinute(), t.getSecond());
    }

    private static int count(File dir, String suffix) {
        // list returns null while the folder does not exist yet, which counts as 0.
        String[] names = dir.list();
        int n = 0;
        if (names != null) for (String s : names) if (s.endsWith(suffix)) n++;
        return n;
    }

    @Test
    public void alarmWithoutRecordingSaysSoAndOffersLive() throws Exception {
        JSONObject front = camera("1", "Front", "cam-front.local");
        alarm(1, front, 1, 1, 2, day(40), "10:00:00", 1); // older than the device keeps recordings
        start();
        openAlarmsTab();
        tap(row(1).findViewById(R.id.alarm_list_item_item_video_play));
        settle(600);
        View tip = window().findViewById(R.id.alarm_video_play_window_tip);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(UIUtils.getString(R.string.TK_NoAlarmRecord) + "," + UIUtils.getString(R.string.TK_GotoLive),
                ((TextView) tip).getText().toString());
        layout();
        // After layout, the window's first child must be 220 dp tall, converted to pixels the same
        // way the app does through dip2px.
        assertEquals(UIUtils.dip2px(220), ((ViewGroup) window()).getChildAt(0).getHeight());
        tap(tip);
        settle(600);
        assertEquals(View.VISIBLE, window().findViewById(R.id.alarm_video_play_window_live_bt_ui).getVisibility());
        assertEquals(View.GONE, window().findViewById(R.id.alarm_video_play_window_progress).getVisibility());
    }

    @Test
    public void offlineDeviceShowsOfflineAndReplaysOnceItIsOnline() throws Exception {
        JSONObject front = camera("1", "Front", ""); // unreachable: no address
        String[] at = recentDateTime();
        alarm(1, front, 1, 1, 2, at[0], at[1], 1);
        start();
        openAlarmsTab();

        tap(row(1).findViewById(R.id.alarm_list_item_item_video_play));
        assertEquals(View.VISIBLE, window().getVisibility());
        // Without an address the device is offline, shown as the name followed by the offline
        // text, and the tip is visible.
        assertEquals("Front - " + UIUtils.getString(R.string.TK_Offine), text(window(), R.id.alarm_video_play_window_info_tv));
        assertEquals(View.VISIBLE, window().findViewById(R.id.alarm_video_play_window_tip).getVisibility());

        // the camera is back: the library reports it, then it answers the wait job's next look
        JSONObject back = new JSONObject(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate("1"))
                .put("address", "cam-front.local").put("status", 1);
        // back is the library's current record with only address and status changed. It goes first
        // to Home as device info, then to Modify, so the wait job finds the device online.
        home.CCallJavaDeviceInfo(back.toString());
        DeviceManagerJni.getInstant().Modify(back.toString());
        waitUntil("playing after the device came back", () ->
                window().findViewById(R.id.alarm_video_play_window_playback_bt_ui).getVisibility() == View.VISIBLE
                        && window().findViewById(R.id.alarm_video_play_window_tip).getVisibility() == View.GONE
                        && text(window(), R.id.alarm_video_play_window_info_tv).equals("Front"));
        // Year 1970, the epoch, would mean the player never got a real position.
        assertTrue(PlaybackVideoPlayer.getInstant().getCurrentVideoTime("1", 1).getYear() != 1970);
    }

    @Test
    public void moreSheetOpensFullScreenVideoAndDeletesTheAlarm() throws Exception {
        JSONObject front = camera("1", "Front", "cam-front.local");
        alarm(1, front, 1, 6, 24, day(1), "10:00:00", 1);
        alarm(2, front, 1, 1, 2, day(1), "11:00:00", 1);
        start();
        openAlarmsTab();

        // playback at the alarm's time
        tap(row(1).findViewById(R.id.alarm_list_item_item_more_iv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals("Front", text(sheet.findViewById(android.R.id.content), R.id.alarm_more_operate_layout_name_tv));
        tap(sheet.findViewById(R.id.alarm_more_operate_layout_playback_tv));
        // Position 1 is the newest alarm, rowId 2 at 11:00. Playback is opened for a result with
        // liveOrPlayback true, that date and time, and a deviceInfo array whose first entry is
        // Front.
        Intent video = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MainVideoActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getBooleanExtra("liveOrPlayback", false));
        assertEquals(day(1) + " 11:00:00", video.getStringExtra("alarmPlaybackTime"));
        assertEquals("1", new JSONArray(video.getStringExtra("deviceInfo")).getJSONObject(0).getString("ID"));

        // delete: gone from the store and the list
        tap(row(1).findViewById(R.id.alarm_list_item_item_more_iv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.alarm_more_operate_layout_delete_tv));
        waitUntil("row deleted", () -> alarmsShown().size() == 1);
        assertEquals(1, alarmsShown().get(0).getRowId());
        // Reads the store directly with every condition list empty, offset 0 and count 30. This
        // shows the delete reached the store, not just the list.
        JSONArray left = new JSONArray(AlarmManager.getInstant().getAlarmByConditionFromDB(
                "{\"deviceList\":[],\"alarmTypeList\":[],\"alarmTimeList\":[],\"rowIdList\":[]}", 0, 30));
        assertEquals(1, left.length());
        assertEquals(1, left.getJSONObject(0).getInt("rowId"));
    }

    @Test
    public void leavingTheTabResetsClosesAndMarksReadAndSearchOpensItsPage() throws Exception {
        JSONObject front = camera("1", "Front", "cam-front.local");
        String[] at = recentDateTime();
        alarm(1, front, 1, 6, 24, at[0], at[1], 0);
        alarm(2, front, 1, 1, 2, at[0], at[1], 0);
        start();
        openAlarmsTab();
        tap(menuTab(2));
        tick(1, 0);
        tap(panelButton(1, R.id.alarm_menu_select_ok));
        settle(500);
        assertEquals(UIUtils.getString(R.string.TK_Type) + "(1)", tabText(2));
        tap(row(1).findViewById(R.id.alarm_list_item_item_video_play));
        assertEquals(View.VISIBLE, window().getVisibility());

        // Leaving the tab resets the type title, hides the playing window, clears the repository
        // filter and marks the listed alarms read.
        tap(home.findViewById(R.id.home_activity_bottom_device_bt_layout));
        assertEquals(UIUtils.getString(R.string.TK_Type), tabText(2));
        assertEquals(View.GONE, window().getVisibility());
        assertFalse(AlarmsRepository.INSTANCE.getFilter());
        for (AlarmsListBean a : alarmsShown()) assertEquals(1, a.getRead());

        // the top bar's search opens its Flutter page
        openAlarmsTab();
        tap(home.findViewById(R.id.ttf_alarms_data_search_tv));
        // followStarts returns the activity that the search tap started.
        android.app.Activity page = AppStart.followStarts();
        assertTrue(page instanceof StatusBarFlutterActivity);
        assertEquals("/alarm_search", ((StatusBarFlutterActivity) page).getUrl());
    }

    @Test
    public void deviceFilterMenuFollowsDevicesGoingOfflineAndDeleted() throws Exception {
        // its own ID: deleting it leaves a push-off retry behind in the app's queue
        camera("9", "Porch", "cam-porch.local");
        start();
        openAlarmsTab();
        tap(menuTab(0));
        layout();
        RecyclerView devicesMenu = panelList(0);
        // One device, shown online before its address is removed.
        assertEquals(1, devicesMenu.getAdapter().getItemCount());
        assertEquals(UIUtils.getString(R.string.ttf_ipc_online),
                text(devicesMenu.findViewHolderForAdapterPosition(0).itemView, R.id.alarm_menu_select_item_device_icon));

        // the camera loses its address: the device reports offline
        DeviceManagerJni.getInstant().Modify(new JSONObject(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate("9"))
                .put("address", "").toString());
        // The layout pass is inside the condition, so each poll rebinds the holder with the
        // device's current status.
        waitUntil("shown offline", () -> {
            layout();
            RecyclerView.ViewHolder h = panelList(0).findViewHolderForAdapterPosition(0);
            return h != null && UIUtils.getString(R.string.ttf_ipc_offline).equals(text(h.itemView, R.id.alarm_menu_select_item_device_icon));
        });

        // the last device is deleted from its Flutter page: the menu empties
        Map<String, Object> args = new HashMap<>();
        args.put("devId", "9");
        // A one-slot array lets the anonymous Result store its reply. Success stores the result,
        // error the code and notImplemented a marker, so any answer ends the wait.
        final Object[] reply = {null};
        com.idlefish.flutterboost.FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger()
                .deliver("sv_sdk_method_channel", new io.flutter.plugin.common.MethodCall("sdk_delete_device", args),
                        new io.flutter.plugin.common.MethodChannel.Result() {
                            @Override public void success(Object result) { reply[0] = result; }
                            @Override public void error(String c, String m, Object d) { reply[0] = c; }
                            @Override public void notImplemented() { reply[0] = "none"; }
                        });
        waitUntil("device deleted", () -> reply[0] != null);
        // The device must be gone from DeviceManager before the menu is checked for emptiness.
        assertNull(DeviceManager.getInstant().getDeviceInfoByDeviceID("9"));
        waitUntil("menu empty", () -> panelList(0).getAdapter().getItemCount() == 0);
    }

    /** A Flutter page's call on the SDK channel; returns its reply. */
    private static Object sdk(String method, Object... kv) {
        // Arguments come as name, value pairs, so kv must have even length with String names; an
        // odd length throws ArrayIndexOutOfBoundsException. The reply is the success result, the
        // error code, or "none".
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        final Object[] reply = {null};
        com.idlefish.flutterboost.FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger()
                .deliver("sv_sdk_method_channel", new io.flutter.plugin.common.MethodCall(method, args),
                        new io.flutter.plugin.common.MethodChannel.Result() {
                            @Override public void success(Object result) { reply[0] = result; }
                            @Override public void error(String c, String m, Object d) { reply[0] = c; }
                            @Override public void notImplemented() { reply[0] = "none"; }
                        });
        waitUntil(method + " answered", () -> reply[0] != null);
        return reply[0];
    }

    private static String menuItemName(int panel, int position) {
        // Needs a layout pass beforehand, or the holder is null and this throws.
        RecyclerView.ViewHolder h = panelList(panel).findViewHolderForAdapterPosition(position);
        return text(h.itemView, R.id.alarm_menu_select_item_device_name);
    }

    @Test
    public void addedDeviceCanBeFilteredOnAndADeletedOneLeavesTheMenu() throws Exception {
        camera("7", "Front", "cam-front.local");
        start();
        List<?> added = (List<?>) sdk("sdk_addLocalDevice", "nickName", "Back", "address", "cam-back.local", "localPort", "80",
                "user", "admin", "password", "pw", "phoneNum", "", "UUID", "", "netLinkType", 1, "deviceType", 1);
        // The add reply is a list whose element 1 is itself a list, holding the new device's ID at
        // index 1.
        String id = (String) ((List<?>) added.get(1)).get(1);
        sdk("sdk_set_device_operate", "devId", id, "operate", false);
        AlarmManager.getInstant().raiseAlarm("7", 1, 1, 2);
        AlarmManager.getInstant().raiseAlarm(id, 1, 1, 2);
        // Both alarms are raised before the Alarms tab is opened, so both count on the badge.
        waitUntil("badge counts", () -> home.getAlarmNumTextView().getBadgeNumber() == 2);
        openAlarmsTab();
        waitUntil("alarms listed", () -> alarmsShown().size() == 2);

        tap(menuTab(0));
        // Position 1 is the added device, Back, listed after Front.
        tick(0, 1);
        tap(panelButton(0, R.id.alarm_menu_select_ok));
        settle(500);
        assertEquals(1, alarmsShown().size());
        assertEquals(id, alarmsShown().get(0).getDevice_id());

        sdk("sdk_delete_device", "devId", "7");
        // Deleting Front through the SDK channel leaves one item in the device menu, and after
        // layout that item is Back.
        waitUntil("Front left the menu", () -> panelList(0).getAdapter().getItemCount() == 1);
        layout();
        assertEquals("Back", menuItemName(0, 0));
    }

    // the device menu follows Top on the Devices tab, so a later delete leaves exactly the other devices
    @Test
    public void afterTopThenADeleteTheDeviceMenuHoldsTheRemainingDevices() throws Exception {
        camera("1", "Front", "cam-front.local");
        camera("2", "Yard", "cam-yard.local");
        camera("3", "Side", "cam-door.local");
        start();
        openAlarmsTab();
        tap(home.findViewById(R.id.home_activity_bottom_device_bt_layout));
        View tab = com.misania.apk.fragment.DeviceManagerFragment.getInstant().getView();
        // Switches the device tab's view only when its original-state list is not already showing.
        if (tab.findViewById(R.id.nsv_home_original_state).getVisibility() != View.VISIBLE) tap(tab.findViewById(R.id.ttf_home_switchover_tv));
        // The third device, Side, is put on top. After Front is deleted the menu must read Side
        // then Yard, following that order.
        tap(((RecyclerView) tab.findViewById(R.id.rv_device_list)).getChildAt(2).findViewById(R.id.ttf_device_menu_tv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_device_top));
        sdk("sdk_delete_device", "devId", "1");
        openAlarmsTab();
        tap(menuTab(0));
        waitUntil("Front left the menu", () -> panelList(0).getAdapter().getItemCount() == 2);
        layout();
        assertEquals(List.of("Side", "Yard"), List.of(menuItemName(0, 0), menuItemName(0, 1)));
    }

    @Test
    public void todaysAlarmRaisedOnAnotherTabIsInTheDateMenu() throws Exception {
        JSONObject front = camera("1", "Front", "cam-front.local");
        alarm(1, front, 1, 6, 24, day(1), "10:00:00", 1);
        start();
        AlarmManager.getInstant().raiseAlarm("1", 1, 1, 2);
        waitUntil("badge counts", () -> home.getAlarmNumTextView().getBadgeNumber() == 1);
        openAlarmsTab();
        tap(menuTab(4));
        layout();
        // Two dates: yesterday from the stored alarm and today from the raised one, with today at
        // position 0.
        assertEquals(2, panelList(2).getAdapter().getItemCount());
        assertEquals(day(0), menuItemName(2, 0));
    }

    @Test
    public void resetAfterAFilterPagesThroughEveryAlarm() throws Exception {
        JSONObject front = camera("1", "Front", "cam-front.local");
        for (int i = 1; i <= 40; i++) {
            // Every fifth alarm (i = 5, 10, ... 40) gets type 6/24 and the rest 1/2, so eight
            // match type position 2. All 40 fill two pages, 30 then 10.
            alarm(i, front, 1, i % 5 == 0 ? 6 : 1, i % 5 == 0 ? 24 : 2, day(1), String.format(Locale.US, "10:%02d:00", i), 1);
        }
        start();
        openAlarmsTab();
        tap(menuTab(2));
        tick(1, 2); // perimeter
        tap(panelButton(1, R.id.alarm_menu_select_ok));
        waitUntil("filtered", () -> alarmsShown().size() == 8);
        tap(menuTab(2));
        tap(panelButton(1, R.id.alarm_menu_select_reset));
        // After reset the first page must hold 30 again, and one load-more brings all 40, so
        // paging restarts from the top.
        waitUntil("first page", () -> alarmsShown().size() == 30);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) alarmLayout().getDataListView()
                .findViewById(R.id.alarm_fragment_alarms_list_ui_refresh)).autoLoadMore();
        settle(1200);
        assertEquals(40, alarmsShown().size());
    }

    @Test
    public void readAlarmsStayReadAfterAReloadAndARestart() throws Exception {
        JSONObject front = camera("1", "Front", "cam-front.local");
        alarm(1, front, 1, 6, 24, day(1), "10:00:00", 0);
        alarm(2, front, 1, 1, 2, day(1), "11:00:00", 0);
        start();
        openAlarmsTab();
        assertEquals(0, alarmsShown().get(0).getRead());
        // Round 0 reloads by leaving and reopening the tab. Round 1 also registers the alarm store
        // again from its file, as a fresh start would.
        for (int restart = 0; restart < 2; restart++) {
            tap(home.findViewById(R.id.home_activity_bottom_device_bt_layout));
            // a restart reads the alarm store from its file again
            if (restart == 1) AlarmManager.getInstant().registerAlarmManager(Util.alarmDeviceFilePath + "/AlarmDevice.db", Util.AlarmImgPath);
            openAlarmsTab();
            waitUntil("reloaded", () -> alarmsShown().size() == 2);
            // Alarms marked read on leaving the tab must read 1 after both the reload and the
            // re-registration.
            for (AlarmsListBean a : alarmsShown()) assertEquals(1, a.getRead());
        }
    }
}
