package com.misania.apk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * A stable id of this phone: SHA-1 (hex) of the Android id and the hardware names; when the Android
 * id is unknown, of a random id made once and kept in the app's preferences.
 */
public class DeviceIdUtil {

    private static final String PREFS = "DEVICE_ID";
    private static final String KEY = "uuid";

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (androidId == null || androidId.isEmpty() || "9774d56d682e549c".equals(androidId)) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            androidId = sp.getString(KEY, null);
            if (androidId == null) {
                androidId = UUID.randomUUID().toString();
                sp.edit().putString(KEY, androidId).commit();
            }
        }
        String raw = androidId + Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER + Build.MODEL;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(raw.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return androidId;
        }
    }
}
