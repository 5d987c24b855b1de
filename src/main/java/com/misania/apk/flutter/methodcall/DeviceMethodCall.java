package com.misania.apk.flutter.methodcall;

import android.text.TextUtils;
import android.util.Log;

import com.misania.apk.activity.HomeActivity;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.fragment.AlarmsFragment;
import com.misania.apk.fragment.DeviceManagerFragment;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.mvp.view.HomeActivityInterface;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.network.HttpRequest;
import com.misania.apk.push.DevicePushControl;
import com.misania.apk.push.PushSubscribeQueue;
import com.misania.apk.utils.CommUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;

import java.util.Map;

/**
 * 【设备】添加与修改流程的调用 (sv_sdk_method_channel, on the channel's worker thread): the end of a
 * device's add flow, its cancel, and a new device password.
 */
public class DeviceMethodCall {
    private static final String TAG = "DeviceMethodCall";

    /**
     * sdk_set_device_operate {devId, operate}: tells the SDK whether the device is being set up on
     * a Flutter page. operate false ends the add flow: the device list on Home and in Flutter
     * refreshes, the Alarms tab's device menu takes the device and its alarm push is switched on.
     * Replies 0; when the push cannot be switched on, the push error tip is shown and its OK
     * replies 1 (the switch is retried by the push queue).
     */
    public static void setDeviceOperateCall(MethodCall call, MethodChannel.Result result, HomeActivity homeActivity, HomeActivityInterface homeActivityInterface) {
        Map<?, ?> map = call.arguments instanceof Map ? (Map<?, ?>) call.arguments : null;
        String deviceId = deviceIdOf(map);
        if (TextUtils.isEmpty(deviceId)) {
            result.success(-1);
            return;
        }
        boolean operate = booleanOf(map == null ? null : map.get("operate"));
        DeviceManagerJni.getInstant().setDeviceOperate(deviceId, operate);
        if (operate) {
            result.success(0);
            return;
        }
        DeviceManager.getInstant().setNewAddDeviceInfo("");
        if (homeActivityInterface != null) {
            homeActivityInterface.continueToAddDevice(-1, 0);
        }
        if (homeActivity != null) {
            DevicePushControl.refreshFlutterAddDevice(homeActivity);
        }
        AlarmsFragment.getInstant().updateAlarmDeviceMenu(DeviceManager.getInstant().getDeviceIndex(deviceId), 0);
        boolean cloud = AppInfoManager.getInstant().getAppInfo().getUserType() == 3;
        int ret = NativeMethodCall.INSTANCE.openDevicePushAndShowState(0, deviceId, true, cloud);
        Log.i(TAG, "setDeviceOperateCall: push on " + deviceId + " = " + ret);
        if (ret == 0) {
            DeviceInfos deviceInfos = DeviceManager.getInstant().getDeviceInfoByDeviceID(deviceId);
            if (deviceInfos != null) {
                deviceInfos.setSetAPPPush(1);
                deviceInfos.setNotShowAlarmInfo(0);
            }
            result.success(0);
            return;
        }
        DevicePushControl.INSTANCE.getPushSubscribeQueue().addTask(new PushSubscribeQueue.Task(deviceId, true, System.currentTimeMillis()));
        if (homeActivity != null && homeActivity.getHomeActivityPre() != null) {
            // 1: the device answers but refused; 2: the device cannot be reached
            int type = DeviceManagerJni.getInstant().judgeDeviceIsOnline(deviceId) == 1 ? 1 : 2;
            homeActivity.getHomeActivityPre().showDeviceAPPPushErrorTip(result, type);
        } else {
            result.success(1);
        }
    }

    /**
     * sdk_cancel_add_device {devId}: the page gave up adding the device (e.g. while a P2P device
     * was still being connected). A device that has not reached the device list is taken out of
     * the SDK's store again. Replies 0, or -1 when there is no device to cancel.
     */
    public static void cancelAddDevice(MethodCall call, MethodChannel.Result result) {
        Map<?, ?> map = call.arguments instanceof Map ? (Map<?, ?>) call.arguments : null;
        String deviceId = deviceIdOf(map);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = idOfJson(DeviceManager.getInstant().getNewAddDeviceInfo());
        }
        DeviceManager.getInstant().setNewAddDeviceInfo("");
        if (TextUtils.isEmpty(deviceId)) {
            result.success(-1);
            return;
        }
        DeviceManagerJni.getInstant().setDeviceOperate(deviceId, false);
        if (DeviceManager.getInstant().getDeviceInfoByDeviceID(deviceId) == null) {
            DeviceManagerJni.getInstant().DeleteDevice(deviceId);
        }
        result.success(0);
    }

    /**
     * sdk_modify_device_pwd {devId, password[, user]}: keeps the device's new login password (and
     * user). Replies 0; -2 without the device-management right, -1 for an unknown device or when
     * the store refuses. On success Home's list refreshes, the cloud copy is synced and Flutter
     * gets "1003" {deviceID, deviceKey:"password", deviceValue}.
     */
    public static void modifyDevicePassword(HomeActivity homeActivity, MethodCall call, MethodChannel.Result result) {
        Map<?, ?> map = call.arguments instanceof Map ? (Map<?, ?>) call.arguments : null;
        String deviceId = deviceIdOf(map);
        Object password = map == null ? null : map.get("password");
        if (TextUtils.isEmpty(deviceId) || !(password instanceof String)) {
            result.success(-1);
            return;
        }
        if (LimitsManager.getInstant().getDeviceHasLimit(deviceId, -1, 16) < 0) {
            result.success(-2);
            return;
        }
        DeviceInfos deviceInfos = DeviceManager.getInstant().getDeviceInfoByDeviceID(deviceId);
        if (deviceInfos == null) {
            result.success(-1);
            return;
        }
        DeviceInfos modified = CommUtils.getInstant().getGson().fromJson(CommUtils.getInstant().getGson().toJson(deviceInfos), DeviceInfos.class);
        modified.setPassword((String) password);
        Object user = map.get("user");
        if (user instanceof String && ((String) user).length() > 0) {
            modified.setUser((String) user);
        }
        int index = DeviceManager.getInstant().modifyDeviceInfo(CommUtils.getInstant().getGson().toJson(modified));
        if (index < 0 || !((String) password).equals(passwordOf(deviceId))) {
            result.success(-1);
            return;
        }
        HttpRequest.getInstance().onCollectSyncDevToCloud();
        if (homeActivity != null) {
            homeActivity.runOnUiThread(() -> {
                DeviceManagerFragment.getInstant().notifyDeviceListChanged(-5, index, "");
                NativeMethodCall.INSTANCE.refreshFlutterData(deviceId, "password", password);
            });
        }
        result.success(0);
    }

    private static String passwordOf(String deviceId) {
        DeviceInfos deviceInfos = DeviceManager.getInstant().getDeviceInfoByDeviceID(deviceId);
        return deviceInfos == null ? null : deviceInfos.getPassword();
    }

    /** The device ID the page sent (devId, deviceID, deviceId or ID). */
    private static String deviceIdOf(Map<?, ?> map) {
        if (map == null) {
            return null;
        }
        for (String key : new String[]{"devId", "deviceID", "deviceId", "ID"}) {
            Object value = map.get(key);
            if (value != null && String.valueOf(value).length() > 0) {
                return String.valueOf(value);
            }
        }
        return null;
    }

    private static boolean booleanOf(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return value instanceof String && ("true".equalsIgnoreCase((String) value) || "1".equals(value));
    }

    private static String idOfJson(String deviceJson) {
        if (TextUtils.isEmpty(deviceJson)) {
            return null;
        }
        try {
            return new JSONObject(deviceJson).optString("ID", null);
        } catch (Exception e) {
            return null;
        }
    }
}
