/*
 * Keeps one process-wide in-memory list of device records in step with the native device manager
 * reached through DeviceManagerJni. initDeviceManager or initDeviceManagerConfig has to run first.
 * Each registers the native manager with file paths chosen by user type, parses the JSON it
 * returns into deviceList, and posts that raw JSON to a Flutter channel on the main thread. The
 * add, delete, update, modify and share methods call the native layer first and change the list
 * only on the codes they treat as success. When getDH() reports support, some platform types are
 * also forwarded to the other device manager. Lookups scan the list by ID and return positions
 * that callers use as indexes into the same list.
 */
package com.misania.apk.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.custom.DH;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.dahua.deviceManager.DahuaDeviceManager;
import com.misania.apk.flutter.channel.SvDeviceDateChannel;
import com.misania.apk.nativeFuntion.AlarmManager;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.nativeFuntion.DownVideoManager;
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.FileUtils;
import com.misania.apk.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManager {
    /**
     * Volatile covers only the reference, so a list assigned by one thread's init is seen by
     * others. Element changes made by the synchronized methods hold this instance's lock.
     */
    private volatile List<DeviceInfos> deviceList;
    /**
     * Raw JSON from the last native registration. It starts empty, so the posted Flutter runnable
     * sends nothing when registration never produced data.
     */
    private String strDeviceInfo = "";
    /**
     * JSON of the last record handled by addDevice or continueToAddTUTKDevice, whether or not the
     * add succeeded.
     */
    private String newAddDeviceInfo = "";
    /**
     * Bound to the main looper, so the Flutter channel call runs on the UI thread whichever thread
     * ran the init.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so double-checked locking in getInstant never hands out a partly constructed
     * instance.
     */
    private static volatile DeviceManager deviceManager;

    private DeviceManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static DeviceManager getInstant() {
        if (deviceManager == null) {
            synchronized (DeviceManager.class) {
                if (deviceManager == null) {
                    deviceManager = new DeviceManager();
                }
            }
        }
        return deviceManager;
    }

    /**
     * A failure skips the remaining steps; the catch logs it and still applies the empty-list
     * fallback. The Flutter post below still runs.
     */
    public void initDeviceManager() {
        // The placeholder image is copied from assets only when it is missing, so later starts
        // skip the copy.
        String deviceNull = Util.deviceChannaleIconPath + "video_null_small_min.jpg";
        File file = new File(deviceNull);
        if (!file.exists()) {
            FileUtils.CopyAssets(MyApplication.getContext(), "video_null_small_min.jpg", deviceNull);
        }
        try {
            // The delete-push file path is prepared through FileUtils.getFile before it is handed
            // to the native layer.
            String delPushDeviceListPath = Util.devicePath + "/DelPushDeviceList.json";
            FileUtils.getFile(delPushDeviceListPath);
            DeviceManagerJni.getInstant().setDelPushFilePath(delPushDeviceListPath);
            // Only the user-type-1 path stops the alarm and device status threads and closes every
            // native device before it registers again.
            if (AppInfoManager.getInstant().getAppInfo().getUserType() == 1) {
                AlarmManager.getInstant().stopAlarmStatusThread();
                DeviceManagerJni.getInstant().stopDeviceStatusThread();
                DeviceManagerJni.getInstant().closeAllDevice();
                LimitsManager.getInstant().setUserType(1);
                LimitsManager.getInstant().setAccType(1);
                String deviceFilePath = Util.devicePath + "/DeviceList.json";
                String alarmDeviceFilePath = Util.alarmDeviceFilePath + "/AlarmDevice.db";

                // The native registration returns the device list as JSON. It is kept for the
                // Flutter post and parsed just below.
                strDeviceInfo = DeviceManagerJni.getInstant().RegisterDeviceManagerInfo(deviceFilePath, Util.deviceChannaleIconPath1);
                AlarmManager.getInstant().registerAlarmManager(alarmDeviceFilePath, Util.AlarmImgPath);

                Log.e("devtrace", "devtrace_initDeviceManager: strDeviceinfo1 = " + strDeviceInfo);

                // Gson returns null for an empty string, which leaves deviceList null until the
                // fallback further down replaces it.
                deviceList = CommUtils.getInstant().getGson().fromJson(strDeviceInfo, new TypeToken<List<DeviceInfos>>() {
                }.getType());

                String filePath = Util.devicePath + "/DownloadInfo.json";
                FileUtils.getFile(filePath);
                DownVideoManager.getInstant().registerDownVideoManagerInfo(filePath);

            } else {

                // Other user types: limits are set to user type 3 and the platform's account type,
                // and the limits file is read before devices are registered from the platform info
                // path.
                LimitsManager.getInstant().setUserType(3);
                LimitsManager.getInstant().setAccType(AppInfoManager.getInstant().getAppInfo().getAppPlatformUserType());
                LimitsManager.getInstant().readLimits(Util.appPlatformLimitsInfoFilePath);

                strDeviceInfo = DeviceManagerJni.getInstant().RegisterDeviceManagerInfo(Util.appPlatformDeviceInfoFilePath, Util.deviceChannaleIconPath1);
                AlarmManager.getInstant().registerAlarmManager(Util.alarmDeviceFilePath + "/AlarmDevice.db", Util.AlarmImgPath);

                deviceList = CommUtils.getInstant().getGson().fromJson(strDeviceInfo, new TypeToken<List<DeviceInfos>>() {
                }.getType());

                String filePath = Util.devicePath + "/DownloadInfo.json";
                FileUtils.getFile(filePath);

                DownVideoManager.getInstant().registerDownVideoManagerInfo(filePath);
            }

            // When getDH() is non-null and getSupport() is true, the other manager registers its
            // own records after the native list has loaded.
            DH dh = CustomConfigureManager.getInstant().getDH();
            if (dh != null && dh.getSupport()) {
                DahuaDeviceManager.getInstance().registerDahuaDeviceInfo();
            }

            // After a successful run deviceList is never null, so later scans can call size() on
            // it.
            if (deviceList == null) {
                deviceList = new ArrayList<DeviceInfos>();
            }
        } catch (Exception e) {
            // On failure only a null list is replaced. A list left from an earlier registration
            // stays as it was.
            Log.e("devtrace", "devtrace_initDeviceManager failed", e);
            if (deviceList == null) {
                deviceList = new ArrayList<DeviceInfos>();
            }
        }

        // The channel is looked up when the runnable runs. If it is not registered yet, or no JSON
        // was received, nothing is sent; otherwise method "1000" receives the raw registration
        // JSON.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SvDeviceDateChannel svDeviceDateChannel = (SvDeviceDateChannel) FlutterChannelManager.getInstance().getFlutterMethodChannel("sv_device_date_channel");
                if (svDeviceDateChannel != null && strDeviceInfo.length() > 0) {
                    svDeviceDateChannel.invokeMethod("1000", strDeviceInfo);
                }
            }
        });
    }

    /**
     * Repeats the registration of initDeviceManager without the asset copy, the delete-push path,
     * stopping the status threads, closing devices, reading limits or registering downloads.
     */
    public void initDeviceManagerConfig() {
        try {
            if (AppInfoManager.getInstant().getAppInfo().getUserType() == 1) {
                LimitsManager.getInstant().setUserType(1);
                LimitsManager.getInstant().setAccType(1);
                String deviceFilePath = Util.devicePath + "/DeviceList.json";
                String alarmDeviceFilePath = Util.alarmDeviceFilePath + "/AlarmDevice.db";

                // Each of the following logs prints the milliseconds elapsed since this timestamp.
                long test =  System.currentTimeMillis();
                LogUtils.iTag("ExitTag","------>退出的时间x2: " + (System.currentTimeMillis() - test));

                strDeviceInfo = DeviceManagerJni.getInstant().RegisterDeviceManagerInfo(deviceFilePath, Util.deviceChannaleIconPath1);
                LogUtils.iTag("ExitTag","------>退出的时间x3: " + (System.currentTimeMillis() - test));
                AlarmManager.getInstant().registerAlarmManager(alarmDeviceFilePath, Util.AlarmImgPath);
                LogUtils.iTag("ExitTag","------>退出的时间x5: " + (System.currentTimeMillis() - test));
                Log.e("devtrace", "devtrace_initDeviceManager: strDeviceinfo1 = " + strDeviceInfo);

                deviceList = CommUtils.getInstant().getGson().fromJson(strDeviceInfo, new TypeToken<List<DeviceInfos>>() {
                }.getType());
            } else {

                LimitsManager.getInstant().setUserType(3);
                LimitsManager.getInstant().setAccType(AppInfoManager.getInstant().getAppInfo().getAppPlatformUserType());

                strDeviceInfo = DeviceManagerJni.getInstant().RegisterDeviceManagerInfo(Util.appPlatformDeviceInfoFilePath, Util.deviceChannaleIconPath1);
                AlarmManager.getInstant().registerAlarmManager(Util.alarmDeviceFilePath + "/AlarmDevice.db", Util.AlarmImgPath);

                deviceList = CommUtils.getInstant().getGson().fromJson(strDeviceInfo, new TypeToken<List<DeviceInfos>>() {
                }.getType());

            }

            DH dh = CustomConfigureManager.getInstant().getDH();
            if (dh != null && dh.getSupport()) {
                DahuaDeviceManager.getInstance().registerDahuaDeviceInfo();
            }

            if (deviceList == null) {
                deviceList = new ArrayList<DeviceInfos>();
            }
        } catch (Exception e) {
            Log.e("devtrace", "devtrace_initDeviceManagerConfig failed", e);
            if (deviceList == null) {
                deviceList = new ArrayList<DeviceInfos>();
            }
        }

        mHandler.post(() -> {
            SvDeviceDateChannel svDeviceDateChannel = (SvDeviceDateChannel) FlutterChannelManager.getInstance().getFlutterMethodChannel("sv_device_date_channel");
            if (svDeviceDateChannel != null && strDeviceInfo.length() > 0) {
                svDeviceDateChannel.invokeMethod("1000", strDeviceInfo);
            }
        });
    }

    /**
     * Serializes the current list rather than strDeviceInfo, so it reflects edits made after
     * registration.
     */
    public String getStrDeviceInfos() {
        return CommUtils.getInstant().getGson().toJson(deviceList);
    }

    /**
     * Returns the live list itself, so any change a caller makes changes this manager's state.
     */
    public List<DeviceInfos> getDeviceList() {
        return deviceList;
    }

    /**
     * Parses the JSON, finds the first entry with the same ID and decides whether to replace it.
     * Returns the replaced index, or -1 when nothing was replaced. Example: the old status is 1
     * and the new status is 0, both with platform type 0, so the entry is replaced and i is
     * returned. With equal status and device type 1, -1 is returned.
     */
    public synchronized int updateDeviceInfo(String strDeviceInfo) {
        int updateIndex = -1;
        DeviceInfos newDeviceInfos = CommUtils.getInstant().getGson().fromJson(strDeviceInfo, DeviceInfos.class);
        if (deviceList == null) {
            deviceList = new ArrayList<DeviceInfos>();
        }
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfos oldDeviceInfos = deviceList.get(i);
            if (oldDeviceInfos.getID().equals(newDeviceInfos.getID())) {
                // Encode settings are copied before any replacement, so a replaced entry keeps the
                // values stored locally.
                newDeviceInfos.setLiveVideoEncode(oldDeviceInfos.getLiveVideoEncode());
                newDeviceInfos.setPlayBackVideoEncode(oldDeviceInfos.getPlayBackVideoEncode());
                // When both records have platform type 0, the entry is replaced only on a change
                // in status, device type or a channel's status.
                if (oldDeviceInfos.getPlatformType() == 0 && newDeviceInfos.getPlatformType() == 0) {
                    if (oldDeviceInfos.getStatus() != newDeviceInfos.getStatus() || oldDeviceInfos.getDeviceType() != newDeviceInfos.getDeviceType()) {
                        updateIndex = i;
                        newDeviceInfos.setClickSpread(oldDeviceInfos.isClickSpread());
                        deviceList.set(i, newDeviceInfos);
                    } else {
                        // Device type 1 skips the channel comparison, so for it equal status and
                        // type always mean no replacement.
                        if (oldDeviceInfos.getStatus() == newDeviceInfos.getStatus() && newDeviceInfos.getDeviceType() != 1) { //比较通道的在线状态
                            List<ChannelInfo> deviceOldChannel = oldDeviceInfos.getChannels();
                            List<ChannelInfo> deviceNewChannel = newDeviceInfos.getChannels();
                            // If either channel list is null, nothing is compared and the entry
                            // stays.
                            if (deviceOldChannel != null && deviceNewChannel != null) {
                                // Channels are compared by position, looping over the new list's
                                // size. A channel missing from the old list counts as a change.
                                int size = deviceNewChannel.size();
                                for (int j = 0; j < size; j++) {
                                    int channelStatus = deviceNewChannel.get(j).getStatus();
                                    if (j >= deviceOldChannel.size() || deviceOldChannel.get(j).getStatus() != (channelStatus)) {
                                        updateIndex = i;
                                        newDeviceInfos.setClickSpread(oldDeviceInfos.isClickSpread());
                                        deviceList.set(i, newDeviceInfos);
                                        break;
                                    }
                                }
                            }
                        }

                    }
                } else {
                    // Any other platform-type pairing replaces the entry unconditionally, still
                    // carrying over the click-spread flag.
                    updateIndex = i;
                    newDeviceInfos.setClickSpread(oldDeviceInfos.isClickSpread());
                    deviceList.set(i, newDeviceInfos);
                }
                // The activity is notified whenever the ID matched, even when the list entry was
                // not replaced.
                MainVideoActivity mainVideoActivity = AppActivityManager.getInstance().getActivity(MainVideoActivity.class);
                if (mainVideoActivity != null) {
                    mainVideoActivity.updateDeviceInfo(newDeviceInfos);
                }
                break;
            }
        }
        return updateIndex;
    }

    /**
     * The native delete runs first. On 0, the first entry with the ID is removed and its index
     * returned. A non-zero native code is returned as is. A native success with no matching entry
     * returns 0, the same value as a removal at index 0.
     */
    public synchronized int deleteDevice(String deviceID) {
        int nRet = DeviceManagerJni.getInstant().DeleteDevice(deviceID);
        Log.e("devtrace", "devtrace_deleteDevice 1: ret = " + nRet + " deviceId = " + deviceID);
        if (nRet == 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfos deviceInfos = deviceList.get(i);
                if (deviceInfos.getID().equals(deviceID)) {

                    DH dh = CustomConfigureManager.getInstant().getDH();
                    if (dh != null && dh.getSupport()) {
                        // Only platform types 1 and -1 are also removed from the other manager.
                        if (deviceInfos.getPlatformType() == 1 || deviceInfos.getPlatformType() == -1) {
                            DahuaDeviceManager.getInstance().deleteDevice(deviceID);
                        }
                    }
                    deviceList.remove(i);
                    Log.e("devtrace", "devtrace_deleteDevice 2 : ret = " + nRet + " deviceId = " + deviceID);
                    return i;
                }
            }
        }
        return nRet;
    }

    /**
     * Returns a two-element list: the result code, then a list of nickname, device ID and error
     * code. Codes seen here are -1, 0, 5, a native status, or the other manager's code.
     */
    public synchronized List addDevice(String strDeviceInfo) {

        Gson gson =  CommUtils.getInstant().getGson();
        if (deviceList == null) {
            deviceList = new ArrayList<DeviceInfos>();
        }
        int nRet = -1;
        int errorCode = 0;
        String deviceID = "";
        String strDeviceNickName = "";
        List resultList = new ArrayList();
        List deviceInfoList = new ArrayList();

        // The body runs once: both the try and the catch end in break, so the loop serves only as
        // an exit. An exception is printed and falls through to the tail with whatever values were
        // set so far.
        while (true) {
            try {
                String strJson = DeviceManagerJni.getInstant().addDevice(strDeviceInfo);

                // An empty native reply returns -1 with an empty nickname, an empty ID and error
                // code 0.
                if (strJson.length() == 0) {
                    deviceInfoList.add("");
                    deviceInfoList.add("");
                    deviceInfoList.add(0);
                    resultList.add(-1);
                    resultList.add(deviceInfoList);
                    return resultList;
                }

                // The reply is split on "~". The first field, held in nickName, replaces
                // strDeviceInfo when non-empty, is parsed as the device JSON, and is passed to the
                // online check.
                String[] addDeviceResult = strJson.split("~");
                String nickName = addDeviceResult[0];
                // Status 0 becomes -1 until the online check below resolves it, status 3 becomes
                // 0, and any other status is kept. Example: a reply ending in "~3" gives 0 without
                // an online check.
                int addStatus = Integer.parseInt(addDeviceResult[1]);
                if (addStatus == 0) {
                    nRet = -1;
                } else {
                    if (addStatus == 3) { // 3 is treated as success
                        nRet = 0;
                    } else {
                        nRet = addStatus;
                    }
                }

                // only a plain success is checked for being online
                if (addStatus == 0) {
                    // Asks at most twice. Fields 0 and 2 are parsed on every reply, and a reply
                    // with fewer than three fields throws into the catch. If both replies are -2,
                    // nRet stays -2.
                    for(int i = 0; i < 2; i++){
                        String resultInfo = DeviceManagerJni.getInstant().JudgeAddDeviceIsOnline(nickName);
                        String[] resultInfoList = resultInfo.split("~");
                        // Example: "-2~~0" sleeps 500 ms, then "0~Cam~0" sets nRet to 0 and the
                        // nickname to "Cam".
                        nRet = Integer.parseInt(resultInfoList[0]);
                        errorCode = Integer.parseInt(resultInfoList[2]);
                        if (nRet == -2) { // -2: wait and ask again
                            Thread.sleep(500);
                        } else {
                            if (resultInfoList.length > 1) {
                                strDeviceNickName = resultInfoList[1];
                            } else {
                                strDeviceNickName = "";
                            }
                                break;
                        }
                    }
                }

                if (nickName.length() != 0) {
                    strDeviceInfo = nickName;
                }
                // Recorded before the outcome is known, so it holds the JSON of failed adds as
                // well.
                newAddDeviceInfo = strDeviceInfo;
                DeviceInfos deviceInfos = gson.fromJson(strDeviceInfo, DeviceInfos.class);

                if (deviceInfos != null) {
                    deviceID = deviceInfos.getID();
                    Log.e("devtrace", "devtrace_addDevice: deviceId = " + deviceID);
                }

                // Any result other than -1 returns here. The nickname falls back from the online
                // reply, to the record's nickName, to the address when netLinkType is 1, and
                // otherwise to the UUID.
                if (nRet != -1) {
                    if (strDeviceNickName == null || strDeviceNickName.length() == 0) {
                        strDeviceNickName = deviceInfos.getNickName();
                        if (strDeviceNickName == null || strDeviceNickName.length() == 0) {
                            if (deviceInfos.getNetLinkType() == 1) {
                                strDeviceNickName = deviceInfos.getAddress();
                            } else {
                                strDeviceNickName = deviceInfos.getUUID();
                            }
                        }
                    }
                    // A new device is appended as platform type 0 with status 1.
                    if (nRet == 0) { //添加成功
                        deviceInfos.setPlatformType(0);
                        deviceInfos.setStatus(1);
                        deviceList.add(deviceInfos);
                    } else if (nRet == 1 || nRet == 5) {
                        if (deviceList != null) {
                            for (int i = 0; i < deviceList.size(); i++) {
                                DeviceInfos OldDeviceInfos = deviceList.get(i);
                                if (OldDeviceInfos != null) {
                                    if ((OldDeviceInfos.getNetLinkType() == 1 && OldDeviceInfos.getAddress().equals(deviceInfos.getAddress()) && (OldDeviceInfos.getLocalPort() == deviceInfos.getLocalPort())) ||
                                            (OldDeviceInfos.getNetLinkType() == 2 && OldDeviceInfos.getUUID().equals(deviceInfos.getUUID())) || (OldDeviceInfos.getDeviceNameFromDevice().length() > 0 && OldDeviceInfos.getDeviceNameFromDevice().equals(deviceInfos.getDeviceNameFromDevice()))) {
                                        strDeviceNickName = OldDeviceInfos.getNickName();
                                        if (strDeviceNickName == null || strDeviceNickName.length() == 0) {
                                            if (deviceInfos.getNetLinkType() == 1) {
                                                strDeviceNickName = deviceInfos.getAddress();
                                            } else {
                                                strDeviceNickName = deviceInfos.getUUID();
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    deviceInfoList.add(strDeviceNickName);
                    deviceInfoList.add(deviceID);
                    deviceInfoList.add(errorCode);

                    // result 1 is reported as 5
                    resultList.add(nRet != 1 ? nRet : 5);
                    resultList.add(deviceInfoList);
                    return resultList;
                } else {
                    // With nRet -1, the other manager is tried only when getDH() reports support
                    // and netLinkType is 1.
                    DH dh = CustomConfigureManager.getInstant().getDH();
                    if (dh != null && dh.getSupport() && deviceInfos.getNetLinkType() == 1) {
                        Log.e("", "devtrace_dahua_device_deviceinfo 1 = " + nickName);
                        nRet = DahuaDeviceManager.getInstance().addDevice(deviceInfos);

                        Log.e("devtrace", "devtrace_dahua_addDevice: nRet = " + nRet);

                        // On success the native record is set to platform type 1, and the list
                        // entry is appended offline with device type 0.
                        if (nRet == 0) {
                            DeviceManagerJni.getInstant().setDevicePlatformType(deviceID, 1);
                            deviceInfos.setPlatformType(1);
                            deviceInfos.setStatus(0);
                            deviceInfos.setDeviceType(0);
                            deviceList.add(deviceInfos);

                            // These entries are added here and the result is returned at once,
                            // so the tail below does not add them again.
                            deviceInfoList.add(strDeviceNickName);
                            deviceInfoList.add(deviceID);
                            deviceInfoList.add(errorCode);

                            resultList.add(0);
                            resultList.add(deviceInfoList);
                            return resultList;
                        }
                    }
                }
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;
        }

        // Reached after -1 when the other manager was not used or failed, or after an exception.
        // It reports nRet as it stands, for example the other manager's non-zero code.
        deviceInfoList.add(strDeviceNickName);
        deviceInfoList.add(deviceID);
        deviceInfoList.add(errorCode);

        resultList.add(nRet);
        resultList.add(deviceInfoList);

        return resultList;
    }

    /**
     * Appends the record unless its ID is already present, and returns the existing index or the
     * new last index. Example: with three entries and no match, the record is appended and 3 is
     * returned.
     */
    public synchronized int continueToAddDevice(DeviceInfos deviceInfos) {
        int updateIndex = -1;
        boolean isHaveDevicfe = false;
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfos oldDeviceInfos = deviceList.get(i);
            if (oldDeviceInfos.getID().equals(deviceInfos.getID())) {
                isHaveDevicfe = true;
                updateIndex = i;
                break;
            }
        }
        if (!isHaveDevicfe) {
            deviceList.add(deviceInfos);
            updateIndex = deviceList.size() - 1;
        }
        return updateIndex;
    }

    /**
     * Returns -2, -3 or -4 when a different entry has the same nickname, the same address or the
     * same UUID. The check runs during the scan, so a conflict found before or after the target
     * returns at once with no change. Otherwise it returns the target's index, or -1 when the ID
     * is absent.
     */
    public synchronized int modifyDeviceInfo(String strDeviceInfo) {
        LogUtils.iTag("SDK update device", "修改设备信息:" + strDeviceInfo);
        int modifyIndex = -1;
        DeviceInfos newDeviceInfos = CommUtils.getInstant().getGson().fromJson(strDeviceInfo, DeviceInfos.class);
        if (deviceList == null) {
            deviceList = new ArrayList<DeviceInfos>();
        }
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfos oldDeviceInfos = deviceList.get(i);
            if (oldDeviceInfos.getID().equals(newDeviceInfos.getID())) {
                modifyIndex = i;
            } else {
                String newNickName = newDeviceInfos.getNickName();
                String newAddress = newDeviceInfos.getAddress();
                String newUUID = newDeviceInfos.getUUID();

                String oldNickName = oldDeviceInfos.getNickName();
                String oldAddress = oldDeviceInfos.getAddress();
                String oldUUID = oldDeviceInfos.getUUID();

                // Null or empty values never count as conflicts.
                if (newNickName != null && oldNickName != null && newNickName.length() > 0 && oldNickName.length() > 0) {
                    if (newNickName.equals(oldNickName)) {
                        return -2;
                    }
                }
                if (newAddress != null && oldAddress != null && newAddress.length() > 0 && oldAddress.length() > 0) {
                    if (newAddress.equals(oldAddress)) {
                        // The loopback address is exempt, so several entries may share it.
                        if (!newAddress.equals("127.0.0.1")) {
                            return -3;
                        }
                    }
                }
                if (newUUID != null && oldUUID != null && newUUID.length() > 0 && oldUUID.length() > 0) {
                    if (newUUID.equals(oldUUID)) {
                        return -4;
                    }
                }
            }
        }
        if (modifyIndex != -1) {
            DeviceInfos deviceInfos = deviceList.get(modifyIndex);

            if (deviceInfos.getID().equals(newDeviceInfos.getID())) {
                // The list changes only when the native Modify returns 0, but the found index is
                // returned either way.
                if (DeviceManagerJni.getInstant().Modify(strDeviceInfo) == 0) {
                    // The replacement gets platform type -1, no channels and the local encode
                    // settings until a later update fills them in.
                    newDeviceInfos.setPlatformType(-1);
                    newDeviceInfos.setChannels(null);
                    newDeviceInfos.setStatus(0); //修改设置后暂时更新设备状态为：0（离线）
                    newDeviceInfos.setLiveVideoEncode(deviceInfos.getLiveVideoEncode());
                    newDeviceInfos.setPlayBackVideoEncode(deviceInfos.getPlayBackVideoEncode());
                    deviceList.set(modifyIndex, newDeviceInfos);
                    DH dh = CustomConfigureManager.getInstant().getDH();
                    if (dh != null && dh.getSupport()) {
                        // Forwarding checks the old entry's platform type, because the new record
                        // has just been set to -1.
                        if (deviceInfos.getPlatformType() == -1 || deviceInfos.getPlatformType() == 1) {
                            DahuaDeviceManager.getInstance().modifyDevice(strDeviceInfo);
                        }
                    }
                }
            }
        }
        return modifyIndex;
    }

    /**
     * Exact, case-sensitive match against stored nicknames. Null or empty input returns false.
     */
    public boolean deviceNickNameIsExist(String strDeviceNickName) {
        boolean isExist = false;
        if (deviceList != null && strDeviceNickName != null && strDeviceNickName.length() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfos deviceInfos = deviceList.get(i);
                String nickName = deviceInfos.getNickName();
                if (nickName != null && nickName.equals(strDeviceNickName)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * The single input is compared with both the address and the UUID of each entry.
     */
    public boolean addDeviceIsExist(String strDeviceInfo) {
        boolean isExist = false;
        if (deviceList != null && strDeviceInfo != null && strDeviceInfo.length() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfos deviceInfos = deviceList.get(i);

                String address = deviceInfos.getAddress();
                String uuid = deviceInfos.getUUID();
                if ((address != null && address.equals(strDeviceInfo)) || (uuid != null && uuid.equals(strDeviceInfo))) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * Same check as addDeviceIsExist but skips the entry with deviceID. A null deviceID skips
     * every entry and returns false.
     */
    public boolean modifyDeviceIsExist(String deviceID, String strDeviceInfo) {
        boolean isExist = false;
        if (deviceList != null && strDeviceInfo != null && strDeviceInfo.length() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfos deviceInfos = deviceList.get(i);
                if (deviceID != null && !deviceID.equals(deviceInfos.getID())) {
                    String address = deviceInfos.getAddress();
                    String uuid = deviceInfos.getUUID();
                    if ((address != null && address.equals(strDeviceInfo)) || (uuid != null && uuid.equals(strDeviceInfo))) {
                        isExist = true;
                        break;
                    }
                }
            }
        }
        return isExist;
    }

    /**
     * Returns the stored object itself, so setters on it change the list entry.
     */
    public DeviceInfos getDeviceInfoByDeviceID(String deviceID) {
        DeviceInfos deviceInfos = null;
        if (deviceID != null && deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfos oldDeviceInfos = deviceList.get(i);
                if (oldDeviceInfos.getID().equals(deviceID)) {
                    deviceInfos = oldDeviceInfos;
                    break;
                }
            }
        }
        return deviceInfos;
    }

    public String getNewAddDeviceInfo() {
        return newAddDeviceInfo;
    }

    public void setNewAddDeviceInfo(String newAddDeviceInfo) {
        this.newAddDeviceInfo = newAddDeviceInfo;
    }

    /**
     * Builds the share request with the address when netLinkType is 1 and the UUID otherwise,
     * adding IDFromDevice only when it is non-empty. A JSONException returns -1 before any native
     * call.
     */
    public synchronized int addShareDevice(DeviceInfos deviceInfos) {
        int nRet = -1;
        JSONObject object = new JSONObject();
        int platformType = deviceInfos.getPlatformType();
        try {
            object.put("nickName", deviceInfos.getNickName());
            if (deviceInfos.getNetLinkType() == 1) {
                object.put("address", deviceInfos.getAddress());
            } else {
                object.put("UUID", deviceInfos.getUUID());
            }

            if(!TextUtils.isEmpty(deviceInfos.getIDFromDevice())){
                object.put("IDFromDevice", deviceInfos.getIDFromDevice());
            }


            object.put("localPort", deviceInfos.getLocalPort());
            object.put("user", deviceInfos.getUser());
            object.put("password", deviceInfos.getPassword());
            object.put("phoneNum", deviceInfos.getPhoneNum());
            object.put("netLinkType", deviceInfos.getNetLinkType());

            object.put("platformType", deviceInfos.getPlatformType());
        } catch (JSONException e) {
            return nRet;
        }

        String strDeviceInfo = DeviceManagerJni.getInstant().addShareDevice(object.toString());
        // A reply longer than five characters is taken as device JSON, appended, and 0 is
        // returned. "1" returns -2. Any other short reply returns the list size, for example ""
        // with four entries returns 4.
        if (strDeviceInfo.length() > 5) {
            DeviceInfos newDeviceInfos = CommUtils.getInstant().getGson().fromJson(strDeviceInfo, DeviceInfos.class);
            deviceList.add(newDeviceInfos);
            nRet = 0;
            DH dh = CustomConfigureManager.getInstant().getDH();
            if (dh != null && dh.getSupport()) {
                if (platformType == -1 || platformType == 1) {
                    DahuaDeviceManager.getInstance().addShareDevice(newDeviceInfos);
                }
            }
        } else if (strDeviceInfo.equals("1")) {
            nRet = -2;
        } else {
            nRet = deviceList.size();
        }

        return nRet;
    }

    /**
     * Moves the entry to the front and returns its old index. Example: [A, B, C] with C gives
     * index 2 and [C, A, B]. The ID must be present: otherwise indexOf gives -1 and remove throws
     * IndexOutOfBoundsException.
     */
    public int topDevice(String deviceID) {
        DeviceInfos deviceInfos = getDeviceInfoByDeviceID(deviceID);
        int index = deviceList.indexOf(deviceInfos);
        deviceList.remove(index);
        deviceList.add(0, deviceInfos);
        return index;
    }

    /**
     * Same as continueToAddDevice but from JSON. Null, empty or unparseable input returns -1
     * without touching the list, and a parsed record also updates newAddDeviceInfo.
     */
    public synchronized int continueToAddTUTKDevice(String strDeviceInfo) {
        if (strDeviceInfo == null || strDeviceInfo.length() <= 0) {
            return -1;
        }
        int modifyIndex = -1;
        DeviceInfos deviceInfos = CommUtils.getInstant().getGson().fromJson(strDeviceInfo, DeviceInfos.class);
        if (deviceInfos == null) {
            return modifyIndex;
        }
        newAddDeviceInfo = strDeviceInfo;
        boolean isHaveDevicfe = false;
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfos oldDeviceInfos = deviceList.get(i);
            if (oldDeviceInfos.getID().equals(deviceInfos.getID())) {
                isHaveDevicfe = true;
                modifyIndex = i;
                break;
            }
        }
        if (!isHaveDevicfe) {
            deviceList.add(deviceInfos);
            modifyIndex = deviceList.size() - 1;
        }
        return modifyIndex;
    }

    /**
     * Changes only the in-memory record; the native layer is not called here.
     */
    public void changeDeviceNickName(String deviceID, String nickName) {
        DeviceInfos deviceInfos = getDeviceInfoByDeviceID(deviceID);
        if (deviceInfos != null) {
            deviceInfos.setNickName(nickName);
        }
    }

    /**
     * A matching entry with a non-zero device type is returned as stored. For device type 0, the
     * native layer is asked for fresh JSON and a newly parsed object is returned without being put
     * in the list. An empty native reply keeps scanning and can end in null.
     */
    public DeviceInfos getDeviceInfoAndUpdate(String deviceID) {
        DeviceInfos deviceInfos = null;
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfos oldDeviceInfos = deviceList.get(i);

            if (oldDeviceInfos != null) {
                if (oldDeviceInfos.getDeviceType() != 0 && oldDeviceInfos.getID().equals(deviceID)) {
                    deviceInfos = oldDeviceInfos;
                    break;
                }
                if (oldDeviceInfos.getDeviceType() == 0 && oldDeviceInfos.getID().equals(deviceID)) {
                    String strInfo = DeviceManagerJni.getInstant().getDeviceInfoAndUpdate(deviceID);
                    if (strInfo != null && strInfo.length() > 0) {
                        Log.e("devtrace", "devtrace_getDeviceInfoAndUpdate: " + strInfo);
                        deviceInfos = CommUtils.getInstant().getGson().fromJson(strInfo, DeviceInfos.class);
                        break;
                    }
                }
            }
        }
        return deviceInfos;
    }

    /**
     * Queues one pool task per non-null entry with the platform type captured first. Types 0 and
     * -1 go to the native check, and types 1 and -1 go to the other manager when getDH() reports
     * support, so -1 reaches both.
     */
    public void judgeDeviceIsOnline() {
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfos deviceInfos = deviceList.get(i);
            if (deviceInfos != null) {
                int platformType = deviceInfos.getPlatformType();
                ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (platformType == 0 || platformType == -1) {
                            DeviceManagerJni.getInstant().judgeDeviceIsOnline(deviceInfos.getID());
                        }
                        DH dh = CustomConfigureManager.getInstant().getDH();
                        if (dh != null && dh.getSupport()) {
                            if (platformType == 1 || platformType == -1) {
                                DahuaDeviceManager.getInstance().judgeDeviceIsOnline(deviceInfos.getID());
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The native call runs first, and the cached entry's encodes are updated only when it returns
     * 0. A JSONException leaves the result at -1.
     */
    public int modifyVideoEncode(String deviceID, int liveVideoEncode, int playBackVideoEncode) {
        int nRet = -1;
        try {
            JSONObject object = new JSONObject();
            object.put("liveVideoEncode", liveVideoEncode);
            object.put("playBackVideoEncode", playBackVideoEncode);
            nRet = DeviceManagerJni.getInstant().modifyVideoEncode(deviceID, object.toString());
        } catch (JSONException e) {

        }
        if (nRet == 0) {
            DeviceInfos deviceInfos = getDeviceInfoByDeviceID(deviceID);
            if (deviceInfos != null) {
                deviceInfos.setLiveVideoEncode(liveVideoEncode);
                deviceInfos.setPlayBackVideoEncode(playBackVideoEncode);
            }
        }
        return nRet;
    }

    /**
     * Returns the first index with the ID, or -1 for a null ID, a null list or no match.
     */
    public int getDeviceIndex(String deviceID) {
        int selectDeviceIndex = -1;
        if (deviceID != null && deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceInfos oldDeviceInfos = deviceList.get(i);
                if (oldDeviceInfos.getID().equals(deviceID)) {
                    selectDeviceIndex = i;
                    break;
                }
            }
        }
        return selectDeviceIndex;
    }
}
