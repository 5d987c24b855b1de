package com.misania.apk.panels;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.idlefish.flutterboost.FlutterBoost;
import com.misania.apk.AppStart;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.view.video.VideoLiveMoreQuickOperator;
import com.misania.apk.view.video.VideoPlayWindow;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

import io.flutter.plugin.common.BinaryMessenger;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live screen as the tests drive it: the app started to Home, a camera stored in the native
 * stand-in, its live view opened from the Devices tab (DeviceManagerFragment.onPreviewingVideo, as a
 * tap on the device does) and the tool list answered as the Flutter side answers it.
 */
final class LiveScreen {
    static final String SDK = "sv_sdk_method_channel";
    static final String MENU = "sdk_get_video_menu_with_ids";

    final MainVideoActivity activity;
    final DeviceInfos device;

    private LiveScreen(MainVideoActivity activity, DeviceInfos device) {
        this.activity = activity;
        this.device = device;
    }

    /**
     * Opens channel 1 of a new camera (with channels channels, one alarm output each) live, as the
     * camera list does (MainVideoActivity.start), in one window.
     */
    static LiveScreen open(int channels) {
        // an earlier test's screen is left as going back from it leaves it (players released)
        VideoPlayWindowSingleManager.getInstance().release();
        HomeActivity home = AppStart.launchTo(HomeActivity.class);
        StringBuilder chs = new StringBuilder();
        for (int ch = 1; ch <= channels; ch++) {
            chs.append(ch > 1 ? "," : "").append("{\"ID\":").append(ch).append(",\"nickName\":\"Cam ").append(ch).append("\",\"status\":1}");
        }
        String reply = DeviceManagerJni.getInstant().addDevice("{\"nickName\":\"Gate\",\"address\":\"127.0.0.1\","
                + "\"localPort\":80,\"netLinkType\":1,\"user\":\"admin\",\"password\":\"pw\",\"deviceType\":2,"
                + "\"channelNum\":" + channels + ",\"channels\":[" + chs + "]}");
        DeviceInfos device = new Gson().fromJson(reply.substring(0, reply.lastIndexOf('~')), DeviceInfos.class);
        DeviceInfos channel = new DeviceInfos();
        channel.setID(device.getID());
        channel.setNickName("Gate");
        channel.setAddress("127.0.0.1");
        channel.setNetLinkType(1);
        channel.setDeviceType(device.getDeviceType());
        channel.setChannelNum(channels);
        channel.setStatus(1);
        channel.setVideoChannelId(1);
        channel.setVideoChannelNickName("Cam 1");
        channel.setVideoChannelState(1);
        channel.setLiveVideoEncode(2);
        List<DeviceInfos> list = new ArrayList<>();
        list.add(channel);
        MainVideoActivity.start(home, new Gson().toJson(list), false, 1);
        Activity top = AppStart.followStarts();
        assertTrue("the live screen opens, not " + top, top instanceof MainVideoActivity);
        // the new screen's window gets the focus, as Android gives it once the screen shows
        AppStart.currentController().windowFocusChanged(true);
        idle();
        LiveScreen screen = new LiveScreen((MainVideoActivity) top, device);
        screen.waitFor("the window plays", () -> screen.window() != null && screen.window().getVideoStatus() == 13
                && !screen.window().isOpeningVideo());
        // the abilities (PTZ, wiper, talk) are asked for 300 ms after the stream is up
        screen.waitFor("the camera's PTZ ability is known", () -> VideoPlayWindowSingleManager.getInstance().isPtzAbility());
        return screen;
    }

    static LiveScreen openWithTools(int channels, Object... idTitlePairs) {
        LiveScreen screen = open(channels);
        screen.answerTools(idTitlePairs);
        return screen;
    }

    VideoPlayWindow window() {
        return VideoPlayWindowSingleManager.getInstance().getPlayWindow();
    }

    VideoLiveMoreQuickOperator operator() {
        return VideoPlayWindowSingleManager.getInstance().getLiveMoreQuickOperator(activity);
    }

    static BinaryMessenger messenger() {
        return FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger();
    }

    /** The tool-list calls the app made towards Flutter, oldest first. */
    static List<BinaryMessenger.Message> menuCalls() {
        List<BinaryMessenger.Message> out = new ArrayList<>();
        for (BinaryMessenger.Message m : messenger().sent(SDK)) if (m.call.method.equals(MENU)) out.add(m);
        return out;
    }

    /** Answers the latest tool-list call with tools given as id, title pairs. */
    void answerTools(Object... idTitlePairs) {
        List<BinaryMessenger.Message> calls = menuCalls();
        assertTrue("the tool list is asked for", !calls.isEmpty());
        List<Map<String, Object>> tools = new ArrayList<>();
        for (int i = 0; i < idTitlePairs.length; i += 2) {
            Map<String, Object> tool = new HashMap<>();
            tool.put("ID", idTitlePairs[i]);
            tool.put("title", idTitlePairs[i + 1]);
            tool.put("iconName", "E9" + (10 + i / 2));
            tool.put("selIconName", "EA" + (10 + i / 2));
            tools.add(tool);
        }
        calls.get(calls.size() - 1).reply.success(tools);
        idle();
    }

    /** Taps the grid tool with that title (its page is brought up first). */
    void tapTool(String title) {
        androidx.viewpager2.widget.ViewPager2 pager = operator().findViewById(com.misania.apk.R.id.vpOperatorTools);
        for (int page = 0; page < pager.getAdapter().getItemCount(); page++) {
            pager.setCurrentItem(page, false);
            idle();
            View name = findText(pager, title);
            if (name != null) {
                tap((View) name.getParent());
                return;
            }
        }
        throw new AssertionError("no tool " + title);
    }

    /** A click as a finger gives it (after the double-tap guard's interval). */
    void tap(View view) {
        later(600);
        assertTrue(view + " is clickable", view.isClickable() || view.hasOnClickListeners());
        view.performClick();
        later(100);
    }

    /** A tap on the middle of the video (the grid). */
    void tapVideo() {
        View grid = activity.findViewById(com.misania.apk.R.id.main_video_scroll_view);
        touch(grid, MotionEvent.ACTION_DOWN, grid.getWidth() / 2f, grid.getHeight() / 2f);
        touch(grid, MotionEvent.ACTION_UP, grid.getWidth() / 2f, grid.getHeight() / 2f);
        later(400);
    }

    /** Presses (down) or lets go (up) of view. */
    void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    /** Draws view once, as the screen does (views that measure their track while drawing). */
    static void draw(View view) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, view.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
    }

    /** The device turned to orientation ("land" or "port"); the screen handles the change itself. */
    void rotate(String orientation) {
        org.robolectric.RuntimeEnvironment.setQualifiers("+" + orientation);
        android.content.res.Configuration config = new android.content.res.Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation.equals("land") ? android.content.res.Configuration.ORIENTATION_LANDSCAPE
                : android.content.res.Configuration.ORIENTATION_PORTRAIT;
        // measured against the screen's own resources (the language stand-in keeps the activity's
        // record of its configuration in another locale), so the change is handled, not restarted
        String fix = System.getProperty("robolectric.configurationChangeFix");
        System.setProperty("robolectric.configurationChangeFix", "false");
        try {
            AppStart.currentController().configurationChange(config);
        } finally {
            if (fix == null) System.clearProperty("robolectric.configurationChangeFix");
            else System.setProperty("robolectric.configurationChangeFix", fix);
        }
        later(500);
        assertTrue("the screen handles the rotation itself", AppStart.currentController().get() == activity);
    }

    static View findText(View root, CharSequence text) {
        if (root instanceof TextView && root.isShown() && text.toString().contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first attached view of type cls under root, or null. */
    static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root) && root.isAttachedToWindow()) return cls.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    <T extends View> T shown(Class<T> cls) {
        return find(activity.getWindow().getDecorView(), cls);
    }

    <T extends View> T mustShow(Class<T> cls) {
        T view = shown(cls);
        assertNotNull(cls.getSimpleName() + " shows", view);
        return view;
    }

    static void idle() {
        AppStart.idle();
    }

    /** Lets ms of the app's time pass (timers, debounces). */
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
        assertTrue(what, ok.getAsBoolean());
    }

    /** A per-channel setting the native stand-in keeps for this camera's channel 1. */
    String nativeSetting(String name) {
        try {
            Class<?> sdk = Class.forName("com.misania.apk.nativeFuntion.Sdk");
            java.lang.reflect.Field f = sdk.getDeclaredField("SETTINGS");
            f.setAccessible(true);
            Object v = ((Map<?, ?>) f.get(null)).get(device.getID() + "|" + 1 + "|" + name);
            return v == null ? null : v.toString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
