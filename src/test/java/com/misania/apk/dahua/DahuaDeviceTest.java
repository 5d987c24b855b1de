/*
 * Drives the app end to end against Dahua devices registered with SimDevices. Each test stores or
 * adds a device, launches to Home and waits for its NetSDK login, then exercises live view,
 * playback, talk-back, PTZ, clip download, alarms or password handling. start writes a one-device
 * store after AppStart.reset and returns that device's ID. await is the shared wait loop: it
 * advances the main looper, idles the app's threads and polls a condition until a wall-clock
 * deadline. open reaches a playing MainVideoActivity, and framesShown reads PlaySDK frame counters
 * by reflection to prove frames were rendered.
 */
package com.misania.apk.dahua;

import android.Manifest;
import android.os.Looper;

import com.company.NetSDK.FinalVar;
import com.company.NetSDK.SimDevices;
import com.company.PlaySDK.IPlaySDK;
import com.misania.apk.AppStart;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.alarms.AlarmsGroup;
import com.misania.apk.alarms.AlarmsRepository;
import com.misania.apk.bean.TimeStruct;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.dahua.deviceManager.DahuaDeviceManager;
import com.misania.apk.dahua.module.AlarmListenModule;
import com.misania.apk.flutter.FlutterPage;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.utils.PlayBackUtil;
import com.misania.apk.utils.Util;
import com.misania.apk.view.video.VideoPlayWindow;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dahua devices (platform type 1, app_config DH support on) from the app's start, on the
 * NetSDK/PlaySDK stand-in: a stored Dahua device is logged in and listed online, live view and
 * playback play, talk-back and PTZ reach the device, a clip download writes its file, the device's
 * alarm reaches the alarms list, and a wrong password leaves it offline.
 */
@RunWith(RobolectricTestRunner.class)
public class DahuaDeviceTest {
    /**
     * Formats times in the string form the app's playback, seek, download and alarm-search calls
     * take; Locale.US keeps the digits and separators independent of the default locale.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Static across the class, so each start gets a new host name: the first call uses
     * "dahua-1.cam.test", the next "dahua-2.cam.test". Tests that provision a device before start
     * predict its name as nextDevice + 1.
     */
    private static int nextDevice = 0;

    /**
     * Host of the device the current test started; later SimDevices lookups for talk-back, PTZ and
     * alarms use it with port 37777.
     */
    private String address;
    /**
     * The Home screen from launch; open passes it to PlayBackUtil, and the alarm-rows test clicks
     * its bottom tab.
     */
    private HomeActivity home;

    /** Stores one Dahua IP camera (channel 0) with this password and starts the app to Home. */
    private String start(String password) throws Exception {
        address = "dahua-" + (++nextDevice) + ".cam.test";
        // Registered before the app starts, so the startup login finds a device at this host and
        // port; tests needing another password call SimDevices.provision first with the same
        // predicted host.
        SimDevices.device(address, 37777);   // on the network
        // The stored entry's single channel has ID 0, which is why live selection uses "1_0" and
        // PTZ commands and alarms use channel 0; the password comes from the caller so the
        // wrong-password tests share this path.
        JSONObject device = new JSONObject().put("ID", "1").put("nickName", "Gate").put("address", address).put("localPort", 37777)
                .put("netLinkType", 1).put("deviceType", 1).put("platformType", 1).put("UUID", "").put("user", "admin")
                .put("password", password).put("IDFromDevice", "DH1").put("channelNum", 1).put("setAPPPush", 1)
                .put("channels", new JSONArray().put(new JSONObject().put("ID", 0).put("nickName", "Gate-1").put("status", 1).put("deviceId", "1")));
        AppStart.reset();   // this test's storage: the app's paths point at it from here on
        // Written after reset and before launch, so the app reads exactly this one-device list at
        // startup rather than a file from an earlier test.
        write(new File(Util.devicePath, "DeviceList.json"), new JSONArray().put(device).toString());
        home = AppStart.launchTo(HomeActivity.class);
        // The ID given in the stored JSON above; callers use it for every lookup.
        return "1";
    }

    private static void write(File file, String text) throws Exception {
        // Parent directories are created first because the device folder may not exist yet in
        // freshly reset storage; try-with-resources closes the stream even when the write throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Runs the main looper and the app's threads until done says so, at most ms. */
    private static boolean await(long ms, Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time because the app's own threads run in real time; each
        // round advances the looper's clock by 100 ms but takes at least 30 ms real, so
        // await(5000, …) runs at most about 166 rounds.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Runs the main-looper tasks due within the next 100 ms of looper time, so posted
            // delays and timeouts in the app elapse.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            AppStart.idle();
            if (done.call()) return true;
            // Gives the app's real threads, such as SDK callbacks, time to progress between
            // checks.
            Thread.sleep(30);
        }
        // One last check after the deadline, so a condition that came true during the final sleep
        // still counts; callers use await(ms, () -> false) as a plain timed run of the app.
        return done.call();
    }

    private static DeviceInfos stored(String id) {
        // Null until the app has loaded the device, which is why awaitLogin and the offline checks
        // test for null first.
        return DeviceManager.getInstant().getDeviceInfoByDeviceID(id);
    }

    private void awaitLogin(String id) throws Exception {
        // Login counts only when both the Dahua manager and the stored DeviceInfos hold a nonzero
        // handle, since the two are set separately and 0 means no login.
        assertTrue("not logged in", await(8000, () -> DahuaDeviceManager.getInstance().getLoginHandleByDeviceId(id) != 0
                && stored(id) != null && stored(id).getLoginHandle() != 0));
    }

    /** Opens the device's channel 0 from Home as the Devices tab's selection does (live) or as an alarm's playback does. */
    private VideoPlayWindow open(String id, boolean playback, String time) throws Exception {
        // Playback calls PlayBackUtil directly with a TIME-formatted start; live view sends the
        // same method-channel call the Flutter page sends for its selection.
        if (playback) {
            PlayBackUtil.onPreviewingVideo(home, id, 0, time);
        } else {
            java.util.Map<String, Object> args = new java.util.HashMap<>();
            // Selection IDs take the form "<device ID>_<channel>", e.g. "1_0" for device 1,
            // channel 0.
            args.put("selectIds", new java.util.ArrayList<Object>(java.util.Collections.singletonList(id + "_0")));
            args.put("isLive", true);
            // The reply is ignored; success is judged by the screen that starts and the frames
            // shown.
            io.flutter.plugin.common.MethodChannel.Result ignore = new io.flutter.plugin.common.MethodChannel.Result() {
                @Override public void success(Object result) { }
                @Override public void error(String code, String message, Object details) { }
                @Override public void notImplemented() { }
            };
            // deliver hands the call to the app's handler on sv_sdk_method_channel as if it came
            // from Dart.
            com.idlefish.flutterboost.FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger()
                    .deliver("sv_sdk_method_channel", new io.flutter.plugin.common.MethodCall("sdk_playSelectDevices", args), ignore);
        }
        assertTrue(await(5000, () -> AppStart.followStarts() instanceof MainVideoActivity));
        // the screen starts playing when its window first gets focus
        AppStart.currentController().windowFocusChanged(true);
        // A one-element array lets the lambda hand the window out, since a captured local must be
        // effectively final.
        VideoPlayWindow[] window = new VideoPlayWindow[1];
        assertTrue("does not play", await(8000, () -> {
            window[0] = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            // Playing means a window exists, its status reads 13, and at least one frame has
            // reached a PlaySDK port.
            return window[0] != null && window[0].getVideoStatus() == 13 && framesShown() > 0;
        }));
        return window[0];
    }

    /** Frames the PlaySDK ports were fed (any port). */
    private static long framesShown() throws Exception {
        // PORTS is a private static map in IPlaySDK; each value carries its own frames counter,
        // read by reflection.
        java.lang.reflect.Field ports = IPlaySDK.class.getDeclaredField("PORTS");
        ports.setAccessible(true);
        long frames = 0;
        for (Object port : ((java.util.Map<?, ?>) ports.get(null)).values()) {
            java.lang.reflect.Field f = port.getClass().getDeclaredField("frames");
            f.setAccessible(true);
            // Field.get boxes the counter, so the cast works; summing over every port means a
            // frame on any channel raises the total.
            frames += (Long) f.get(port);
        }
        return frames;
    }

    @Test
    public void storedDahuaDeviceIsLoggedInAndOnline() throws Exception {
        String id = start("admin123");
        awaitLogin(id);
        DeviceInfos device = stored(id);
        // A successful startup login is expected to leave the stored status at 1, with the
        // platform type kept from the stored entry.
        assertEquals(1, device.getStatus());
        assertEquals(1, device.getPlatformType());
    }

    @Test
    public void liveViewOfTheChannelPlays() throws Exception {
        String id = start("admin123");
        awaitLogin(id);
        VideoPlayWindow window = open(id, false, null);
        // The playing window must be bound to the stored device and to channel 0 from the "1_0"
        // selection.
        assertEquals(id, window.getDeviceInfo().getID());
        assertEquals(0, window.getDeviceInfo().getVideoChannelId());
    }

    @Test
    public void playbackAtATimePlaysAndSeeks() throws Exception {
        String id = start("admin123");
        awaitLogin(id);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, -2);
        VideoPlayWindow window = open(id, true, TIME.format(at.getTime()));
        // The reported playback position must come within a minute of the requested start, two
        // hours before now.
        assertTrue(await(5000, () -> near(window.getCurrentVideoTime(), at.getTimeInMillis())));

        // Seeks 30 minutes earlier, 2.5 hours before now, and waits for the position to follow.
        at.add(Calendar.MINUTE, -30);
        window.playBackSeek(TIME.format(at.getTime()));
        assertTrue("no seek", await(5000, () -> near(window.getCurrentVideoTime(), at.getTimeInMillis())));
    }

    private static boolean near(TimeStruct t, long ms) {
        // A missing position or a 1970 year is treated as no position yet, so it never counts as
        // near.
        if (t == null || t.getYear() == 1970) return false;
        Calendar c = Calendar.getInstance();
        // clear zeroes every field, milliseconds included, before the set; TimeStruct months run
        // from 1 and Calendar's from 0, hence the -1. Against a 10:00:00 target, 10:00:40 passes
        // and 10:01:05 fails the 60 000 ms tolerance.
        c.clear();
        c.set(t.getYear(), t.getMonth() - 1, t.getDay(), t.getHour(), t.getMinute(), t.getSecond());
        return Math.abs(c.getTimeInMillis() - ms) < 60_000;
    }

    @Test
    public void talkBackAndPtzReachTheDevice() throws Exception {
        String id = start("admin123");
        awaitLogin(id);
        // Microphone permission is granted before the screen opens so that talk-back can capture
        // audio.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VideoPlayWindow window = open(id, false, null);
        // The same SimDevices entry registered by start, used here to read what reached the
        // device.
        SimDevices.Device device = SimDevices.device(address, 37777);

        // Each control call is expected to return 0, and the talk-back audio must show up as bytes
        // received by the device.
        assertEquals(0, window.startTalkBack());
        assertTrue("no audio sent", await(3000, () -> device.getTalkBytes() > 0));
        assertEquals(0, window.stopTalkBack());

        assertEquals(0, window.openPTZ());
        assertEquals(0, window.movePTZ(1, 0, 0, 0));
        // The device records commands as "<channel>:<command>:<parameters or stop>"; a right move
        // on channel 0 must end in its stop.
        assertTrue(await(2000, () -> device.getPtzCommands().contains("0:" + FinalVar.SDK_PTZ_RIGHT_CONTROL + ":stop")));
    }

    @Test
    public void ptzIsEnabledAndHeldZoomKeepsTheScreenResponsive() throws Exception {
        String id = start("admin123");
        awaitLogin(id);
        open(id, false, null);
        assertTrue("PTZ greyed", await(5000, () -> VideoPlayWindowSingleManager.getInstance().isPtzAbility()));
        com.misania.apk.utils.EventBusUtils.setPTZRootEvent(1);   // the zoom bar
        // Lets the zoom bar opened by the event lay out before its add button is looked up.
        await(300, () -> false);
        android.view.View add = AppStart.currentController().get().findViewById(com.misania.apk.R.id.ptzZoomIrisFocusAdd);
        long t = android.os.SystemClock.uptimeMillis();
        // Only the finger-down is sent here; the matching lift follows after the hold.
        add.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        String stop = "0:" + FinalVar.SDK_PTZ_ZOOM_ADD_CONTROL + ":stop";
        List<String> now = SimDevices.device(address, 37777).getPtzCommands();
        // Right after the press, the last command must be a zoom-in start with parameters "0,8,0"
        // and no stop yet; a stop here would mean the touch handler waited on the UI thread for
        // it.
        assertEquals("0:" + FinalVar.SDK_PTZ_ZOOM_ADD_CONTROL + ":0,8,0", now.get(now.size() - 1));
        assertTrue("the UI thread slept for the stop", !now.contains(stop));
        // held 1.5 s, the clock no faster than the steps: they go on, no stop until the finger lifts
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // The looper advances 50 ms per 50 ms of real sleep, so repeated steps keep coming;
            // more than five commands over 1.5 s are expected, none of them a stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        List<String> held = SimDevices.device(address, 37777).getPtzCommands();
        assertTrue("stopped while held " + held, held.size() > 5 && !held.contains(stop));
        // The lift carries an event time of t + 1500 to match the hold; the stop must then reach
        // the device within 2 s.
        add.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1500, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue("no stop", await(2000, () -> SimDevices.device(address, 37777).getPtzCommands().contains(stop)));
    }

    @Test
    public void playbackResumesAfterPause() throws Exception {
        String id = start("admin123");
        awaitLogin(id);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, -2);
        VideoPlayWindow window = open(id, true, TIME.format(at.getTime()));
        assertEquals(0, window.playbackPause());
        await(500, () -> false);
        // Sampled only after a first half-second run, so frames already in flight at the pause are
        // not counted; the second run must leave the total unchanged.
        long paused = framesShown();
        await(500, () -> false);
        assertEquals(paused, framesShown());
        assertEquals(0, window.playbackResume());
        // Resume is expected to return 0 and feed frames again within 3 s.
        assertTrue("still paused", await(3000, () -> framesShown() > paused));
    }

    @Test
    public void clipDownloadWritesTheFile() throws Exception {
        String id = start("admin123");
        awaitLogin(id);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, -3);
        VideoPlayWindow window = open(id, true, TIME.format(at.getTime()));
        File dir = new File(Util.downloadVideo);
        // Only clips modified from one second before this call count, so files from earlier tests
        // do not satisfy the check; the slack allows for timestamps rounded to whole seconds.
        long before = System.currentTimeMillis();
        String start = TIME.format(at.getTime());
        // The clip spans 20 seconds from three hours ago; the same start and end are passed for
        // both time pairs.
        at.add(Calendar.SECOND, 20);
        window.downloadVideo(start, TIME.format(at.getTime()), start, TIME.format(at.getTime()), 0);
        assertTrue("no clip written", await(5000, () -> {
            File[] files = dir.listFiles((d, name) -> name.endsWith(".mp4") && new File(d, name).lastModified() >= before - 1000
                    && new File(d, name).length() > 0);
            return files != null && files.length > 0;
        }));
    }

    @Test
    public void deviceAlarmReachesTheAlarmsList() throws Exception {
        // The repository is configured before start so that it is set when the first alarm
        // arrives.
        AlarmsRepository.INSTANCE.setFilter(false);
        AlarmsRepository.INSTANCE.setTopAddNew(true);
        String id = start("admin123");
        awaitLogin(id);
        assertTrue("not listening", await(8000, () -> AlarmListenModule.getInstance().getIsInit()));
        // Raised again each round until raiseAlarm reports a positive count, which the test takes
        // as the app's listening login having reached the device.
        assertTrue("no listening login", await(8000, () -> SimDevices.raiseAlarm(address, 37777, 0, FinalVar.SDK_MOTION_ALARM_EX) > 0));
        assertTrue("not listed", await(5000, () -> {
            List<AlarmsGroup> rows = AlarmsRepository.INSTANCE.getDataSource().getValue();
            if (rows == null) return false;
            for (AlarmsGroup row : rows) {
                // A row matches by the stored device ID and the minor type the test expects for
                // the motion alarm.
                if (row.getAlarmBean() != null && id.equals(row.getAlarmBean().getDevice_id()) && row.getAlarmBean().getMinor_type() == 2) {
                    return true;
                }
            }
            return false;
        }));
    }

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Arguments pair up as key, value; an odd count throws on the missing value, and a key
        // that is not a String throws ClassCastException.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static List<?> add(String nick, String address, String password) {
        // The reply's first element is a result code; its second is a list whose element 1 is the
        // new device ID.
        return (List<?>) FlutterPage.call("sdk_addLocalDevice", args("nickName", nick, "address", address, "localPort", "37777",
                "user", "admin", "password", password, "phoneNum", "", "UUID", "", "netLinkType", 1, "deviceType", 1));
    }

    /** A camera and a recorder added through the add page log in through NetSDK and play; a wrong password is refused. */
    @Test
    public void addedThroughTheAddPageTheyLogInAndPlay() throws Exception {
        AppStart.reset();
        home = AppStart.launchTo(HomeActivity.class);
        // A wrong password is expected to give code 2; the pending add is cancelled before the
        // correct attempts.
        assertEquals(2, add("Gate", "dh-cam.test", "wrong").get(0));
        FlutterPage.call("sdk_cancel_add_device", null);
        List<?> cam = add("Gate", "dh-cam.test", "dh-pw"), nvr = add("Yard", "dh-nvr.test", "dh-pw");
        assertEquals(0, cam.get(0));
        assertEquals(0, nvr.get(0));
        String camId = (String) ((List<?>) cam.get(1)).get(1), nvrId = (String) ((List<?>) nvr.get(1)).get(1);
        awaitLogin(camId);
        awaitLogin(nvrId);
        assertEquals(1, stored(camId).getPlatformType());
        // The recorder's two channels arrive after login, so the count is waited for rather than
        // read at once.
        assertTrue(await(3000, () -> stored(nvrId).getChannels() != null && stored(nvrId).getChannels().size() == 2));
        open(camId, false, null);
    }

    /** The edit page corrects the password: it logs in, stays logged in and plays. */
    @Test
    public void aCorrectedPasswordLogsInAndPlays() throws Exception {
        // Provisions the host the next start will use with the right password, while start stores
        // the wrong one.
        SimDevices.provision("dahua-" + (nextDevice + 1) + ".cam.test", 37777, "admin", "right-one", 1);
        String id = start("wrong-one");
        // The failed startup login is expected to leave status 0.
        assertTrue(await(8000, () -> stored(id) != null && stored(id).getStatus() == 0));
        FlutterPage.call("sdk_editDevice", args("isEditVideoEncode", false, "ID", id, "nickName", "Gate", "address", address,
                "localPort", "37777", "user", "admin", "password", "right-one", "phoneNum", "", "netLinkType", 1, "UUID", "",
                "deviceType", 1, "liveVideoEncode", 1, "playBackVideoEncode", 1));
        awaitLogin(id);
        Thread.sleep(300);   // past the native SDK's own report of its devices
        // Checked again after the pause so that a later device report from the SDK has not cleared
        // the handle.
        awaitLogin(id);
        open(id, false, null);
    }

    @Test
    public void threeAlarmsTogetherGiveThreeRowsEachPlayingItsChannel() throws Exception {
        SimDevices.provision("dahua-" + (nextDevice + 1) + ".cam.test", 37777, "admin", "admin123", 3);
        String id = start("admin123");
        awaitLogin(id);
        // Opening the Alarms tab first creates AlarmsFragment and the layout used to play rows
        // below.
        home.findViewById(com.misania.apk.R.id.home_activity_bottom_alarm_bt_layout).performClick();
        await(1000, () -> false);   // the tab loads its list
        assertTrue("not listening", await(8000, () -> AlarmListenModule.getInstance().getIsInit()));
        AlarmsRepository.INSTANCE.setFilter(false);
        AlarmsRepository.INSTANCE.setTopAddNew(true);
        // The first alarm is retried until the listening login is in place; the next two are
        // raised once after that.
        assertTrue(await(8000, () -> SimDevices.raiseAlarm(address, 37777, 0, FinalVar.SDK_MOTION_ALARM_EX) > 0));
        SimDevices.raiseAlarm(address, 37777, 1, FinalVar.SDK_MOTION_ALARM_EX);
        SimDevices.raiseAlarm(address, 37777, 2, FinalVar.SDK_MOTION_ALARM_EX);
        List<com.misania.apk.bean.home.AlarmsListBean> rows = new java.util.ArrayList<>();
        assertTrue("not three rows: " + rows, await(5000, () -> {
            // Cleared each poll so the list holds only the latest rows and the failure message
            // shows them.
            rows.clear();
            rows.addAll(rowsOf(address));
            return rows.size() == 3;
        }));
        com.misania.apk.view.alarms.AlarmMainLayout alarms = com.misania.apk.fragment.AlarmsFragment.getInstant().alarmMainLayout;
        com.misania.apk.view.alarms.AlarmVideoPlayWindow window = alarms.findViewById(com.misania.apk.R.id.alarm_main_layout_videoplay_window);
        // playState is private and read by reflection; String.valueOf compares it the same way
        // whether it holds an enum or a string.
        java.lang.reflect.Field state = window.getClass().getDeclaredField("playState");
        state.setAccessible(true);
        for (com.misania.apk.bean.home.AlarmsListBean alarm : rows) {
            alarms.openVideo(alarm);
            // Each row must play its own channel and row ID before the next row is opened.
            assertTrue("channel " + alarm.getSrc_id() + " does not play", await(5000, () -> window.getChannelId() == alarm.getSrc_id()
                    && window.getRowId() == alarm.getRowId() && "openSuccess".equals(String.valueOf(state.get(window)))));
        }
    }

    /** The Alarms list's rows of the device at this address. */
    private static List<com.misania.apk.bean.home.AlarmsListBean> rowsOf(String address) {
        List<com.misania.apk.bean.home.AlarmsListBean> rows = new java.util.ArrayList<>();
        List<AlarmsGroup> all = AlarmsRepository.INSTANCE.getDataSource().getValue();
        // A null data source is treated as an empty list.
        for (AlarmsGroup row : all == null ? new java.util.ArrayList<AlarmsGroup>() : all) {
            if (row.getAlarmBean() != null && address.equals(row.getAlarmBean().getIp())) rows.add(row.getAlarmBean());
        }
        return rows;
    }

    @Test
    public void alarmSearchAnswersThePageAndLeavesTheAlarmsList() throws Exception {
        AlarmsRepository.INSTANCE.setFilter(false);
        AlarmsRepository.INSTANCE.setTopAddNew(true);
        // The host is predicted before start so both alarms are raised before any login and can
        // only be found through the search.
        address = "dahua-" + (nextDevice + 1) + ".cam.test";
        SimDevices.raiseAlarm(address, 37777, 0, FinalVar.SDK_MOTION_ALARM_EX);   // in the device's log only
        SimDevices.raiseAlarm(address, 37777, 0, FinalVar.SDK_VIDEOLOST_ALARM_EX);
        String id = start("admin123");
        awaitLogin(id);
        java.util.Map<String, Object> args = new java.util.HashMap<>();
        args.put("devId", id);
        args.put("channelId", -1);
        args.put("majorType", -1);
        args.put("minorType", -1);
        args.put("platformType", 1);
        args.put("dahuaFirstSearch", true);
        // The window runs from an hour ago to a minute ahead, so it covers both alarms raised just
        // now.
        args.put("startTime", TIME.format(new java.util.Date(System.currentTimeMillis() - 3600_000)));
        args.put("endTime", TIME.format(new java.util.Date(System.currentTimeMillis() + 60_000)));
        io.flutter.plugin.common.BinaryMessenger page = com.idlefish.flutterboost.FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger();
        String[] found = new String[1];
        page.deliver("sv_sdk_method_channel", new io.flutter.plugin.common.MethodCall("sdk_alarm_search", args), new io.flutter.plugin.common.MethodChannel.Result() {
            // The reply map's "result" entry holds the found alarms as a JSON array string.
            @Override public void success(Object result) { found[0] = (String) ((java.util.Map<?, ?>) result).get("result"); }
            @Override public void error(String code, String message, Object details) { }
            @Override public void notImplemented() { }
        });
        assertTrue("the page got nothing", await(3000, () -> found[0] != null));
        JSONArray entries = new JSONArray(found[0]);
        // One entry per raised alarm, each tagged with the stored device's ID.
        assertEquals(2, entries.length());
        assertEquals(id, entries.getJSONObject(0).getString("device_id"));
        await(500, () -> false);
        // After a half-second run the Alarms list must still hold no rows for this host: search
        // results go only to the page.
        assertEquals("rows added to the Alarms list", 0, rowsOf(address).size());
    }

    @Test
    public void wrongPasswordLeavesTheDeviceOffline() throws Exception {
        SimDevices.provision("dahua-" + (nextDevice + 1) + ".cam.test", 37777, "admin", "right-one", 1);
        String id = start("wrong-one");
        assertTrue(await(8000, () -> stored(id) != null && stored(id).getStatus() == 0));
        // The Dahua manager must hold no login handle for the device.
        assertEquals(0, DahuaDeviceManager.getInstance().getLoginHandleByDeviceId(id));
        // adding it with that password is refused as a wrong user name / password (2)
        DeviceInfos again = stored(id);
        assertEquals(2, DahuaDeviceManager.getInstance().addDevice(again));
    }
}
