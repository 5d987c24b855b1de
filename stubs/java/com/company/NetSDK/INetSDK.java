/* Stand-in for Dahua NetSDK (com.company.NetSDK.INetSDK), which can't be had: the static calls the
 * app's Dahua layer makes, against the simulated devices of SimDevices. Logins answer handles
 * (and the nError codes of a refused login), channel names are written into the caller's buffer,
 * real play and playback feed their data callbacks from the "NetSDK" thread with stream packets
 * that carry the frame time, record queries answer the hourly files of the day asked for, downloads
 * write the MP4 file and report progress, talk-back counts the audio the device receives, PTZ
 * commands and presets are kept per device and channel, and listened devices send their alarms to
 * the message callback. Handles are positive longs; 0 means failure with GetLastError set. */
package com.company.NetSDK;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class INetSDK {
    private static final AtomicLong HANDLES = new AtomicLong(1000);
    private static volatile int lastError;
    private static volatile boolean inited;
    private static volatile CB_fMessageCallBack messageCallBack;
    private static final long TICK = 200;

    /** A login: the device, its address as given, and whether its alarms are listened to. */
    static final class Login {
        final SimDevices.Device device;
        final String ip;
        final int port;
        volatile boolean listening;
        final Map<Integer, Integer> modes = new ConcurrentHashMap<>();

        Login(SimDevices.Device device, String ip, int port) {
            this.device = device;
            this.ip = ip;
            this.port = port;
        }
    }

    /** A stream from a device: real play (stop = 0) or playback of [start, stop]. */
    static final class Stream {
        final long login;
        final int channel;
        final long start, stop;
        long position;
        volatile boolean paused, step;
        volatile float speed = 1f;
        volatile CB_fRealDataCallBackEx realCallBack;
        CB_fDataCallBack dataCallBack;
        CB_fDownLoadPosCallBack posCallBack;

        Stream(long login, int channel, long start, long stop) {
            this.login = login;
            this.channel = channel;
            this.start = start;
            this.stop = stop;
            this.position = start;
        }

        boolean isPlayback() {
            return stop != 0;
        }
    }

    static final Map<Long, Login> LOGINS = new ConcurrentHashMap<>();
    static final Map<Long, Stream> STREAMS = new ConcurrentHashMap<>();
    static final Map<Long, Object> DOWNLOADS = new ConcurrentHashMap<>();
    static final Map<Long, Long> TALKS = new ConcurrentHashMap<>();

    static {
        SimDevices.every(TICK, INetSDK::tick);
    }

    private static long fail(int error) {
        lastError = error;
        return 0;
    }

    private static boolean ok() {
        lastError = FinalVar.NET_NOERROR;
        return true;
    }

    public static int GetLastError() {
        return lastError;
    }

    // ---- setup ----

    public static boolean LoadLibrarys() {
        // Nothing is loaded and the answer is always true, whereas the real call loads the SDK's
        // native libraries.
        return true;
    }

    public static boolean Init(CB_fDisConnect cbDisConnect) {
        // cbDisConnect is kept nowhere, so this stub never reports a dropped login, whereas the
        // real library calls it when a device's connection breaks.
        inited = true;
        return true;
    }

    public static void Cleanup() {
        inited = false;
        LOGINS.clear();
        STREAMS.clear();
    }

    /**
     * Both values are ignored and logins here answer at once, whereas in the real library they set
     * the wait for a connection and the number of tries.
     */
    public static void SetConnectTime(int nWaitTime, int nTryTimes) {
    }

    public static boolean SetLocalMode(long lLoginID, int emType, int value) {
        Login l = LOGINS.get(lLoginID);
        if (l == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        l.modes.put(-emType, value);
        return ok();
    }

    /** Device modes; type 6 is the stream (0 main, 1 sub) of record playback and download. */
    public static boolean SetDeviceMode(long lLoginID, int emType, int value) {
        Login l = LOGINS.get(lLoginID);
        if (l == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        l.modes.put(emType, value);
        return ok();
    }

    // ---- login ----

    public static long LoginWithHighLevelSecurity(NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in, NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY out) {
        if (in == null || out == null) return fail(FinalVar.NET_INVALID_HANDLE);
        String ip = text(in.szIP);
        if (ip.isEmpty() || in.nPort <= 0) {
            out.nError = 3;
            return fail(0x80000002);   // NET_NETWORK_ERROR: nothing to connect to
        }
        String serial = "127.0.0.1".equals(ip) ? SimDevices.P2P_PORTS.get(in.nPort) : null;
        SimDevices.Device d = SimDevices.reach(ip, in.nPort, serial);
        if (d == null) {
            out.nError = 3;
            return fail(0x80000002);   // NET_NETWORK_ERROR: nothing answers there
        }
        int error = SimDevices.checkLogin(d, text(in.szUserName), text(in.szPassword));
        out.nError = error;
        if (error != 0) return fail(error == 2 ? FinalVar.NET_LOGIN_ERROR_USER : FinalVar.NET_LOGIN_ERROR_PASSWORD);
        long h = HANDLES.incrementAndGet();
        LOGINS.put(h, new Login(d, ip, in.nPort));
        ok();
        return h;
    }

    public static boolean Logout(long lLoginID) {
        if (LOGINS.remove(lLoginID) == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        for (Map.Entry<Long, Stream> e : STREAMS.entrySet()) {
            if (e.getValue().login == lLoginID) STREAMS.remove(e.getKey());
        }
        return ok();
    }

    /**
     * Writes the channel names (32 bytes each) into buf and the channel count into the Integer
     * the caller passes, as the native library does with an out parameter.
     */
    public static boolean QueryChannelName(long lLoginID, byte[] pChannelName, Integer nChannelCount, int waittime) {
        // waittime is ignored here, as in each query of this stub that takes one: the answer comes
        // at once, with none of the real library's wait for the device.
        Login l = LOGINS.get(lLoginID);
        if (l == null || pChannelName == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        int n = Math.min(l.device.channels, pChannelName.length / 32);
        for (int i = 0; i < n; i++) {
            byte[] name = l.device.channelName(i).getBytes(StandardCharsets.UTF_8);
            System.arraycopy(name, 0, pChannelName, i * 32, Math.min(31, name.length));
        }
        setOut(nChannelCount, n);
        return ok();
    }

    // ---- real play ----

    /** rType 2 = main stream, 3 = sub stream. */
    public static long RealPlayEx(long lLoginID, int nChannelID, int rType) {
        Login l = LOGINS.get(lLoginID);
        if (l == null) return fail(FinalVar.NET_INVALID_HANDLE);
        if (nChannelID < 0 || nChannelID >= l.device.channels) return fail(0x80000007);   // NET_ERROR_CHANNEL
        long h = HANDLES.incrementAndGet();
        STREAMS.put(h, new Stream(lLoginID, nChannelID, 0, 0));
        ok();
        return h;
    }

    public static boolean SetRealDataCallBackEx(long lRealHandle, CB_fRealDataCallBackEx cbRealData, int dwFlag) {
        Stream s = STREAMS.get(lRealHandle);
        if (s == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        s.realCallBack = cbRealData;
        return ok();
    }

    public static boolean StopRealPlayEx(long lRealHandle) {
        return STREAMS.remove(lRealHandle) != null ? ok() : fail(FinalVar.NET_INVALID_HANDLE) != 0;
    }

    public static boolean StopSaveRealData(long lRealHandle) {
        return ok();
    }

    // ---- records and playback ----

    /**
     * Fills stFileInfo with the channel's recorded files (one an hour, cut to the range) in
     * [tmStart, tmEnd] and writes their number into nFileCount. False with NET_NO_RECORD_FOUND
     * when there is none.
     */
    public static boolean QueryRecordFile(long lLoginID, int nChannelId, int nRecordFileType, NET_TIME tmStart, NET_TIME tmEnd,
                                          String pchCardid, NET_RECORDFILE_INFO[] stFileInfo, Integer nFileCount, int waittime, boolean bTime) {
        Login l = LOGINS.get(lLoginID);
        if (l == null || stFileInfo == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        long from = SimDevices.toMillis(tmStart), to = Math.min(SimDevices.toMillis(tmEnd), System.currentTimeMillis());
        int n = 0;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        for (; c.getTimeInMillis() < to && n < stFileInfo.length; c.add(Calendar.HOUR_OF_DAY, 1)) {
            long s = Math.max(from, c.getTimeInMillis()), e = Math.min(to, c.getTimeInMillis() + 3600_000L);
            if (e <= s || !SimDevices.recorded(s)) continue;
            boolean alarm = SimDevices.alarmIn(l.device, nChannelId, s, e);
            if (nRecordFileType == 1 && !alarm) continue;
            NET_RECORDFILE_INFO f = stFileInfo[n] != null ? stFileInfo[n] : new NET_RECORDFILE_INFO();
            f.ch = nChannelId;
            f.starttime = SimDevices.toNetTime(s);
            f.endtime = SimDevices.toNetTime(e);
            f.size = (int) ((e - s) / 1000);
            f.nRecordFileType = (byte) (alarm ? 1 : 0);
            byte[] name = (f.starttime + ".dav").getBytes(StandardCharsets.UTF_8);
            System.arraycopy(name, 0, f.filename, 0, Math.min(name.length, f.filename.length - 1));
            stFileInfo[n++] = f;
        }
        setOut(nFileCount, n);
        if (n == 0) return fail(FinalVar.NET_NO_RECORD_FOUND) != 0;
        return ok();
    }

    /** Plays back [lpStartTime, lpStopTime]: data to fDownLoadDataCallBack, seconds played to cbDownLoadPos. */
    public static long PlayBackByTimeEx(long lLoginID, int nChannelID, NET_TIME lpStartTime, NET_TIME lpStopTime,
                                        CB_fDownLoadPosCallBack cbDownLoadPos, CB_fDataCallBack fDownLoadDataCallBack) {
        Login l = LOGINS.get(lLoginID);
        if (l == null) return fail(FinalVar.NET_INVALID_HANDLE);
        long from = SimDevices.toMillis(lpStartTime), to = SimDevices.toMillis(lpStopTime);
        if (nChannelID < 0 || nChannelID >= l.device.channels || to <= from) return fail(0x80000007);
        if (!SimDevices.recorded(from)) return fail(FinalVar.NET_NO_RECORD_FOUND);
        long h = HANDLES.incrementAndGet();
        Stream s = new Stream(lLoginID, nChannelID, from, to);
        s.dataCallBack = fDownLoadDataCallBack;
        s.posCallBack = cbDownLoadPos;
        STREAMS.put(h, s);
        ok();
        return h;
    }

    public static boolean StopPlayBack(long lPlayHandle) {
        return STREAMS.remove(lPlayHandle) != null ? ok() : fail(FinalVar.NET_INVALID_HANDLE) != 0;
    }

    public static boolean PausePlayBack(long lPlayHandle, boolean bPause) {
        Stream s = STREAMS.get(lPlayHandle);
        if (s == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        s.paused = bPause;
        s.step = false;
        return ok();
    }

    /** Moves the playback to offsettime seconds after its start. */
    public static boolean SeekPlayBack(long lPlayHandle, int offsettime, int offsetbyte) {
        Stream s = STREAMS.get(lPlayHandle);
        if (s == null || offsettime < 0) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        synchronized (s) {
            s.position = Math.min(s.stop, s.start + offsettime * 1000L);
        }
        return ok();
    }

    public static boolean FastPlayBack(long lPlayHandle) {
        return speed(lPlayHandle, 2f);
    }

    public static boolean SlowPlayBack(long lPlayHandle) {
        return speed(lPlayHandle, 0.5f);
    }

    public static boolean NormalPlayBack(long lPlayHandle) {
        Stream s = STREAMS.get(lPlayHandle);
        if (s == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        s.speed = 1f;
        s.paused = false;
        s.step = false;
        return ok();
    }

    /** One frame on, then held; bStop ends the stepping. */
    public static boolean StepPlayBack(long lPlayHandle, boolean bStop) {
        Stream s = STREAMS.get(lPlayHandle);
        if (s == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        if (bStop) {
            s.step = false;
            s.paused = false;
        } else {
            synchronized (s) {
                s.position = Math.min(s.stop, s.position + 40);
            }
            s.step = true;
            s.paused = true;
            deliver(s, findHandle(s));
        }
        return ok();
    }

    private static boolean speed(long h, float factor) {
        Stream s = STREAMS.get(h);
        if (s == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        s.speed = Math.max(1f / 16, Math.min(16f, s.speed * factor));
        return ok();
    }

    // ---- download ----

    public static long DownloadByTimeEx(long lLoginID, int nChannelId, int nRecordFileType, NET_TIME tmStart, NET_TIME tmEnd,
                                        String sSavedFileName, CB_fTimeDownLoadPosCallBack cbTimeDownLoadPos,
                                        CB_fDataCallBack fDownLoadDataCallBack, Object dwUserData) {
        // fDownLoadDataCallBack and dwUserData are dropped. The clip goes only to the file, and
        // the progress callback gets 0 as user data and a null NET_RECORDFILE_INFO, whereas the
        // real library passes the downloaded data to that callback when one is given.
        return download(lLoginID, nChannelId, tmStart, tmEnd, sSavedFileName, cbTimeDownLoadPos);
    }

    public static long DownloadByDataType(long lLoginID, NET_IN_DOWNLOAD_BY_DATA_TYPE pstInParam, NET_OUT_DOWNLOAD_BY_DATA_TYPE pstOutParam, int nWaitTime) {
        if (pstInParam == null) return fail(FinalVar.NET_INVALID_HANDLE);
        return download(lLoginID, pstInParam.nChannelID, pstInParam.stStartTime, pstInParam.stStopTime,
                pstInParam.szSavedFileName, pstInParam.cbDownLoadPos);
    }

    /** Writes the clip of [start, end] to file in five steps, reporting progress; -1 at the end. */
    private static long download(long lLoginID, int ch, NET_TIME start, NET_TIME end, String file, CB_fTimeDownLoadPosCallBack cb) {
        Login l = LOGINS.get(lLoginID);
        if (l == null) return fail(FinalVar.NET_INVALID_HANDLE);
        long from = SimDevices.toMillis(start), to = Math.min(SimDevices.toMillis(end), System.currentTimeMillis());
        if (ch < 0 || ch >= l.device.channels || file == null || file.trim().isEmpty()) return fail(0x80000007);
        if (to <= from || !SimDevices.recorded(from)) return fail(FinalVar.NET_NO_RECORD_FOUND);
        long h = HANDLES.incrementAndGet();
        DOWNLOADS.put(h, file);
        int total = (int) ((to - from) / 1000) * 64;   // KB
        for (int step = 1; step <= 5; step++) {
            int done = step;
            SimDevices.later(step * 100L, () -> {
                if (!DOWNLOADS.containsKey(h)) return;
                if (done == 5) {
                    try {
                        SimDevices.write(file.trim(), SimDevices.clip(l.device.key, ch, (to - from) / 1000));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (cb != null) cb.invoke(h, total, total * done / 5, 0, null);
                if (done == 5) {
                    DOWNLOADS.remove(h);
                    if (cb != null) cb.invoke(h, total, -1, 0, null);
                }
            });
        }
        ok();
        return h;
    }

    public static boolean StopDownload(long lFileHandle) {
        return DOWNLOADS.remove(lFileHandle) != null ? ok() : fail(FinalVar.NET_INVALID_HANDLE) != 0;
    }

    // ---- talk-back ----

    public static long StartTalkEx(long lLoginID, CB_pfAudioDataCallBack pfcb) {
        Login l = LOGINS.get(lLoginID);
        if (l == null) return fail(FinalVar.NET_INVALID_HANDLE);
        long h = HANDLES.incrementAndGet();
        TALKS.put(h, lLoginID);
        ok();
        return h;
    }

    /** Sends audio to the device; the number of bytes sent, -1 for a talk not started. */
    public static long TalkSendData(long lTalkHandle, byte[] pSendBuf) {
        Long login = TALKS.get(lTalkHandle);
        Login l = login == null ? null : LOGINS.get(login);
        if (l == null || pSendBuf == null) {
            lastError = FinalVar.NET_INVALID_HANDLE;
            return -1;
        }
        l.device.talkBytes += pSendBuf.length;
        return pSendBuf.length;
    }

    public static boolean StopTalkEx(long lTalkHandle) {
        return TALKS.remove(lTalkHandle) != null ? ok() : fail(FinalVar.NET_INVALID_HANDLE) != 0;
    }

    // ---- PTZ ----

    /** A PTZ command (FinalVar.SDK_PTZ_*); param2 is the preset number of the POINT commands. */
    public static boolean SDKPTZControl(long lLoginID, int nChannelID, int dwPTZCommand, byte param1, byte param2, byte param3, boolean dwStop) {
        Login l = LOGINS.get(lLoginID);
        if (l == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        if (nChannelID < 0 || nChannelID >= l.device.channels) return fail(0x80000007) != 0;
        l.device.ptzCommands.add(nChannelID + ":" + dwPTZCommand + (dwStop ? ":stop" : ":" + param1 + "," + param2 + "," + param3));
        TreeMap<Integer, String> presets = l.device.presets.get(nChannelID);
        if (presets == null) {
            l.device.presets.put(nChannelID, new TreeMap<>());
            presets = l.device.presets.get(nChannelID);
        }
        synchronized (presets) {
            if (dwPTZCommand == FinalVar.SDK_PTZ_POINT_SET_CONTROL) {
                presets.put((int) param2, "Preset" + param2);
            } else if (dwPTZCommand == FinalVar.SDK_PTZ_POINT_DEL_CONTROL) {
                if (presets.remove((int) param2) == null) return fail(0x80000007) != 0;
            } else if (dwPTZCommand == FinalVar.SDK_PTZ_POINT_MOVE_CONTROL) {
                if (!presets.containsKey((int) param2)) return fail(0x80000007) != 0;
            }
        }
        return ok();
    }

    /** Device state queries; SDK_DEVSTATE_PTZ_PRESET_LIST fills a NET_PTZ_PRESET_LIST of channel nChannel (in obj). */
    public static boolean QueryDevState(long lLoginID, int nType, Object obj, int nChannel, int waittime) {
        Login l = LOGINS.get(lLoginID);
        if (l == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        if (nType != FinalVar.SDK_DEVSTATE_PTZ_PRESET_LIST || !(obj instanceof NET_PTZ_PRESET_LIST)
                || nChannel < 0 || nChannel >= l.device.channels) return fail(0x80000007) != 0;
        NET_PTZ_PRESET_LIST list = (NET_PTZ_PRESET_LIST) obj;
        TreeMap<Integer, String> presets = l.device.presets.get(nChannel);
        int n = 0;
        if (presets != null) {
            synchronized (presets) {
                for (Map.Entry<Integer, String> e : presets.entrySet()) {
                    if (n >= list.dwMaxPresetNum) break;
                    NET_PTZ_PRESET p = list.pstuPtzPorsetList[n++];
                    p.nIndex = e.getKey();
                    java.util.Arrays.fill(p.szName, (byte) 0);
                    byte[] name = e.getValue().getBytes(StandardCharsets.UTF_8);
                    System.arraycopy(name, 0, p.szName, 0, Math.min(name.length, p.szName.length - 1));
                }
            }
        }
        list.dwRetPresetNum = n;
        return ok();
    }

    // ---- alarms ----

    public static void SetDVRMessCallBack(CB_fMessageCallBack cbMessage) {
        messageCallBack = cbMessage;
    }

    public static boolean StartListenEx(long lLoginID) {
        Login l = LOGINS.get(lLoginID);
        if (l == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        l.listening = true;
        return ok();
    }

    public static boolean StopListen(long lLoginID) {
        Login l = LOGINS.get(lLoginID);
        if (l == null) return fail(FinalVar.NET_INVALID_HANDLE) != 0;
        l.listening = false;
        return ok();
    }

    /** Fills items with the device's alarm log of the channel (-1 = all) in [start, end]; returns the count. */
    public static int QueryAlarmLog(long lLoginID, int nChannel, NET_TIME start, NET_TIME end, NET_ALARM_LOG_ITEM[] items, int waittime) {
        Login l = LOGINS.get(lLoginID);
        if (l == null || items == null) {
            lastError = FinalVar.NET_INVALID_HANDLE;
            return -1;
        }
        long from = SimDevices.toMillis(start), to = SimDevices.toMillis(end);
        int n = 0;
        synchronized (l.device.alarmLog) {
            for (NET_ALARM_LOG_ITEM a : l.device.alarmLog) {
                long t = SimDevices.toMillis(a.stuTime);
                if (n < items.length && (nChannel < 0 || a.nChannel == nChannel) && t >= from && t <= to) items[n++] = a;
            }
        }
        ok();
        return n;
    }

    /** The device sends an alarm to its listening logins; the number reached. */
    static int sendAlarm(SimDevices.Device d, int channel, int command) {
        CB_fMessageCallBack cb = messageCallBack;
        int n = 0;
        for (Map.Entry<Long, Login> e : LOGINS.entrySet()) {
            Login l = e.getValue();
            if (l.device != d || !l.listening || cb == null) continue;
            byte[] state = new byte[d.channels];
            if (channel >= 0 && channel < state.length) state[channel] = 1;
            long login = e.getKey();
            SimDevices.later(0, () -> cb.invoke(command, login, state, l.ip, l.port));
            n++;
        }
        return n;
    }

    // ---- the device streams ----

    private static long findHandle(Stream s) {
        for (Map.Entry<Long, Stream> e : STREAMS.entrySet()) if (e.getValue() == s) return e.getKey();
        return 0;
    }

    private static void tick() {
        for (Map.Entry<Long, Stream> e : new ArrayList<>(STREAMS.entrySet())) {
            Stream s = e.getValue();
            if (!LOGINS.containsKey(s.login)) {
                STREAMS.remove(e.getKey());
                continue;
            }
            if (s.paused) continue;
            if (s.isPlayback()) {
                synchronized (s) {
                    s.position += (long) (TICK * s.speed);
                }
                if (s.position >= s.stop) {
                    STREAMS.remove(e.getKey());
                    if (s.posCallBack != null) s.posCallBack.invoke(e.getKey(), (int) ((s.stop - s.start) / 1000), -1);
                    continue;
                }
            }
            deliver(s, e.getKey());
        }
    }

    private static void deliver(Stream s, long h) {
        long time = s.isPlayback() ? s.position : System.currentTimeMillis();
        byte[] p = SimDevices.packet(time, s.channel);
        if (s.realCallBack != null) s.realCallBack.invoke(h, 0, p, p.length, 0);
        if (s.dataCallBack != null) s.dataCallBack.invoke(h, 0, p, p.length);
        if (s.posCallBack != null) s.posCallBack.invoke(h, (int) ((s.stop - s.start) / 1000), (int) ((s.position - s.start) / 1000));
    }

    // ---- helpers ----

    static String text(byte[] b) {
        if (b == null) return "";
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, StandardCharsets.UTF_8).trim();
    }

    /**
     * Writes value into a boxed Integer out parameter, as the SDK's JNI code does (SetIntField).
     * A cached box (Integer.valueOf) is left alone, so the JVM's shared boxes never change.
     */
    static void setOut(Integer box, int value) {
        if (box == null || box == Integer.valueOf(box.intValue())) return;
        try {
            Field uf = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
            uf.setAccessible(true);
            Object u = uf.get(null);
            Field v = Integer.class.getDeclaredField("value");
            long offset = (Long) u.getClass().getMethod("objectFieldOffset", Field.class).invoke(u, v);
            u.getClass().getMethod("putInt", Object.class, long.class, int.class).invoke(u, box, offset, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
