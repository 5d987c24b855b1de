/* Stand-in for the download list of the camera vendor's native SDK (libAndroidSDK.so,
 * com.misania.apk.nativeFuntion.DownVideoManager). The tasks (DownloadVideoInfo JSON, keyed by
 * DownloadId) are kept in the registered file as {"DownloadList":[...]}. getDownloadInfoList and
 * clearJSONList are what libAndroidSDK's DownloadActivity natives call. */
package com.misania.apk.nativeFuntion;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

public class DownVideoManager {
    private static final DownVideoManager INSTANCE = new DownVideoManager();
    String path;

    public static DownVideoManager getInstant() {
        return INSTANCE;
    }

    public synchronized void registerDownVideoManagerInfo(String path) {
        this.path = path;
    }

    /** Replaces the task with the same DownloadId (progress reports). */
    public synchronized void modifyDownloadVideoInfo(String json) {
        try {
            JSONObject t = new JSONObject(json);
            JSONArray a = tasks(path);
            int i = indexOf(a, t.optString("DownloadId"));
            if (i < 0) return;
            a.put(i, t);
            save(a);
        } catch (Exception e) {
            android.util.Log.w(Sdk.TAG, e);
        }
    }

    public int getDownLoadNum(String path) {
        return tasks(path).length();
    }

    synchronized String getDownloadInfoList() {
        return "{\"DownloadList\":" + tasks(path) + "}";
    }

    synchronized void clearJSONList() {
        save(new JSONArray());
    }

    /** Adds the task, or replaces it when it is downloaded again. */
    synchronized void put(JSONObject task) throws Exception {
        JSONArray a = tasks(path);
        int i = indexOf(a, task.optString("DownloadId"));
        a.put(i < 0 ? a.length() : i, new JSONObject(task.toString()));
        save(a);
    }

    private static int indexOf(JSONArray a, String downloadId) {
        for (int i = 0; i < a.length(); i++) {
            JSONObject t = a.optJSONObject(i);
            if (t != null && t.optString("DownloadId").equals(downloadId)) return i;
        }
        return -1;
    }

    private static JSONArray tasks(String path) {
        try {
            return new JSONObject(Sdk.read(path)).getJSONArray("DownloadList");
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private void save(JSONArray a) {
        if (path != null) Sdk.write(new File(path), ("{\"DownloadList\":" + a + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
