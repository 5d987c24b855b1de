/*
 * Robolectric tests of moving devices between the phone and the cloud. The server holds Gate for
 * the account while the phone holds Gate and Desk, so Desk is the one device missing from the
 * cloud. The first test accepts the merge prompt that follows login and waits for Desk to reach
 * the server. The second turns the prompt off first and uses the page's sync calls, up and then
 * down after the server list changes. Both tests check that the stored sync number matches the
 * server's afterwards.
 */
package com.misania.apk.cloud;

import android.app.Dialog;
import android.widget.TextView;

import com.misania.apk.R;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.stubs.CloudAccountServer;
import com.misania.apk.utils.CloudDeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.misania.apk.cloud.CloudTests.args;
import static com.misania.apk.cloud.CloudTests.call;
import static com.misania.apk.cloud.CloudTests.code;
import static com.misania.apk.cloud.CloudTests.device;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Local devices up to the cloud (the merge prompt after login, the page's sync) and the cloud list down. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private CloudAccountServer server;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        server = CloudAccountServer.start();
        server.addAccount("alice", "secret", "alice@example.com");
        server.putDevices("alice", "[" + device("1", "Gate", "10.0.0.5") + "]");
        // Gate is on both sides with the same ID and address, and only Desk is local alone.
        CloudTests.firstRun(server, "[" + device("1", "Gate", "10.0.0.5") + "," + device("2", "Desk", "192.168.1.20") + "]");
        home = CloudTests.home();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void afterLoginTheMergePromptUploadsTheMissingLocalDevice() {
        assertEquals(0, code(call("sdk_user_login", args("user", "alice", "password", "secret"))));
        // The login itself shows the prompt, and its message is checked so the test knows the
        // latest dialog is the merge prompt.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.TK_ManagedDevicesTitle),
                ((TextView) prompt.findViewById(R.id.message_tv)).getText().toString());
        // Clicked before OK, so the no-prompt choice is in place when the answer is given;
        // getLocalMergeCloudNoPrompt checks it at the end.
        prompt.findViewById(R.id.prompt_layout).performClick();   // don't prompt again
        prompt.findViewById(R.id.ok_btn).performClick();
        // The upload runs in the background, so the test polls the server's list for up to 5000
        // ms.
        CloudTests.waitFor(() -> server.devices("alice").contains("Desk"), 5000, "Desk uploaded");

        assertEquals(2, DeviceManager.getInstant().getDeviceList().size());
        assertEquals(server.devNo("alice"), AppInfoManager.getInstant().getAppInfo().getInviewUser().getDevSyncNo());
        assertTrue(CloudDeviceUtils.INSTANCE.getLocalMergeCloudNoPrompt());
    }

    @Test
    public void thePageSyncsUpAndDown() {
        // Saving the choice first lets the login finish with no merge dialog, so only the page's
        // calls move devices.
        CloudDeviceUtils.INSTANCE.saveLocalMergeCloudPrompt();
        assertEquals(0, code(call("sdk_user_login", args("user", "alice", "password", "secret"))));
        // Right after login only the cloud list's Gate is shown, because nothing was merged.
        assertEquals(1, DeviceManager.getInstant().getDeviceList().size());

        // Syncing up sends Desk to the server and leaves both devices in the phone's list.
        assertEquals(0, code(call("sdk_clound_account_sync_device_cloud", null)));
        assertTrue(server.devices("alice").contains("Desk"));
        assertEquals(2, DeviceManager.getInstant().getDeviceList().size());

        // another phone changed the cloud list
        server.putDevices("alice", "[" + device("1", "Gate", "10.0.0.5") + "," + device("3", "Shed", "10.0.0.9") + "]");
        // Syncing down takes the server's new list, so Shed is second in the phone's list and the
        // sync number is updated.
        assertEquals(0, code(call("sdk_clound_account_sync_device_local", null)));
        assertEquals("Shed", DeviceManager.getInstant().getDeviceList().get(1).getNickName());
        assertEquals(server.devNo("alice"), AppInfoManager.getInstant().getAppInfo().getInviewUser().getDevSyncNo());
    }
}
