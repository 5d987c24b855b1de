/* Stand-in for the inside of the camera vendor's native SDK (libAndroidSDK.so): the library's own
 * worker thread, its calls back into the app (by class and method name, as its JNI code does with
 * FindClass/GetMethodID), its per device/channel settings, and the JPEG/MP4 writing behind
 * capture, record and download. Used by the other stand-ins of this package. */
package com.misania.apk.nativeFuntion;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Shared helpers for the player classes: one daemon worker thread that runs delayed tasks and logs
 * what they throw, settings kept per device and channel under key(id, ch, name), and file reading,
 * file writing and date formatting. callApp uses reflection to find the app's live instance
 * through AppActivityManager and invokes the first public method there with the given name and
 * argument count. When no instance is live and make is set, it uses one allocated without its
 * constructor and cached per class. jpeg builds a greyscale image block by block, encoding only
 * each block's difference from the previous block. snapshot seeds it from the channel and the
 * current second, and clip packs one frame per second, from 1 to 120 of them, into an MP4 byte
 * array.
 */
final class Sdk {
    static final String TAG = "AndroidSDK";
    static final String HOME = "com.misania.apk.activity.HomeActivity";
    private static final ScheduledExecutorService WORKER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "AndroidSDK");
        t.setDaemon(true);
        return t;
    });
    private static final Map<Class<?>, Object> MADE = new ConcurrentHashMap<>();
    /** Settings kept per device and channel: key(id, ch, name) -> value. */
    static final Map<String, String> SETTINGS = new ConcurrentHashMap<>();

    private Sdk() {
    }

    static String key(String id, int ch, String name) {
        return id + "|" + ch + "|" + name;
    }

    static String setting(String id, int ch, String name, String def) {
        String v = SETTINGS.get(key(id, ch, name));
        return v != null ? v : def;
    }

    /** Runs r on the library's worker thread after ms milliseconds. */
    static void later(long ms, Runnable r) {
        WORKER.schedule(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                Log.w(TAG, t);
            }
        }, ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Calls the app's public method cls.name(args) on the live instance registered in
     * AppActivityManager. When none is live and make is set, on an instance made without running
     * its constructor (as JNI AllocObject makes it), for callbacks that only look other objects up.
     */
    static void callApp(String cls, String name, boolean make, Object... args) {
        try {
            Class<?> c = Class.forName(cls);
            Class<?> m = Class.forName("com.misania.apk.manager.AppActivityManager");
            Object o = m.getMethod("getActivity", Class.class).invoke(m.getMethod("getInstance").invoke(null), c);
            if (o == null && make) {
                o = MADE.get(c);
                if (o == null) {
                    Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                    f.setAccessible(true);
                    Object u = f.get(null);
                    o = u.getClass().getMethod("allocateInstance", Class.class).invoke(u, c);
                    MADE.put(c, o);
                }
            }
            if (o == null) {
                Log.i(TAG, "no " + cls + " for " + name);
                return;
            }
            for (Method method : c.getMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    method.invoke(o, args);
                    return;
                }
            }
        } catch (Throwable t) {
            Log.w(TAG, cls + "." + name + ": " + t);
        }
    }

    static String read(String path) {
        if (path == null) return "";
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    static boolean write(File file, byte[] data) {
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "write " + file + ": " + e);
            return false;
        }
    }

    static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (or the given pattern); -1 when it does not parse. */
    static long parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text.trim()).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    /** A picture of the channel at a moment: a baseline greyscale JPEG whose blocks shade by seed. */
    static byte[] jpeg(int w, int h, int seed) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int[] head = {0xFF, 0xD8, 0xFF, 0xDB, 0, 67, 0};
        for (int b : head) o.write(b);
        for (int i = 0; i < 64; i++) o.write(1);                       // quantisation: all 1
        int[] sof = {0xFF, 0xC0, 0, 11, 8, h >> 8, h & 0xFF, w >> 8, w & 0xFF, 1, 1, 0x11, 0,
                // DC table: categories 0..11, each a 4-bit code equal to the category
                0xFF, 0xC4, 0, 31, 0x00, 0, 0, 0, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11,
                // AC table: only end-of-block, code "0"
                0xFF, 0xC4, 0, 20, 0x10, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0xFF, 0xDA, 0, 8, 1, 1, 0x00, 0, 63, 0};
        for (int b : sof) o.write(b);
        int[] bits = {0, 0};                                            // accumulator, count
        int prev = 0;
        for (int by = 0; by < (h + 7) / 8; by++) {
            for (int bx = 0; bx < (w + 7) / 8; bx++) {
                int v = 40 + ((bx * 5 + by * 9 + seed) & 0xFF) * 175 / 255;
                int dc = 8 * (v - 128), d = dc - prev, c = 32 - Integer.numberOfLeadingZeros(Math.abs(d));
                prev = dc;
                putBits(o, bits, c, 4);
                if (c > 0) putBits(o, bits, d < 0 ? d + (1 << c) - 1 : d, c);
                putBits(o, bits, 0, 1);
            }
        }
        while (bits[1] != 0) putBits(o, bits, 1, 1);
        o.write(0xFF);
        o.write(0xD9);
        return o.toByteArray();
    }

    private static void putBits(ByteArrayOutputStream o, int[] s, int v, int len) {
        for (int i = len - 1; i >= 0; i--) {
            s[0] = (s[0] << 1) | ((v >> i) & 1);
            if (++s[1] == 8) {
                o.write(s[0]);
                if (s[0] == 0xFF) o.write(0);
                s[0] = 0;
                s[1] = 0;
            }
        }
    }

    static byte[] snapshot(String id, int ch) {
        return jpeg(320, 180, (id + "#" + ch).hashCode() + (int) (System.currentTimeMillis() / 1000));
    }

    /** A clip of the channel: an MP4 (MJPEG track, one frame a second) of the given length. */
    static byte[] clip(String id, int ch, long seconds) throws Exception {
        int n = (int) Math.max(1, Math.min(120, seconds)), w = 320, h = 180, seed = (id + "#" + ch).hashCode();
        ByteArrayOutputStream frames = new ByteArrayOutputStream(), sizes = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            byte[] f = jpeg(w, h, seed + i * 3);
            frames.write(f);
            sizes.write(i32(f.length));
        }
        byte[] ftyp = box("ftyp", ascii("isom"), i32(0x200), ascii("isomiso2mp41"));
        byte[] matrix = cat(i32(0x10000), new byte[12], i32(0x10000), new byte[12], i32(0x40000000));
        byte[] dur = i32(n * 1000);
        byte[] moov = box("moov",
                box("mvhd", new byte[12], i32(1000), dur, i32(0x10000), i16(0x100), new byte[10], matrix, new byte[24], i32(2)),
                box("trak",
                        box("tkhd", i32(3), new byte[8], i32(1), new byte[4], dur, new byte[16], matrix, i32(w << 16), i32(h << 16)),
                        box("mdia",
                                box("mdhd", new byte[12], i32(1000), dur, i16(0x55c4), i16(0)),
                                box("hdlr", new byte[8], ascii("vide"), new byte[13]),
                                box("minf",
                                        box("vmhd", i32(1), new byte[8]),
                                        box("dinf", box("dref", i32(0), i32(1), box("url ", i32(1)))),
                                        box("stbl",
                                                box("stsd", i32(0), i32(1), box("jpeg", new byte[6], i16(1), new byte[16], i16(w), i16(h),
                                                        i32(0x480000), i32(0x480000), i32(0), i16(1), new byte[32], i16(24), i16(-1))),
                                                box("stts", i32(0), i32(1), i32(n), i32(1000)),
                                                box("stsc", i32(0), i32(1), i32(1), i32(n), i32(1)),
                                                box("stsz", i32(0), i32(0), i32(n), sizes.toByteArray()),
                                                box("stco", i32(0), i32(1), i32(ftyp.length + 8)))))));
        return cat(ftyp, box("mdat", frames.toByteArray()), moov);
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = cat(parts);
        return cat(i32(body.length + 8), ascii(type), body);
    }

    private static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.write(p, 0, p.length);
        return o.toByteArray();
    }

    private static byte[] i32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] i16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static byte[] ascii(String s) {
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) b[i] = (byte) s.charAt(i);
        return b;
    }
}
