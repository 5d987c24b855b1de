/*
 * Robolectric tests of the sdk_user_login call, made through CloudTests.call as the account page
 * makes it. Before each test, a server is started with one account holding Gate and Yard, local
 * storage is set up with Desk, and Home is opened. A good login must store the user and sync
 * number and write the cloud list to the cloud device file. It must also replace the device list,
 * post a LoginResultEvent and show the name on the account page. A missing or wrong password must
 * leave settings, list and file as they were.
 */
package com.misania.apk.cloud;

import android.widget.TextView;

import com.misania.apk.AppStart;
import com.misania.apk.EventBusBean.LoginResultEvent;
import com.misania.apk.R;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.stubs.CloudAccountServer;
import com.misania.apk.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import static com.misania.apk.cloud.CloudTests.args;
import static com.misania.apk.cloud.CloudTests.call;
import static com.misania.apk.cloud.CloudTests.code;
import static com.misania.apk.cloud.CloudTests.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Signing in from the cloud account page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private CloudAccountServer server;
    /**
     * Kept so the success test can tap Home's bottom bar and read the account page.
     */
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        server = CloudAccountServer.start();
        server.addAccount("alice", "secret", "alice@example.com");
        server.putDevices("alice", "[" + device("1", "Gate", "10.0.0.5") + "," + device("2", "Yard", "10.0.0.6") + "]");
        CloudTests.firstRun(server, "[" + device("1", "Desk", "192.168.1.20") + "]");
        home = CloudTests.home();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loginKeepsTheUserAndShowsTheCloudDevices() {
        // Events records each LoginResultEvent posted between of and stop, and stop comes right
        // after the call, so what it records is the login's own event.
        CloudTests.Events<LoginResultEvent> events = CloudTests.Events.of(LoginResultEvent.class);
        Map<String, Object> reply = call("sdk_user_login", args("user", "alice", "password", "secret"));
        events.stop();

        // Code 0 is the success reply.
        assertEquals(0, code(reply));
        AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
        assertEquals(3, appInfo.getUserType());
        // The platform user type is 1 for the main account, while SubUserTest expects 2 once a
        // sub-user signs in.
        assertEquals(1, appInfo.getAppPlatformUserType());
        assertEquals("alice", appInfo.getInviewUser().getUser());
        assertEquals(server.devNo("alice"), appInfo.getInviewUser().getDevSyncNo());
        // The cloud list is saved to the cloud device file as well as loaded, and Yard exists only
        // on the server, so finding it proves the write.
        assertTrue(CloudTests.read(Util.appPlatformDeviceInfoFilePath).contains("Yard"));
        List<DeviceInfos> list = DeviceManager.getInstant().getDeviceList();
        assertEquals(2, list.size());
        // Gate comes first, as in the server's list, and the local Desk is gone.
        assertEquals("Gate", list.get(0).getNickName());
        assertEquals(LoginResultEvent.LOGIN_SUCCEED, events.seen.get(0).getLoginType());

        // Tapping the bottom me button opens the account page, and AppStart.idle runs the queued
        // work before the label is read.
        home.findViewById(R.id.home_activity_bottom_me_bt_layout).performClick();
        AppStart.idle();
        assertEquals("alice", ((TextView) home.findViewById(R.id.cloud_account_layout_login_state_tv)).getText().toString());
    }

    @Test
    public void aWrongPasswordRepliesTheCodeAndChangesNothing() {
        // Without a password the call is answered 1006, and with a wrong one it is answered 1001.
        Map<String, Object> reply = call("sdk_user_login", args("user", "alice"));
        assertEquals(1006, code(reply));
        reply = call("sdk_user_login", args("user", "alice", "password", "guess"));

        assertEquals(1001, code(reply));
        AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
        // After both failures the user type is still 1, the stored user name is empty, Desk is
        // still listed and the cloud device file holds an empty array.
        assertEquals(1, appInfo.getUserType());
        assertEquals("", appInfo.getInviewUser().getUser());
        assertEquals("Desk", DeviceManager.getInstant().getDeviceList().get(0).getNickName());
        assertEquals("[]", CloudTests.read(Util.appPlatformDeviceInfoFilePath));
    }
}
