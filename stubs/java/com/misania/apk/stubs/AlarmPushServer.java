/* Stand-in for the alarm push server (the vendor's WebSocket service that push/WebSocketClientService
 * keeps a connection to). A Java-WebSocket WebSocketServer on 127.0.0.1 (port 0 = a free port) that:
 * - answers {"cmd":"register","data":{"udid":..,"token":..,"producer":..,..}} with
 *   {"cmd":"register","code":0} and keeps which connection belongs to which UDID;
 * - answers {"cmd":"get_update_token","data":{"udid":..}} with code 0 for a registered UDID (the
 *   phone then renews its token), -1 otherwise;
 * - sends alarms to a registered phone: a platform alarm {"cmd":"push","data":{"title":..,"body":
 *   "[{device_id,device_name,channel_name}],push_v2:{main_type,sub_type,chn,time}"}} (the format
 *   PushMessageJumpHandler parses), or a plain text message as a device sends it.
 * A run points the app at it with PushServerSetting.setUrl(url()). */
package com.misania.apk.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AlarmPushServer extends WebSocketServer {

    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<String, WebSocket> phones = new ConcurrentHashMap<>();
    private final List<JsonObject> registrations = new ArrayList<>();
    private int connections;

    private AlarmPushServer(int port) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setReuseAddr(true);
    }

    /** Starts a server on a free port of 127.0.0.1 and waits until it listens. */
    public static AlarmPushServer begin() throws InterruptedException {
        return begin(0);
    }

    /** Starts a server on this port of 127.0.0.1 (0 = a free one) and waits until it listens. */
    public static AlarmPushServer begin(int port) throws InterruptedException {
        AlarmPushServer server = new AlarmPushServer(port);
        server.setDaemon(true);
        server.start();
        if (!server.started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("push server did not start");
        return server;
    }

    /** The URL the app's setting takes, e.g. ws://127.0.0.1:41234 */
    public String url() {
        return "ws://127.0.0.1:" + getPort();
    }

    public void end() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- what a test sees and does ----

    /** The register messages' data received so far, oldest first. */
    public synchronized List<JsonObject> registrations() {
        return new ArrayList<>(registrations);
    }

    /** Connections opened so far (a reconnect counts again). */
    public synchronized int connections() {
        return connections;
    }

    public boolean isConnected(String udid) {
        WebSocket ws = phones.get(udid);
        return ws != null && ws.isOpen();
    }

    /** Sends a platform alarm to the phone registered with udid; false when it is not connected. */
    public boolean pushAlarm(String udid, String title, String deviceId, String deviceName, String channelName,
                             int mainType, int subType, int chn, String time) {
        JsonObject dv = new JsonObject();
        dv.addProperty("device_id", deviceId);
        dv.addProperty("device_name", deviceName);
        dv.addProperty("channel_name", channelName);
        JsonArray dvs = new JsonArray();
        dvs.add(dv);
        JsonObject v2 = new JsonObject();
        v2.addProperty("main_type", mainType);
        v2.addProperty("sub_type", subType);
        v2.addProperty("chn", chn);
        v2.addProperty("time", time);
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("body", dvs + ",push_v2:" + v2);
        JsonObject msg = new JsonObject();
        msg.addProperty("cmd", "push");
        msg.add("data", data);
        return send(udid, msg.toString());
    }

    /** Sends a plain text alarm (as a device sends it) to the phone registered with udid. */
    public boolean pushText(String udid, String text) {
        return send(udid, text);
    }

    /** Drops every connection, as the server does when it restarts. */
    public void dropAll() {
        for (WebSocket ws : getConnections()) ws.close(1001, "server going away");
    }

    private boolean send(String udid, String text) {
        WebSocket ws = phones.get(udid);
        if (ws == null || !ws.isOpen()) return false;
        ws.send(text);
        return true;
    }

    // ---- WebSocketServer ----

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        synchronized (this) {
            connections++;
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        phones.values().remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject in;
        try {
            in = JsonParser.parseString(message).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String cmd = in.has("cmd") ? in.get("cmd").getAsString() : "";
        JsonObject data = in.has("data") && in.get("data").isJsonObject() ? in.getAsJsonObject("data") : new JsonObject();
        String udid = data.has("udid") ? data.get("udid").getAsString() : "";
        JsonObject reply = new JsonObject();
        reply.addProperty("cmd", cmd);
        switch (cmd) {
            case "register":
                if (udid.isEmpty()) {
                    reply.addProperty("code", -1);
                    break;
                }
                phones.put(udid, conn);
                synchronized (this) {
                    registrations.add(data);
                }
                reply.addProperty("code", 0);
                break;
            case "get_update_token":
                reply.addProperty("code", phones.get(udid) == conn ? 0 : -1);
                break;
            default:
                return;
        }
        conn.send(reply.toString());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        System.out.println("AlarmPushServer: " + ex);
    }
}
