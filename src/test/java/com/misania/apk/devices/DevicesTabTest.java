/*
 * These Robolectric tests start Home with device and favourite-folder JSON seeded through
 * DevicesTab.start, then drive the Devices tab by clicking its views and reading its rows. Each
 * test checks what a user step leaves behind: the intent Home starts, the toast shown, the JSON
 * written to the device and group files, and the state of the DeviceManager, GroupManager and
 * AppInfoManager singletons that the screens share. Some tests re-run a manager's init method so
 * the files are read back as the next start would read them. Between two clicks on the same screen
 * the tests call later(), and passDataPrompt() is called before the video-screen intent is read.
 * Flutter-side calls reach the app through CloudTests.raw, and SDK state changes arrive on a
 * separate thread through fromSdk.
 */
package com.misania.apk.devices;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.misania.apk.AppStart;
import com.misania.apk.NBZxing.CaptureScanActivity;
import com.misania.apk.R;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.activity.SunellAlbumActivity;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.cloud.CloudTests;
import com.misania.apk.fragment.DeviceManagerFragment;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.manager.GroupManager;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.push.DevicePushControl;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.misania.apk.devices.DevicesTab.DEVICES;
import static com.misania.apk.devices.DevicesTab.GROUPS;
import static com.misania.apk.devices.DevicesTab.click;
import static com.misania.apk.devices.DevicesTab.clickInDialog;
import static com.misania.apk.devices.DevicesTab.later;
import static com.misania.apk.devices.DevicesTab.passDataPrompt;
import static com.misania.apk.devices.DevicesTab.route;
import static com.misania.apk.devices.DevicesTab.row;
import static com.misania.apk.devices.DevicesTab.started;
import static com.misania.apk.devices.DevicesTab.texts;
import static com.misania.apk.devices.DevicesTab.view;
import static com.misania.apk.devices.DevicesTab.visibility;
import static com.misania.apk.devices.DevicesTab.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's Devices tab, reached from the app's start, over the native stand-in's device store. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTabTest {

    /**
     * Reads the text of the TextView with this id inside a row; a missing id or a view that is not
     * a TextView fails the test with an exception rather than an assertion.
     */
    private static String name(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fails with a message if tapping started no activity, and checks that the one started is the
     * video screen. It returns the intent so the caller can read the window list and play options
     * from its extras.
     */
    private static Intent videoStart(HomeActivity home) {
        passDataPrompt();
        Intent i = started(home);
        assertNotNull("no video screen started", i);
        assertEquals(MainVideoActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void storedDevicesShowInCardAndListModeAndTheModeIsKept() {
        // DEVICES holds three devices in list order: Front door, Yard NVR with four channels, and
        // Garage. The second argument is the favourite folders, empty here.
        DevicesTab.start(DEVICES, "[]");
        // cards first (the app's default mode)
        assertEquals(View.VISIBLE, visibility(R.id.nsv_home_new_state));
        // row finds the list item whose text view shows the given text, so the cards are found by
        // name and not by position.
        View card = row(R.id.rv_grid_device_list, R.id.tv_new_channel_number_value, "Yard NVR");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ttf_nvr_online), name(card, R.id.ttf_new_channel_ipc_device_tv));
        // The NVR card lists one entry for each of its four channels.
        assertEquals(4, ((RecyclerView) card.findViewById(R.id.rv_new_channel_data)).getAdapter().getItemCount());
        View garage = row(R.id.rv_grid_device_list, R.id.tv_new_channel_number_value, "Garage");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ttf_ipc_offline), name(garage, R.id.ttf_new_channel_ipc_device_tv));
        // the stand-in finds no address and no P2P id for the garage camera: offline, dimmed
        assertEquals(0.5f, garage.findViewById(R.id.tv_new_channel_number_value).getAlpha(), 0);

        // Switching to list mode hides the card view and clears the home-original-state flag,
        // which is how the chosen mode is recorded.
        DevicesTab.listMode();
        assertEquals(View.GONE, visibility(R.id.nsv_home_new_state));
        assertFalse(AppInfoManager.getInstant().getAppInfo().isHomeOriginalState());
        // The rows keep the order in which the devices are stored.
        assertEquals(List.of("Front door", "Yard NVR", "Garage"), texts(R.id.rv_device_list, R.id.tv_device_name));
        assertEquals("3", ((TextView) view(R.id.tv_device_num)).getText().toString());
        View nvr = row(R.id.rv_device_list, R.id.tv_device_name, "Yard NVR");
        // Only a multi-channel device shows its channel count. The single camera below hides that
        // field.
        assertEquals(View.VISIBLE, nvr.findViewById(R.id.ll_channel_number).getVisibility());
        assertEquals("4", name(nvr, R.id.tv_channel_number_value));
        View front = row(R.id.rv_device_list, R.id.tv_device_name, "Front door");
        assertEquals(View.GONE, front.findViewById(R.id.ll_channel_number).getVisibility());
        // An online device's picture is fully opaque. The offline garage camera is drawn at half
        // opacity.
        assertEquals(1f, front.findViewById(R.id.iv_device_item_pic).getAlpha(), 0);
        assertEquals(0.5f, row(R.id.rv_device_list, R.id.tv_device_name, "Garage").findViewById(R.id.iv_device_item_pic).getAlpha(), 0);

        // kept in the stored settings, which the next start reads
        AppInfoManager.getInstant().initAppInfoManager();
        // Re-initialising the settings manager reads the stored settings again, and list mode
        // survives that read.
        assertFalse(AppInfoManager.getInstant().getAppInfo().isHomeOriginalState());
    }

    // nothing stored
    @Test
    public void anEmptyStoreShowsTheEmptyView() {
        // With no devices and no folders, only the empty-state view shows. The refresh list and
        // the share card are both hidden.
        DevicesTab.start("[]", "[]");
        assertEquals(View.VISIBLE, visibility(R.id.ll_home_null_device_info));
        assertEquals(View.GONE, visibility(R.id.home_activity_smart_refresh_layout));
        assertEquals(View.GONE, visibility(R.id.fragment_device_manager_share_cv));
    }

    @Test
    public void pullToRefreshRechecksWhoIsOnline() {
        DevicesTab.start(DEVICES, "[]");
        DevicesTab.listMode();
        // the list still holds the garage camera as online (as it was when last seen)
        DeviceManager.getInstant().getDeviceInfoByDeviceID("3").setStatus(1);
        // Asks the fragment to redraw from the manager's list, so the forced status shows before
        // the refresh. The full opacity asserted next proves the row follows the stored status and
        // not a live check.
        DeviceManagerFragment.getInstant().notifyDeviceListChanged(-3, 0, "");
        AppStart.idle();
        assertEquals(1f, row(R.id.rv_device_list, R.id.tv_device_name, "Garage").findViewById(R.id.iv_device_item_pic).getAlpha(), 0);

        ((SmartRefreshLayout) view(R.id.home_activity_smart_refresh_layout)).autoRefresh();
        waitFor("the garage camera dimmed", () ->
                row(R.id.rv_device_list, R.id.tv_device_name, "Garage").findViewById(R.id.iv_device_item_pic).getAlpha() == 0.5f);
        // The refresh also writes status 0 back into the manager's entry. The front camera stays
        // online, so only the offline device changed.
        assertEquals(0, DeviceManager.getInstant().getDeviceInfoByDeviceID("3").getStatus());
        assertEquals(1f, row(R.id.rv_device_list, R.id.tv_device_name, "Front door").findViewById(R.id.iv_device_item_pic).getAlpha(), 0);
    }

    @Test
    public void tappingADevicePlaysAllItsChannelsAndTappingAChannelPlaysThatOne() throws Exception {
        HomeActivity home = DevicesTab.start(DEVICES, "[]");
        DevicesTab.listMode();
        View nvr = row(R.id.rv_device_list, R.id.tv_device_name, "Yard NVR");
        // Tapping the whole row plays every channel of the device.
        click(nvr.findViewById(R.id.ll_device_item));
        Intent all = videoStart(home);
        // The deviceInfo extra is a JSON array with one window per channel. Window 2 is channel 3,
        // whose nickname is Back.
        JSONArray windows = new JSONArray(all.getStringExtra("deviceInfo"));
        assertEquals(4, windows.length());
        assertEquals(3, windows.getJSONObject(2).getInt("videoChannelId"));
        assertEquals("Back", windows.getJSONObject(2).getString("videoChannelNickName"));
        // liveOrPlayback false means live video. With four windows on a four-window screen, the
        // first window is selected, and deviceIndex 1 is the NVR's place in the list after Front
        // door.
        assertFalse(all.getBooleanExtra("liveOrPlayback", true));
        assertEquals(4, all.getIntExtra("screenNum", 0));
        assertEquals(0, all.getIntExtra("selecteWindow", -1));
        assertEquals(1, all.getIntExtra("deviceIndex", -1));

        later();
        // The spread button expands the row so that its channel list is laid out and can be
        // tapped.
        click(nvr.findViewById(R.id.ttf_channel_spread_tv));
        RecyclerView channels = nvr.findViewById(R.id.rv_channel_data);
        assertEquals(4, channels.getChildCount());
        // Tapping the third channel still sends all four windows. screenNum 1 and selecteWindow 2
        // make that channel play alone.
        click(channels.getChildAt(2));
        Intent one = videoStart(home);
        assertEquals(4, new JSONArray(one.getStringExtra("deviceInfo")).length());
        assertEquals(1, one.getIntExtra("screenNum", 0));
        assertEquals(2, one.getIntExtra("selecteWindow", -1));
    }

    @Test
    public void deviceMenuPlaysBackOpensSettingsAndMovesADeviceToTheTop() throws Exception {
        HomeActivity home = DevicesTab.start(DEVICES, "[]");
        DevicesTab.listMode();
        click(row(R.id.rv_device_list, R.id.tv_device_name, "Garage").findViewById(R.id.ttf_device_menu_tv));
        // The menu dialog shows the nickname of the device whose menu button was tapped.
        assertEquals("Garage", ((TextView) DevicesTab.dialog().findViewById(R.id.tv_dialog_device_nickname)).getText().toString());
        clickInDialog(R.id.ll_dialog_device_playback);
        Intent playback = videoStart(home);
        // Playback from the menu sets liveOrPlayback to true, and deviceIndex 2 is Garage, third
        // in the list.
        assertTrue(playback.getBooleanExtra("liveOrPlayback", false));
        assertEquals(2, playback.getIntExtra("deviceIndex", -1));

        later();
        click(row(R.id.rv_device_list, R.id.tv_device_name, "Garage").findViewById(R.id.ttf_device_menu_tv));
        clickInDialog(R.id.ll_dialog_device_setting);
        Intent settings = started(home);
        // Settings opens a routed page. Its url extra names the route, and routeArgs decodes the
        // arguments, which carry the device ID.
        assertEquals("/device_setting", settings.getStringExtra("url"));
        assertEquals("3", DevicesTab.routeArgs(settings).get("ID"));

        later();
        click(row(R.id.rv_device_list, R.id.tv_device_name, "Garage").findViewById(R.id.ttf_device_menu_tv));
        clickInDialog(R.id.ll_dialog_device_top);
        // Move to top reorders the rows and also rewrites the device file, so Garage's entry (ID
        // 3) comes first there too.
        assertEquals(List.of("Garage", "Front door", "Yard NVR"), texts(R.id.rv_device_list, R.id.tv_device_name));
        assertEquals("3", new JSONArray(DevicesTab.read(DevicesTab.deviceFile())).getJSONObject(0).getString("ID"));
        // kept by the store: registering the list again (as the next start does) gives it first
        DeviceManager.getInstant().initDeviceManager();
        assertEquals("3", DeviceManager.getInstant().getDeviceList().get(0).getID());
    }

    @Test
    public void deletingADeviceAsksThenRemovesItFromTheStoreTheListAndItsFavourites() throws Exception {
        // GROUPS seeds the Entrance folder with entries of Front door (ID 1) and the NVR (ID 2),
        // plus an Empty folder. This lets the test see a favourite removed together with its
        // device.
        DevicesTab.start(DEVICES, GROUPS);
        DevicesTab.listMode();
        click(row(R.id.rv_device_list, R.id.tv_device_name, "Front door").findViewById(R.id.ll_device_item_delete));
        clickInDialog(R.id.delete_dialog_ok);
        // The delete finishes after the dialog closes, so the test waits for the row count to drop
        // from 3 to 2.
        waitFor("the row removed", () -> texts(R.id.rv_device_list, R.id.tv_device_name).size() == 2);
        assertEquals(List.of("Yard NVR", "Garage"), texts(R.id.rv_device_list, R.id.tv_device_name));
        assertEquals("2", ((TextView) view(R.id.tv_device_num)).getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.TK_DeleteSuccess), ShadowToast.getTextOfLatestToast());
        // The device file no longer names the device, and the toast confirms success.
        assertFalse(DevicesTab.read(DevicesTab.deviceFile()).contains("Front door"));
        // its favourite entry went with it
        JSONObject entrance = new JSONArray(DevicesTab.read(DevicesTab.groupFile())).getJSONObject(0);
        // Entrance keeps only the NVR's entry, ID 2.
        assertEquals(1, entrance.getJSONArray("devices").length());
        assertEquals("2", entrance.getJSONArray("devices").getJSONObject(0).getString("ID"));
    }

    // the store refuses
    @Test
    public void aDeleteTheStoreRefusesKeepsTheDeviceAndSaysSo() {
        DevicesTab.start(DEVICES, "[]");
        DevicesTab.listMode();
        // the native store lost the device behind the list's back: its delete fails
        assertEquals(0, DeviceManagerJni.getInstant().DeleteDevice("3"));
        click(row(R.id.rv_device_list, R.id.tv_device_name, "Garage").findViewById(R.id.ll_device_item_delete));
        clickInDialog(R.id.delete_dialog_ok);
        // The failure is reported only by a toast, so the test waits for that text.
        waitFor("the fail toast", () -> RuntimeEnvironment.getApplication().getString(R.string.TK_DeleteFail)
                .equals(ShadowToast.getTextOfLatestToast()));
        // After the failure, all three rows stay and the manager still holds device 3.
        assertEquals(3, texts(R.id.rv_device_list, R.id.tv_device_name).size());
        assertNotNull(DeviceManager.getInstant().getDeviceInfoByDeviceID("3"));
    }

    @Test
    public void addDeviceMenuOpensItsPagesAndTheScannerResultReachesHome() throws Exception {
        HomeActivity home = DevicesTab.start(DEVICES, "[]");
        click(view(R.id.ttf_home_add_tv));
        clickInDialog(R.id.ll_home_add_facility_automatic_search);
        // route returns the url of the routed page Home started, so the automatic-search and
        // local-device items are told apart by route.
        assertEquals("/auto_device_list", route(home));
        later();
        click(view(R.id.ttf_home_add_tv));
        clickInDialog(R.id.ll_home_add_facility_local_device);
        assertEquals("/add_local_device", route(home));

        // scan: the camera permission is asked first, the scanner opens once it is granted
        later();
        click(view(R.id.ttf_home_add_tv));
        clickInDialog(R.id.ll_home_add_facility_p_two_p_facility);
        // Before the camera permission is granted, tapping scan starts no activity and only
        // requests the permission.
        assertNull(started(home));
        assertEquals(Manifest.permission.CAMERA, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result is delivered by hand with request code 101 and grant value 0, which is
        // PERMISSION_GRANTED. Only then does the scanner start.
        home.onRequestPermissionsResult(101, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        Intent scan = started(home);
        assertEquals(CaptureScanActivity.class.getName(), scan.getComponent().getClassName());

        // the camera sees a device's QR code
        ActivityController<CaptureScanActivity> scanner = Robolectric.buildActivity(CaptureScanActivity.class, scan).setup();
        Camera camera = Camera.open();
        // The frame is sized to the preview size the camera reports, so the decoder's dimensions
        // match the buffer.
        Camera.Size size = camera.getParameters().getPreviewSize();
        scanner.get().onPreviewFrame(qrFrame("SCANUID0123456789AB", size.width, size.height), camera);
        waitFor("the scanner's result", () -> scanner.get().isFinishing());
        // The scanner finishes with result code 110 and puts the decoded text in StringResult.
        assertEquals(110, shadowOf(scanner.get()).getResultCode());
        Intent result = shadowOf(scanner.get()).getResultIntent();
        assertEquals("SCANUID0123456789AB", result.getStringExtra("StringResult"));

        // Hands the scanner's result back to Home as if the scan activity had returned. Home then
        // opens the P2P add page with the scanned text as its UUID.
        shadowOf(home).receiveResult(scan, 110, result);
        AppStart.idle();
        Intent add = started(home);
        assertEquals("/add_p2p_device", add.getStringExtra("url"));
        assertEquals("SCANUID0123456789AB", DevicesTab.routeArgs(add).get("UUID"));
    }

    /** A camera preview frame (NV21, luminance first) showing text as a QR code in its middle. */
    private static byte[] qrFrame(String text, int w, int h) throws Exception {
        // The code is drawn as a square three quarters of the shorter edge, so it fits with a
        // margin. For example, a 640x480 preview gives a 360-pixel side.
        int side = Math.min(w, h) * 3 / 4;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // An NV21 buffer is a w*h luminance plane followed by half as many bytes of interleaved
        // chroma, hence w*h*3/2. With 640x480 that is 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        // Every byte starts light, so the whole luminance plane reads as a bright background.
        java.util.Arrays.fill(frame, (byte) 0xE0);
        // These offsets centre the square. With the 640x480 example they are x0 = 140 and y0 = 60.
        int x0 = (w - side) / 2, y0 = (h - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Dark modules are written only into the luminance plane, at row-major index
                // (y0+y)*w + x0+x. The chroma bytes are left untouched.
                if (m.get(x, y)) frame[(y0 + y) * w + x0 + x] = 0x10;
            }
        }
        return frame;
    }

    @Test
    public void favouritesPlayDeleteAndOpenTheirPages() throws Exception {
        HomeActivity home = DevicesTab.start(DEVICES, GROUPS);
        DevicesTab.listMode();
        // Folders are listed in stored order. Entrance shows a count of two entries.
        assertEquals(List.of("Entrance", "Empty"), texts(R.id.rv_home_group_list, R.id.tv_group_name));
        View entrance = row(R.id.rv_home_group_list, R.id.tv_group_name, "Entrance");
        assertEquals("2", name(entrance, R.id.tv_group_number));

        // the whole folder plays, two windows of a 4-window screen
        click(entrance.findViewById(R.id.ll_group_item));
        Intent folder = videoStart(home);
        JSONArray windows = new JSONArray(folder.getStringExtra("deviceInfo"));
        // Playing a folder sends one window per entry, two here. The screen is still laid out for
        // four, and deviceIndex -1 marks a folder rather than a single device.
        assertEquals(2, windows.length());
        assertEquals("Drive", windows.getJSONObject(1).getString("videoChannelNickName"));
        assertEquals(4, folder.getIntExtra("screenNum", 0));
        assertEquals(-1, folder.getIntExtra("deviceIndex", 0));

        // one entry plays alone
        later();
        // After expanding, the row is looked up again because its entries list is only laid out
        // once the folder is spread.
        click(entrance.findViewById(R.id.ttf_group_spread_tv));
        entrance = row(R.id.rv_home_group_list, R.id.tv_group_name, "Entrance");
        RecyclerView entries = entrance.findViewById(R.id.rv_group_device);
        assertEquals(2, entries.getChildCount());
        click(entries.getChildAt(1).findViewById(R.id.ll_group_device_item));
        Intent one = videoStart(home);
        assertEquals(1, new JSONArray(one.getStringExtra("deviceInfo")).length());
        // The second entry plays on its own, as the NVR's channel 2.
        assertEquals(2, new JSONArray(one.getStringExtra("deviceInfo")).getJSONObject(0).getInt("videoChannelId"));

        // an empty folder says so
        later();
        click(row(R.id.rv_home_group_list, R.id.tv_group_name, "Empty").findViewById(R.id.ll_group_item));
        // A folder with no entries starts nothing and shows the empty-favourite toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.TK_FavoriteNullPlayceHold), ShadowToast.getTextOfLatestToast());

        // sort and edit open their pages with the folder's id
        click(row(R.id.rv_home_group_list, R.id.tv_group_name, "Entrance").findViewById(R.id.ll_group_sort));
        Intent sort = started(home);
        assertEquals("/favorites/sort", sort.getStringExtra("url"));
        // The sort page gets the folder's ID under the key devID.
        assertEquals("1", DevicesTab.routeArgs(sort).get("devID"));
        click(row(R.id.rv_home_group_list, R.id.tv_group_name, "Entrance").findViewById(R.id.ll_group_redact));
        assertEquals("/favorites/edite", route(home));

        // delete one entry, then the empty folder
        entries = row(R.id.rv_home_group_list, R.id.tv_group_name, "Entrance").findViewById(R.id.rv_group_device);
        // Removing one entry drops the folder's count from 2 to 1. Removing the Empty folder
        // leaves only Entrance, and the group file is rewritten to match.
        click(entries.getChildAt(0).findViewById(R.id.ll_group_device_delete));
        clickInDialog(R.id.delete_dialog_ok);
        assertEquals("1", name(row(R.id.rv_home_group_list, R.id.tv_group_name, "Entrance"), R.id.tv_group_number));
        click(row(R.id.rv_home_group_list, R.id.tv_group_name, "Empty").findViewById(R.id.ll_group_delete));
        clickInDialog(R.id.delete_dialog_ok);
        assertEquals(List.of("Entrance"), texts(R.id.rv_home_group_list, R.id.tv_group_name));
        JSONArray stored = new JSONArray(DevicesTab.read(DevicesTab.groupFile()));
        assertEquals(1, stored.length());
        assertEquals("2", stored.getJSONObject(0).getJSONArray("devices").getJSONObject(0).getString("ID"));
    }

    // from the video screen
    @Test
    public void thePlayingChannelIsAddedToAFolderOrANewOneFromTheVideoScreen() throws Exception {
        HomeActivity home = DevicesTab.start(DEVICES, GROUPS);
        DevicesTab.listMode();
        // Releasing the single play-window manager first means the wait below sees the window this
        // tap creates, not one left over from earlier.
        VideoPlayWindowSingleManager.getInstance().release();
        click(row(R.id.rv_device_list, R.id.tv_device_name, "Front door").findViewById(R.id.ll_device_item));
        passDataPrompt();
        // followStarts returns the activity at the top once the started activities have been
        // followed. The assertion message names it when it is not the video screen.
        Activity top = AppStart.followStarts();
        assertTrue("the video screen opens, not " + top, top instanceof MainVideoActivity);
        waitFor("a play window", () -> VideoPlayWindowSingleManager.getInstance().getPlayWindow() != null
                && VideoPlayWindowSingleManager.getInstance().getPlayWindow().getDeviceInfo() != null);

        // the more menu's favourite item
        EventBusUtils.sendMiddleViewEvent(8);
        AppStart.idle();
        RecyclerView folders = DevicesTab.dialog().findViewById(R.id.rvFavoriteFolder);
        // Entry 0 of the dialog creates a new folder. Entries 1 and 2 are Entrance and Empty,
        // which makes three items.
        assertEquals(3, folders.getAdapter().getItemCount());
        // "Entrance" holds the front camera already
        click(folders.getChildAt(1));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.TK_Existed), ShadowToast.getTextOfLatestToast());
        // Adding to Empty, folder ID 2, stores the playing camera with status 1 and its nickname,
        // both in the manager and in the group file.
        click(folders.getChildAt(2));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.TK_Success), ShadowToast.getTextOfLatestToast());
        GroupListBean empty = GroupManager.getInstant().getGroupInfoById("2");
        assertEquals(1, empty.getDevices().size());
        assertEquals("1", empty.getDevices().get(0).getID());
        JSONObject entry = new JSONArray(DevicesTab.read(DevicesTab.groupFile())).getJSONObject(1).getJSONArray("devices").getJSONObject(0);
        assertEquals(1, entry.getInt("status"));
        assertEquals("Front door", entry.getString("deviceNickName"));

        // a new folder
        click(folders.getChildAt(0));
        android.app.Dialog create = DevicesTab.dialog();
        ((EditText) create.findViewById(R.id.createFolderName)).setText("Garden");
        clickInDialog(R.id.createFolderOk);
        // Confirming the name closes the create dialog. The new folder is appended third and shows
        // up as a fourth dialog entry.
        assertFalse(create.isShowing());
        assertEquals("Garden", GroupManager.getInstant().getGroupList().get(2).getName());
        assertEquals(4, folders.getAdapter().getItemCount());
        assertTrue(DevicesTab.read(DevicesTab.groupFile()).contains("Garden"));

        // read again as the next start does: the entry still plays online
        GroupManager.getInstant().initGroupManager();
        playsOnline(home, "Empty");
    }

    /** Plays the favourite folder from the list and returns its windows, each online. */
    private static JSONArray playsOnline(HomeActivity home, String folder) throws Exception {
        // Each call first lets the previous tap's delay pass and switches to list mode, so it can
        // follow other steps. It then plays the folder and checks that each window's channel state
        // is 1, meaning online.
        later();
        DevicesTab.listMode();
        click(row(R.id.rv_home_group_list, R.id.tv_group_name, folder).findViewById(R.id.ll_group_item));
        JSONArray windows = new JSONArray(videoStart(home).getStringExtra("deviceInfo"));
        for (int i = 0; i < windows.length(); i++) assertEquals(1, windows.getJSONObject(i).getInt("videoChannelState"));
        return windows;
    }

    // favourites a Flutter page makes are counted on the card, show online and play
    @Test
    public void flutterFavouritesAreCountedShowOnlineAndPlayAlsoAfterARestart() throws Exception {
        // The Outside folder starts empty. The Flutter call adds device 1 and the NVR's channels 2
        // and 3, written as ID_channel, and returns true.
        HomeActivity home = DevicesTab.start(DEVICES, "[{\"ID\":\"1\",\"name\":\"Outside\",\"devices\":[]}]");
        assertEquals(true, CloudTests.raw("sdk_addDeviceToFavorite", CloudTests.args("groupId", "1", "deviceIds", Arrays.asList("1", "2_2", "2_3"))));
        // The card counts three entries straight after the call, without a restart.
        assertEquals("3", name(row(R.id.rv_grid_group_list, R.id.tv_new_group_name, "Outside"), R.id.tv_new_group_number));
        DevicesTab.listMode();
        View outside = row(R.id.rv_home_group_list, R.id.tv_group_name, "Outside");
        click(outside.findViewById(R.id.ttf_group_spread_tv));
        RecyclerView entries = row(R.id.rv_home_group_list, R.id.tv_group_name, "Outside").findViewById(R.id.rv_group_device);
        // All three entries are fully opaque, so they are shown online.
        for (int i = 0; i < 3; i++) assertEquals(1f, entries.getChildAt(i).findViewById(R.id.ll_group_device_item).getAlpha(), 0);
        assertEquals("Front door", playsOnline(home, "Outside").getJSONObject(0).getString("nickName"));
        // Re-reading the group file as a restart would, the third window is still the NVR's entry
        // and it still plays online.
        GroupManager.getInstant().initGroupManager();   // as the next start reads them
        assertEquals("Yard NVR", playsOnline(home, "Outside").getJSONObject(2).getString("nickName"));
    }

    // a favourite id names its device exactly ("12_1": device 12's channel 1); an id no device has makes no entry
    @Test
    public void aFavouriteIdNamesItsDeviceExactly() {
        // Device 12 is added by dropping the closing bracket of DEVICES and appending its object.
        // This gives IDs that share leading digits with devices 1 and 2.
        DevicesTab.start(DEVICES.substring(0, DEVICES.length() - 1) + ",{\"ID\":\"12\",\"nickName\":\"Porch\",\"address\":\"cam-porch.local\","
                + "\"UUID\":\"\",\"localPort\":80,\"netLinkType\":1,\"platformType\":0,\"deviceType\":1}]", "[{\"ID\":\"1\",\"name\":\"Outside\",\"devices\":[]}]");
        // The ID 12_1 must resolve to device 12 channel 1, not device 1. The ID 21 matches no
        // device and adds nothing, so the folder counts 1.
        assertEquals(true, CloudTests.raw("sdk_addDeviceToFavorite", CloudTests.args("groupId", "1", "deviceIds", Arrays.asList("12_1", "21"))));
        assertEquals("1", name(row(R.id.rv_grid_group_list, R.id.tv_new_group_name, "Outside"), R.id.tv_new_group_number));
        DevicesTab.listMode();
        click(row(R.id.rv_home_group_list, R.id.tv_group_name, "Outside").findViewById(R.id.ttf_group_spread_tv));
        View entry = ((RecyclerView) row(R.id.rv_home_group_list, R.id.tv_group_name, "Outside").findViewById(R.id.rv_group_device)).getChildAt(0);
        assertEquals("Porch", name(entry, R.id.tv_group_device_name));
        GroupListBean.GroupBean stored = GroupManager.getInstant().getGroupInfoById("1").getDevices().get(0);
        // The stored entry keeps the device ID and channel separately, and they rebuild 12_1.
        assertEquals("12_1", stored.getID() + "_" + stored.getChannelID());
    }

    // the id a Flutter page selects names the device and channel that play
    @Test
    public void selectedIdsPlayTheDevicesAndChannelsTheyName() throws Exception {
        // Device 11 is appended the same way, so that 1 and 11 must not be confused when IDs are
        // resolved.
        HomeActivity home = DevicesTab.start(DEVICES.substring(0, DEVICES.length() - 1) + ",{\"ID\":\"11\",\"nickName\":\"Porch\","
                + "\"address\":\"cam-porch.local\",\"UUID\":\"\",\"localPort\":80,\"netLinkType\":1,\"platformType\":0,\"deviceType\":1}]", "[]");
        // A plain device ID plays that camera's channel 1, and ID_channel plays the named channel.
        // The windows keep the selection order, and the call returns 0.
        assertEquals(0, CloudTests.raw("sdk_playSelectDevices", CloudTests.args("selectIds", Arrays.asList("1", "11", "2_1", "2_2"), "isLive", false)));
        JSONArray windows = new JSONArray(videoStart(home).getStringExtra("deviceInfo"));
        String[] played = new String[windows.length()];
        for (int i = 0; i < played.length; i++) played[i] = windows.getJSONObject(i).getString("ID") + "_" + windows.getJSONObject(i).getInt("videoChannelId");
        assertEquals(List.of("1_1", "11_1", "2_1", "2_2"), Arrays.asList(played));
    }

    // a deleted device's push goes off before it goes, a later device with its id keeps its push
    @Test
    public void aDeletedDevicesPushGoesOffFirstAndALaterDeviceKeepsItsPush() throws Exception {
        // The push subscribe queue is emptied first, so entries left from an earlier test cannot
        // reach the new devices.
        DevicePushControl.INSTANCE.getPushSubscribeQueue().clearSubscribeQueue();
        DevicesTab.start(DEVICES, GROUPS);
        DevicesTab.listMode();
        click(row(R.id.rv_device_list, R.id.tv_device_name, "Yard NVR").findViewById(R.id.ll_device_item_delete));
        clickInDialog(R.id.delete_dialog_ok);
        waitFor("the row removed", () -> texts(R.id.rv_device_list, R.id.tv_device_name).size() == 2);
        // Deleting Garage (ID 3) through the Flutter call also returns 0, which frees ID 3 as the
        // UI delete freed ID 2.
        assertEquals(0, CloudTests.raw("sdk_delete_device", CloudTests.args("devId", "3")));
        // new devices take the freed ids 2 and 3; a queued switch would reach them within the 5 s retry
        DeviceManagerJni.getInstant().addShareDevice(CloudTests.device("", "North", "10.0.0.7"));
        DeviceManagerJni.getInstant().addShareDevice(CloudTests.device("", "South", "10.0.0.8"));
        // Runs pending work every 50 ms for 5.5 seconds, past the 5-second retry. Any push-off
        // switch still queued for the deleted IDs would have reached the new devices by then.
        for (long end = System.currentTimeMillis() + 5500; System.currentTimeMillis() < end; Thread.sleep(50)) AppStart.idle();
        for (String id : new String[]{"2", "3"}) {
            // Both new devices still have their push on, setAPPPush 1.
            assertEquals(1, new JSONObject(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(id)).getInt("setAPPPush"));
        }
    }

    // a rename from a Flutter page shows on Home
    @Test
    public void aRenameShowsOnHome() {
        DevicesTab.start(DEVICES, "[]");
        DevicesTab.listMode();
        // The rename call returns an empty string, and the list shows the new name at once, in the
        // same place.
        assertEquals("", CloudTests.raw("sdk_change_device_name", CloudTests.args("devId", "2", "name", "Back yard")));
        assertEquals(List.of("Front door", "Back yard", "Garage"), texts(R.id.rv_device_list, R.id.tv_device_name));
    }

    @Test
    public void sectionsFoldTheShareButtonAndTheFilesTileOpenTheirScreens() {
        HomeActivity home = DevicesTab.start(DEVICES, GROUPS);
        DevicesTab.listMode();
        // The spread button hides the device list, and a second tap shows it again. The folder
        // section's spread control hides the folder list the same way.
        click(view(R.id.ttf_home_data_spread_tv));
        later();
        assertEquals(View.GONE, visibility(R.id.rv_device_list));
        later();
        click(view(R.id.ttf_home_data_spread_tv));
        assertEquals(View.VISIBLE, visibility(R.id.rv_device_list));
        later();
        click(view(R.id.ll_group_spread));
        later();
        assertEquals(View.GONE, visibility(R.id.rv_home_group_list));

        View share = view(R.id.fragment_device_manager_share_cv);
        long t = SystemClock.uptimeMillis();
        // The share card is driven by a down and an up touch event 50 ms apart, then pending work
        // is run so the share route can be read.
        share.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        share.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        AppStart.idle();
        assertEquals("/share_device", route(home));

        click(view(R.id.homeFileManager));
        // The files tile starts the album activity.
        Intent album = started(home);
        assertEquals(SunellAlbumActivity.class.getName(), album.getComponent().getClassName());
    }

    @Test
    public void aStatusChangeFromTheSdkUpdatesTheRowAndItsFavourites() throws Exception {
        HomeActivity home = DevicesTab.start(DEVICES, GROUPS);
        DevicesTab.listMode();
        // Reads the NVR's current JSON from the native store, so the update sent below differs
        // only in the fields it changes.
        JSONObject nvr = new JSONObject(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate("2"));
        nvr.put("status", 0);
        // Channel index 1 is the NVR's channel 2, which is the Drive entry in the Entrance folder.
        nvr.getJSONArray("channels").getJSONObject(1).put("status", 0);
        fromSdk(home, nvr);
        waitFor("the NVR dimmed", () ->
                row(R.id.rv_device_list, R.id.tv_device_name, "Yard NVR").findViewById(R.id.iv_device_item_pic).getAlpha() == 0.5f);
        // That folder entry, second in Entrance, takes status 0 in memory, and the group file is
        // rewritten with it.
        GroupListBean.GroupBean drive = GroupManager.getInstant().getGroupInfoById("1").getDevices().get(1);
        assertEquals(0, drive.getStatus());
        assertTrue(DevicesTab.read(DevicesTab.groupFile()).contains("\"status\":0"));
        // The last message sent to Flutter under code 1003 carries the device ID and its new
        // status value.
        Map<?, ?> change = (Map<?, ?>) DevicesTab.sentToFlutter("1003").get(DevicesTab.sentToFlutter("1003").size() - 1);
        assertEquals("2", change.get("deviceID"));
        assertEquals(0, change.get("deviceValue"));
    }

    @Test
    public void anSdkUpdateWithMoreOrFewerChannelsIsTaken() throws Exception {
        HomeActivity home = DevicesTab.start(DEVICES, GROUPS);
        DevicesTab.listMode();
        JSONObject nvr = new JSONObject(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate("2"));
        JSONArray channels = nvr.getJSONArray("channels");
        // A copy of the fourth channel, with ID 5 and the nickname Shed, is appended. The manager
        // then holds five channels for the NVR.
        channels.put(new JSONObject(channels.getJSONObject(3).toString()).put("ID", 5).put("nickName", "Shed"));
        fromSdk(home, nvr);
        assertEquals(5, DeviceManager.getInstant().getDeviceInfoByDeviceID("2").getChannels().size());

        nvr.put("status", 0);
        nvr.put("channels", new JSONArray().put(channels.getJSONObject(0)));   // the favourite's channel 2 is gone
        // The shrunk update must still be applied, shown as the dimmed row, even though a
        // favourite points at a channel it no longer has.
        fromSdk(home, nvr);
        waitFor("the NVR dimmed", () ->
                row(R.id.rv_device_list, R.id.tv_device_name, "Yard NVR").findViewById(R.id.iv_device_item_pic).getAlpha() == 0.5f);
    }

    /** Hands the device's state to Home as the SDK's thread does; what that thread throws fails the test. */
    private static void fromSdk(HomeActivity home, JSONObject device) throws Exception {
        // A one-element array lets the lambda record the throwable, because a local captured by a
        // lambda must be effectively final.
        Throwable[] thrown = new Throwable[1];
        // The thread is named AndroidSDK, so Home sees the call on that thread as it would from
        // the SDK.
        Thread sdk = new Thread(() -> home.CCallJavaDeviceInfo(device.toString()), "AndroidSDK");
        sdk.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        sdk.start();
        // join waits for the thread to end and makes its write to thrown visible here before the
        // check.
        sdk.join();
        if (thrown[0] != null) throw new AssertionError("the SDK's thread threw", thrown[0]);
    }
}
