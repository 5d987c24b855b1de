/*
 * Reports whether the user lets this app show notifications, using NotificationManagerCompat, on
 * which alarm pushes depend.
 */
package com.misania.apk.utils;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * 通知权限: 用户是否允许本 APP 显示通知 (推送报警靠通知显示)。
 */
public class NoticePermissionUtil {

    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
