/*
 * Robolectric tests of the home screen's Me tab and the screens its rows open. Each test opens
 * home, taps the Me button, then taps rows and follows the screen each tap starts. The helpers
 * click after moving the main clock forward and lay views out at a fixed size so lists bind their
 * rows. They also search view trees for a list or web view, hand a finished screen's result back
 * to its caller, and poll while idling until a condition holds. Tests share app-wide singletons
 * and files under Util's paths, so each one clears or restores the parts it depends on.
 */
package com.misania.apk.me;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.DownloadActivity;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.PublicWebActivity;
import com.misania.apk.activity.StatusBarFlutterActivity;
import com.misania.apk.activity.SunellAlbumActivity;
import com.misania.apk.activity.SunellPreviewActivity;
import com.misania.apk.bean.DownloadVideoInfo;
import com.misania.apk.bean.custom.About;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.bean.initAppInfo.InviewUserInfo;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.nativeFuntion.DownVideoManager;
import com.misania.apk.nativeFuntion.PlaybackVideoPlayer;
import com.misania.apk.push.WebSocketClientService;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's Me tab and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Binds the push service, starts home, switches to the Me tab and returns home with its posted
     * work run, so the tab's views are filled.
     */
    private static HomeActivity openMeTab() {
        // Home binds the push service; the host hands out no binder, so the service's own is given
        Application app = RuntimeEnvironment.getApplication();
        // The shadow application answers bindService only for a component name registered here, so
        // the name must be the service class home binds to; the binder comes from a service
        // Robolectric builds and binds with an empty Intent.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WebSocketClientService.class),
                Robolectric.buildService(WebSocketClientService.class).get().onBind(new Intent()));
        HomeActivity home = AppStart.launchTo(HomeActivity.class);
        // Clicking the bottom bar's Me button switches tabs; idling afterwards runs what the
        // switch posted before any assertion reads the tab.
        home.findViewById(R.id.home_activity_bottom_me_bt_layout).performClick();
        AppStart.idle();
        return home;
    }

    /** Taps a row after the double-tap guard's interval. */
    private static void tap(Activity activity, int id) {
        // idleFor moves the main looper's clock one second ahead and runs every message due in
        // that time, so delayed work from the previous tap finishes first; each call adds another
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        AppStart.idle();
    }

    private static void layout(View view) {
        // A list creates and binds its row views only during a layout pass, so this forces one at
        // a fixed 1080x1920 frame; getChildAt on a list returns null without it, and callers
        // repeat it after the data changes.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /**
     * Searches depth-first in child order and returns the first RecyclerView found, or null when
     * the tree has none; used where the screen's list is reached without an id.
     */
    private static RecyclerView recyclerIn(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView rv = recyclerIn(((ViewGroup) view).getChildAt(i));
                if (rv != null) return rv;
            }
        }
        return null;
    }

    /** Returns the finished screen's result to the screen that started it for a result. */
    private static void returnResult(Activity caller, Activity finished) {
        // Takes the caller's next queued start-for-result; it is null when the caller started
        // nothing for a result, and the assert then fails.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("started for a result", request);
        // Delivers the finished screen's result code and intent to the caller's onActivityResult,
        // matched to the original request; idling then runs whatever the caller posts in response.
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppStart.idle();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each round
     * so callbacks posted from background threads get to run. It returns quietly on timeout, so
     * each caller asserts the condition again afterwards.
     */
    private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            AppStart.idle();
        }
    }

    // the rows, the account label from the stored user
    @Test
    public void tabShowsRowsAndAccountState() {
        HomeActivity home = openMeTab();
        TextView state = home.findViewById(R.id.cloud_account_layout_login_state_tv);
        // Assumes no user is stored when the test starts, so the label shows the not-logged-in
        // text.
        assertEquals(UIUtils.getString(R.string.TK_NotLogin), state.getText().toString());
        assertEquals(UIUtils.getString(R.string.TK_Photos), ((TextView) home.findViewById(R.id.img_layout_img_tv)).getText().toString());
        assertEquals(UIUtils.getString(R.string.TK_VideoDownload), ((TextView) home.findViewById(R.id.download_video_layout_title_tv)).getText().toString());

        AppSettingInfo info = AppInfoManager.getInstant().getAppInfo();
        InviewUserInfo user = info.getInviewUser();
        user.setUser("alice@example.org");
        user.setPassword("secret");
        info.setInviewUser(user);
        // Stores a user through the shared app-info manager; the label is not expected to change
        // until the tab is resumed.
        AppInfoManager.getInstant().saveAppInfo(info);
        // Pausing then resuming the current controller makes the tab read the stored user again;
        // the same TextView instance is checked, so it is updated in place.
        AppStart.currentController().pause().resume();
        AppStart.idle();
        assertEquals("alice@example.org", state.getText().toString());
    }

    // the album lists what the app wrote, selects, previews, and its return refreshes the tab
    @Test
    public void albumShowsCapturesAndReturnsToTab() throws Exception {
        HomeActivity home = openMeTab();
        // Clears both album folders so only the three files written below are listed.
        empty(Util.rootPath + "/PhotoAlbum");
        empty(Util.rootPath + "/RecordFirstFrame");
        // A photo, and a recording whose first-frame image shares its base name, make two album
        // items; the first-frame file is not listed as an item of its own.
        write(Util.rootPath + "/PhotoAlbum/1700000000000.jpg");
        write(Util.rootPath + "/PhotoAlbum/1700000001000.mp4");
        write(Util.rootPath + "/RecordFirstFrame/1700000001000.jpg");

        tap(home, R.id.img_layout);
        SunellAlbumActivity album = (SunellAlbumActivity) AppStart.followStarts();
        RecyclerView grid = recyclerIn(album.getWindow().getDecorView());
        layout(grid);
        assertEquals("a snapshot and a recording", 2, grid.getAdapter().getItemCount());

        View selectAll = album.findViewById(R.id.sunell_temp_album_select_all);
        assertEquals(View.GONE, selectAll.getVisibility());
        // A long press on the first cell enters select mode and shows select-all; select-all then
        // marks both items, and the title shows the count.
        grid.getChildAt(0).performLongClick();
        selectAll.performClick();
        TextView title = album.findViewById(R.id.sunell_temp_album_title);
        assertEquals(album.getString(R.string.me_album_selected, 2), title.getText().toString());
        // Cancel leaves select mode: select-all hides again and the title goes back to the plain
        // album name.
        album.findViewById(R.id.sunell_temp_album_select_cancle).performClick();
        assertEquals(View.GONE, selectAll.getVisibility());
        assertEquals(UIUtils.getString(R.string.TK_Photos), title.getText().toString());

        // Lays out again because the selection changes rebound the cells.
        layout(grid);
        // A plain tap outside select mode opens the preview with that file's path; the first cell
        // holds the recording, so the list puts it ahead of the photo.
        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(SunellPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringExtra("path").endsWith("1700000001000.mp4"));

        // The back button finishes the album with result code 111; once home receives it, the
        // download count label is set from the count read from the download list file.
        album.findViewById(R.id.sunell_temp_album_goback).performClick();
        assertEquals(111, shadowOf(album).getResultCode());
        returnResult(home, album);
        assertEquals(String.valueOf(DownVideoManager.getInstant().getDownLoadNum(Util.devicePath + "/DownloadInfo.json")),
                ((TextView) home.findViewById(R.id.download_video_layout_num_tv)).getText().toString());
    }

    // the native download list with progress, restart and clear
    @Test
    public void downloadsListRestartAndClear() throws Exception {
        HomeActivity home = openMeTab();
        // Deletes the download list file so the count starts with only the task added below.
        new File(Util.devicePath + "/DownloadInfo.json").delete();
        // addDevice answers with text whose part before the first "~" is JSON carrying the new
        // device's ID, which the task needs as its device id.
        String id = new JSONObject(DeviceManagerJni.getInstant().addDevice(
                "{\"nickName\":\"Yard\",\"address\":\"cam-yard.local\",\"localPort\":80,\"netLinkType\":1}").split("~")[0]).getString("ID");
        DownloadVideoInfo task = new DownloadVideoInfo();
        task.setDeviceId(id);
        task.setDeviceAdrress("Yard");
        task.setChannellId(1);
        task.setStartTime("2024-05-06 07:00:00");
        task.setEndTime("2024-05-06 07:00:05");
        task.setVideoPath(Util.downloadVideo);
        task.setDownloadId("1715000000000");
        task.setName("1715000000000");
        // The task goes to the player as JSON from the shared Gson; 0 means it was accepted.
        assertEquals(0, PlaybackVideoPlayer.getInstant().downloadVideo(CommUtils.getInstant().getGson().toJson(task)));
        // The finished download is named after its download id under the download folder, so its
        // file appearing marks completion.
        waitUntil(() -> new File(Util.downloadVideo, "1715000000000.mp4").isFile());
        TextView count = home.findViewById(R.id.download_video_layout_num_tv);
        // Resuming again makes the tab re-read the count from the download list.
        AppStart.currentController().pause().resume();   // the tab shows again: the count follows the list
        assertEquals("1", count.getText().toString());

        tap(home, R.id.download_video_layout);
        DownloadActivity downloads = (DownloadActivity) AppStart.followStarts();
        RecyclerView rv = downloads.findViewById(R.id.download_activity_rv);
        layout(rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        TextView state = rv.getChildAt(0).findViewById(R.id.item_download_state);
        // Lays out inside the poll so the row is rebound with the latest progress on every check.
        waitUntil(() -> { layout(rv); return UIUtils.getString(R.string.me_download_state_done).equals(state.getText().toString()); });
        assertEquals(UIUtils.getString(R.string.me_download_state_done), state.getText().toString());

        // restarted: the row starts over and the running download's progress reaches it
        rv.getChildAt(0).findViewById(R.id.item_download_again).performClick();
        assertEquals(UIUtils.getString(R.string.TK_DownloadTaskHasAdded), ShadowToast.getTextOfLatestToast());
        // After the restart the row is bound again and shows the waiting state before progress
        // arrives.
        layout(rv);
        assertEquals(UIUtils.getString(R.string.me_download_state_waiting),
                ((TextView) rv.getChildAt(0).findViewById(R.id.item_download_state)).getText().toString());
        waitUntil(() -> { layout(rv); return UIUtils.getString(R.string.me_download_state_done).equals(
                ((TextView) rv.getChildAt(0).findViewById(R.id.item_download_state)).getText().toString()); });
        assertEquals(UIUtils.getString(R.string.me_download_state_done),
                ((TextView) rv.getChildAt(0).findViewById(R.id.item_download_state)).getText().toString());

        // Clear asks for confirmation in a dialog; its clear button closes the dialog, empties the
        // list and the stored download list.
        downloads.findViewById(R.id.download_activity_clear).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_is_clear_all_device_alarm_clear).performClick();
        AppStart.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, DownVideoManager.getInstant().getDownLoadNum(Util.devicePath + "/DownloadInfo.json"));
        // Finishing the download screen and following returns to home, whose resume shows the new
        // count of 0.
        downloads.finish();
        AppStart.followStarts();
        assertEquals("0", count.getText().toString());
    }

    // settings, help (Flutter or web page) and the account row
    @Test
    public void settingsHelpAndAccountRowsOpenTheirPages() {
        HomeActivity home = openMeTab();
        tap(home, R.id.settings_layout);
        Activity page = AppStart.followStarts();
        // With the about settings' default ui type, the settings row opens a Flutter container on
        // this route.
        assertEquals("/device_setting", ((StatusBarFlutterActivity) page).getUrl());
        page.finish();
        AppStart.followStarts();

        tap(home, R.id.help_layout);
        page = AppStart.followStarts();
        assertEquals("/help", ((StatusBarFlutterActivity) page).getUrl());
        page.finish();
        AppStart.followStarts();

        // The About object is shared configuration; setting ui type 1 sends help to a web page
        // loading the sub-style URL instead of the Flutter route.
        About about = CustomConfigureManager.getInstant().getAbout();
        about.setUi_type(1);
        try {
            tap(home, R.id.help_layout);
            page = AppStart.followStarts();
            assertTrue(page instanceof PublicWebActivity);
            assertEquals(about.getSub_style().getUrl(), shadowOf(findWebView(page)).getLastLoadedUrl());
            page.finish();
            AppStart.followStarts();
        } finally {
            // Puts ui type 0 back even if an assertion fails, so later tests see help open the
            // Flutter route.
            about.setUi_type(0);
        }

        tap(home, R.id.cloud_account_layout);
        page = AppStart.followStarts();
        // The account row opens the cloud login route; the page is left open because the test ends
        // here.
        assertEquals("/me/cloud_account_login", ((StatusBarFlutterActivity) page).getUrl());
    }

    private static android.webkit.WebView findWebView(Activity page) {
        return find(page.getWindow().getDecorView());
    }

    /**
     * Depth-first search returning the first WebView in child order, or null.
     */
    private static android.webkit.WebView find(View view) {
        if (view instanceof android.webkit.WebView) return (android.webkit.WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView w = find(((ViewGroup) view).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    private static void empty(String dir) {
        // listFiles gives null for a folder that does not exist yet, so nothing is deleted then;
        // only direct files are removed.
        File[] files = new File(dir).listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    private static void write(String path) throws Exception {
        File file = new File(path);
        // Creates the parent folders first, since the album folders may not exist yet; the stream
        // is closed by try-with-resources.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
    }
}
