/*
 * Switches the app between a logged-in cloud user and the local user. saveCloudUser fills a new
 * InviewUserInfo from the login reply, sets userType 3, the account type and device-manage right,
 * saves through AppInfoManager, and writes the cloud device list and limits files. saveLocalUser
 * resets those fields and writes "[]" to both files. reloadDeviceList makes DeviceManager re-read
 * the list and refreshes the home list on the main thread. The last login name is kept in shared
 * preferences and is not cleared by saveLocalUser.
 */
package com.misania.apk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.misania.apk.bean.CloudAccountInfo;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.bean.initAppInfo.InviewUserInfo;
import com.misania.apk.fragment.DeviceManagerFragment;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.DeviceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * 云账号登录状态的保存: 用户信息 (InviewUserInfo / AppSettingInfo)、云端设备列表文件和权限文件、
 * 上次登录的用户名。
 */
public class LoginUtils {

    private static final String TAG = "LoginUtils";

    private static final String KEY_LOGIN_USER_NAME = "login_user_name";

    /** 设备管理权限位 (与 LimitsManager 相同) */
    private static final int LIMIT_DEVICE_MANAGE = 16;

    /** 记住上次登录的用户名，登录页用它预填；"" 清除 */
    public static void putLoginUserName(String userName) {
        // A null name is stored as "", so getLoginUserName returns "" for both null and cleared
        // names.
        SPStaticUtils.put(KEY_LOGIN_USER_NAME, userName == null ? "" : userName);
    }

    public static String getLoginUserName() {
        return SPStaticUtils.getString(KEY_LOGIN_USER_NAME, "");
    }

    /** 当前是已登录的云用户 (userType 3 且有用户名) */
    public static boolean isCloudUser() {
        AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
        return appInfo.getUserType() == 3 && !TextUtils.isEmpty(appInfo.getInviewUser().getUser());
    }

    /**
     * 登录成功后保存云用户: 用户信息、userType 3、账号类型 (1 主账号，2 子用户)、设备管理权限，
     * 以及云端设备列表和权限文件。
     *
     * @return 是否有设备管理权限
     */
    public static boolean saveCloudUser(String user, String password, String serverIP, CloudAccountInfo info) {
        AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
        InviewUserInfo userInfo = new InviewUserInfo();
        userInfo.setUser(user);
        userInfo.setPassword(password);
        userInfo.setServerIP(serverIP);
        userInfo.setDevSyncNo(info.getDev_no());
        userInfo.setLimitsNo(info.getLimits_no());
        userInfo.setMail(info.getMail());
        userInfo.setLast_dev(info.getLast_dev());
        userInfo.setLast_time(info.getLast_time());
        userInfo.setLoginTime(System.currentTimeMillis());
        userInfo.setAutoLogin(true);
        // Any type other than 2 counts as a main account. For example, type 0 or 1 gives 1.
        int accountType = info.getType() == 2 ? 2 : 1;
        // Main accounts always have the device-manage right; sub-users have it only when a limits
        // entry carries bit 16.
        boolean deviceManage = accountType == 1 || hasDeviceManageLimit(info.getLimits());
        appInfo.setInviewUser(userInfo);
        appInfo.setUserType(3);
        appInfo.setAppPlatformUserType(accountType);
        appInfo.setHasDeviceManagerLimit(deviceManage);
        AppInfoManager.getInstant().saveAppInfo(appInfo);

        writeCloudDeviceList(info.getDev_info());
        // Null limits are written as an empty array; otherwise Gson serialises whatever shape the
        // reply held.
        writeFile(Util.appPlatformLimitsInfoFilePath, info.getLimits() == null ? "[]" : new Gson().toJson(info.getLimits()));
        putLoginUserName(user);
        return deviceManage;
    }

    /** 回到本地用户: 清除云用户信息和本机的云端设备列表、权限文件 */
    public static void saveLocalUser() {
        AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
        appInfo.setInviewUser(new InviewUserInfo());
        appInfo.setUserType(1);
        appInfo.setAppPlatformUserType(1);
        // The local user always gets the device-manage right.
        appInfo.setHasDeviceManagerLimit(true);
        AppInfoManager.getInstant().saveAppInfo(appInfo);
        writeCloudDeviceList("[]");
        writeFile(Util.appPlatformLimitsInfoFilePath, "[]");
    }

    /** 写本机的云端设备列表 (DeviceInfos 的 JSON 数组) */
    public static void writeCloudDeviceList(String devInfo) {
        // Null or empty input is written as "[]", so the file always holds a JSON array.
        writeFile(Util.appPlatformDeviceInfoFilePath, TextUtils.isEmpty(devInfo) ? "[]" : devInfo);
    }

    /** DeviceManager 按当前用户重新读取设备列表，然后在主线程刷新首页列表 */
    public static void reloadDeviceList() {
        // The list is re-read on the calling thread, while the fragment refresh is posted to the
        // main looper because it touches views.
        DeviceManager.getInstant().initDeviceManager();
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                DeviceManagerFragment.getInstant().refreshAllDeviceAndFavorites();
            } catch (RuntimeException e) {
                // 首页还没有创建视图: 创建时会读新的列表
                Log2.i(TAG, "device list not shown: " + e);
            }
        });
    }

    private static boolean hasDeviceManageLimit(Object limits) {
        // Anything other than a List means no right. Entries that are not maps, or whose "limit"
        // is not a Number, are skipped. For example, limit 48.0 gives 48 & 16 = 16, which is true,
        // while limit 8 gives 0.
        if (!(limits instanceof List)) return false;
        for (Object item : (List<?>) limits) {
            if (item instanceof Map) {
                Object limit = ((Map<?, ?>) item).get("limit");
                if (limit instanceof Number && (((Number) limit).intValue() & LIMIT_DEVICE_MANAGE) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void writeFile(String path, String text) {
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent directories are created before the file is opened.
        if (dir != null && !dir.exists()) dir.mkdirs();
        // Opening without append truncates the file, so each write replaces its whole content.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log2.e(TAG, "write " + path, e.toString());
        }
    }
}
