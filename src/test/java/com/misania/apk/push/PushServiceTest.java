/*
 * Three tests run WebSocketClientService against an AlarmPushServer on loopback. The first starts
 * it from Home, checks the registration and checks that it reconnects after the server drops every
 * connection. The second points it at a port nothing listens on and checks that it keeps retrying.
 * The third starts it with a null intent after clearing CommUtils' static instance, then checks
 * that it still connects and notifies an alarm. Each test stores its server and service in fields
 * so that @After can tear down whichever of them exists.
 */
package com.misania.apk.push;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.misania.apk.AppStart;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.stubs.AlarmPushServer;
import com.misania.apk.utils.AppTokenSPUtils;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.UIUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** No Google Play services here, so the WebSocket registers without a token. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private AlarmPushServer server;
    private ServiceController<WebSocketClientService> service;

    @After
    public void stop() {
        // Both are null-checked because a test can fail before assigning them, and the retry test
        // assigns service well before server.
        if (service != null) service.destroy();
        if (server != null) server.end();
    }

    @Test
    public void startedFromHomeItRegistersAndReconnects() throws Exception {
        server = AlarmPushServer.begin();
        service = PushTests.homeWithPushService(server);
        String udid = AppTokenSPUtils.getUDID();
        JsonObject reg = server.registrations().get(0);
        assertEquals(udid, reg.get("udid").getAsString());
        // With no Google Play services the registration carries an empty token and producer -1.
        assertEquals("1036", reg.get("push_id").getAsString());
        assertEquals(-1, reg.get("producer").getAsInt());
        assertEquals("", reg.get("token").getAsString());
        PushTests.waitFor(AppTokenSPUtils::getRegisterSuccess, 5000, "register answered");

        server.dropAll();
        // dropAll closes every socket on the server side, so a count of 2 means the service opened
        // one new connection and registered again under the same udid.
        PushTests.waitFor(() -> server.connections() == 2 && server.isConnected(udid), 10000, "reconnected");
        assertTrue(server.registrations().size() > 1);
    }

    /** The first connection fails (no UDID kept yet): the service keeps trying and gets through once the server is up. */
    @Test
    public void aFailedFirstConnectionIsRetried() throws Exception {
        int port;
        // Port 0 asks for any free loopback port, and try-with-resources closes it at once, so
        // nothing listens there during the first attempt; the server binds that same port later.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        PushServerSetting.setUrl("ws://127.0.0.1:" + port);
        AppStart.launchTo(HomeActivity.class);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(WebSocketClientService.class, started).create();
        service.get().onStartCommand(started, 0, 1);
        PushTests.waitFor(() -> service.get().jWebSocketClient.isClosed(), 5000, "first connection failed");
        // A null UDID shows the failed attempt stored nothing, so the later wait also proves the
        // UDID appears only once a connection succeeds.
        assertNull(AppTokenSPUtils.getUDID());

        server = AlarmPushServer.begin(port);
        PushTests.waitFor(() -> AppTokenSPUtils.getUDID() != null && server.isConnected(AppTokenSPUtils.getUDID()), 10000, "connected");
    }

    /** Android restarts the sticky service in a new process, no screen shown since: an alarm is notified, naming what it is. */
    @Test
    public void aColdStartedServiceNotifiesTheAlarm() throws Exception {
        AppStart.reset();
        // Clearing the private static CommUtils.instant by reflection makes the app-wide state
        // rebuild as it would in a fresh process.
        Field app = CommUtils.class.getDeclaredField("instant");
        app.setAccessible(true);
        app.set(null, null);   // the app-wide state of a new process
        server = AlarmPushServer.begin();
        PushServerSetting.setUrl(server.url());
        service = Robolectric.buildService(WebSocketClientService.class).create();
        // Android passes a null intent when it restarts a sticky service, so onStartCommand must
        // run without Home's extras.
        service.get().onStartCommand(null, 0, 1);
        PushTests.waitFor(() -> AppTokenSPUtils.getUDID() != null && server.isConnected(AppTokenSPUtils.getUDID()), 10000, "connected");

        assertTrue(server.pushAlarm(AppTokenSPUtils.getUDID(), "Alarm", "SN-Gate", "Gate", "Cam 1", 1, 2, 1, "2024/05/01 10:00:05"));
        PushTests.waitFor(() -> PushTests.notifications().size() == 1, 5000, "notification");
        // The expected text uses the app's own UIUtils.getAlarmName lookup, so this checks the
        // wiring from push to notification rather than the wording.
        assertEquals("Gate Cam 1: " + UIUtils.getAlarmName(1, 2), PushTests.text(PushTests.notifications().get(0)));
    }
}
