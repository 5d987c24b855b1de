/*
 * Robolectric tests of what Home does at start when a cloud user is already stored on the phone.
 * Each test starts a CloudAccountServer with one account whose cloud list holds only Gate.
 * storedCloudUser then writes the app settings and the cloud device file as an earlier sign-in
 * would have left them. CloudTests.home opens Home, and waitFor polls until the managers show how
 * Home answered the server. A server list changed after the sync number was stored must be
 * reloaded, and an account the server lacks must send the app back to local mode with a toast.
 */
package com.misania.apk.cloud;

import com.misania.apk.R;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.bean.initAppInfo.InviewUserInfo;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.stubs.CloudAccountServer;
import com.misania.apk.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.misania.apk.cloud.CloudTests.device;
import static org.junit.Assert.assertEquals;

/** Home's start with a stored cloud user checks its status on the server. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {
    /**
     * A new server for each test, started in start and stopped in stop, so accounts and device
     * lists do not carry over between tests.
     */
    private CloudAccountServer server;

    @Before
    public void start() throws Exception {
        server = CloudAccountServer.start();
        server.addAccount("alice", "secret", "alice@example.com");
        // The server's list holds only Gate, the same list storedCloudUser writes to the cloud
        // device file, so the phone starts in step with the server.
        server.putDevices("alice", "[" + device("1", "Gate", "10.0.0.5") + "]");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The phone was signed in as user when the cloud list had sync number devNo and only Gate. */
    private void storedCloudUser(String user, int devNo) {
        // firstRun sets up local storage with Desk as the local device, which the logout test
        // expects to see again.
        CloudTests.firstRun(server, "[" + device("1", "Desk", "192.168.1.20") + "]");
        AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
        InviewUserInfo info = new InviewUserInfo();
        info.setUser(user);
        info.setPassword("secret");
        info.setServerIP(server.address());
        // The sync number the phone claims to hold: the first test passes the server's current
        // value, and the second passes 1 for an account the server does not have.
        info.setDevSyncNo(devNo);
        appInfo.setInviewUser(info);
        // User type 3 is what a good cloud login leaves in LoginTest, and 1 is the local value the
        // logout test waits for.
        appInfo.setUserType(3);
        AppInfoManager.getInstant().saveAppInfo(appInfo);
        CloudTests.write(Util.appPlatformDeviceInfoFilePath, "[" + device("1", "Gate", "10.0.0.5") + "]");
    }

    @Test
    public void changedSyncNumbersLogInAgain() {
        storedCloudUser("alice", server.devNo("alice"));
        // Shed is added on the server after the sync number was stored, which Home's start has to
        // notice.
        server.putDevices("alice", "[" + device("1", "Gate", "10.0.0.5") + "," + device("2", "Shed", "10.0.0.9") + "]");
        CloudTests.home();
        // Home's check runs in the background, so the test polls for up to 5000 ms until both
        // cloud devices are listed.
        CloudTests.waitFor(() -> DeviceManager.getInstant().getDeviceList().size() == 2, 5000, "the cloud list reloaded");

        assertEquals("Shed", DeviceManager.getInstant().getDeviceList().get(1).getNickName());
        // The stored sync number is raised to the server's current one and the user type stays 3,
        // so the user is still signed in.
        assertEquals(server.devNo("alice"), AppInfoManager.getInstant().getAppInfo().getInviewUser().getDevSyncNo());
        assertEquals(3, AppInfoManager.getInstant().getAppInfo().getUserType());
    }

    @Test
    public void aDeletedUserIsLoggedOut() {
        storedCloudUser("ghost", 1);
        CloudTests.home();
        // Polls until the user type falls back to 1, the local value.
        CloudTests.waitFor(() -> AppInfoManager.getInstant().getAppInfo().getUserType() == 1, 5000, "logged out");

        // The local list with Desk replaces the cloud list, and the last toast is the user-deleted
        // message.
        assertEquals("Desk", DeviceManager.getInstant().getDeviceList().get(0).getNickName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.TK_UserDeleted), ShadowToast.getTextOfLatestToast());
    }
}
