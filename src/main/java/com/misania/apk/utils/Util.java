package com.misania.apk.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * 路径: where the app keeps its files, all under the app's own storage (rootPath). Directory paths
 * have no trailing "/" except deviceChannaleIconPath, which callers append a file name to.
 */
public class Util {

    /** The app's storage root (external files dir, else internal files dir). */
    public static String rootPath = rootDir();
    /** DeviceList.json, DownloadInfo.json, GroupList.json, DelPushDeviceList.json */
    public static String devicePath = rootPath + "/Device";
    /** The cloud account's device list, written at sign-in. */
    public static String appPlatformDeviceInfoFilePath = devicePath + "/AppPlatformDeviceList.json";
    /** The cloud account's limits, written at sign-in. */
    public static String appPlatformLimitsInfoFilePath = devicePath + "/AppPlatformLimits.json";
    /** Channel thumbnails "<deviceId>_<channel>.jpg", with a trailing "/". */
    public static String deviceChannaleIconPath = rootPath + "/ChannelIcon/";
    /** The same directory without the trailing "/", for the native SDK. */
    public static String deviceChannaleIconPath1 = rootPath + "/ChannelIcon";
    /** Holds AlarmDevice.db. */
    public static String alarmDeviceFilePath = rootPath + "/Alarm";
    /** Alarm snapshots. */
    public static String AlarmImgPath = rootPath + "/AlarmImg";
    /** Share QR codes. */
    public static String RQPhotoPath = rootPath + "/RQPhoto";
    /** Downloaded recordings. */
    public static String downloadVideo = rootPath + "/DownloadVideo/";

    private static String rootDir() {
        Context context = Utils.getApp();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String path = dir.getAbsolutePath();
        for (String sub : new String[]{"/Device", "/ChannelIcon", "/Alarm", "/AlarmImg", "/RQPhoto",
                "/DownloadVideo", "/PhotoAlbum", "/RecordFirstFrame"}) {
            new File(path + sub).mkdirs();
        }
        return path;
    }
}
