/*
 * These tests call the handlers the app registered for the Flutter device pages through
 * FlutterPage.call, passing map arguments the way a page does. They then check the reply, the
 * DeviceManager and GroupManager singletons, the device JSON the native store returns from
 * getDeviceInfoAndUpdate, and the messages sent back to Flutter under codes such as 1000, 1001 and
 * 1003, read through sentData. Replies are often a list whose first item is a result code and
 * whose second item is the payload. Home is started before every test, and most tests add their
 * own device with add so they do not depend on seeded devices.
 */
package com.misania.apk.flutter;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misania.apk.AppStart;
import com.misania.apk.R;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.fragment.DeviceManagerFragment;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.manager.GroupManager;
import com.misania.apk.nativeFuntion.DeviceManagerJni;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.misania.apk.flutter.FlutterPage.call;
import static com.misania.apk.flutter.FlutterPage.sentData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device pages' calls, delivered to the handlers the app registered at start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMethodCallsTest {
    /**
     * Home as started before each test. The play tests read the intents it starts.
     */
    private HomeActivity home;

    @Before
    public void start() {
        // Starts Home before each test, so the handlers are registered before any call is made.
        home = FlutterPage.home();
    }

    static Map<String, Object> addArgs(String nick, String address, String uid) {
        Map<String, Object> a = new HashMap<>();
        a.put("nickName", nick);
        a.put("address", address);
        // The port is passed as the string "80", and netLinkType is 1 for an address add or 2 when
        // a P2P UUID is given.
        a.put("localPort", "80");
        a.put("user", "admin");
        a.put("password", "pw");
        a.put("phoneNum", "");
        a.put("UUID", uid);
        a.put("netLinkType", uid.isEmpty() ? 1 : 2);
        a.put("deviceType", 1);
        return a;
    }

    /** Adds a device by address as the add page does; returns its ID. */
    static String add(String nick, String address) {
        // The reply is [code, [nickname, ID]]. Asserting code 0 makes any failed add fail the
        // calling test.
        List<?> reply = (List<?>) call("sdk_addLocalDevice", addArgs(nick, address, ""));
        assertEquals(0, reply.get(0));
        return (String) ((List<?>) reply.get(1)).get(1);
    }

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Reads alternating key and value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException, a non-String key throws ClassCastException, and a
        // repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void addLocalDeviceByAddressOrP2PIdAndDuplicates() {
        List<?> reply = (List<?>) call("sdk_addLocalDevice", addArgs("Door", "cam-door.local", ""));
        assertEquals(0, reply.get(0));
        assertEquals("Door", ((List<?>) reply.get(1)).get(0));
        String id = (String) ((List<?>) reply.get(1)).get(1);
        assertEquals("Door", DeviceManager.getInstant().getDeviceInfoByDeviceID(id).getNickName());
        // the same address again: the code DeviceManager gives an existing device
        assertEquals(5, ((List<?>) call("sdk_addLocalDevice", addArgs("Door 2", "cam-door.local", ""))).get(0));

        // a P2P id answers once its port mapping ends
        List<?> p2p = (List<?>) call("sdk_addLocalDevice", addArgs("Gate", "", "GATEUID0123456789ABCD"));
        assertEquals(0, p2p.get(0));
        assertNotNull(DeviceManager.getInstant().getDeviceInfoByDeviceID((String) ((List<?>) p2p.get(1)).get(1)));
        // The same UUID added again returns code 1, a different code from the 5 given for a
        // repeated address.
        assertEquals(1, ((List<?>) call("sdk_addLocalDevice", addArgs("Gate 2", "", "GATEUID0123456789ABCD"))).get(0));
    }

    // the add page reaches simulated devices only, each with its own channels on Home
    @Test
    public void addedRecorderAndCameraShowTheirChannelsWhileUnknownOrWrongPasswordIsRefused() {
        Map<String, Object> nvr = addArgs("Yard NVR", "192.168.1.30", "");
        // Code 2 for this LAN device with the default password is the refusal for a wrong
        // password. The add is cancelled after each refusal before the next add starts.
        assertEquals(2, ((List<?>) call("sdk_addLocalDevice", nvr)).get(0));
        call("sdk_cancel_add_device", null);
        // An address no simulated device answers gives code -1.
        assertEquals(-1, ((List<?>) call("sdk_addLocalDevice", addArgs("Nowhere", "cam-nowhere.test", ""))).get(0));
        call("sdk_cancel_add_device", null);
        nvr.put("password", "lan-pw");
        // With the right password the NVR is added, and its ID is read from the reply.
        String id = (String) ((List<?>) ((List<?>) call("sdk_addLocalDevice", nvr)).get(1)).get(1);
        Map<String, Object> cam = addArgs("Lan cam", "192.168.1.31", "");
        cam.put("password", "lan-pw");
        assertEquals(0, ((List<?>) call("sdk_addLocalDevice", cam)).get(0));
        // The rename is followed by running pending work, so the cards are rebound before they are
        // counted.
        call("sdk_change_device_name", args("devId", id, "name", "Yard NVR"));
        AppStart.idle();
        assertEquals(3, channelsOnHome("Yard NVR"));
        assertEquals(1, channelsOnHome("Lan cam"));
    }

    private static int channelsOnHome(String nick) {
        // Only cards currently laid out as children of the grid are searched. A device whose card
        // is not attached returns -1.
        RecyclerView list = DeviceManagerFragment.getInstant().getView().findViewById(R.id.rv_grid_device_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (nick.contentEquals(((TextView) card.findViewById(R.id.tv_new_channel_number_value)).getText())) {
                RecyclerView.Adapter<?> channels = ((RecyclerView) card.findViewById(R.id.rv_new_channel_data)).getAdapter();
                // A card with no channel adapter belongs to a single camera and counts as one
                // channel.
                return channels == null ? 1 : channels.getItemCount();   // a camera's card is its one channel
            }
        }
        return -1;
    }

    @Test
    public void searchAndReadDevicesFromTheStore() throws Exception {
        String id = add("Hall", "cam-hall.local");
        // the simulated devices on the LAN
        List<?> lan = (List<?>) ((List<?>) call("sdk_search_device", null)).get(1);
        assertEquals(2, lan.size());
        assertEquals("192.168.1.30", ((Map<?, ?>) lan.get(0)).get("addr"));
        assertEquals(2, ((Map<?, ?>) lan.get(0)).get("type"));
        // sdk_getAllDevice returns a JSON string of every stored device, and the loop only checks
        // that the new ID is among them.
        JSONArray all = new JSONArray((String) ((List<?>) call("sdk_getAllDevice", null)).get(1));
        boolean found = false;
        for (int i = 0; i < all.length(); i++) found |= id.equals(all.getJSONObject(i).getString("ID"));
        assertTrue(found);
        List<?> one = (List<?>) call("sdk_getDeviceInfo", args("deviceID", id));
        // sdk_getDeviceInfo returns the device as a map in position 1.
        assertEquals("cam-hall.local", ((Map<?, ?>) one.get(1)).get("address"));
    }

    @Test
    public void editAndRenameChangeTheStoredDevice() throws Exception {
        String id = add("Shed", "cam-shed.local");
        Map<String, Object> edit = args("isEditVideoEncode", false, "ID", id, "nickName", "Garden shed",
                "address", "cam-shed.local", "localPort", "81", "user", "admin", "password", "pw2", "phoneNum", "",
                "netLinkType", 1, "UUID", "", "deviceType", 1, "liveVideoEncode", 0, "playBackVideoEncode", 0);
        List<?> reply = (List<?>) call("sdk_editDevice", edit);
        // A full edit only needs a non-negative code. It changes the manager's nickname, the
        // native port, and the device list sent to Flutter under 1000.
        assertTrue((Integer) reply.get(0) >= 0);
        assertEquals("Garden shed", DeviceManager.getInstant().getDeviceInfoByDeviceID(id).getNickName());
        assertEquals(81, new JSONObject(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(id)).getInt("localPort"));
        assertTrue(sentData("1000").stream().anyMatch(d -> ((String) d).contains("Garden shed")));

        // With isEditVideoEncode true, only the encode fields are read, and the change is sent
        // under 1003 in a mutiChange map for that device.
        reply = (List<?>) call("sdk_editDevice", args("isEditVideoEncode", true, "ID", id, "liveVideoEncode", 1, "playBackVideoEncode", 1));
        assertEquals(0, reply.get(0));
        Map<?, ?> change = (Map<?, ?>) sentData("1003").stream().filter(c -> ((Map<?, ?>) c).containsKey("mutiChange")).findFirst().get();
        assertEquals(id, change.get("deviceID"));
        assertEquals(1, ((Map<?, ?>) change.get("mutiChange")).get("liveVideoEncode"));

        // A rename replies with an empty string and updates both the manager and the native
        // record.
        assertEquals("", call("sdk_change_device_name", args("devId", id, "name", "Porch")));
        assertEquals("Porch", DeviceManager.getInstant().getDeviceInfoByDeviceID(id).getNickName());
        assertEquals("Porch", new JSONObject(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(id)).getString("nickName"));
    }

    @Test
    public void deleteRemovesTheDeviceEverywhere() {
        String id = add("Attic", "cam-attic.local");
        Map<?, ?> group = (Map<?, ?>) call("sdk_addNewFavorite", args("name", "Upstairs"));
        assertEquals(0, group.get("code"));
        // The new folder is taken to be the last one in the group list.
        String groupId = GroupManager.getInstant().getGroupList().get(GroupManager.getInstant().getGroupList().size() - 1).getID();
        assertEquals(true, call("sdk_addDeviceToFavorite", args("groupId", groupId, "deviceIds", Arrays.asList(id))));

        // Deleting returns 0 and clears the device from the manager, the native store (which
        // returns an empty string), the folder and the last list sent under 1000. A second delete
        // of the same ID returns -1.
        assertEquals(0, call("sdk_delete_device", args("devId", id)));
        assertNull(DeviceManager.getInstant().getDeviceInfoByDeviceID(id));
        assertEquals("", DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(id));
        assertTrue(GroupManager.getInstant().getGroupInfoById(groupId).getDevices().isEmpty());
        assertFalse(((String) sentData("1000").get(sentData("1000").size() - 1)).contains("Attic"));
        assertEquals(-1, call("sdk_delete_device", args("devId", id)));
    }

    @Test
    public void armingAndDayNightRulesGoThroughTheSdk() throws Exception {
        String id = add("Porch", "cam-porch.local");
        // The rule JSON sets sensitivity 3. The one-click call only changes enable, and reading
        // the rule back shows sensitivity kept.
        assertEquals(0, call("sdk_OneKeyArming", args("devID", id, "value", "{\"enable\":0,\"sensitivity\":3}")));
        Map<?, ?> on = (Map<?, ?>) call("sdk_setOneClickDefense", args("deviceId", id, "oneClick", true));
        assertEquals(0, on.get("code"));
        assertEquals(1, ((Map<?, ?>) call("sdk_getOneClickDefense", args("deviceId", id))).get("result"));
        JSONObject rule = new JSONObject((String) ((List<?>) call("sdk_OneKeyArmingInfo", args("deviceID", id))).get(1));
        assertEquals(1, rule.getInt("enable"));
        assertEquals("the rule's other fields are kept", 3, rule.getInt("sensitivity"));
        // An unknown device gives code -1 in the reply map.
        assertEquals(-1, ((Map<?, ?>) call("sdk_getOneClickDefense", args("deviceId", "no-such-device"))).get("code"));

        // The day-night values are all strings, and the read reply's result must equal this map
        // exactly.
        Map<String, Object> night = args("dn_mode", "2", "d2n_hour", "19", "d2n_min", "30", "n2d_hour", "6", "n2d_min", "15");
        assertEquals(0, ((Map<?, ?>) call("setDayAndNightMode", args("devId", id, "channelId", 1, "dayNightModel", night))).get("code"));
        Map<?, ?> read = (Map<?, ?>) call("getDayAndNightMode", args("devId", id, "channelId", 1));
        assertEquals(night, read.get("result"));
    }

    @Test
    public void alarmSwitchSetsEachDevicesPush() throws Exception {
        String a = add("North", "cam-north.local");
        String b = add("South", "cam-south.local");
        // An empty deviceID with open 0 switches push off for each stored device, and each gets
        // its alarm info hidden.
        JSONObject off = new JSONObject((String) call("sdk_device_alarm_switch", args("deviceID", "", "open", 0)));
        assertEquals(0, off.getInt("code"));
        for (String id : new String[]{a, b}) {
            assertEquals(0, new JSONObject(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(id)).getInt("setAPPPush"));
            assertEquals(1, DeviceManager.getInstant().getDeviceInfoByDeviceID(id).getNotShowAlarmInfo());
        }
        // A device ID with open 1 switches push back on for that device only. The other device
        // stays off.
        JSONObject on = new JSONObject((String) call("sdk_device_alarm_switch", args("deviceID", a, "open", 1)));
        assertEquals(0, on.getInt("code"));
        assertEquals(1, new JSONObject(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(a)).getInt("setAPPPush"));
        assertEquals(0, new JSONObject(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(b)).getInt("setAPPPush"));
    }

    @Test
    public void favouritesFromFlutterChangeTheGroupStore() throws Exception {
        String id = add("Lobby", "cam-lobby.local");
        assertEquals(0, ((Map<?, ?>) call("sdk_addNewFavorite", args("name", "Entrances"))).get("code"));
        // Adding a folder whose name already exists gives code 2.
        assertEquals(2, ((Map<?, ?>) call("sdk_addNewFavorite", args("name", "Entrances"))).get("code"));
        GroupListBean group = null;
        for (GroupListBean g : GroupManager.getInstant().getGroupList()) if ("Entrances".equals(g.getName())) group = g;
        // The ID_1 form adds channel 1. The folder then lists the device under its channels, and a
        // message goes out under 1001.
        assertEquals(true, call("sdk_addDeviceToFavorite", args("groupId", group.getID(), "deviceIds", Arrays.asList(id + "_1"))));
        JSONArray favourites = new JSONArray((String) ((List<?>) call("sdk_getFavoritesDevice", null)).get(1));
        assertEquals(id, favourites.getJSONObject(favourites.length() - 1).getJSONArray("channels").getJSONObject(0).getString("deviceId"));
        assertFalse(sentData("1001").isEmpty());

        // The folder is serialised with Gson from the manager's bean, so the edit sends every
        // stored field with only the name changed.
        JSONObject renamed = new JSONObject(new com.google.gson.Gson().toJson(GroupManager.getInstant().getGroupInfoById(group.getID())));
        renamed.put("name", "Doors");
        assertEquals(0, ((Map<?, ?>) call("sdk_editeFavorite", args("favoriteJson", renamed.toString()))).get("code"));
        assertEquals("Doors", GroupManager.getInstant().getGroupInfoById(group.getID()).getName());
        assertEquals(0, ((Map<?, ?>) call("sdk_removeFavorite", args("favoriteId", group.getID()))).get("code"));
        assertNull(GroupManager.getInstant().getGroupInfoById(group.getID()));
    }

    @Test
    public void aFavouriteOfChannelZeroIsStoredAndListed() throws Exception {
        String id = add("Terrace", "cam-terrace.local");
        call("sdk_addNewFavorite", args("name", "Terrace"));
        GroupListBean group = null;
        for (GroupListBean g : GroupManager.getInstant().getGroupList()) if ("Terrace".equals(g.getName())) group = g;
        // Channel 0 is accepted as a suffix and is listed under the same device.
        assertEquals(true, call("sdk_addDeviceToFavorite", args("groupId", group.getID(), "deviceIds", Arrays.asList(id + "_0"))));
        JSONArray favourites = new JSONArray((String) ((List<?>) call("sdk_getFavoritesDevice", null)).get(1));
        assertEquals(id, favourites.getJSONObject(favourites.length() - 1).getJSONArray("channels").getJSONObject(0).getString("deviceId"));
    }

    @Test
    public void playSelectedChannelsAndAlarmPlayback() {
        // one device only
        for (DeviceInfos d : new java.util.ArrayList<>(DeviceManager.getInstant().getDeviceList())) {
            DeviceManager.getInstant().deleteDevice(d.getID());
        }
        String id = add("Garage", "cam-garage.local");
        // Each getNextStartedActivity call takes the next started intent, so every check reads the
        // intent from the call just before it.
        assertEquals(0, call("sdk_playSelectDevices", args("selectIds", Arrays.asList(id), "isLive", true)));
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(MainVideoActivity.class.getName(), live.getComponent().getClassName());
        assertFalse(live.getBooleanExtra("liveOrPlayback", true));
        assertTrue(live.getStringExtra("deviceInfo").contains("cam-garage.local"));

        // The alarm map is nested inside the arguments. Its time is passed on unchanged as
        // alarmPlaybackTime, and playback mode is set.
        assertEquals(0, call("sdk_alarm_jumpToPlay", args("alarm", args("device_id", id, "time", "2024-05-06 07:08:09", "src_id", 1))));
        Intent playback = shadowOf(home).getNextStartedActivity();
        assertEquals(MainVideoActivity.class.getName(), playback.getComponent().getClassName());
        assertTrue(playback.getBooleanExtra("liveOrPlayback", false));
        assertEquals("2024-05-06 07:08:09", playback.getStringExtra("alarmPlaybackTime"));

        assertEquals(0, call("native_video_preview", args("devId", id)));
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(MainVideoActivity.class.getName(), preview.getComponent().getClassName());
    }

    @Test
    public void operateCancelAndPasswordOfTheAddFlow() throws Exception {
        String id = add("Porch", "cam-porch2.local");
        // Push is first switched off in the native store, so the operate call's effect can be
        // seen. The operate call with false leaves setAPPPush at 1.
        DeviceManagerJni.getInstant().setDeviceAPPPush(id, 0, false);
        assertEquals(0, call("sdk_set_device_operate", args("devId", id, "operate", false)));
        assertEquals(1, new JSONObject(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(id)).getInt("setAPPPush"));

        // a P2P device still connecting is given up
        String pending = new JSONObject(DeviceManagerJni.getInstant().addDevice(
                "{\"nickName\":\"Pending\",\"UUID\":\"PENDINGUID0123456789\",\"netLinkType\":2,\"localPort\":0}").split("~")[0]).getString("ID");
        // Marking the device as the one being added is what the cancel call acts on. Once
        // cancelled, the native store no longer has it.
        DeviceManager.getInstant().setNewAddDeviceInfo(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(pending));
        assertEquals(0, call("sdk_cancel_add_device", null));
        assertEquals("", DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(pending));

        // A password change updates the manager and the native record, and sends a 1003 change
        // whose deviceKey is password. An unknown device gives -1.
        assertEquals(0, call("sdk_modify_device_pwd", args("devId", id, "password", "n3w")));
        assertEquals("n3w", DeviceManager.getInstant().getDeviceInfoByDeviceID(id).getPassword());
        assertEquals("n3w", new JSONObject(DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(id)).getString("password"));
        assertTrue(sentData("1003").stream().anyMatch(c -> "password".equals(((Map<?, ?>) c).get("deviceKey"))
                && id.equals(((Map<?, ?>) c).get("deviceID"))));
        assertEquals(-1, call("sdk_modify_device_pwd", args("devId", "no-such-device", "password", "x")));
    }
}
