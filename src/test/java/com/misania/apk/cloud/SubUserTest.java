/*
 * One Robolectric test walks the sub-user calls end to end. The server holds a main account with
 * Gate and Yard, which signs in over an empty local list. The test adds a sub-user, lists it, and
 * changes its password, remark and limits. It then signs in as the sub-user and checks that only
 * the device named in its limits is listed and that the limits check gives two different answers.
 * Finally the main account signs in again and deletes the sub-user, whose login then fails.
 */
package com.misania.apk.cloud;

import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.stubs.CloudAccountServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.misania.apk.cloud.CloudTests.args;
import static com.misania.apk.cloud.CloudTests.call;
import static com.misania.apk.cloud.CloudTests.code;
import static com.misania.apk.cloud.CloudTests.device;
import static org.junit.Assert.assertEquals;

/** The main account's sub-users: list, add, delete, modify password and info. */
@RunWith(RobolectricTestRunner.class)
public class SubUserTest {
    private CloudAccountServer server;

    @Before
    public void start() throws Exception {
        server = CloudAccountServer.start();
        server.addAccount("alice", "secret", "alice@example.com");
        server.putDevices("alice", "[" + device("1", "Gate", "10.0.0.5") + "," + device("2", "Yard", "10.0.0.6") + "]");
        // An empty local list, so each device seen after login comes from the cloud.
        CloudTests.firstRun(server, "[]");
        CloudTests.home();
        assertEquals(0, code(call("sdk_user_login", args("user", "alice", "password", "secret"))));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void manageASubUserThatThenSeesOnlyItsDevice() throws Exception {
        assertEquals(0, code(call("sdk_clound_account_add_subuser", args("sub_user", "bob", "sub_password", "b1", "remark", "son"))));
        // Adding the same sub-user name a second time is answered 1007.
        assertEquals(1007, code(call("sdk_clound_account_add_subuser", args("sub_user", "bob", "sub_password", "b1"))));
        // The list call returns the sub-user names under data, here the single added name.
        assertEquals(Collections.singletonList("bob"), call("sdk_get_clound_account_subUser", null).get("data"));
        assertEquals(0, code(call("sdk_clound_account_modify_subuser_pwd", args("sub_user", "bob", "sub_password", "b2"))));
        // limits is a JSON array of item_id and limit pairs, and item 2 is Yard's ID in the server
        // list, which is why only Yard shows after the sub-user signs in.
        assertEquals(0, code(call("sdk_clound_account_modify_subuser_info",
                args("sub_user", "bob", "remark", "kid", "limits", "[{\"item_id\":\"2\",\"limit\":3}]"))));
        // The info comes back as a JSON string under data, so it is parsed before remark and
        // limits are read.
        JSONObject info = new JSONObject((String) call("sdk_clound_account_get_subuser_info", args("sub_user", "bob")).get("data"));
        assertEquals("kid", info.getString("remark"));
        assertEquals("2", info.getJSONArray("limits").getJSONObject(0).getString("item_id"));

        // bob signs in on this phone: the Yard camera only, without device management
        assertEquals(0, code(call("sdk_user_login", args("user", "bob", "password", "b2"))));
        // Platform user type 2 after a sub-user login, against 1 for the main account in
        // LoginTest.
        assertEquals(2, AppInfoManager.getInstant().getAppInfo().getAppPlatformUserType());
        assertEquals(1, DeviceManager.getInstant().getDeviceList().size());
        assertEquals("Yard", DeviceManager.getInstant().getDeviceList().get(0).getNickName());
        // For device 2, which was given limit 3, getDeviceHasLimit returns 0 when asked with 1 and
        // -1 when asked with 16.
        assertEquals(0, LimitsManager.getInstant().getDeviceHasLimit("2", -1, 1));
        assertEquals(-1, LimitsManager.getInstant().getDeviceHasLimit("2", -1, 16));
        // While the sub-user is signed in, listing sub-users is answered 1002.
        assertEquals(1002, code(call("sdk_get_clound_account_subUser", null)));

        // Signs the main account back in; the sub-user calls above were all made while it was
        // signed in.
        assertEquals(0, code(call("sdk_user_login", args("user", "alice", "password", "secret"))));
        assertEquals(0, code(call("sdk_clound_account_delete_subuser", args("sub_user", "bob"))));
        assertEquals(Collections.emptyList(), call("sdk_get_clound_account_subUser", null).get("data"));
        // Once the sub-user is deleted, its login is answered 1004.
        assertEquals(1004, code(call("sdk_user_login", args("user", "bob", "password", "b2"))));
    }
}
