package com.misania.apk.manager;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * APP 配置管理: the app settings (AppSettingInfo, with the signed-in user inside), kept as a
 * serialized object in the app's files directory and held in memory. Both getters load the stored
 * copy on first use, so a start that skips initAppInfoManager (a notification tap) still reads the
 * saved settings.
 */
public class AppInfoManager {

    private static final String TAG = "AppInfoManager";
    private static final String FILE_NAME = "AppSettingInfo";
    private static volatile AppInfoManager instant;
    private AppSettingInfo appSettingInfo;

    private AppInfoManager() {
    }

    public static AppInfoManager getInstant() {
        if (instant == null) {
            synchronized (AppInfoManager.class) {
                if (instant == null) {
                    instant = new AppInfoManager();
                }
            }
        }
        return instant;
    }

    /**
     * (Re)loads the stored settings; on the first run the defaults are stored.
     */
    public synchronized void initAppInfoManager() {
        AppSettingInfo stored = read();
        if (stored == null) {
            stored = new AppSettingInfo();
            write(stored);
        }
        appSettingInfo = stored;
    }

    /**
     * The settings, loaded from storage on first use. Never null.
     */
    public synchronized AppSettingInfo getAppInfo() {
        if (appSettingInfo == null) {
            initAppInfoManager();
        }
        return appSettingInfo;
    }

    /**
     * The settings held in memory (the same object getAppInfo returns). Never null.
     */
    public AppSettingInfo getMemoryAppInfo() {
        return getAppInfo();
    }

    /**
     * Keeps info as the current settings and stores it.
     */
    public synchronized void saveAppInfo(AppSettingInfo info) {
        if (info == null) {
            return;
        }
        appSettingInfo = info;
        write(info);
    }

    private static File file() {
        Context context = Utils.getApp();
        return new File(context.getFilesDir(), FILE_NAME);
    }

    private static AppSettingInfo read() {
        File f = file();
        if (!f.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            Object o = in.readObject();
            return o instanceof AppSettingInfo ? (AppSettingInfo) o : null;
        } catch (Exception e) {
            // a copy written by another shape of the class does not read back: start from defaults
            Log.e(TAG, "read: " + e);
            return null;
        }
    }

    private static void write(AppSettingInfo info) {
        File f = file();
        File dir = f.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(f))) {
            out.writeObject(info);
        } catch (Exception e) {
            Log.e(TAG, "write: " + e);
        }
    }
}
