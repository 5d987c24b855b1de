/* Stand-in for the cloud account server (the vendor's sign-in and cloud-storage service that
 * network.HttpRequest talks to). A plain HTTP server on 127.0.0.1 (the JDK's HttpServer, port 0 = a
 * free port) that keeps everything in memory: accounts (user, password, mail), their sub-users (with
 * a remark and rights in the format LimitsManager reads: [{"item_id":<device ID>,"limit":<bits>,
 * "chns":[..]}], bits 1 live, 2 playback, 8 alarm search, 16 device management), each main account's
 * device list (a JSON array of DeviceInfos) with its sync number dev_no, each sub-user's limits_no,
 * and the verify codes "mailed" to addresses.
 *
 * Every request is a POST of a JSON object {"action": .., ..} to /account, /subuser or /device; the
 * reply is {"code": 0 | an error code of network/HttpErrorCode, "msg": .., "data": ..}. A run points
 * the app at it with AppSettingInfo.appPlatformServerIP = address().
 * It also takes the app's log uploads: a POST of a zip to /log?name=<file> is kept by name when it
 * reads as a zip (200), else refused (400). */
package com.misania.apk.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public final class CloudAccountServer {
    // the codes of network/HttpErrorCode
    static final int OK = 0, VERIFY_CODE = 1000, AUTH = 1001, LIMITS = 1002, NO_USER = 1004,
            NOT_SUPPORT = 1005, PARAMETER = 1006, USER_EXIST = 1007, REDIRECT = 1008, SEND_CODE_FAILED = 1009;
    static final int DEVICE_MANAGE = 16;
    /** rights a sub-user gets on a device it adds itself: live, playback, alarm search, device management */
    static final int OWN_DEVICE_RIGHTS = 1 | 2 | 8 | 16;

    private static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final class Account {
        String user, password, mail = "", remark = "";
        /** null for a main account, else the main account's name */
        String owner;
        JsonArray devices = new JsonArray();
        int devNo;
        JsonArray limits = new JsonArray();
        int limitsNo;
        String lastDev = "", lastTime = "";
    }

    private final HttpServer http;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> mailedCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String redirectTo;
    /** the uploaded log zips: file name -> the names of the files in it */
    private final Map<String, List<String>> logs = new LinkedHashMap<>();
    private int requests;

    private CloudAccountServer(HttpServer http) {
        this.http = http;
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static CloudAccountServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        CloudAccountServer server = new CloudAccountServer(http);
        for (String path : new String[]{"/account", "/subuser", "/device"}) {
            http.createContext(path, server::handle);
        }
        http.createContext("/log", server::keepLog);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "CloudAccountServer");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    /** The address the app's setting takes, e.g. http://127.0.0.1:41234 */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    // ---- what exists outside the app: accounts made elsewhere, another phone's upload, a mailbox ----

    /** A main account made elsewhere (e.g. on another phone). */
    public synchronized void addAccount(String user, String password, String mail) {
        Account a = new Account();
        a.user = user;
        a.password = password;
        a.mail = mail == null ? "" : mail;
        accounts.put(user, a);
    }

    /** Another phone uploaded this device list (a JSON array) for the main account. */
    public synchronized void putDevices(String user, String devicesJson) {
        Account a = accounts.get(user);
        a.devices = JsonParser.parseString(devicesJson).getAsJsonArray();
        a.devNo++;
    }

    /** The main account's cloud device list (a JSON array), or null when there is no such account. */
    public synchronized String devices(String user) {
        Account a = accounts.get(user);
        return a == null ? null : main(a).devices.toString();
    }

    public synchronized int devNo(String user) {
        Account a = accounts.get(user);
        return a == null ? -1 : main(a).devNo;
    }

    public synchronized boolean hasAccount(String user) {
        return accounts.containsKey(user);
    }

    public synchronized boolean passwordIs(String user, String password) {
        Account a = accounts.get(user);
        return a != null && a.password.equals(password);
    }

    public synchronized String mail(String user) {
        Account a = accounts.get(user);
        return a == null ? null : a.mail;
    }

    /** A sub-user's remark and limits as the server keeps them: {"remark":..,"limits":[..]} */
    public synchronized String subUser(String user) {
        Account a = accounts.get(user);
        if (a == null || a.owner == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("owner", a.owner);
        o.addProperty("remark", a.remark);
        o.add("limits", a.limits.deepCopy());
        return o.toString();
    }

    /** The last verify code mailed to this address (what the user reads in the mail). */
    public synchronized String mailedCode(String mail) {
        return mailedCodes.get(mail);
    }

    /** From now on every request is answered 1008 with this address (the account moved there). */
    public synchronized void redirectTo(String address) {
        redirectTo = address;
    }

    /** Requests answered so far. */
    public synchronized int requests() {
        return requests;
    }

    /** The log zips uploaded so far: file name -> the names of the files in it. */
    public synchronized Map<String, List<String>> logs() {
        return new LinkedHashMap<>(logs);
    }

    // ---- HTTP ----

    private void keepLog(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String name = query != null && query.startsWith("name=") ? query.substring(5) : "";
        List<String> files = new ArrayList<>();
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(exchange.getRequestBody())) {
            for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) files.add(e.getName());
        }
        boolean ok = "POST".equals(exchange.getRequestMethod()) && !name.isEmpty() && !files.isEmpty();
        if (ok) {
            synchronized (this) {
                logs.put(name, files);
            }
        }
        exchange.sendResponseHeaders(ok ? 200 : 400, -1);
        exchange.close();
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) throw new Fail(NOT_SUPPORT, "POST only");
            JsonObject in;
            try {
                in = JsonParser.parseString(read(exchange.getRequestBody())).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(PARAMETER, "not a JSON object");
            }
            reply = answer(exchange.getHttpContext().getPath(), in);
        } catch (Fail f) {
            reply = reply(f.code, f.getMessage(), null);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized JsonObject answer(String path, JsonObject in) throws Fail {
        requests++;
        if (redirectTo != null) return reply(REDIRECT, "moved", new com.google.gson.JsonPrimitive(redirectTo));
        String action = str(in, "action");
        switch (path) {
            case "/account":
                return account(action, in);
            case "/subuser":
                return subUser(action, in);
            case "/device":
                return device(action, in);
            default:
                throw new Fail(NOT_SUPPORT, "no such path");
        }
    }

    private JsonObject account(String action, JsonObject in) throws Fail {
        switch (action) {
            case "login": {
                Account a = auth(in);
                Account m = main(a);
                JsonObject d = new JsonObject();
                d.addProperty("type", a.owner == null ? 1 : 2);
                d.addProperty("dev_info", visibleDevices(a).toString());
                d.add("limits", a.owner == null ? new JsonArray() : a.limits.deepCopy());
                d.addProperty("dev_no", m.devNo);
                d.addProperty("limits_no", a.limitsNo);
                d.addProperty("last_dev", a.lastDev);
                d.addProperty("last_time", a.lastTime);
                d.addProperty("mail", a.mail);
                a.lastDev = str(in, "dev");
                a.lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                return reply(OK, "", d);
            }
            case "status":
                auth(in);
                return reply(OK, "", null);
            case "sync_no": {
                Account a = accounts.get(str(in, "user"));
                if (a == null) throw new Fail(NO_USER, "no such user");
                JsonObject d = new JsonObject();
                d.addProperty("dev_no", main(a).devNo);
                d.addProperty("limits_no", a.limitsNo);
                return reply(OK, "", d);
            }
            case "verify_code": {
                String mail = str(in, "mail");
                if (!mail.matches("[^@\\s]+@[^@\\s]+")) throw new Fail(SEND_CODE_FAILED, "no such mailbox");
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                mailedCodes.put(mail, code);
                System.out.println("CloudAccountServer: mail to " + mail + ": verify code " + code);
                return reply(OK, "", null);
            }
            case "register": {
                String user = str(in, "user"), password = str(in, "password"), mail = str(in, "mail");
                if (user.isEmpty() || password.isEmpty() || mail.isEmpty()) throw new Fail(PARAMETER, "user, password and mail");
                if (accounts.containsKey(user)) throw new Fail(USER_EXIST, "user exists");
                useCode(mail, str(in, "verify_code"));
                addAccount(user, password, mail);
                return reply(OK, "", null);
            }
            case "reset_password": {
                String mail = str(in, "mail"), password = str(in, "new_password");
                if (password.isEmpty()) throw new Fail(PARAMETER, "new_password");
                Account found = null;
                for (Account a : accounts.values()) if (a.owner == null && a.mail.equals(mail)) found = a;
                if (found == null) throw new Fail(NO_USER, "no user with this mail");
                useCode(mail, str(in, "verify_code"));
                found.password = password;
                JsonObject d = new JsonObject();
                d.addProperty("user", found.user);
                return reply(OK, "", d);
            }
            case "modify_password": {
                Account a = auth(in);
                String password = str(in, "new_password");
                if (password.isEmpty()) throw new Fail(PARAMETER, "new_password");
                a.password = password;
                return reply(OK, "", null);
            }
            case "get_mail": {
                Account a = auth(in);
                JsonObject d = new JsonObject();
                d.addProperty("mail", a.mail);
                return reply(OK, "", d);
            }
            case "modify_mail": {
                Account a = auth(in);
                String mail = str(in, "mail");
                if (mail.isEmpty()) throw new Fail(PARAMETER, "mail");
                useCode(mail, str(in, "verify_code"));
                a.mail = mail;
                return reply(OK, "", null);
            }
            case "delete": {
                Account a = auth(in);
                accounts.remove(a.user);
                if (a.owner == null) accounts.values().removeIf(s -> a.user.equals(s.owner));
                return reply(OK, "", null);
            }
            default:
                throw new Fail(NOT_SUPPORT, "no such action");
        }
    }

    private JsonObject subUser(String action, JsonObject in) throws Fail {
        Account m = auth(in);
        if (m.owner != null) throw new Fail(LIMITS, "sub-users are managed by the main account");
        if ("list".equals(action)) {
            JsonArray names = new JsonArray();
            for (Account a : accounts.values()) if (m.user.equals(a.owner)) names.add(a.user);
            return reply(OK, "", names);
        }
        String name = str(in, "sub_user");
        if ("add".equals(action)) {
            String password = str(in, "sub_password");
            if (name.isEmpty() || password.isEmpty()) throw new Fail(PARAMETER, "sub_user and sub_password");
            if (accounts.containsKey(name)) throw new Fail(USER_EXIST, "user exists");
            Account s = new Account();
            s.user = name;
            s.password = password;
            s.owner = m.user;
            s.remark = str(in, "remark");
            accounts.put(name, s);
            return reply(OK, "", null);
        }
        Account s = accounts.get(name);
        if (s == null || !m.user.equals(s.owner)) throw new Fail(NO_USER, "no such sub-user");
        switch (action) {
            case "delete":
                accounts.remove(name);
                return reply(OK, "", null);
            case "modify_password": {
                String password = str(in, "sub_password");
                if (password.isEmpty()) throw new Fail(PARAMETER, "sub_password");
                s.password = password;
                return reply(OK, "", null);
            }
            case "modify_info": {
                if (in.has("remark")) s.remark = str(in, "remark");
                JsonElement limits = in.get("limits");
                if (limits != null && limits.isJsonArray()) {
                    s.limits = limits.getAsJsonArray().deepCopy();
                    s.limitsNo++;
                }
                return reply(OK, "", null);
            }
            case "info": {
                JsonObject d = new JsonObject();
                d.addProperty("user", s.user);
                d.addProperty("remark", s.remark);
                d.add("limits", s.limits.deepCopy());
                return reply(OK, "", d);
            }
            default:
                throw new Fail(NOT_SUPPORT, "no such action");
        }
    }

    private JsonObject device(String action, JsonObject in) throws Fail {
        Account a = auth(in);
        Account m = main(a);
        switch (action) {
            case "download": {
                JsonObject d = new JsonObject();
                d.addProperty("dev_info", visibleDevices(a).toString());
                d.addProperty("dev_no", m.devNo);
                return reply(OK, "", d);
            }
            case "upload": {
                JsonArray list;
                try {
                    list = JsonParser.parseString(str(in, "dev_info")).getAsJsonArray();
                } catch (RuntimeException e) {
                    throw new Fail(PARAMETER, "dev_info is not a JSON array");
                }
                if (a.owner == null) {
                    m.devices = list;
                } else {
                    if (!hasRight(a, DEVICE_MANAGE)) throw new Fail(LIMITS, "no device management right");
                    mergeSubUserUpload(a, m, list);
                }
                m.devNo++;
                JsonObject d = new JsonObject();
                d.addProperty("dev_no", m.devNo);
                return reply(OK, "", d);
            }
            default:
                throw new Fail(NOT_SUPPORT, "no such action");
        }
    }

    /** A sub-user sees only part of the list: its devices replace theirs by ID, new ones are added and become its own. */
    private void mergeSubUserUpload(Account s, Account m, JsonArray list) {
        List<JsonElement> keep = new ArrayList<>();
        for (JsonElement e : m.devices) if (!limitFor(s, id(e))) keep.add(e);
        boolean newRights = false;
        for (JsonElement e : list) {
            keep.add(e);
            if (!limitFor(s, id(e))) {
                JsonObject l = new JsonObject();
                l.addProperty("item_id", id(e));
                l.addProperty("limit", OWN_DEVICE_RIGHTS);
                s.limits.add(l);
                newRights = true;
            }
        }
        JsonArray all = new JsonArray();
        for (JsonElement e : keep) all.add(e);
        m.devices = all;
        if (newRights) s.limitsNo++;
    }

    // ---- helpers ----

    private Account auth(JsonObject in) throws Fail {
        Account a = accounts.get(str(in, "user"));
        if (a == null) throw new Fail(NO_USER, "no such user");
        if (!a.password.equals(str(in, "password"))) throw new Fail(AUTH, "wrong password");
        return a;
    }

    private Account main(Account a) {
        if (a.owner == null) return a;
        Account m = accounts.get(a.owner);
        return m == null ? a : m;
    }

    private JsonArray visibleDevices(Account a) {
        Account m = main(a);
        if (a.owner == null) return m.devices.deepCopy();
        JsonArray out = new JsonArray();
        for (JsonElement e : m.devices) if (limitFor(a, id(e))) out.add(e.deepCopy());
        return out;
    }

    private static boolean limitFor(Account s, String deviceId) {
        for (JsonElement l : s.limits) {
            if (l.isJsonObject() && deviceId.equals(str(l.getAsJsonObject(), "item_id"))) return true;
        }
        return false;
    }

    private static boolean hasRight(Account s, int right) {
        for (JsonElement l : s.limits) {
            if (l.isJsonObject() && l.getAsJsonObject().has("limit")
                    && (l.getAsJsonObject().get("limit").getAsInt() & right) != 0) return true;
        }
        return false;
    }

    private void useCode(String mail, String code) throws Fail {
        String sent = mailedCodes.get(mail);
        if (sent == null || !sent.equals(code)) throw new Fail(VERIFY_CODE, "wrong verify code");
        mailedCodes.remove(mail);
    }

    private static String id(JsonElement device) {
        return device.isJsonObject() ? str(device.getAsJsonObject(), "ID") : "";
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject reply(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }
}
