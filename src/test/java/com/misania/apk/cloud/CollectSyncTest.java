/*
 * Checks that adding a favourite sends a device upload to the server only while a cloud user is
 * signed in. The server's account alice holds a cloud device "Gate", and the local list holds
 * "Desk", both with ID 1. The test first counts server requests while no cloud user is signed in.
 * After login it waits for alice's devNo on the server to rise by one and for the app's stored
 * sync number to match.
 */
package com.misania.apk.cloud;

import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.stubs.CloudAccountServer;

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
import static org.junit.Assert.assertTrue;

/** A device change queues a cloud sync for a cloud user, none for a local one. */
@RunWith(RobolectricTestRunner.class)
public class CollectSyncTest {
    private CloudAccountServer server;

    @Before
    public void start() throws Exception {
        server = CloudAccountServer.start();
        server.addAccount("alice", "secret", "alice@example.com");
        server.putDevices("alice", "[" + device("1", "Gate", "10.0.0.5") + "]");
        CloudTests.firstRun(server, "[" + device("1", "Desk", "192.168.1.20") + "]");
        CloudTests.home();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aFavouriteChangeReachesTheCloudOnlyForACloudUser() throws Exception {
        int before = server.requests();
        // nanoTime keeps each favourite name unique.
        assertEquals(0, code(call("sdk_addNewFavorite", args("name", "Inside " + System.nanoTime()))));
        // A fixed pause gives any queued sync time to reach the server; an unchanged request count
        // shows none was sent.
        Thread.sleep(1500);
        assertEquals(before, server.requests());

        assertEquals(0, code(call("sdk_user_login", args("user", "alice", "password", "secret"))));
        // Read after login, so this baseline already includes whatever the login itself uploaded.
        int devNo = server.devNo("alice");
        assertEquals(0, code(call("sdk_addNewFavorite", args("name", "Outside " + System.nanoTime()))));
        CloudTests.waitFor(() -> server.devNo("alice") == devNo + 1, 5000, "uploaded after the change");
        CloudTests.waitFor(() -> AppInfoManager.getInstant().getAppInfo().getInviewUser().getDevSyncNo() == devNo + 1,
                2000, "sync number kept");
        // The cloud's Gate entry is still in alice's list after the upload.
        assertTrue(server.devices("alice").contains("Gate"));
    }
}
