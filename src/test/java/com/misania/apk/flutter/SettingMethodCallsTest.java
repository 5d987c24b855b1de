/*
 * Drives the settings pages' calls through FlutterPage on the sdk and native channels, with the
 * app started to Home before each test. Most calls are made with call, which waits for the reply
 * and fails on an error. Calls that answer only after a dialog is clicked use send, then idle,
 * click, and await. Each result is checked in the reply and in the app state it should change:
 * Home's views, the managers, stored preferences, the content resolver and the activities started.
 */
package com.misania.apk.flutter;

import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.StatusBarFlutterActivity;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.stubs.CloudAccountServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.misania.apk.flutter.FlutterPage.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings pages' calls, delivered to the handlers the app registered at start. */
@RunWith(RobolectricTestRunner.class)
public class SettingMethodCallsTest {
    /**
     * Set fresh by start before every test; used to read Home's views and the activities Home
     * starts.
     */
    private HomeActivity home;

    @Before
    public void start() {
        // Must run first: every call goes through the FlutterBoost engine whose handlers the app
        // registers while starting.
        home = FlutterPage.home();
    }

    /**
     * Keys and values alternate, so args("key", "nightMode") gives {key=nightMode}. An odd count
     * throws at kv[i + 1], and a repeated key keeps its last value.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A Flutter settings page over Home, as FlutterBoost opens it. */
    private static StatusBarFlutterActivity openSettingsPage() {
        // followStarts returns the activity this start produced; the cast holds only if the route
        // opens a StatusBarFlutterActivity.
        FlutterBoost.instance().open(new FlutterBoostRouteOptions.Builder().pageName("/device_setting").opaque(false).build());
        return (StatusBarFlutterActivity) AppStart.followStarts();
    }

    @Test
    public void notificationSettingsAreReadAndKept() throws Exception {
        // Element 1 of the reply list is a JSON string; appRedNote starts at 1.
        JSONObject noti = new JSONObject((String) ((List<?>) call("sdk_get_alarm_noti", null)).get(1));
        assertEquals(1, noti.getInt("appRedNote"));
        // Turning appRedNote off also hides Home's alarm count, and the stored false reads back as
        // 0 below.
        assertEquals(0, call("sdk_reset_alarm_noti", args("alarm_noti_key", "appRedNote", "value", false)));
        assertEquals(View.GONE, home.getAlarmNumTextView().getVisibility());
        assertEquals(0, call("sdk_reset_alarm_noti", args("alarm_noti_key", "currentAlarmVoiceType", "value", 2)));
        assertEquals(0, call("sdk_reset_alarm_noti", args("alarm_noti_key", "whetherDisplayThumbnail", "value", false)));
        noti = new JSONObject((String) ((List<?>) call("sdk_get_alarm_noti", null)).get(1));
        assertEquals(0, noti.getInt("appRedNote"));
        assertEquals(2, noti.getInt("currentAlarmVoiceType"));
        assertEquals(0, noti.getInt("whetherDisplayThumbnail"));
        assertFalse(AppInfoManager.getInstant().getAppInfo().getWhetherDisplayThumbnail());
    }

    @Test
    public void languageSwitchesAfterTheDialogAsks() {
        assertEquals(0, ((List<?>) call("sdk_supported_languages_list", null)).get(0));
        openSettingsPage();

        // Sent without waiting because the reply comes only after the dialog is clicked; call
        // would wait 5 s and fail with no reply. The number 23 is the language asked for.
        FlutterPage.Reply later = FlutterPage.send(FlutterPage.SDK, "sdk_set_current_language", 23);
        // Lets the handler show its confirmation dialog before the test looks for it.
        AppStart.idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.cancel_btn).performClick();
        // Cancel answers [-1] and leaves the current language unchanged.
        assertEquals(Arrays.asList(-1), later.await().value);
        assertNotEquals(23, ((List<?>) call("sdk_current_language", null)).get(1));

        FlutterPage.Reply yes = FlutterPage.send(FlutterPage.SDK, "sdk_set_current_language", 23);
        AppStart.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        // Confirming answers code 0, the language id and its display name.
        assertEquals(Arrays.asList(0, 23, "Deutsch"), yes.await().value);
        assertEquals(23, ((List<?>) call("sdk_current_language", null)).get(1));
        // The switch reaches native views already shown, such as Home's bottom tab label.
        assertEquals("Geräte", ((TextView) home.findViewById(R.id.home_activity_bottom_device_bt_tv)).getText().toString());
    }

    @Test
    public void cacheAppInfoThemeAndPermissions() throws Exception {
        // A 2048-byte file in the cache directory makes sure the reported size is not "0B".
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumbs/old.jpg");
        junk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[2048]);
        }
        List<?> size = (List<?>) call("sdk_get_app_cache", null);
        assertEquals(0, size.get(0));
        assertNotEquals("0B", size.get(1));
        // Cleaning answers [0, "0B"] and removes the file.
        assertEquals(Arrays.asList(0, "0B"), call("sdk_clean_app_cache", null));
        assertFalse(junk.exists());

        List<?> info = (List<?>) call("sdk_get_app_info", null);
        assertEquals(0, info.get(0));
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        // versionName can be null in this test environment, and the reply then carries an empty
        // string.
        assertEquals(version == null ? "" : version, info.get(1));
        assertEquals(Arrays.asList(false, false), call("sdk_app_theme", null));
        assertEquals(1, call("sdk_get_system_promissory", args("key", "nightMode")));
    }

    @Test
    public void videoMenuIdsAreReadAndKept() {
        assertTrue(((String) call("sdk_get_app_config", null)).contains("\"app_type\""));
        assertEquals(CustomConfigureManager.getInstant().getLiveBaseBottomFlutterList(), call("get_video_menu_edite_ids", null));
        // A list of ids is accepted with 0 and read back below in the same order.
        assertEquals(0, call("sdk_save_video_menu_edite_ids", Arrays.asList(7, 3, 12)));
        assertEquals(Arrays.asList(7, 3, 12), call("get_video_menu_edite_ids", null));
        // what the video screen asks Flutter for
        assertEquals(Arrays.asList(7, 3, 12), CustomConfigureManager.getInstant().getLiveBaseBottomFlutterList());
        // the next start reads the configuration as MyApplication.onCreate does: the edited ids stay
        CustomConfigureManager.getInstant().initCustomConfiguration(RuntimeEnvironment.getApplication(), "app_config.json");
        assertEquals(Arrays.asList(7, 3, 12), call("get_video_menu_edite_ids", null));
    }

    // a refused save keeps nothing, so the next start reads the shipped ids again
    @Test
    public void aRefusedVideoMenuSaveChangesNothingAtTheNextStart() {
        // Captured before the refused save, to compare with what the next start reads.
        Object shipped = call("get_video_menu_edite_ids", null);
        // A non-list argument is refused with -1, and no preference is written under the edit key.
        assertEquals(-1, call("sdk_save_video_menu_edite_ids", "abc"));
        assertFalse(com.blankj.utilcode.util.SPStaticUtils.contains(com.misania.apk.flutter.utils.VideoMoreToolsEditUtils.KEY_MORE_TOOLS_EDIT));
        CustomConfigureManager.getInstant().initCustomConfiguration(RuntimeEnvironment.getApplication(), "app_config.json");
        assertEquals(shipped, call("get_video_menu_edite_ids", null));
    }

    @Test
    public void nativeTimePickerAnswersTheChosenTime() {
        openSettingsPage();
        // Sent without waiting because the picker replies only when its submit button is clicked.
        FlutterPage.Reply picked = FlutterPage.send(FlutterPage.SDK, "sdk_show_native_time_picker",
                args("title", "Start", "selectTime", "2024-05-06 07:08:09", "selectTimeType", "start"));
        AppStart.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The index path depends on the picker's layout: first child of the content view, its
        // first row, then that row's third child.
        ViewGroup top = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        TextView submit = (TextView) ((ViewGroup) top.getChildAt(0)).getChildAt(2);
        int behind = Color.WHITE;   // the dialog's, unless the button or its row draws one
        // Walks up from the button towards top; the first color or gradient background found is
        // the one behind the text.
        for (View v = submit; v != top; v = (View) v.getParent()) {
            Drawable d = v.getBackground();
            if (d instanceof ColorDrawable) { behind = ((ColorDrawable) d).getColor(); break; }
            if (d instanceof GradientDrawable) { behind = ((GradientDrawable) d).getColor().getDefaultColor(); break; }
        }
        // The button text must reach a contrast ratio of at least 3 against that background.
        assertTrue("OK reads", ColorUtils.calculateContrast(submit.getCurrentTextColor(), behind) >= 3);
        submit.performClick();
        // Submitting without changing anything answers the selectTime that was passed in.
        assertEquals("2024-05-06 07:08:09", picked.await().value);
    }

    @Test
    public void logsShareSaveAndDismiss() throws Exception {
        StatusBarFlutterActivity page = openSettingsPage();
        // The stub server's address is saved as the platform server, so the log upload is sent to
        // it.
        CloudAccountServer server = CloudAccountServer.start();
        AppSettingInfo settings = AppInfoManager.getInstant().getAppInfo();
        settings.setAppPlatformServerIP(server.address());
        AppInfoManager.getInstant().saveAppInfo(settings);
        Map<?, ?> upload = (Map<?, ?>) call("sdk_upload_log", null);
        // Stopped once the call has replied; the logs it received can still be read.
        server.stop();
        assertEquals(true, upload.get("code"));
        // Files from the first upload recorded; the first name must start with log_.
        List<String> zipped = server.logs().values().iterator().next();
        assertTrue(zipped.toString(), zipped.get(0).startsWith("log_"));
        assertFalse(((String) ((Map<?, ?>) call("sdk_getuuid", null)).get("result")).isEmpty());
        // The reply's imgPath points to a QR image file written on disk.
        String qr = (String) ((Map<?, ?>) call("app_get_path_log", null)).get("imgPath");
        assertTrue(new File(qr).isFile());

        // Not awaited: success shows up as a chooser intent, not as a reply.
        FlutterPage.send(FlutterPage.SDK, "sdk_share_img", args("imgPath", qr));
        AppStart.idle();
        Intent chooser = null;
        // The chooser may be started from the settings page, from Home or from the application, so
        // all three are checked. If more than one has one, the last wins.
        for (android.content.Context c : new android.content.Context[]{page, home, RuntimeEnvironment.getApplication()}) {
            Intent next = c instanceof android.app.Activity ? shadowOf((android.app.Activity) c).getNextStartedActivity()
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && Intent.ACTION_CHOOSER.equals(next.getAction())) chooser = next;
        }
        assertNotNull("the share sheet", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Saving the image answers 0, and the latest insert into the content resolver is checked
        // for its display name.
        FlutterPage.Reply saved = FlutterPage.send(FlutterPage.NATIVE, "native_qrcode_image", args("path", qr)).await();
        assertEquals(0, saved.value);
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        ContentValues inserted = resolver.getInsertStatements().get(resolver.getInsertStatements().size() - 1).getContentValues();
        assertEquals("log_id.png", inserted.getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        // The reply is not awaited; the page must already be finishing right after the call is
        // delivered.
        FlutterPage.send(FlutterPage.NATIVE, "native_dismiss", null);
        assertTrue(page.isFinishing());
    }
}
