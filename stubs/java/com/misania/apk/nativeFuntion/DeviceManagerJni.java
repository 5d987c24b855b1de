/* Stand-in for the device manager of the camera vendor's native P2P SDK (libAndroidSDK.so,
 * com.misania.apk.nativeFuntion.DeviceManagerJni). It keeps the device store in the JSON file it is
 * registered with (an array of DeviceInfos-shaped objects; IDs are given by the store), answers in
 * the reply formats the app parses, keeps per device/channel settings (general alarm rule,
 * day/night mode, lights) and reports device state through HomeActivity.CCallJavaDeviceInfo on its
 * worker thread. A stored device is online when a simulated native device (SimNetwork) answers at
 * its address and port or P2P id and takes its user and password; it is one camera or recorder with
 * the channels its JSON gives (a channel with status 0 has no video). A new device takes type,
 * channels and encode from the simulated device it reaches. Devices the app gave to Dahua
 * (platformType 1) are not reported. */
package com.misania.apk.nativeFuntion;

import android.util.Base64;
import android.util.Log;

import com.misania.apk.stubs.SimNetwork;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DeviceManagerJni {
    private static final DeviceManagerJni INSTANCE = new DeviceManagerJni();
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private String path;
    private JSONArray devices = new JSONArray();

    public static DeviceManagerJni getInstant() {
        return INSTANCE;
    }

    // ---- settings the library only keeps (no answer depends on them) ----
    public void setConfigurationInfo(String info) {
    }

    public void setErrorLogPath(String path) {
    }

    public void startNewP2P(String identity) {
    }

    public void setAPPInBackGround(boolean background) {
    }

    public void setIPAddress(String ip, int type) {
    }

    public void setAPNSClientID(int type, String clientId) {
    }

    public void setDelPushFilePath(String path) {
    }

    public void setDeviceOperate(String id, boolean operate) {
    }

    public void stopDeviceStatusThread() {
    }

    public void closeAllDevice() {
    }

    // ---- device store ----
    public synchronized String RegisterDeviceManagerInfo(String path, String iconPath) {
        this.path = path;
        devices = load(path);
        return withStatus(devices).toString();
    }

    public String getDeviceListInfo(String path) {
        return withStatus(load(path)).toString();
    }

    public int getLocalDeviceNumber(String path) {
        return load(path).length();
    }

    public int getAppPlatformDeviceNumber(String path) {
        return load(path).length();
    }

    /** "deviceJson~status": 0 = added (then JudgeAddDeviceIsOnline), 1 = exists, -1 = unreachable. */
    public synchronized String addDevice(String json) {
        try {
            JSONObject in = new JSONObject(json);
            JSONObject old = same(in);
            if (old != null) return old + "~1";
            if (in.optString("address").isEmpty() && in.optString("UUID").isEmpty()) return json + "~-1";
            return store(in) + "~0";
        } catch (Exception e) {
            return "";
        }
    }

    /** "code~nick~errorCode": 0 = the added device answers, 2 = it refuses the user or password. */
    public String JudgeAddDeviceIsOnline(String deviceJson) {
        JSONObject d = find(idOf(deviceJson)), s = d == null ? null : sim(d);
        if (s != null && !online(d)) return "2~" + d.optString("nickName") + "~0";
        return s != null ? "0~" + d.optString("nickName") + "~0" : "-1~~1";
    }

    /** "code~nick~deviceType" for a device whose port mapping finished. */
    public String connecteDevices(String deviceJson) {
        JSONObject d = find(idOf(deviceJson));
        return d != null && online(d) ? "0~" + d.optString("nickName") + "~" + d.optInt("deviceType", 1) : "-1~~0";
    }

    /** Starts the port mapping of a stored UID device; it ends in HomeActivity.handleTUTKPortMappingStatus. */
    public int tutkDeviceMapPort(String deviceJson) {
        JSONObject d = find(idOf(deviceJson));
        if (d == null || !online(d)) return 0;
        String json = d.toString();
        Sdk.later(100, () -> Sdk.callApp(Sdk.HOME, "handleTUTKPortMappingStatus", false, json, 0));
        return 1;
    }

    /** The stored device JSON (one that does not answer is stored offline; its state is reported at once), "1" when it exists already. */
    public synchronized String addShareDevice(String json) {
        try {
            JSONObject in = new JSONObject(json);
            if (same(in) != null) return "1";
            JSONObject d = store(in);
            report(d.optString("ID"));
            return d.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public synchronized int DeleteDevice(String id) {
        int i = indexOf(id);
        if (i < 0) return -1;
        devices.remove(i);
        save();
        return 0;
    }

    public synchronized int Modify(String json) {
        try {
            JSONObject in = new JSONObject(json);
            JSONObject d = find(in.optString("ID"));
            if (d == null) return -1;
            for (java.util.Iterator<String> k = in.keys(); k.hasNext(); ) {
                String key = k.next();
                boolean unknownPlatform = key.equals("platformType") && in.optInt(key) == -1;
                if (!key.equals("channels") && !key.equals("status") && !unknownPlatform) d.put(key, in.get(key));
            }
            save();
            report(d.optString("ID"));   // the library reconnects with the new settings
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public synchronized int modifyVideoEncode(String id, String json) {
        try {
            JSONObject d = find(id), in = new JSONObject(json);
            if (d == null) return -1;
            d.put("liveVideoEncode", in.optInt("liveVideoEncode", d.optInt("liveVideoEncode")));
            d.put("playBackVideoEncode", in.optInt("playBackVideoEncode", d.optInt("playBackVideoEncode")));
            save();
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public synchronized void topDevice(String id) {
        int i = indexOf(id);
        if (i <= 0) return;
        JSONArray a = new JSONArray();
        a.put(devices.opt(i));
        for (int j = 0; j < devices.length(); j++) if (j != i) a.put(devices.opt(j));
        devices = a;
        save();
    }

    public void setDevicePlatformType(String id, int platformType) {
        set(id, "platformType", platformType);
    }

    public void changeDeviceNickName(String id, String nickName) {
        set(id, "nickName", nickName);
    }

    public int setDeviceAPPPush(String id, int open, boolean cloudAccount) {
        return set(id, "setAPPPush", open);
    }

    /** notShowAlarmInfo of one device, or of every device when all is 1. */
    public synchronized int setAlarmInfoShow(int all, String id, int notShow) {
        if (all != 1) return set(id, "notShowAlarmInfo", notShow);
        for (int i = 0; i < devices.length(); i++) {
            JSONObject d = devices.optJSONObject(i);
            if (d != null) put(d, "notShowAlarmInfo", notShow);
        }
        save();
        return 0;
    }

    /** 1 = online, 0 = offline or unknown; the device is reported through CCallJavaDeviceInfo. */
    public int judgeDeviceIsOnline(String id) {
        JSONObject d = find(id);
        if (d == null) return 0;
        report(id);
        return online(d) ? 1 : 0;
    }

    public String getDeviceInfoAndUpdate(String id) {
        JSONObject d = find(id);
        return d == null ? "" : withStatus(d).toString();
    }

    /** "deviceType~channelStatus". */
    public String getDeviceOtherInfoByID(String id, int ch) {
        JSONObject d = find(id);
        return d == null ? "" : d.optInt("deviceType", 1) + "~" + (channelOk(id, ch) ? 1 : 0);
    }

    /** LAN search: {"devices":[{dev_id,addr,fw,type,port}]} of the simulated native devices on the LAN. */
    public String SearchDevice() {
        JSONArray found = new JSONArray(), all = SimNetwork.devices();
        try {
            for (int i = 0; i < all.length(); i++) {
                JSONObject s = all.optJSONObject(i);
                if (s == null || !"native".equals(s.optString("sdk")) || !s.optBoolean("lan")) continue;
                int port = s.optInt("port", 80);
                found.put(new JSONObject().put("dev_id", serial(s.optString("uid"), s.optString("address"), port))
                        .put("addr", s.optString("address")).put("fw", s.optString("fw")).put("port", port)
                        .put("type", s.optInt("type", s.optInt("channels", 1) > 1 ? 2 : 1)));
            }
        } catch (Exception e) {
            Log.w(Sdk.TAG, e);
        }
        return "{\"devices\":" + found + "}";
    }

    // ---- share QR crypto: AES-128-CBC keyed by SHA-256 of the key string, random IV first ----
    public String aesEncryption(String text, String key) {
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] c = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes(UTF8));
            byte[] out = Arrays.copyOf(iv, 16 + c.length);
            System.arraycopy(c, 0, out, 16, c.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public String aesDecryption(String text, String key) {
        try {
            byte[] b = Base64.decode(text.trim(), Base64.DEFAULT);
            return new String(cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(b, 16)).doFinal(b, 16, b.length - 16), UTF8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8)), 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(iv));
        return c;
    }

    // ---- per device settings ----
    /** QuickArm JSON of the device, "-1" for an unknown device. */
    public String getGeneralAlarmRule(String id) {
        return find(id) == null ? "-1" : Sdk.setting(id, -1, "rule", "{\"enable\":0}");
    }

    public int setGeneralAlarmRule(String id, String rule) {
        return keep(id, -1, "rule", rule);
    }

    public String getDayAndNightMode(String id, int ch) {
        return find(id) == null ? "" : Sdk.setting(id, ch, "dn",
                "{\"dn_mode\":\"0\",\"d2n_hour\":\"18\",\"d2n_min\":\"0\",\"n2d_hour\":\"6\",\"n2d_min\":\"0\"}");
    }

    public int setDayAndNightInfo(String id, int ch, String json) {
        return keep(id, ch, "dn", json);
    }

    public String getWhiteLightAbility(String id, int ch, String channelName, int mode) {
        boolean ok = channelOk(id, ch);
        return mode == 1 ? "{\"enable\":" + (ok ? 1 : 0) + "}" : "{\"whiteLEDEnable\":" + ok + "}";
    }

    public String getWhiteLightParam(String id, int ch, String channelName) {
        return light(id, ch, "white");
    }

    public int setWhiteLightParam(String id, int ch, String param) {
        return keep(id, ch, "white", param);
    }

    public String isSupportFlashLight(String id, int ch, String param) {
        return "{\"enable\":" + (channelOk(id, ch) ? 1 : 0) + "}";
    }

    public String getFlashLightSwitchParam(String id, int ch, String param) {
        return light(id, ch, "flash");
    }

    public int setFlashLightSwitchParam(String id, int ch, String param) {
        return keep(id, ch, "flash", param);
    }

    public String getRedBlueLightSwitchAbility(String id, int ch, String param) {
        return "{\"enable\":" + (channelOk(id, ch) ? 1 : 0) + "}";
    }

    public String getRedBlueLightSwitchParam(String id, int ch, String param) {
        return light(id, ch, "redblue");
    }

    public int setRedBlueLightSwitchParam(String id, int ch, String param) {
        return keep(id, ch, "redblue", param);
    }

    private static String light(String id, int ch, String name) {
        return channelOk(id, ch) ? Sdk.setting(id, ch, name, "{\"enable\":0,\"duration\":30}") : "";
    }

    /** Keeps a JSON setting of a known device: 0, or -1 for an unknown device or bad JSON. */
    static int keep(String id, int ch, String name, String json) {
        try {
            if (INSTANCE.find(id) == null) return -1;
            new JSONObject(json);
            Sdk.SETTINGS.put(Sdk.key(id, ch, name), json);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    // ---- used by the players and the alarm store ----
    /** A copy of the stored device with its status, or null. */
    static JSONObject device(String id) {
        synchronized (INSTANCE) {
            JSONObject d = INSTANCE.find(id);
            try {
                return d == null ? null : withStatus(new JSONObject(d.toString()));
            } catch (Exception e) {
                return null;
            }
        }
    }

    /** The device is stored and online and has that channel with video. */
    static boolean channelOk(String id, int ch) {
        JSONObject d = device(id);
        if (d == null || !online(d)) return false;
        JSONArray cs = d.optJSONArray("channels");
        if (cs == null || cs.length() == 0) return ch <= 1;
        for (int i = 0; i < cs.length(); i++) {
            JSONObject c = cs.optJSONObject(i);
            if (c != null && c.optInt("ID") == ch) return c.optInt("status", 1) != 0;
        }
        return false;
    }

    /** The alarm outputs of the device: as its simulated device says, else one a channel. */
    static int outputCount(String id) {
        JSONObject d = device(id), s = d == null ? null : sim(d);
        return s != null && s.has("outputs") ? s.optInt("outputs") : channelCount(id);
    }

    static int channelCount(String id) {
        JSONObject d = device(id);
        JSONArray cs = d == null ? null : d.optJSONArray("channels");
        return cs == null || cs.length() == 0 ? 1 : cs.length();
    }

    // ---- store internals ----
    private void report(String id) {
        Sdk.later(50, () -> {
            JSONObject d = device(id);
            if (d != null && d.optInt("platformType") != 1) Sdk.callApp(Sdk.HOME, "CCallJavaDeviceInfo", false, d.toString());
        });
    }

    private static boolean online(JSONObject d) {
        JSONObject s = sim(d);
        return s != null && SimNetwork.accepts(s, d.optString("user"), d.optString("password"));
    }

    /** The simulated native device that the stored device reaches, or null. */
    static JSONObject sim(JSONObject d) {
        return SimNetwork.find("native", d.optString("address"), d.optInt("localPort"), d.optString("UUID"));
    }

    /** The serial a device tells: its P2P id, else one made from its address and port. */
    private static String serial(String uid, String address, int port) {
        return !uid.isEmpty() ? uid : Integer.toHexString((address + ":" + port).hashCode()).toUpperCase();
    }

    private static JSONArray withStatus(JSONArray a) {
        for (int i = 0; i < a.length(); i++) {
            JSONObject d = a.optJSONObject(i);
            if (d != null) withStatus(d);
        }
        return a;
    }

    private static JSONObject withStatus(JSONObject d) {
        put(d, "status", online(d) ? 1 : 0);
        return d;
    }

    private static JSONArray load(String path) {
        try {
            return new JSONArray(Sdk.read(path).trim());
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private void save() {
        if (path != null) Sdk.write(new File(path), devices.toString().getBytes(UTF8));
    }

    private synchronized JSONObject find(String id) {
        int i = indexOf(id);
        return i < 0 ? null : devices.optJSONObject(i);
    }

    private int indexOf(String id) {
        for (int i = 0; id != null && i < devices.length(); i++) {
            JSONObject d = devices.optJSONObject(i);
            if (d != null && id.equals(d.optString("ID"))) return i;
        }
        return -1;
    }

    private static String idOf(String json) {
        try {
            return new JSONObject(json).optString("ID");
        } catch (Exception e) {
            return "";
        }
    }

    private synchronized int set(String id, String key, Object value) {
        JSONObject d = find(id);
        if (d == null) return -1;
        put(d, key, value);
        save();
        return 0;
    }

    private static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (Exception e) {
            Log.w(Sdk.TAG, e);
        }
    }

    /** The stored device with the same address and port, or the same UID. */
    private JSONObject same(JSONObject in) {
        for (int i = 0; i < devices.length(); i++) {
            JSONObject d = devices.optJSONObject(i);
            if (d == null) continue;
            boolean byAddress = in.optInt("netLinkType") == 1;
            String a = in.optString(byAddress ? "address" : "UUID");
            if (!a.isEmpty() && a.equals(d.optString(byAddress ? "address" : "UUID"))
                    && (!byAddress || in.optInt("localPort") == d.optInt("localPort"))) return d;
        }
        return null;
    }

    /** Stores a new device: an ID, and from the simulated device it reaches its channels and names, type and encode. */
    private JSONObject store(JSONObject in) throws Exception {
        JSONObject d = new JSONObject(in.toString());
        int max = 0;
        for (int i = 0; i < devices.length(); i++) {
            try {
                max = Math.max(max, Integer.parseInt(devices.optJSONObject(i).optString("ID")));
            } catch (Exception ignored) {
            }
        }
        String id = String.valueOf(max + 1);
        d.put("ID", id);
        if (d.optInt("platformType", -1) == -1) d.put("platformType", 0);
        JSONObject s = sim(d);
        JSONArray cs = d.optJSONArray("channels");
        if ((cs == null || cs.length() == 0) && s != null) {
            cs = new JSONArray();
            for (int c = 1; c <= Math.max(1, s.optInt("channels", 1)); c++) {
                cs.put(new JSONObject().put("ID", c).put("nickName", SimNetwork.channelName(s, c - 1, "CH" + c)).put("status", 1).put("deviceId", id));
            }
            d.put("channels", cs);
        }
        int encode = s == null ? 1 : s.optInt("encode", 1);
        if (d.optInt("liveVideoEncode") == 0) d.put("liveVideoEncode", encode);
        if (d.optInt("playBackVideoEncode") == 0) d.put("playBackVideoEncode", encode);
        if (cs != null) {   // what the device told; a device that did not answer told nothing
            d.put("channelNum", cs.length());
            if (!d.has("deviceType")) d.put("deviceType", s != null && s.has("type") ? s.optInt("type") : cs.length() > 1 ? 2 : 1);
            String serial = serial(d.optString("UUID"), d.optString("address"), d.optInt("localPort"));
            if (d.optString("IDFromDevice").isEmpty()) d.put("IDFromDevice", serial);
            if (d.optString("deviceNameFromDevice").isEmpty()) d.put("deviceNameFromDevice", (cs.length() > 1 ? "NVR-" : "IPC-") + serial);
        }
        for (String k : new String[]{"nickName", "address", "UUID", "user", "password", "phoneNum", "deviceStyle", "IDFromDevice", "deviceNameFromDevice"}) {
            if (!d.has(k)) d.put(k, "");
        }
        if (!d.has("setAPPPush")) d.put("setAPPPush", 1);
        withStatus(d);
        devices.put(d);
        save();
        return d;
    }
}
