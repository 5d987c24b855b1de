package com.misania.apk.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.Utils;
import com.misania.apk.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alarm notifications of the push service. A tap opens the launch gate (FingerprintActivity) with the
 * action "websocket.push.notification.click" and the payload in the extra "AlarmPushMessage"; the
 * gate leaves it for Home, which opens the alarm. The launcher badge counts the notifications shown
 * since the app was last in front.
 */
public class NotificaitonUtils {

    public static final String CHANNEL_ID = "notification_service";
    public static final String ACTION_CLICK = "websocket.push.notification.click";
    public static final String EXTRA_MESSAGE = "AlarmPushMessage";
    private static final String GATE = "com.misania.apk.activity.FingerprintActivity";
    private static volatile NotificaitonUtils instance;
    private int notificationNum;
    private int notificationId = 1000;

    private NotificaitonUtils() {
    }

    public static NotificaitonUtils getInstance() {
        if (instance == null) {
            synchronized (NotificaitonUtils.class) {
                if (instance == null) {
                    instance = new NotificaitonUtils();
                }
            }
        }
        return instance;
    }

    /** The app came to the front: the count starts again from 0. */
    public synchronized void resetNotificationNum() {
        notificationNum = 0;
    }

    public synchronized int getNotificationNum() {
        return notificationNum;
    }

    /**
     * A notification was tapped: the alarm is now handled in the app, so the alarm notifications are
     * taken off the tray and the count is cleared.
     */
    public void changeNotifyToLocalEvent() {
        NotificationManager nm = manager(Utils.getApp());
        if (nm != null) {
            nm.cancelAll();
        }
        resetNotificationNum();
        BadgerUtil.addBadger(Utils.getApp(), 0);
    }

    /** A platform (cloud) push: the title as sent, the alarm it tells of as text; the body is the payload Home parses. */
    public void sendPlatformNotification(Context context, String body, String title) {
        send(context, title, alarmText(body), body);
    }

    /**
     * "device channel: alarm type" of a payload [{"device_name":..,"channel_name":..}],push_v2:{"main_type":..,
     * "sub_type":..}; any other body as it is.
     */
    private static String alarmText(String body) {
        int at = body.indexOf(",push_v2:");
        if (at < 0) {
            return body;
        }
        try {
            JSONObject dv = new JSONArray(body.substring(0, at)).getJSONObject(0);
            JSONObject v2 = new JSONObject(body.substring(at + ",push_v2:".length()));
            return (dv.optString("device_name") + " " + dv.optString("channel_name")).trim() + ": "
                    + UIUtils.getAlarmName(v2.optInt("main_type"), v2.optInt("sub_type"));
        } catch (JSONException e) {
            return body;
        }
    }

    /** A push straight from a device: the message is shown and handed on as it is. */
    public void sendOrdinaryNotification(Context context, String message) {
        send(context, context.getString(R.string.app_name), message, message);
    }

    private void send(Context context, String title, String text, String payload) {
        NotificationManager nm = manager(context);
        if (nm == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CLICK);
        intent.setComponent(new ComponentName(context.getPackageName(), GATE));
        intent.putExtra(EXTRA_MESSAGE, payload);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int id;
        int num;
        synchronized (this) {
            id = ++notificationId;
            num = ++notificationNum;
        }
        PendingIntent pi = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.avatar_device_s)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setNumber(num)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pi);
        nm.notify(id, builder.build());
        BadgerUtil.addBadger(context, num);
    }

    private static NotificationManager manager(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Alarms", NotificationManager.IMPORTANCE_HIGH));
        }
        return nm;
    }
}
