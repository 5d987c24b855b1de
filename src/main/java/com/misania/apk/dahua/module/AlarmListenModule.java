package com.misania.apk.dahua.module;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.FinalVar;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_ALARM_LOG_ITEM;
import com.company.NetSDK.NET_TIME;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.bean.home.ChannelInfo;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.dahua.deviceManager.DahuaDeviceManager;
import com.misania.apk.manager.AppActivityManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 大华报警监听: listens to the alarms of logged-in Dahua devices through NetSDK's message callback
 * and hands each one, in the alarm JSON the native SDK uses (device_id, src_id, major_type,
 * minor_type, date, time, ..., platformType 1), to HomeActivity.CCallJavaAlarmInfo like the
 * native SDK's own alarms, on the main thread. Each alarm has its own rowId, above the native
 * store's (so the list's load-more cursor, its smallest rowId, stays with the native rows).
 */
public class AlarmListenModule {
    private static final String TAG = "AlarmListenModule";
    private static volatile AlarmListenModule instance;
    private volatile boolean isInit = false;
    /** Alarm log entries already handed on by a device search ("deviceId|channel|time|type"). */
    private final java.util.Set<String> searched = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
    private static final AtomicInteger rowIds = new AtomicInteger(1 << 30);

    public static AlarmListenModule getInstance() {
        if (instance == null) {
            synchronized (AlarmListenModule.class) {
                if (instance == null) {
                    instance = new AlarmListenModule();
                }
            }
        }
        return instance;
    }

    private AlarmListenModule() {
    }

    /** True once the message callback is set (by the first startListen). */
    public boolean getIsInit() {
        return isInit;
    }

    /** Sets the message callback (first time) and listens to the device of this login. */
    public synchronized boolean startListen(long loginHandle) {
        if (!isInit) {
            INetSDK.SetDVRMessCallBack(messageCallBack);
            isInit = true;
        }
        return loginHandle != 0 && INetSDK.StartListenEx(loginHandle);
    }

    /** Listens to one more device, by its id. */
    public boolean addAlarmDevice(String deviceId) {
        long loginHandle = DahuaDeviceManager.getInstance().getLoginHandleByDeviceId(deviceId);
        return startListen(loginHandle);
    }

    public boolean stopListen(String deviceId, long loginHandle) {
        Log.i(TAG, "stopListen " + deviceId);
        return loginHandle != 0 && INetSDK.StopListen(loginHandle);
    }

    /**
     * Searches the device's alarm log of [startTime, endTime] ("yyyy-MM-dd HH:mm:ss") on a channel
     * (-1 = all) and of a major type (-1 = all). Returns the entries not handed on yet, as the JSON
     * array the Flutter search page takes ("[]" when the device is not logged in); isFirst starts the
     * search over.
     */
    public String getAlarmSearchFromDevice(String deviceId, int channelId, String startTime, String endTime, int majorType, boolean isFirst) {
        long loginHandle = DahuaDeviceManager.getInstance().getLoginHandleByDeviceId(deviceId);
        DeviceInfos deviceInfos = DahuaDeviceManager.getInstance().getDeviceInfoByLoginHandle(loginHandle);
        if (loginHandle == 0 || deviceInfos == null) {
            return "[]";
        }
        if (isFirst) {
            searched.clear();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        NET_TIME start, end;
        try {
            start = netTime(format.parse(startTime));
            end = netTime(format.parse(endTime));
        } catch (Exception e) {
            return "[]";
        }
        NET_ALARM_LOG_ITEM[] items = new NET_ALARM_LOG_ITEM[1024];
        int count = INetSDK.QueryAlarmLog(loginHandle, channelId, start, end, items, 5000);
        JSONArray found = new JSONArray();
        for (int i = 0; i < count; i++) {
            NET_ALARM_LOG_ITEM item = items[i];
            int[] type = alarmType(item.nAlarmType);
            if (type == null || (majorType >= 0 && type[0] != majorType)) {
                continue;
            }
            String key = deviceId + "|" + item.nChannel + "|" + item.stuTime + "|" + item.nAlarmType;
            if (searched.add(key)) {
                try {
                    found.put(new JSONObject(alarmJson(deviceInfos, item.nChannel, type, toDate(item.stuTime))));
                } catch (Exception e) {
                    Log.i(TAG, "search entry " + key, e);
                }
            }
        }
        return found.toString();
    }

    private final CB_fMessageCallBack messageCallBack = new CB_fMessageCallBack() {
        @Override
        public boolean invoke(int lCommand, long lLoginID, Object obj, String pchDVRIP, int nDVRPort) {
            int[] type = alarmType(lCommand);
            DeviceInfos deviceInfos = DahuaDeviceManager.getInstance().getDeviceInfoByLoginHandle(lLoginID);
            if (type == null || deviceInfos == null || !(obj instanceof byte[])) {
                return false;
            }
            byte[] states = (byte[]) obj;
            Date now = new Date();
            for (int channel = 0; channel < states.length; channel++) {
                if (states[channel] != 0) {
                    handOn(alarmJson(deviceInfos, channel, type, now));
                }
            }
            return true;
        }
    };

    /** {major_type, minor_type} of a NetSDK alarm command (see UIUtils.getAlarmName), null when not an alarm. */
    private static int[] alarmType(int command) {
        switch (command) {
            case FinalVar.SDK_ALARM_ALARM_EX:
                return new int[]{1, 1};
            case FinalVar.SDK_MOTION_ALARM_EX:
                return new int[]{1, 2};
            case FinalVar.SDK_SHELTER_ALARM_EX:
                return new int[]{1, 3};
            case FinalVar.SDK_VIDEOLOST_ALARM_EX:
                return new int[]{1, 4};
            default:
                return null;
        }
    }

    private static String alarmJson(DeviceInfos deviceInfos, int channel, int[] type, Date time) {
        try {
            String channelName = "";
            List<ChannelInfo> channels = deviceInfos.getChannels();
            if (channels != null) {
                for (ChannelInfo channelInfo : channels) {
                    if (channelInfo != null && channelInfo.getID() == channel && channelInfo.getNickName() != null) {
                        channelName = channelInfo.getNickName();
                    }
                }
            }
            JSONObject alarm = new JSONObject();
            alarm.put("rowId", rowIds.incrementAndGet());
            alarm.put("device_id", deviceInfos.getID());
            alarm.put("src_id", channel);
            alarm.put("src_type", 0);
            alarm.put("major_type", type[0]);
            alarm.put("minor_type", type[1]);
            alarm.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time));
            alarm.put("time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(time));
            alarm.put("device_type", deviceInfos.getDeviceType());
            alarm.put("ip", deviceInfos.getAddress() == null ? "" : deviceInfos.getAddress());
            alarm.put("net_linktype", deviceInfos.getNetLinkType());
            alarm.put("nickname", deviceInfos.getNickName() == null ? "" : deviceInfos.getNickName());
            alarm.put("channelNickname", channelName);
            alarm.put("uuid", deviceInfos.getUUID() == null ? "" : deviceInfos.getUUID());
            alarm.put("read", 0);
            // the alarm list reads channel 0 of a camera (device_type 1) from here, not from src_id 0
            alarm.put("sourceName", "CameraId=" + channel);
            alarm.put("platformType", 1);
            alarm.put("info", "");
            return alarm.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** On the main thread, so each alarm is in the list before the next one is added (AlarmsRepository.addNowAlarm). */
    private static void handOn(String alarmJson) {
        if (alarmJson.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            HomeActivity home = AppActivityManager.getInstance().getActivity(HomeActivity.class);
            if (home != null) {
                home.CCallJavaAlarmInfo(alarmJson);
            } else {
                Log.i(TAG, "no Home for alarm " + alarmJson);
            }
        });
    }

    private static NET_TIME netTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        NET_TIME t = new NET_TIME();
        t.dwYear = c.get(Calendar.YEAR);
        t.dwMonth = c.get(Calendar.MONTH) + 1;
        t.dwDay = c.get(Calendar.DAY_OF_MONTH);
        t.dwHour = c.get(Calendar.HOUR_OF_DAY);
        t.dwMinute = c.get(Calendar.MINUTE);
        t.dwSecond = c.get(Calendar.SECOND);
        return t;
    }

    private static Date toDate(NET_TIME t) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.dwYear, t.dwMonth - 1, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
        return c.getTime();
    }
}
