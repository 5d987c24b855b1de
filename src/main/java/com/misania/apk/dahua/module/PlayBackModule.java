package com.misania.apk.dahua.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;

import com.company.NetSDK.CB_fDataCallBack;
import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.company.PlaySDK.IPlaySDK;
import com.misania.apk.bean.TimeStruct;
import com.misania.apk.mvp.view.VideoPlayWindowInterfase;
import com.misania.apk.proxy.ThreadPoolProxyFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Playback of one device channel's recordings over NetSDK: playback by time feeds a PlaySDK port
 * on the window's surface (and a second port while recording locally); record queries answer
 * RecordData / RecordDateList JSON as the native player does; downloads go through
 * DownRecordModule. Open results reach the window through VideoPlayWindowInterfase on the UI
 * thread.
 */
public class PlayBackModule {
    private static final String TAG = PlayBackModule.class.getSimpleName();
    private static final int STREAM_BUF_SIZE = 1024 * 1024 * 2;
    /** Record files asked for per day (one an hour on the device, more when cut by alarms) */
    private static final int MAX_RECORD_FILES = 200;
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private final Context mContext;
    private final VideoPlayWindowInterfase videoPlayWindowInterfase;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SurfaceView mSurface;
    private long mLoginHandle;
    private int mChannelId;
    private int mQuality = 1;

    private volatile long mPlayHandle = 0;
    private volatile int mPlayPort = 0;
    private volatile int mRecordPort = 0;
    private volatile boolean isRecord = false;
    private boolean isOpenSound = false;
    private int mCurVolume = -1;
    /** Start and end (ms) of the stream opened, and the requested open time as text */
    private long mStreamStart, mStreamStop;
    private String mOpenTime = "";
    /** Counts the opens, so that a slower, older open does not win over a newer one */
    private int mOpenSerial = 0;

    public PlayBackModule(Context context, long loginHandle, VideoPlayWindowInterfase videoPlayWindowInterfase) {
        this.mContext = context;
        this.mLoginHandle = loginHandle;
        this.videoPlayWindowInterfase = videoPlayWindowInterfase;
    }

    public void setView(SurfaceView surface) {
        this.mSurface = surface;
    }

    /**
     * Opens the channel's playback at playDate (when hasTime, parsed with format) or one hour ago,
     * until the end of that day. quality 1 plays the main stream, others the sub stream. The open
     * runs on the pool; needCallback reports the result to the window (a failure always is).
     * reserved: passed false by every caller.
     */
    public void openVideo(long loginHandle, int channelId, int quality, String playDate, SimpleDateFormat format,
                          boolean hasTime, boolean reserved, boolean needCallback) {
        mLoginHandle = loginHandle;
        mChannelId = channelId;
        mQuality = quality;
        long start = -1;
        if (hasTime && playDate != null) {
            start = parse(format, playDate);
        }
        if (start < 0) {
            start = System.currentTimeMillis() - 3600 * 1000L;
        }
        final long openStart = start;
        final int serial;
        synchronized (this) {
            serial = ++mOpenSerial;
            mOpenTime = new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date(openStart));
        }
        ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = doPlay(serial, openStart);
                if (!ok) {
                    post(false);
                } else if (needCallback) {
                    post(true);
                }
            }
        });
    }

    private synchronized boolean doPlay(int serial, long start) {
        if (serial != mOpenSerial) {
            return true;   // a newer open follows
        }
        closeStream();
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(start);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 0);

        // 录像码流: 0 主码流, 1 辅码流
        INetSDK.SetDeviceMode(mLoginHandle, 6, mQuality == 1 ? 0 : 1);
        int port = IPlaySDK.PLAYGetFreePort();
        if (port == 0) {
            return false;
        }
        if (mSurface != null) {
            IPlaySDK.InitSurface(port, mSurface);
        }
        if (IPlaySDK.PLAYOpenStream(port, null, 0, STREAM_BUF_SIZE) == 0) {
            IPlaySDK.PLAYReleasePort(port);
            return false;
        }
        if (IPlaySDK.PLAYPlay(port, mSurface) == 0) {
            IPlaySDK.PLAYCloseStream(port);
            IPlaySDK.PLAYReleasePort(port);
            return false;
        }
        mPlayPort = port;
        long handle = INetSDK.PlayBackByTimeEx(mLoginHandle, mChannelId, toNetTime(start), toNetTime(end.getTimeInMillis()), posCallBack, dataCallBack);
        if (handle == 0) {
            Log.e(TAG, "PlayBackByTimeEx failed: " + INetSDK.GetLastError());
            closeStream();
            return false;
        }
        mPlayHandle = handle;
        mStreamStart = start;
        mStreamStop = end.getTimeInMillis();
        if (isOpenSound) {
            IPlaySDK.PLAYPlaySoundShare(mPlayPort);
        }
        return true;
    }

    private final CB_fDataCallBack dataCallBack = new CB_fDataCallBack() {
        @Override
        public int invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize) {
            if (lRealHandle != mPlayHandle || pBuffer == null) {
                return 0;
            }
            if (isRecord) {
                IPlaySDK.PLAYInputData(mRecordPort, pBuffer, dwBufSize);
            }
            IPlaySDK.PLAYInputData(mPlayPort, pBuffer, dwBufSize);
            return 1;
        }
    };

    private final CB_fDownLoadPosCallBack posCallBack = new CB_fDownLoadPosCallBack() {
        @Override
        public void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize) {
            // -1: the end of the opened day was reached
            if (dwDownLoadSize == -1 && lPlayHandle == mPlayHandle) {
                Log.i(TAG, "playback reached the end of the day");
            }
        }
    };

    /** Stops the playback and tells the window (closed). */
    public void stopVideo() {
        synchronized (this) {
            mOpenSerial++;
            stopRecord();
            closeStream();
        }
        if (videoPlayWindowInterfase != null) {
            mHandler.post(videoPlayWindowInterfase::dahuaCloseVideoSuccess);
        }
    }

    private synchronized void closeStream() {
        if (mPlayHandle != 0) {
            INetSDK.StopPlayBack(mPlayHandle);
            mPlayHandle = 0;
        }
        if (mPlayPort != 0) {
            IPlaySDK.PLAYStopSoundShare(mPlayPort);
            IPlaySDK.PLAYStop(mPlayPort);
            IPlaySDK.PLAYCloseStream(mPlayPort);
            IPlaySDK.PLAYReleasePort(mPlayPort);
            mPlayPort = 0;
        }
    }

    private void post(boolean success) {
        if (videoPlayWindowInterfase == null) {
            return;
        }
        mHandler.post(success ? videoPlayWindowInterfase::dahuaOpenVideoSuccess : videoPlayWindowInterfase::dahuaOpenVideoFail);
    }

    /** The time the playback was (last) opened at, "yyyy-MM-dd HH:mm:ss"; now before any open. */
    public synchronized String getOpenTime() {
        if (mOpenTime.isEmpty()) {
            return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date());
        }
        return mOpenTime;
    }

    /** Moves the playback to time: inside the opened day by a seek, otherwise by opening again. */
    public void dahuaSeek(long loginHandle, int channelId, String time, SimpleDateFormat format) {
        long t = parse(format, time);
        if (t < 0) {
            return;
        }
        long handle = mPlayHandle;
        if (handle != 0 && loginHandle == mLoginHandle && channelId == mChannelId && t >= mStreamStart && t <= mStreamStop) {
            INetSDK.SeekPlayBack(handle, (int) ((t - mStreamStart) / 1000), 0);
            INetSDK.PausePlayBack(handle, false);
        } else {
            openVideo(loginHandle, channelId, mQuality, time, format, true, false, false);
        }
    }

    /** play(false) pauses, play(true) resumes: 0, or -1 without an open playback. */
    public int play(boolean play) {
        long handle = mPlayHandle;
        if (handle == 0) {
            return -1;
        }
        return INetSDK.PausePlayBack(handle, !play) ? 0 : -1;
    }

    /** One frame on, then held. */
    public void setFramePlay() {
        if (mPlayHandle != 0) {
            INetSDK.StepPlayBack(mPlayHandle, false);
        }
    }

    public void playFast() {
        if (mPlayHandle != 0) {
            INetSDK.FastPlayBack(mPlayHandle);
        }
    }

    public void playNormal() {
        if (mPlayHandle != 0) {
            INetSDK.NormalPlayBack(mPlayHandle);
        }
    }

    /**
     * The time of the frame shown. Before the first frame (or with no playback) the year is 1970,
     * which the timeline skips.
     */
    public TimeStruct getCurrentVideoTime(String playDate, SimpleDateFormat format) {
        TimeStruct time = new TimeStruct();
        byte[] buf = new byte[24];
        int port = mPlayPort;
        if (port != 0 && IPlaySDK.PLAYQueryInfo(port, IPlaySDK.PLAY_CMD_GetTime, buf, buf.length, new Integer(0)) != 0) {
            int[] v = new int[6];
            for (int i = 0; i < 6; i++) {
                for (int b = 0; b < 4; b++) {
                    v[i] = (v[i] << 8) | (buf[i * 4 + 3 - b] & 0xFF);
                }
            }
            time.setYear(v[0]);
            time.setMonth(v[1]);
            time.setDay(v[2]);
            time.setHour(v[3]);
            time.setMinute(v[4]);
            time.setSecond(v[5]);
        } else {
            time.setYear(1970);
            time.setMonth(1);
            time.setDay(1);
        }
        return time;
    }

    /**
     * Switches the stream (quality 1 main, others sub) and opens again at the time shown (or
     * playDate when nothing is shown yet).
     */
    public void setVideoQuality(long loginHandle, int channelId, int quality, String playDate, SimpleDateFormat format,
                                boolean hasTime, boolean reserved) {
        TimeStruct now = getCurrentVideoTime(playDate, format);
        String time = playDate;
        boolean timeKnown = hasTime;
        if (now.getYear() != 1970) {
            time = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", now.getYear(), now.getMonth(), now.getDay(),
                    now.getHour(), now.getMinute(), now.getSecond());
            format = new SimpleDateFormat(TIME_PATTERN, Locale.US);
            timeKnown = true;
        }
        openVideo(loginHandle, channelId, quality, time, format, timeKnown, reserved, false);
    }

    /**
     * The day's recordings (only the first 10 characters, "yyyy-MM-dd", of day are used) as
     * RecordData JSON {"data":[{"s_time","e_time","is_alarm","record_type"}]}; "" for none.
     */
    public String getDayRecordList(long loginHandle, int channelId, String day, SimpleDateFormat format) {
        if (day == null || day.trim().length() < 10) {
            return "";
        }
        long dayStart = parse(new SimpleDateFormat("yyyy-MM-dd", Locale.US), day.trim().substring(0, 10));
        if (dayStart < 0) {
            return "";
        }
        SimpleDateFormat out = format != null ? format : new SimpleDateFormat(TIME_PATTERN, Locale.US);
        NET_RECORDFILE_INFO[] files = new NET_RECORDFILE_INFO[MAX_RECORD_FILES];
        for (int i = 0; i < files.length; i++) {
            files[i] = new NET_RECORDFILE_INFO();
        }
        if (!INetSDK.QueryRecordFile(loginHandle, channelId, 0, toNetTime(dayStart), toNetTime(dayStart + 24 * 3600 * 1000L - 1000),
                null, files, new Integer(0), 5000, false)) {
            return "";
        }
        try {
            JSONArray data = new JSONArray();
            for (NET_RECORDFILE_INFO file : files) {
                if (file.starttime.dwYear == 0) {
                    break;
                }
                boolean alarm = file.nRecordFileType == 1;
                data.put(new JSONObject()
                        .put("s_time", out.format(new Date(toMillis(file.starttime))))
                        .put("e_time", out.format(new Date(toMillis(file.endtime))))
                        .put("is_alarm", alarm)
                        .put("record_type", alarm ? 1 : 0));
            }
            return data.length() == 0 ? "" : new JSONObject().put("data", data).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The days of [startTime, endTime] (parsed with dayFormat) with recordings: {"data":["yyyy-MM-dd",...]}; "" for none. */
    public String getRecordDateList(long loginHandle, int channelId, String startTime, String endTime, SimpleDateFormat dayFormat) {
        long from = parse(dayFormat, startTime), to = parse(dayFormat, endTime);
        if (from < 0 || to < 0) {
            return "";
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        JSONArray days = new JSONArray();
        Calendar c = Calendar.getInstance();
        for (c.setTimeInMillis(from); c.getTimeInMillis() <= to && days.length() < 400; c.add(Calendar.DATE, 1)) {
            long dayStart = c.getTimeInMillis();
            NET_RECORDFILE_INFO[] files = {new NET_RECORDFILE_INFO()};
            if (INetSDK.QueryRecordFile(loginHandle, channelId, 0, toNetTime(dayStart), toNetTime(dayStart + 24 * 3600 * 1000L - 1000),
                    null, files, new Integer(0), 5000, false)) {
                days.put(day.format(new Date(dayStart)));
            }
        }
        return days.length() == 0 ? "" : "{\"data\":" + days + "}";
    }

    /** Snapshot of the frame shown: 0, or -1 when nothing is shown. */
    public int capture(String path) {
        int port = mPlayPort;
        if (port == 0 || path == null) {
            return -1;
        }
        return IPlaySDK.PLAYCatchPicEx(port, path, 1) != 0 ? 0 : -1;
    }

    public int startAudio() {
        int port = mPlayPort;
        if (port == 0 || IPlaySDK.PLAYPlaySoundShare(port) == 0) {
            return -1;
        }
        if (mCurVolume == -1) {
            mCurVolume = IPlaySDK.PLAYGetVolume(port);
        } else {
            IPlaySDK.PLAYSetVolume(port, mCurVolume);
        }
        isOpenSound = true;
        return 0;
    }

    public void stopAudio() {
        if (mPlayPort != 0) {
            IPlaySDK.PLAYStopSoundShare(mPlayPort);
        }
        isOpenSound = false;
    }

    /** Records the playback from now on to path (MP4): 0, or -1 at the first failing step. */
    public synchronized int startRecord(long loginHandle, int channelId, int quality, String path) {
        if (mPlayHandle == 0 || path == null) {
            return -1;
        }
        int port = IPlaySDK.PLAYGetFreePort();
        if (port == 0) {
            return -1;
        }
        if (IPlaySDK.PLAYOpenStream(port, null, 0, STREAM_BUF_SIZE) == 0
                || IPlaySDK.PLAYPlay(port, null) == 0
                || IPlaySDK.PLAYStartDataRecord(port, path, 5, null, 0L) == 0) {
            IPlaySDK.PLAYCloseStream(port);
            IPlaySDK.PLAYReleasePort(port);
            return -1;
        }
        mRecordPort = port;
        isRecord = true;
        return 0;
    }

    public synchronized void stopRecord() {
        isRecord = false;
        if (mRecordPort == 0) {
            return;
        }
        IPlaySDK.PLAYStopDataRecord(mRecordPort);
        IPlaySDK.PLAYStop(mRecordPort);
        IPlaySDK.PLAYCloseStream(mRecordPort);
        IPlaySDK.PLAYReleasePort(mRecordPort);
        mRecordPort = 0;
    }

    /**
     * Downloads [startTime, endTime] of the channel as filepath + ".mp4" through DownRecordModule,
     * which reports progress with jsonInfo (DownloadVideoInfo JSON). streamType: 0 main, 1 sub.
     */
    public boolean downloadVideo(long loginHandle, int channelId, String startTime, String endTime, int streamType,
                                 String jsonInfo, String filepath, SimpleDateFormat format) {
        long start = parse(format, startTime), end = parse(format, endTime);
        if (loginHandle == 0 || start < 0 || end <= start) {
            return false;
        }
        DownRecordModule downRecordModule = new DownRecordModule(mContext);
        return downRecordModule.startDownloadRecord(loginHandle, channelId, streamType, toNetTime(start), toNetTime(end), filepath, jsonInfo);
    }

    private static long parse(SimpleDateFormat format, String text) {
        if (text == null) {
            return -1;
        }
        try {
            SimpleDateFormat f = format != null ? format : new SimpleDateFormat(TIME_PATTERN, Locale.US);
            return f.parse(text.trim()).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    private static NET_TIME toNetTime(long ms) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        NET_TIME t = new NET_TIME();
        t.dwYear = c.get(Calendar.YEAR);
        t.dwMonth = c.get(Calendar.MONTH) + 1;
        t.dwDay = c.get(Calendar.DAY_OF_MONTH);
        t.dwHour = c.get(Calendar.HOUR_OF_DAY);
        t.dwMinute = c.get(Calendar.MINUTE);
        t.dwSecond = c.get(Calendar.SECOND);
        return t;
    }

    private static long toMillis(NET_TIME t) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.dwYear, t.dwMonth - 1, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
        return c.getTimeInMillis();
    }
}
