/* Stand-in for the Dahua devices that Dahua NetSDK (com.company.NetSDK) talks to, which can't be
 * had: the device end of the stand-in, not a NetSDK class. The devices that answer are the Dahua
 * devices of the simulated network (com.misania.apk.stubs.SimNetwork, "sdk":"dahua": account,
 * channels and their names) and those a run puts on it here (device / provision). A device without
 * an account takes the user and password of its first login; afterwards a different password
 * is refused (nError 1), a different user too (nError 2), and the tenth wrong password in a row
 * locks it (nError 5). A device has recorded the last 30 days up to now, one file an hour. Its
 * camera pictures and clips are the JPEG/MP4 files the native SDK stand-in writes. Tests and the
 * start harness drive the device side through provision / raiseAlarm and read back what reached
 * it (PTZ commands, talk-back audio). */
package com.company.NetSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class SimDevices {
    static final int DAYS_KEPT = 30;
    /** Wrong passwords in a row that lock the account (each login of the app tries three times) */
    static final int LOCK_AFTER = 10;

    /** One device, keyed by "address:port" or "p2p:serial". */
    public static final class Device {
        public final String key;
        String user, password;
        int channels = 1;
        org.json.JSONObject sim;
        int wrongPasswords;
        final List<NET_ALARM_LOG_ITEM> alarmLog = Collections.synchronizedList(new ArrayList<>());
        final Map<Integer, TreeMap<Integer, String>> presets = new ConcurrentHashMap<>();
        final List<String> ptzCommands = Collections.synchronizedList(new ArrayList<>());
        volatile long talkBytes;

        Device(String key) {
            this.key = key;
        }

        public List<String> getPtzCommands() {
            return new ArrayList<>(ptzCommands);
        }

        public long getTalkBytes() {
            return talkBytes;
        }

        public int getChannels() {
            return channels;
        }

        String channelName(int ch) {
            return sim == null ? "Channel" + (ch + 1) : com.misania.apk.stubs.SimNetwork.channelName(sim, ch, "Channel" + (ch + 1));
        }
    }

    static final Map<String, Device> DEVICES = new ConcurrentHashMap<>();
    /** Local ports of the P2P service (127.0.0.1:port) and the device serial each leads to. */
    public static final Map<Integer, String> P2P_PORTS = new ConcurrentHashMap<>();
    private static final ScheduledExecutorService WORKER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "NetSDK");
            t.setDaemon(true);
            return t;
        }
    });

    private SimDevices() {
    }

    static String ipKey(String address, int port) {
        return address + ":" + port;
    }

    static String p2pKey(String serial) {
        return "p2p:" + serial;
    }

    /**
     * The device answering at address:port or, through the P2P service, with that serial: one put
     * on the network here, else the simulated network's, else null (nothing answers).
     */
    static Device reach(String address, int port, String serial) {
        String key = serial != null ? p2pKey(serial) : ipKey(address, port);
        Device d = DEVICES.get(key);
        org.json.JSONObject s = d != null ? null : com.misania.apk.stubs.SimNetwork.find("dahua", serial != null ? null : address, port, serial);
        if (s == null) return d;
        d = new Device(key);
        d.sim = s;
        if (s.has("user") && s.has("password")) {
            d.user = s.optString("user");
            d.password = s.optString("password");
        }
        d.channels = Math.max(1, s.optInt("channels", 1));
        Device old = DEVICES.putIfAbsent(key, d);
        return old != null ? old : d;
    }

    /** The device at address:port, put on the network on first use. */
    public static Device device(String address, int port) {
        return device(ipKey(address, port));
    }

    /** The device reached through the P2P service by its serial number. */
    public static Device p2pDevice(String serial) {
        return device(p2pKey(serial));
    }

    static Device device(String key) {
        Device d = DEVICES.get(key);
        if (d == null) {
            DEVICES.putIfAbsent(key, new Device(key));
            d = DEVICES.get(key);
        }
        return d;
    }

    /** Sets a device's account and channel count (a recorder when channels > 1). */
    public static Device provision(String address, int port, String user, String password, int channels) {
        return provision(device(address, port), user, password, channels);
    }

    public static Device provisionP2P(String serial, String user, String password, int channels) {
        return provision(p2pDevice(serial), user, password, channels);
    }

    private static Device provision(Device d, String user, String password, int channels) {
        synchronized (d) {
            d.user = user;
            d.password = password;
            d.channels = Math.max(1, channels);
            d.wrongPasswords = 0;
        }
        return d;
    }

    /**
     * The device at address:port raises an alarm (command, e.g. FinalVar.SDK_MOTION_ALARM_EX) on a
     * channel (0-based): it is kept in the device's alarm log and sent to every login listening to
     * the device. Returns the number of listening logins it was sent to.
     */
    public static int raiseAlarm(String address, int port, int channel, int command) {
        return raiseAlarm(device(address, port), channel, command);
    }

    public static int raiseAlarm(Device d, int channel, int command) {
        NET_ALARM_LOG_ITEM item = new NET_ALARM_LOG_ITEM();
        item.nChannel = channel;
        item.nAlarmType = command;
        item.stuTime = toNetTime(System.currentTimeMillis());
        d.alarmLog.add(item);
        return INetSDK.sendAlarm(d, channel, command);
    }

    // ---- what the device answers ----

    /** 0 ok, else the NET_OUT_LOGIN nError (1 wrong password, 2 no such user, 5 locked). */
    static int checkLogin(Device d, String user, String password) {
        synchronized (d) {
            if (d.user == null) {
                d.user = user;
                d.password = password;
            }
            if (d.wrongPasswords >= LOCK_AFTER) return 5;
            if (!d.user.equals(user)) return 2;
            if (!d.password.equals(password)) {
                d.wrongPasswords++;
                return d.wrongPasswords >= LOCK_AFTER ? 5 : 1;
            }
            d.wrongPasswords = 0;
            return 0;
        }
    }

    /** Whether the channel has recorded at time ms: the last DAYS_KEPT days up to now. */
    static boolean recorded(long ms) {
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DATE, -DAYS_KEPT);
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        return ms >= first.getTimeInMillis() && ms <= System.currentTimeMillis();
    }

    /** Whether an alarm of the device's log falls in [start, end) on the channel. */
    static boolean alarmIn(Device d, int ch, long start, long end) {
        synchronized (d.alarmLog) {
            for (NET_ALARM_LOG_ITEM a : d.alarmLog) {
                long t = toMillis(a.stuTime);
                if (a.nChannel == ch && t >= start && t < end) return true;
            }
        }
        return false;
    }

    // ---- time ----

    public static NET_TIME toNetTime(long ms) {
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

    public static long toMillis(NET_TIME t) {
        if (t == null) return -1;
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(t.dwYear, t.dwMonth - 1, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond);
        return c.getTimeInMillis();
    }

    // ---- stream data: "DHAV" + the frame time (6 big-endian ints) + payload ----

    static byte[] packet(long ms, int seed) {
        NET_TIME t = toNetTime(ms);
        byte[] p = new byte[4 + 24 + 1000];
        p[0] = 'D';
        p[1] = 'H';
        p[2] = 'A';
        p[3] = 'V';
        int[] v = {t.dwYear, t.dwMonth, t.dwDay, t.dwHour, t.dwMinute, t.dwSecond};
        for (int i = 0; i < 6; i++) {
            for (int b = 0; b < 4; b++) p[4 + i * 4 + b] = (byte) (v[i] >> (24 - 8 * b));
        }
        for (int i = 28; i < p.length; i++) p[i] = (byte) (seed + i);
        return p;
    }

    /** The frame time {y,M,d,h,m,s} of a stream packet, or null. */
    public static int[] packetTime(byte[] p, int len) {
        if (p == null || len < 28 || p[0] != 'D' || p[1] != 'H' || p[2] != 'A' || p[3] != 'V') return null;
        int[] v = new int[6];
        for (int i = 0; i < 6; i++) {
            for (int b = 0; b < 4; b++) v[i] = (v[i] << 8) | (p[4 + i * 4 + b] & 0xFF);
        }
        return v;
    }

    // ---- pictures and clips ----

    /** A JPEG of the device's camera. */
    public static byte[] jpeg(int seed) {
        try {
            return (byte[]) media("jpeg", int.class, int.class, int.class).invoke(null, 320, 180, seed);
        } catch (Exception e) {
            return new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        }
    }

    /** An MP4 clip of the given length. */
    public static byte[] clip(String name, int ch, long seconds) throws Exception {
        return (byte[]) media("clip", String.class, int.class, long.class).invoke(null, name, ch, seconds);
    }

    /** The JPEG/MP4 writers of the native SDK stand-in (com.misania.apk.nativeFuntion.Sdk). */
    private static Method media(String name, Class<?>... types) throws Exception {
        Method m = Class.forName("com.misania.apk.nativeFuntion.Sdk").getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m;
    }

    public static boolean write(String path, byte[] data) {
        try {
            File f = new File(path).getAbsoluteFile();
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(data);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static void later(long ms, Runnable r) {
        WORKER.schedule(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    static void every(long ms, Runnable r) {
        WORKER.scheduleWithFixedDelay(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }, ms, ms, TimeUnit.MILLISECONDS);
    }
}
