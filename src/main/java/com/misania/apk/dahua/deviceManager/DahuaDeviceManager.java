package com.misania.apk.dahua.deviceManager;

import android.util.Log;

import com.misania.apk.activity.HomeActivity;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.utils.CommUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 大华设备管理: keeps one DahuaSingleDevice per Dahua device (platformType 1) of DeviceManager's list,
 * logs them in through NetSDK and reports each login result the way the native library reports
 * its own devices: to HomeActivity.CCallJavaDeviceInfo while Home is alive, otherwise straight into
 * DeviceManager's list.
 */
public class DahuaDeviceManager implements DahuaSingleDevice.DahuaDeviceLoginListener {
    private static final String TAG = "DahuaDeviceManager";
    private static volatile DahuaDeviceManager instance;
    private final Map<String, DahuaSingleDevice> devices = new ConcurrentHashMap<>();

    public static DahuaDeviceManager getInstance() {
        if (instance == null) {
            synchronized (DahuaDeviceManager.class) {
                if (instance == null) {
                    instance = new DahuaDeviceManager();
                }
            }
        }
        return instance;
    }

    private DahuaDeviceManager() {
    }

    /**
     * Registers every Dahua device of DeviceManager's list and starts its login (on the pool).
     * Called when the device list is (re)loaded.
     */
    public void registerDahuaDeviceInfo() {
        List<DeviceInfos> deviceList = DeviceManager.getInstant().getDeviceList();
        if (deviceList == null) {
            return;
        }
        List<String> listed = new ArrayList<>();
        for (DeviceInfos deviceInfos : new ArrayList<>(deviceList)) {
            if (deviceInfos != null && deviceInfos.getPlatformType() == 1 && deviceInfos.getID() != null) {
                listed.add(deviceInfos.getID());
                register(deviceInfos).login();
            }
        }
        // devices of an earlier list (e.g. another account's) are logged out
        for (String id : new ArrayList<>(devices.keySet())) {
            if (!listed.contains(id)) {
                deleteDevice(id);
            }
        }
    }

    /**
     * A device the native SDK could not add: logged in synchronously. 0 = online and kept (its
     * channels follow by the login), 2 = wrong user name or password, -1 = not reachable.
     */
    public int addDevice(DeviceInfos deviceInfos) {
        if (deviceInfos == null || deviceInfos.getID() == null) {
            return -1;
        }
        DahuaSingleDevice device = new DahuaSingleDevice();
        device.setDahuaDeviceInfo(copy(deviceInfos));
        device.setDahuaDeviceLoginListener(this);
        int online = device.judgeAddDeviceIsOnline();
        if (online == 1) {
            DahuaSingleDevice old = devices.put(deviceInfos.getID(), device);
            if (old != null && old != device) {
                old.logout();
            }
            device.login();
            return 0;
        }
        return online == 2 ? 2 : -1;
    }

    /** A shared device that may be a Dahua device: registered and logged in. */
    public void addShareDevice(DeviceInfos deviceInfos) {
        if (deviceInfos == null || deviceInfos.getID() == null) {
            return;
        }
        register(deviceInfos).login();
    }

    /** Logs the device out and forgets it. */
    public void deleteDevice(String deviceId) {
        if (deviceId == null) {
            return;
        }
        DahuaSingleDevice device = devices.remove(deviceId);
        if (device != null) {
            device.logout();
        }
    }

    /** The device's settings changed (address, port, user, password): logged out and in again with them. */
    public void modifyDevice(String deviceJson) {
        DeviceInfos deviceInfos = CommUtils.getInstant().getGson().fromJson(deviceJson, DeviceInfos.class);
        if (deviceInfos == null || deviceInfos.getID() == null) {
            return;
        }
        DahuaSingleDevice old = devices.remove(deviceInfos.getID());
        if (old != null) {
            old.logout();
        }
        register(deviceInfos).login();
    }

    /** Checks a registered device (a channel query, or a new login when it is not logged in). */
    public void judgeDeviceIsOnline(String deviceId) {
        DahuaSingleDevice device = deviceId == null ? null : devices.get(deviceId);
        if (device == null) {
            DeviceInfos deviceInfos = DeviceManager.getInstant().getDeviceInfoByDeviceID(deviceId);
            if (deviceInfos == null) {
                return;
            }
            device = register(deviceInfos);
        }
        device.judgeDeviceIsOnline();
    }

    /** The device with its login handle and channels, or null when it is unknown or does not answer. */
    public DeviceInfos getDeviceInfoAndUpdate(String deviceId) {
        DahuaSingleDevice device = deviceId == null ? null : devices.get(deviceId);
        if (device == null || device.getLoginHandle() == 0) {
            return null;
        }
        return device.getDeviceInfoAndUpdate();
    }

    /** 0 when the device is unknown or not logged in. */
    public long getLoginHandleByDeviceId(String deviceId) {
        DahuaSingleDevice device = deviceId == null ? null : devices.get(deviceId);
        return device == null ? 0L : device.getLoginHandle();
    }

    /** The registered device that holds this login handle, or null (AlarmListenModule). */
    public DeviceInfos getDeviceInfoByLoginHandle(long loginHandle) {
        if (loginHandle == 0) {
            return null;
        }
        for (DahuaSingleDevice device : devices.values()) {
            if (device.getLoginHandle() == loginHandle) {
                return device.getDahuaDeviceInfo();
            }
        }
        return null;
    }

    /**
     * The device's entry; one registered with other connection settings (address, port, UUID,
     * user, password) is logged out and replaced, so that it logs in with the new ones.
     */
    private DahuaSingleDevice register(DeviceInfos deviceInfos) {
        DahuaSingleDevice device = devices.get(deviceInfos.getID());
        if (device != null && !sameConnection(device.getDahuaDeviceInfo(), deviceInfos)) {
            devices.remove(deviceInfos.getID());
            device.logout();
            device = null;
        }
        if (device == null) {
            device = new DahuaSingleDevice();
            device.setDahuaDeviceLoginListener(this);
            devices.put(deviceInfos.getID(), device);
        }
        device.setDahuaDeviceInfo(copy(deviceInfos));
        return device;
    }

    private static boolean sameConnection(DeviceInfos a, DeviceInfos b) {
        return a != null && b != null && a.getNetLinkType() == b.getNetLinkType() && a.getLocalPort() == b.getLocalPort()
                && equal(a.getAddress(), b.getAddress()) && equal(a.getUUID(), b.getUUID())
                && equal(a.getUser(), b.getUser()) && equal(a.getPassword(), b.getPassword());
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The single device changes its own copy, so DeviceManager's entry changes only by report. */
    private static DeviceInfos copy(DeviceInfos deviceInfos) {
        String json = CommUtils.getInstant().getGson().toJson(deviceInfos);
        return CommUtils.getInstant().getGson().fromJson(json, DeviceInfos.class);
    }

    @Override
    public void dahuaDeviceLoginSuccess(String id, String deviceInfoString) {
        Log.i(TAG, "login success: " + deviceInfoString);
        report(deviceInfoString);
    }

    @Override
    public void dahuaDeviceLoginFail(String deviceInfoString) {
        Log.i(TAG, "login fail: " + deviceInfoString);
        // a device the native SDK took (platformType 0, e.g. a share of unknown platform) keeps the state it reports
        DeviceInfos held = DeviceManager.getInstant().getDeviceInfoByDeviceID(CommUtils.getInstant().getGson().fromJson(deviceInfoString, DeviceInfos.class).getID());
        if (held == null || held.getPlatformType() != 0) report(deviceInfoString);
    }

    private static void report(String deviceInfoString) {
        HomeActivity home = AppActivityManager.getInstance().getActivity(HomeActivity.class);
        if (home != null) {
            home.CCallJavaDeviceInfo(deviceInfoString);
        } else {
            DeviceManager.getInstant().updateDeviceInfo(deviceInfoString);
        }
    }
}
