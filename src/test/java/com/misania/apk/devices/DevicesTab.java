package com.misania.apk.devices;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.FlutterBoost;
import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.fragment.DeviceManagerFragment;
import com.misania.apk.utils.ClickUtils;
import com.misania.apk.utils.Util;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.flutter.plugin.common.BinaryMessenger;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Devices tab as the tests drive it: the app started to Home over a given device store. */
final class DevicesTab {
    /** A camera by address (online), an NVR by P2P id with 4 channels (online), a camera with neither (offline). */
    static final String DEVICES = "["
            + "{\"ID\":\"1\",\"nickName\":\"Front door\",\"address\":\"cam-front.local\",\"UUID\":\"\",\"localPort\":80,"
            + "\"netLinkType\":1,\"platformType\":0,\"deviceType\":1,\"channelNum\":1,"
            + "\"channels\":[{\"ID\":1,\"nickName\":\"CH1\",\"status\":1,\"deviceId\":\"1\"}]},"
            + "{\"ID\":\"2\",\"nickName\":\"Yard NVR\",\"address\":\"\",\"UUID\":\"YARDNVRUID000001\",\"localPort\":0,"
            + "\"netLinkType\":2,\"platformType\":0,\"deviceType\":2,\"channelNum\":4,\"channels\":["
            + "{\"ID\":1,\"nickName\":\"Gate\",\"status\":1,\"deviceId\":\"2\"},{\"ID\":2,\"nickName\":\"Drive\",\"status\":1,\"deviceId\":\"2\"},"
            + "{\"ID\":3,\"nickName\":\"Back\",\"status\":1,\"deviceId\":\"2\"},{\"ID\":4,\"nickName\":\"Side\",\"status\":1,\"deviceId\":\"2\"}]},"
            + "{\"ID\":\"3\",\"nickName\":\"Garage\",\"address\":\"\",\"UUID\":\"\",\"localPort\":80,"
            + "\"netLinkType\":1,\"platformType\":0,\"deviceType\":1,\"channelNum\":1}]";
    /** "Entrance": the front camera and the NVR's channel 2; "Empty": nothing. */
    static final String GROUPS = "["
            + "{\"ID\":\"1\",\"name\":\"Entrance\",\"devices\":["
            + "{\"ID\":\"1\",\"channelID\":1,\"status\":1,\"channelNickName\":\"CH1\",\"deviceNickName\":\"Front door\",\"deviceType\":1},"
            + "{\"ID\":\"2\",\"channelID\":2,\"status\":1,\"channelNickName\":\"Drive\",\"deviceNickName\":\"Yard NVR\",\"deviceType\":2}]},"
            + "{\"ID\":\"2\",\"name\":\"Empty\",\"devices\":[]}]";

    private DevicesTab() {
    }

    /** Starts the app to Home with this device store and favourites file (the local account's). */
    static HomeActivity start(String devices, String groups) {
        write(deviceFile(), devices);
        write(groupFile(), groups);
        return launch();
    }

    /** Starts the app to Home. */
    static HomeActivity launch() {
        HomeActivity home = AppStart.launchTo(HomeActivity.class);
        // The double-tap guard keeps the time of the last tap in a static, while each test's clock
        // starts anew: a tap of an earlier test is no tap of this one.
        try {
            java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return home;
    }

    /** Switches the tab to list mode (the app starts in card mode) with its title-bar button. */
    static void listMode() {
        if (visibility(R.id.nsv_home_original_state) != View.VISIBLE) {
            click(view(R.id.ttf_home_switchover_tv));
        }
        assertTrue(visibility(R.id.nsv_home_original_state) == View.VISIBLE);
    }

    static String deviceFile() {
        return Util.devicePath + "/DeviceList.json";
    }

    static String groupFile() {
        return Util.devicePath + "/GroupList.json";
    }

    static View tab() {
        View v = DeviceManagerFragment.getInstant().getView();
        assertNotNull("the Devices tab has no view", v);
        return v;
    }

    static <T extends View> T view(int id) {
        T v = tab().findViewById(id);
        assertNotNull(v);
        return v;
    }

    /** The row (item view) of a RecyclerView whose view textId reads text. */
    static View row(int listId, int textId, String text) {
        RecyclerView list = view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView t = row.findViewById(textId);
            if (t != null && text.contentEquals(t.getText())) return row;
        }
        throw new AssertionError("no row \"" + text + "\" in " + texts(listId, textId));
    }

    static List<String> texts(int listId, int textId) {
        RecyclerView list = view(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    static void click(View v) {
        assertTrue(v + " is not shown", v.isShown());
        v.performClick();
        AppStart.idle();
    }

    /** Lets the double-tap guards (0.5 s, 2 s) pass before the next tap. */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        AppStart.idle();
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        assertTrue("the dialog is not showing", d.isShowing());
        return d;
    }

    static void clickInDialog(int id) {
        View v = dialog().findViewById(id);
        assertNotNull(v);
        v.performClick();
        AppStart.idle();
    }

    /** The mobile-data prompt, when it shows before playing: go on. */
    static void passDataPrompt() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.findViewById(R.id.tv_video_flow_sure) != null) {
            d.findViewById(R.id.tv_video_flow_sure).performClick();
            AppStart.idle();
        }
    }

    /** The last screen of the app the given one started (for result or not); null when none. */
    static Intent started(android.app.Activity from) {
        Intent last = null;
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(from.getPackageName())) last = i;
        }
        return last;
    }

    /** The Flutter route of the last page the app opened from home. */
    static String route(HomeActivity home) {
        Intent i = started(home);
        assertNotNull("no page opened", i);
        return i.getStringExtra("url");
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> routeArgs(Intent i) {
        return (Map<String, Object>) i.getSerializableExtra("url_param");
    }

    /** Runs the app (main looper, its pool, the SDK's worker) until done or 5 s passed. */
    static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 250; i++) {
            AppStart.idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** What the app sent to Flutter on the device data channel with method. */
    static List<Object> sentToFlutter(String method) {
        BinaryMessenger m = FlutterBoost.instance().getEngine().getDartExecutor().getBinaryMessenger();
        List<Object> out = new ArrayList<>();
        for (BinaryMessenger.Message msg : m.sent("sv_device_date_channel")) {
            if (msg.call.method.equals(method)) out.add(msg.call.arguments);
        }
        return out;
    }

    static String read(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static void write(String path, String text) {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static int visibility(int id) {
        return view(id).getVisibility();
    }

    static ViewGroup group(int id) {
        return view(id);
    }
}
