/* Stand-in for the alarm store of the camera vendor's native P2P SDK (libAndroidSDK.so,
 * com.misania.apk.nativeFuntion.AlarmManager). The library keeps its devices' alarms in a
 * database; this stand-in keeps them as a JSON array in a file beside the registered path
 * (<dbPath>.json), with increasing rowIds. raiseAlarm is a stored device raising an alarm: it is
 * stored and, unless the device's alarms are hidden, handed to HomeActivity.CCallJavaAlarmInfo on
 * the library's worker thread. Queries leave out devices whose notShowAlarmInfo is 1. Each alarm
 * keeps its read mark (0 unread, 1 read; setAlarmRead). */
package com.misania.apk.nativeFuntion;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.TreeSet;

public class AlarmManager {
    private static final AlarmManager INSTANCE = new AlarmManager();
    private File file;
    private JSONArray alarms = new JSONArray();

    public static AlarmManager getInstant() {
        return INSTANCE;
    }

    public synchronized void registerAlarmManager(String dbPath, String imgPath) {
        file = new File(dbPath + ".json");
        try {
            alarms = new JSONArray(Sdk.read(file.getPath()).trim());
        } catch (Exception e) {
            alarms = new JSONArray();
        }
    }

    public void stopAlarmStatusThread() {
    }

    /**
     * A stored device raises an alarm of (major, minor) on channel ch now. Returns the stored
     * alarm's JSON, "" when the device is not stored.
     */
    public synchronized String raiseAlarm(String deviceId, int ch, int majorType, int minorType) {
        try {
            JSONObject d = DeviceManagerJni.device(deviceId);
            if (d == null) return "";
            long now = System.currentTimeMillis(), rowId = 1;
            for (int i = 0; i < alarms.length(); i++) rowId = Math.max(rowId, alarms.getJSONObject(i).optLong("rowId") + 1);
            String channelName = "";
            JSONArray cs = d.optJSONArray("channels");
            for (int i = 0; cs != null && i < cs.length(); i++) {
                if (cs.getJSONObject(i).optInt("ID") == ch) channelName = cs.getJSONObject(i).optString("nickName");
            }
            JSONObject a = new JSONObject().put("rowId", rowId).put("device_id", deviceId).put("src_id", ch).put("src_type", 0)
                    .put("major_type", majorType).put("minor_type", minorType)
                    .put("date", Sdk.format("yyyy-MM-dd", now)).put("time", Sdk.format("HH:mm:ss", now))
                    .put("device_type", d.optInt("deviceType", 1)).put("ip", d.optString("address"))
                    .put("net_linktype", d.optInt("netLinkType")).put("nickname", d.optString("nickName"))
                    .put("channelNickname", channelName).put("uuid", d.optString("UUID")).put("read", 0)
                    .put("sourceName", "").put("platformType", d.optInt("platformType")).put("info", "");
            alarms.put(a);
            save();
            String json = a.toString();
            if (d.optInt("notShowAlarmInfo") != 1) Sdk.later(0, () -> Sdk.callApp(Sdk.HOME, "CCallJavaAlarmInfo", false, json));
            return json;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Alarms matching the condition {deviceList:[{deviceId,channelList}], alarmTypeList:[{major_type,
     * minor_type}], alarmTimeList:[{start_time,end_time}], rowIdList:[cursor]} (an empty list
     * restricts nothing; rows below the cursor), newest first, at most pageSize.
     */
    public synchronized String getAlarmByConditionFromDB(String condition, int dateFlag, int pageSize) {
        try {
            JSONObject c = new JSONObject(condition);
            JSONArray devs = list(c, "deviceList"), types = list(c, "alarmTypeList"), times = list(c, "alarmTimeList"), rows = list(c, "rowIdList");
            long cursor = Long.MAX_VALUE;
            for (int i = 0; i < rows.length(); i++) cursor = Math.min(cursor, rows.optLong(i, Long.MAX_VALUE));
            JSONArray out = new JSONArray();
            for (int i = alarms.length() - 1; i >= 0 && out.length() < pageSize; i--) {
                JSONObject a = alarms.getJSONObject(i);
                if (a.optLong("rowId") >= cursor || hidden(a) || !matchDevice(devs, a) || !matchType(types, a)) continue;
                if (times.length() > 0 && !matchTime(times, dateTime(a))) continue;
                out.put(a);
            }
            return out.toString();
        } catch (Exception e) {
            return "[]";
        }
    }

    /** The dates that have alarms, newest first: "yyyy-MM-dd,yyyy-MM-dd,...". */
    public synchronized String getSqliteDates() {
        TreeSet<String> dates = new TreeSet<>();
        for (int i = 0; i < alarms.length(); i++) {
            JSONObject a = alarms.optJSONObject(i);
            if (a != null && !a.optString("date").isEmpty()) dates.add(a.optString("date"));
        }
        StringBuilder s = new StringBuilder();
        for (String d : dates.descendingSet()) s.append(s.length() > 0 ? "," : "").append(d);
        return s.toString();
    }

    /** 0 when the alarm (device, channel, "date time", types) was deleted, -1 when there was none. */
    public synchronized int deleteAlarmWith(String deviceId, int srcId, String dateTime, int majorType, int minorType) {
        int n = alarms.length();
        for (int i = n - 1; i >= 0; i--) {
            JSONObject a = alarms.optJSONObject(i);
            if (a != null && a.optString("device_id").equals(deviceId) && a.optInt("src_id") == srcId && dateTime(a).equals(dateTime)
                    && a.optInt("major_type") == majorType && a.optInt("minor_type") == minorType) alarms.remove(i);
        }
        if (alarms.length() == n) return -1;
        save();
        return 0;
    }

    /** Marks the alarms of the rowIds ("[1,2,...]") read; returns how many were unread. */
    public synchronized int setAlarmRead(String rowIds) {
        int n = 0;
        try {
            JSONArray ids = new JSONArray(rowIds);
            for (int i = 0; i < alarms.length(); i++) {
                JSONObject a = alarms.getJSONObject(i);
                for (int j = 0; j < ids.length(); j++) {
                    if (a.optLong("rowId") == ids.optLong(j) && a.optInt("read") == 0) {
                        a.put("read", 1);
                        n++;
                    }
                }
            }
        } catch (Exception e) {
            android.util.Log.w(Sdk.TAG, e);
        }
        if (n > 0) save();
        return n;
    }

    /** {"deviceId":"<id, or empty for all>","notShowAlarmInfo":0|1}: shows or hides the device's alarms. */
    public void setNotShowAlarmInfo(String json) {
        try {
            JSONObject o = new JSONObject(json);
            String id = o.optString("deviceId");
            DeviceManagerJni.getInstant().setAlarmInfoShow(id.isEmpty() ? 1 : 0, id, o.optInt("notShowAlarmInfo"));
        } catch (Exception e) {
            android.util.Log.w(Sdk.TAG, e);
        }
    }

    /** Alarms of the device's channel between start and end ("yyyy-MM-dd HH:mm:ss"); -1 types match all. */
    public synchronized String newGetAlarmSearchFromDevice(String deviceId, int ch, String start, String end, int majorType, int minorType) {
        JSONArray out = new JSONArray();
        for (int i = alarms.length() - 1; i >= 0; i--) {
            JSONObject a = alarms.optJSONObject(i);
            if (a == null || !a.optString("device_id").equals(deviceId) || (ch >= 0 && a.optInt("src_id") != ch)) continue;
            if ((majorType != -1 && a.optInt("major_type") != majorType) || (minorType != -1 && a.optInt("minor_type") != minorType)) continue;
            String t = dateTime(a);
            if (start != null && end != null && t.compareTo(start) >= 0 && t.compareTo(end) <= 0) out.put(a);
        }
        return out.toString();
    }

    /** Whether the channel has an alarm between from and to ("yyyy-MM-dd HH:mm:ss"); for the record lists. */
    synchronized boolean hasAlarm(String deviceId, int ch, String from, String to) {
        for (int i = 0; i < alarms.length(); i++) {
            JSONObject a = alarms.optJSONObject(i);
            String t = a == null ? "" : dateTime(a);
            if (a != null && a.optString("device_id").equals(deviceId) && a.optInt("src_id") == ch
                    && t.compareTo(from) >= 0 && t.compareTo(to) <= 0) return true;
        }
        return false;
    }

    private static String dateTime(JSONObject a) {
        return a.optString("date") + " " + a.optString("time");
    }

    private static JSONArray list(JSONObject c, String key) {
        JSONArray a = c.optJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static boolean hidden(JSONObject a) {
        JSONObject d = DeviceManagerJni.device(a.optString("device_id"));
        return d != null && d.optInt("notShowAlarmInfo") == 1;
    }

    private static boolean matchDevice(JSONArray devs, JSONObject a) {
        for (int i = 0; i < devs.length(); i++) {
            JSONObject d = devs.optJSONObject(i);
            if (d == null || !d.optString("deviceId").equals(a.optString("device_id"))) continue;
            JSONArray chs = d.optJSONArray("channelList");
            if (chs == null || chs.length() == 0) return true;
            for (int j = 0; j < chs.length(); j++) if (chs.optInt(j) == a.optInt("src_id")) return true;
        }
        return devs.length() == 0;
    }

    private static boolean matchType(JSONArray types, JSONObject a) {
        for (int i = 0; i < types.length(); i++) {
            JSONObject t = types.optJSONObject(i);
            if (t != null && t.optInt("major_type") == a.optInt("major_type") && t.optInt("minor_type") == a.optInt("minor_type")) return true;
        }
        return types.length() == 0;
    }

    private static boolean matchTime(JSONArray times, String t) {
        for (int i = 0; i < times.length(); i++) {
            JSONObject r = times.optJSONObject(i);
            if (r != null && t.compareTo(r.optString("start_time")) >= 0 && t.compareTo(r.optString("end_time")) <= 0) return true;
        }
        return false;
    }

    private void save() {
        if (file != null) Sdk.write(file, alarms.toString().getBytes(StandardCharsets.UTF_8));
    }
}
