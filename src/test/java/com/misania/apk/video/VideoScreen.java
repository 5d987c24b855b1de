package com.misania.apk.video;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.adapter.LiveCenterVerticalToolAdapter;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.flutter.FlutterPage;
import com.misania.apk.fragment.DeviceManagerFragment;
import com.misania.apk.utils.Util;
import com.misania.apk.view.DraggableGridViewPager;
import com.misania.apk.view.video.MainVideoVerticalMiddleView;
import com.misania.apk.view.video.VideoPlayWindow;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live video screen as the tests drive it: the app started to Home, a camera with channels
 * channels stored in the native stand-in, and its channels opened with MainVideoActivity.start, as
 * the camera list does; the stand-in answers on its own thread.
 */
final class VideoScreen {
    final MainVideoActivity activity;
    final String deviceId;
    final List<DeviceInfos> channels;

    private VideoScreen(MainVideoActivity activity, String deviceId, List<DeviceInfos> channels) {
        this.activity = activity;
        this.deviceId = deviceId;
        this.channels = channels;
    }

    /** Opens channels channels of a new camera live, screenNum windows a page. */
    static VideoScreen open(int channelCount, int screenNum) {
        return open(channelCount, screenNum, 0);
    }

    /** As open, with channel offline (0 = none) reported offline by the camera. */
    static VideoScreen open(int channelCount, int screenNum, int offline) {
        if (Boolean.getBoolean("video.log")) org.robolectric.shadows.ShadowLog.stream = System.out;
        // The camera is in the device store the library keeps (as if added before), so Home reads
        // it; the store lives in this test's storage (reset points the app's paths at it).
        AppStart.reset();
        StringBuilder chs = new StringBuilder();
        for (int ch = 1; ch <= channelCount; ch++) {
            chs.append(ch > 1 ? "," : "").append("{\"ID\":").append(ch).append(",\"nickName\":\"Cam ").append(ch).append("\",\"status\":").append(ch == offline ? 0 : 1).append("}");
        }
        DeviceInfos device = new DeviceInfos();
        device.setID("1");
        writeStore("[{\"ID\":\"1\",\"nickName\":\"Yard\",\"address\":\"127.0.0.1\",\"UUID\":\"\",\"localPort\":80,"
                + "\"netLinkType\":1,\"platformType\":0,\"deviceType\":2,\"user\":\"admin\",\"password\":\"pw\","
                + "\"channelNum\":" + channelCount + ",\"channels\":[" + chs + "]}]");
        HomeActivity home = AppStart.launchTo(HomeActivity.class);
        List<DeviceInfos> list = new ArrayList<>();
        for (int ch = 1; ch <= channelCount; ch++) {
            DeviceInfos c = new DeviceInfos();
            c.setID(device.getID());
            c.setNickName("Yard");
            c.setAddress("127.0.0.1");
            c.setNetLinkType(1);
            c.setDeviceType(2);
            c.setChannelNum(channelCount);
            c.setStatus(1);
            c.setVideoChannelId(ch);
            c.setVideoChannelNickName("Cam " + ch);
            c.setVideoChannelState(ch == offline ? 0 : 1);
            c.setLiveVideoEncode(2);
            list.add(c);
        }
        MainVideoActivity.start(home, new Gson().toJson(list), false, screenNum);
        Activity top = AppStart.followStarts();
        assertTrue("the live screen opens, not " + top, top instanceof MainVideoActivity);
        // The window of the new screen gets the focus, as Android gives it once the screen shows.
        AppStart.currentController().windowFocusChanged(true);
        idle();
        VideoScreen screen = new VideoScreen((MainVideoActivity) top, device.getID(), list);
        screen.waitFor("the windows of the first page play", () -> {
            for (int i = 0; i < Math.min(screenNum, channelCount); i++) {
                if (i + 1 == offline) continue;
                if (screen.window(i).getVideoStatus() != 13 || screen.window(i).isOpeningVideo()) return false;
            }
            return true;
        });
        return screen;
    }

    /** Opens live a camera just added through the add page (a simulated one), the rate label on. */
    static VideoScreen added() throws Exception {
        FlutterPage.home();
        FlutterPage.call("sdk_reset_alarm_noti", Map.of("alarm_noti_key", "videoFlowShow", "value", true));
        List<?> reply = (List<?>) FlutterPage.call("sdk_addLocalDevice", Map.of("nickName", "Lan cam", "address", "192.168.1.31",
                "localPort", "80", "user", "admin", "password", "lan-pw", "phoneNum", "", "UUID", "", "netLinkType", 1, "deviceType", 1));
        String id = (String) ((List<?>) reply.get(1)).get(1);
        // the add page's last step lists it on Home, whose card plays it
        FlutterPage.call("sdk_change_device_name", Map.of("devId", id, "name", "Lan cam"));
        java.lang.reflect.Field last = com.misania.apk.utils.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);   // the double-tap guard: a tap of an earlier test is none of this one
        idle();
        RecyclerView cards = DeviceManagerFragment.getInstant().getView().findViewById(R.id.rv_grid_device_list);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if ("Lan cam".contentEquals(((TextView) card.findViewById(R.id.tv_new_channel_number_value)).getText())) {
                card.findViewById(R.id.ttf_gridding_device_play_tv).performClick();
            }
        }
        idle();
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();   // the mobile-data prompt: go on
        if (prompt != null && prompt.isShowing()) prompt.findViewById(R.id.tv_video_flow_sure).performClick();
        Activity top = AppStart.followStarts();
        assertTrue("the live screen opens, not " + top, top instanceof MainVideoActivity);
        AppStart.currentController().windowFocusChanged(true);
        VideoScreen s = new VideoScreen((MainVideoActivity) top, id, new ArrayList<>());
        s.waitFor("the camera plays", () -> s.window(0).getVideoStatus() == 13 && !s.window(0).isOpeningVideo());
        return s;
    }

    private static void writeStore(String json) {
        File file = new File(Util.devicePath + "/DeviceList.json");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The camera as the library reports it, with channel ch in the given status (others online). */
    String deviceJson(int ch, int status) {
        StringBuilder chs = new StringBuilder();
        for (int c = 1; c <= channels.size(); c++) {
            chs.append(c > 1 ? "," : "").append("{\"ID\":").append(c).append(",\"nickName\":\"Cam ").append(c)
                    .append("\",\"status\":").append(c == ch ? status : 1).append("}");
        }
        return "{\"ID\":\"" + deviceId + "\",\"nickName\":\"Yard\",\"address\":\"127.0.0.1\",\"localPort\":80,"
                + "\"netLinkType\":1,\"deviceType\":2,\"platformType\":0,\"status\":1,\"channelNum\":" + channels.size()
                + ",\"channels\":[" + chs + "]}";
    }

    /** Taps the middle tool bar's button with that ID (1 snapshot, 2 talk-back, 3 record). */
    void clickMiddleTool(int toolId) {
        later(600);
        middleTool(toolId).performClick();
        idle();
    }

    /** The middle tool bar's icon with that ID. */
    TextView middleTool(int toolId) {
        MainVideoVerticalMiddleView middle = VideoPlayWindowSingleManager.getInstance().getMiddleView(activity);
        RecyclerView rv = middle.findViewById(R.id.live_center_vertical_tool_rv);
        LiveCenterVerticalToolAdapter adapter = (LiveCenterVerticalToolAdapter) rv.getAdapter();
        int position = -1;
        for (int i = 0; i < adapter.getMenuItemList().size(); i++) {
            if (adapter.getMenuItemList().get(i).ID == toolId) position = i;
        }
        assertTrue("the middle tool bar has tool " + toolId, position >= 0);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertTrue("the middle tool " + toolId + " shows", holder != null);
        return holder.itemView.findViewById(R.id.item_icon);
    }

    /** The device turned to orientation ("land" or "port"): the screen handles the change itself. */
    void rotate(String orientation) {
        RuntimeEnvironment.setQualifiers("+" + orientation);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation.equals("land") ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        // The change is measured against the screen's resources (the host's locale stand-in leaves
        // the activity's own record of its configuration in another locale).
        String fix = System.getProperty("robolectric.configurationChangeFix");
        System.setProperty("robolectric.configurationChangeFix", "false");
        try {
            AppStart.currentController().configurationChange(config);
        } finally {
            if (fix == null) System.clearProperty("robolectric.configurationChangeFix");
            else System.setProperty("robolectric.configurationChangeFix", fix);
        }
        later(300);
        assertTrue("the screen handles the rotation itself (no restart): " + (AppStart.currentController().get() == activity)
                + " destroyed " + activity.isDestroyed(), AppStart.currentController().get() == activity && !activity.isDestroyed());
    }

    /** Two fingers on the grid, apart from x0 to x1, spread to x2 .. x3 (same height). */
    void pinch(float x0, float x1, float x2, float x3) {
        float y = grid().getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        send(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        fingers(MotionEvent.ACTION_POINTER_DOWN, x0, x1, y, t, t + 10);
        for (int i = 1; i <= 10; i++) {
            fingers(MotionEvent.ACTION_MOVE, x0 + (x2 - x0) * i / 10f, x1 + (x3 - x1) * i / 10f, y, t, t + 10 + 20 * i);
        }
        fingers(MotionEvent.ACTION_POINTER_UP, x2, x3, y, t, t + 240);
        send(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x2, y, 0));
        idle();
    }

    /** An event of both fingers (at x0 and x1, height y): MOVE, or the second finger's POINTER_DOWN/UP. */
    void fingers(int action, float x0, float x1, float y, long down, long t) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        props[0].toolType = props[1].toolType = MotionEvent.TOOL_TYPE_FINGER;
        if (action != MotionEvent.ACTION_MOVE) action |= 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        send(MotionEvent.obtain(down, t, action, 2, props, coords(x0, x1, y), 0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    private static MotionEvent.PointerCoords[] coords(float x0, float x1, float y) {
        MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
        a.x = x0;
        a.y = y;
        b.x = x1;
        b.y = y;
        a.pressure = b.pressure = a.size = b.size = 1f;
        return new MotionEvent.PointerCoords[]{a, b};
    }

    private void send(MotionEvent e) {
        grid().dispatchTouchEvent(e);
        e.recycle();
    }

    /** A field of the screen, as the screen keeps it. */
    @SuppressWarnings("unchecked")
    <T> T field(String name) {
        try {
            java.lang.reflect.Field f = MainVideoActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A per-channel setting the native stand-in keeps for channel 1 of the camera. */
    String nativeSetting(String name) {
        try {
            Class<?> sdk = Class.forName("com.misania.apk.nativeFuntion.Sdk");
            java.lang.reflect.Field f = sdk.getDeclaredField("SETTINGS");
            f.setAccessible(true);
            Object v = ((java.util.Map<?, ?>) f.get(null)).get(deviceId + "|" + 1 + "|" + name);
            return v == null ? null : v.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    DraggableGridViewPager grid() {
        return activity.findViewById(R.id.main_video_scroll_view);
    }

    VideoPlayWindow window(int index) {
        return (VideoPlayWindow) grid().getChildAt(index);
    }

    VideoPlayWindow selected() {
        return VideoPlayWindowSingleManager.getInstance().getPlayWindow();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    <T extends View> T view(View root, int id) {
        return root.findViewById(id);
    }

    static void idle() {
        AppStart.idle();
    }

    /** Lets ms of the app's time pass (timers, debounces, delayed posts). */
    void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        idle();
    }

    /** Runs the app until ok holds (the stand-in answers on its own thread), at most 5 s. */
    void waitFor(String what, BooleanSupplier ok) {
        for (int i = 0; i < 250 && !ok.getAsBoolean(); i++) {
            later(20);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (!ok.getAsBoolean()) {
            StringBuilder state = new StringBuilder();
            DraggableGridViewPager g = grid();
            for (int i = 0; g != null && i < g.getChildCount(); i++) {
                VideoPlayWindow w = window(i);
                state.append(" [").append(i).append(": ").append(w.getVideoStatus()).append(w.isOpeningVideo() ? " opening" : "").append(']');
            }
            throw new AssertionError(what + ";" + state);
        }
    }

    /** A click as a finger gives it (after the double-tap guards' interval). */
    void click(View view) {
        later(600);
        assertTrue(view + " is clickable", view.isClickable() || view.hasOnClickListeners());
        view.performClick();
        idle();
    }

    /** Centre of cell index of the visible page, in the grid's coordinates. */
    float[] cellCentre(int cellOnPage, int columns) {
        DraggableGridViewPager g = grid();
        float w = g.getWidth() / (float) columns, h = g.getHeight() / (float) columns;
        return new float[]{(cellOnPage % columns + 0.5f) * w, (cellOnPage / columns + 0.5f) * h};
    }

    /** Sends one finger event to the grid at (x, y), at the given time. */
    void touch(int action, float x, float y, long time) {
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        grid().dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap on the grid at (x, y), confirmed once the double-tap time has passed. */
    void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, x, y, t);
        touch(MotionEvent.ACTION_UP, x, y, t + 50);
        later(400);
    }
}
