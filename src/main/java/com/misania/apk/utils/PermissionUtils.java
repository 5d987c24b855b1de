package com.misania.apk.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: grant runs at once when every permission is held; otherwise the missing ones
 * are asked for with request code 101 (HomeActivity hands that code on to the devices tab), or with
 * a code of the caller's, whose grant then runs from requestPermissionsResult once all are granted.
 */
public class PermissionUtils {

    public static final int CODE_MULTI_PERMISSION = 101;
    public static final int CODE_RECORD_AUDIO = 102;
    private static final SparseArray<PermissionGrant> PENDING = new SparseArray<>();

    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    public static void requestMultiPermissions(Activity activity, PermissionGrant grant, String[] permissions) {
        requestMultiPermissions(activity, grant, permissions, CODE_MULTI_PERMISSION);
    }

    public static void requestMultiPermissions(Activity activity, PermissionGrant grant, String[] permissions, int requestCode) {
        if (activity == null || permissions == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (grant != null) {
                grant.onPermissionGranted(requestCode);
            }
        } else {
            if (requestCode != CODE_MULTI_PERMISSION) {
                PENDING.put(requestCode, grant);
            }
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    public static void requestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionGrant grant = PENDING.get(requestCode);
        PENDING.remove(requestCode);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (grant != null && grantResults.length > 0) {
            grant.onPermissionGranted(requestCode);
        }
    }
}
