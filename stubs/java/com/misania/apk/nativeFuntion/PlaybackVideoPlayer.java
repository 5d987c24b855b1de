/* Stand-in for the playback player of the camera vendor's native P2P SDK (libAndroidSDK.so,
 * com.misania.apk.nativeFuntion.PlaybackVideoPlayer). Opening, callbacks (recordEvent 2), capture
 * and record are in VideoPlayerBase. A stored channel with video has recorded the last 30 days up
 * to now, in one segment per hour (flagged when a stored alarm falls in it); the play time runs
 * from the time set or sought, at the set speed, while open and not paused. downloadVideo adds a
 * task to DownVideoManager's list and writes the clip, reporting progress to
 * DownloadActivity.downloadProgress on the library's worker thread; a Dahua device's task
 * (platformType 1) is only listed, its file and progress come from the Dahua NetSDK path. */
package com.misania.apk.nativeFuntion;

import com.misania.apk.bean.TimeStruct;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Calendar;

public class PlaybackVideoPlayer extends VideoPlayerBase {
    private static final PlaybackVideoPlayer INSTANCE = new PlaybackVideoPlayer();
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final int DAYS_KEPT = 30;

    private PlaybackVideoPlayer() {
        super(2);
    }

    public static PlaybackVideoPlayer getInstant() {
        return INSTANCE;
    }

    public int openDevice(String id, int ch) {
        return DeviceManagerJni.channelOk(id, ch) ? 0 : -1;
    }

    public void closeDevice(String id, int ch) {
    }

    /** RecordData JSON {"data":[{"s_time","e_time","is_alarm","record_type"}]} of the day, "" for none. */
    public String getDayRecordListAlarm(String id, int ch, String day) {
        try {
            long start = day == null || day.length() < 10 ? -1 : Sdk.parse("yyyy-MM-dd", day.substring(0, 10));
            if (start < 0 || !DeviceManagerJni.channelOk(id, ch) || !recorded(start)) return "";
            JSONArray data = new JSONArray();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(start);
            c.add(Calendar.DATE, 1);
            long last = Math.min(c.getTimeInMillis() - 1000, System.currentTimeMillis());
            c.setTimeInMillis(start);
            while (c.getTimeInMillis() < last) {   // segments meet: each ends where the next starts
                String s = Sdk.format(TIME, c.getTimeInMillis());
                c.add(Calendar.HOUR_OF_DAY, 1);
                String e = Sdk.format(TIME, Math.min(c.getTimeInMillis(), last));
                boolean alarm = AlarmManager.getInstant().hasAlarm(id, ch, s, e);
                data.put(new JSONObject().put("s_time", s).put("e_time", e).put("is_alarm", alarm).put("record_type", alarm ? 1 : 0));
            }
            return data.length() == 0 ? "" : new JSONObject().put("data", data).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** RecordDateList JSON {"data":["yyyy-MM-dd",...]} of the days in [start, end] with records, "" for none. */
    public String getRecordDateList(String id, int ch, String start, String end) {
        long from = Sdk.parse("yyyy-M-d", start), to = Sdk.parse("yyyy-M-d", end);
        if (from < 0 || to < 0 || !DeviceManagerJni.channelOk(id, ch)) return "";
        JSONArray days = new JSONArray();
        Calendar c = Calendar.getInstance();
        for (c.setTimeInMillis(from); c.getTimeInMillis() <= to && days.length() < 400; c.add(Calendar.DATE, 1)) {
            if (recorded(c.getTimeInMillis())) days.put(Sdk.format("yyyy-MM-dd", c.getTimeInMillis()));
        }
        return days.length() == 0 ? "" : "{\"data\":" + days + "}";
    }

    private static boolean recorded(long dayStart) {
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DATE, -DAYS_KEPT);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        return dayStart >= first.getTimeInMillis() && dayStart <= System.currentTimeMillis();
    }

    public int setPlayTime(String id, int ch, String time) {
        Session s = session(id, ch);
        long t = time == null ? -1 : Sdk.parse(TIME, time);
        if (s == null || t < 0) return -1;
        s.moveTo(t);
        return 0;
    }

    public void seek(String id, int ch, String time) {
        setPlayTime(id, ch, time);
    }

    /** The play time; year 1970 while the channel is not open, null when it is not registered. */
    public TimeStruct getCurrentVideoTime(String id, int ch) {
        Session s = session(id, ch);
        if (s == null) return null;
        TimeStruct t = new TimeStruct();
        if (!s.open) {
            t.setYear(1970);
            t.setMonth(1);
            t.setDay(1);
            return t;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(s.position());
        t.setYear(c.get(Calendar.YEAR));
        t.setMonth(c.get(Calendar.MONTH) + 1);
        t.setDay(c.get(Calendar.DAY_OF_MONTH));
        t.setHour(c.get(Calendar.HOUR_OF_DAY));
        t.setMinute(c.get(Calendar.MINUTE));
        t.setSecond(c.get(Calendar.SECOND));
        return t;
    }

    public int pause(String id, int ch) {
        Session s = session(id, ch);
        if (s == null) return -1;
        synchronized (s) {
            s.moveTo(s.position());
            s.paused = true;
        }
        return 0;
    }

    public int resume(String id, int ch) {
        Session s = session(id, ch);
        if (s == null) return -1;
        synchronized (s) {
            s.moveTo(s.position());
            s.paused = false;
        }
        return 0;
    }

    /** One frame (40 ms) on, then paused. */
    public void setFramePlay(String id, int ch) {
        Session s = session(id, ch);
        if (s == null) return;
        synchronized (s) {
            s.moveTo(s.position() + 40);
            s.paused = true;
        }
    }

    public int set_pb_video_speed(String id, int ch, float speed) {
        Session s = session(id, ch);
        if (s == null || speed <= 0) return -1;
        synchronized (s) {
            s.moveTo(s.position());
            s.speed = speed;
        }
        return 0;
    }

    public int setVideoQuality(String id, int ch, int quality) {
        Session s = session(id, ch);
        if (s == null) return -1;
        s.quality = quality;
        return 0;
    }

    public int openAudio(String id, int ch) {
        Session s = session(id, ch);
        return s != null && s.open ? 0 : -1;
    }

    public int closeAudio(String id, int ch) {
        return session(id, ch) != null ? 0 : -1;
    }

    /**
     * Adds the task (DownloadVideoInfo JSON) to the download list and writes VideoPath/Name.mp4,
     * reporting DownloadState 1 with DownloadPercen, then 2 at 100. -3 when no list is registered.
     */
    public int downloadVideo(String json) {
        try {
            DownVideoManager list = DownVideoManager.getInstant();
            if (list.path == null) return -3;
            JSONObject t = new JSONObject(json);
            t.put("DownloadState", 0).put("DownloadPercen", 0);
            if (t.optInt("platformType") == 1) {   // a Dahua device: listed here, downloaded by NetSDK
                list.put(t);
                return 0;
            }
            if (!DeviceManagerJni.channelOk(t.optString("DeviceId"), t.optInt("ChannellId"))) return -1;
            list.put(t);
            for (int p = 20; p <= 100; p += 20) {
                int percent = p;
                Sdk.later(p * 10L, () -> progress(t, percent));
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    private static void progress(JSONObject t, int percent) {
        try {
            if (percent == 100) {
                long seconds = (Sdk.parse(TIME, t.optString("EndTime")) - Sdk.parse(TIME, t.optString("StartTime"))) / 1000;
                File f = new File(t.optString("VideoPath"), t.optString("Name") + ".mp4");
                if (!Sdk.write(f, Sdk.clip(t.optString("DeviceId"), t.optInt("ChannellId"), seconds))) return;
            }
            t.put("DownloadState", percent < 100 ? 1 : 2).put("DownloadPercen", percent);
            String s = t.toString();
            DownVideoManager.getInstant().modifyDownloadVideoInfo(s);
            Sdk.callApp("com.misania.apk.activity.DownloadActivity", "downloadProgress", true, s);
        } catch (Exception e) {
            android.util.Log.w(Sdk.TAG, e);
        }
    }
}
