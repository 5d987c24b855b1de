/*
 * Robolectric tests that each way of leaving the cloud account brings back the local state. Setup
 * signs the account in and checks that Gate has replaced Desk. Each test then ends in assertLocal.
 * Logging out keeps the user name for the next login, and skipping after a fresh login also goes
 * local. Deleting the account with its password removes it from the server and clears the name.
 */
package com.misania.apk.cloud;

import com.misania.apk.EventBusBean.LoginResultEvent;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.stubs.CloudAccountServer;
import com.misania.apk.utils.LoginUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.misania.apk.cloud.CloudTests.args;
import static com.misania.apk.cloud.CloudTests.call;
import static com.misania.apk.cloud.CloudTests.code;
import static com.misania.apk.cloud.CloudTests.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Log out, skip login, delete the account: back to the local user and devices. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private CloudAccountServer server;

    @Before
    public void start() throws Exception {
        server = CloudAccountServer.start();
        server.addAccount("alice", "secret", "alice@example.com");
        server.putDevices("alice", "[" + device("1", "Gate", "10.0.0.5") + "]");
        CloudTests.firstRun(server, "[" + device("1", "Desk", "192.168.1.20") + "]");
        CloudTests.home();
        // The login must succeed here, or the tests would start from local state and prove
        // nothing.
        assertEquals(0, code(call("sdk_user_login", args("user", "alice", "password", "secret"))));
        assertEquals("Gate", DeviceManager.getInstant().getDeviceList().get(0).getNickName());
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The state each path must reach: user type 1, no stored cloud user, and Desk from firstRun
     * back at the head of the list.
     */
    private static void assertLocal() {
        assertEquals(1, AppInfoManager.getInstant().getAppInfo().getUserType());
        assertEquals("", AppInfoManager.getInstant().getAppInfo().getInviewUser().getUser());
        assertEquals("Desk", DeviceManager.getInstant().getDeviceList().get(0).getNickName());
    }

    @Test
    public void logOutAndSkipGoBackToTheLocalDevices() {
        CloudTests.Events<LoginResultEvent> events = CloudTests.Events.of(LoginResultEvent.class);
        // The logout call takes no arguments, so null is passed for them.
        assertEquals(0, code(call("sdk_clound_account_loginout", null)));
        events.stop();
        assertLocal();
        assertEquals(LoginResultEvent.LOGIN_OUT, events.seen.get(0).getLoginType());
        // Logging out clears the stored cloud user, but LoginUtils still holds the name; deleting
        // the account below clears it.
        assertEquals("alice", LoginUtils.getLoginUserName());

        // Signs in again so that skipping starts from a cloud session.
        assertEquals(0, code(call("sdk_user_login", args("user", "alice", "password", "secret"))));
        assertEquals(0, code(call("sdk_user_login_skip", null)));
        assertLocal();
    }

    @Test
    public void deletingTheAccountRemovesItAndGoesLocal() {
        // A wrong password is answered 1001 and deletes nothing; the right one then removes the
        // account from the server.
        assertEquals(1001, code(call("sdk_clound_account_delete", args("password", "wrong"))));
        assertEquals(0, code(call("sdk_clound_account_delete", args("password", "secret"))));
        assertFalse(server.hasAccount("alice"));
        assertLocal();
        assertEquals("", LoginUtils.getLoginUserName());
    }
}
