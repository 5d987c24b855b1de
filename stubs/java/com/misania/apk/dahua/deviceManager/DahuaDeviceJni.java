/* Stand-in for the JNI side of the Dahua device store in the camera vendor's native SDK
 * (libAndroidSDK.so, com.misania.apk.dahua.deviceManager.DahuaDeviceJni), which can't be had. The
 * library keeps Dahua devices in the same device store as its own; so here the calls hand the
 * device JSON to the native SDK stand-in's store (DeviceManagerJni). */
package com.misania.apk.dahua.deviceManager;

import com.misania.apk.nativeFuntion.DeviceManagerJni;

import org.json.JSONObject;

public class DahuaDeviceJni {
    private static final DahuaDeviceJni INSTANCE = new DahuaDeviceJni();

    public static DahuaDeviceJni getInstance() {
        return INSTANCE;
    }

    /** Writes the device's settings (device type, names, ...) into the store: 0, or -1 for an unknown device. */
    public int modifyDahuaDevice(String deviceJson) {
        return DeviceManagerJni.getInstant().Modify(deviceJson);
    }

    /** Marks the stored device as a Dahua device (platform type 1) after its first login. */
    public void updateDahuaDevice(String deviceJson) {
        try {
            JSONObject d = new JSONObject(deviceJson);
            DeviceManagerJni.getInstant().setDevicePlatformType(d.optString("ID"), d.optInt("platformType", 1));
        } catch (Exception e) {
            android.util.Log.w("DahuaDeviceJni", e);
        }
    }
}
