/* Stand-in for what the live and playback players of the camera vendor's native SDK
 * (libAndroidSDK.so) have in common: a channel is registered with its surface, opened, reported to
 * the app (MainVideoActivity.notificationCallback for the main grid, HomeActivity.handleVideoState
 * for the alarms tab's window, target 1) on the library's worker thread, captured to a JPEG,
 * recorded to an MP4 and closed. While channels are open, the data rate they send (25 frames a second
 * in HD, 10 in SD: the channel's whole picture every 2 s, an eighth of it for the frames between) is
 * reported each second on the player's own thread
 * (MainVideoActivity.upDataFlow, HomeActivity.upDataFlow for the alarms tab's window). The base of
 * LiveVideoPlayer and PlaybackVideoPlayer. */
package com.misania.apk.nativeFuntion;

import android.view.Surface;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class VideoPlayerBase {
    /** One registered channel. Times in ms; the play position runs from base since anchor. */
    static final class Session {
        final String id;
        final int ch, target;
        Surface surface;
        boolean open, paused;
        int quality;
        float speed = 1f;
        long base, anchor;
        File record;
        long recordStart, frames;
        String snapDir;

        Session(String id, int ch, int target, Surface surface) {
            this.id = id;
            this.ch = ch;
            this.target = target;
            this.surface = surface;
        }

        synchronized long position() {
            return open && !paused ? base + (long) ((System.currentTimeMillis() - anchor) * speed) : base;
        }

        synchronized void moveTo(long time) {
            base = time;
            anchor = System.currentTimeMillis();
        }
    }

    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final int recordEvent;

    VideoPlayerBase(int recordEvent) {
        this.recordEvent = recordEvent;
        Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "AndroidSDK-flow");
            t.setDaemon(true);
            return t;
        }).scheduleAtFixedRate(this::reportFlow, 1, 1, TimeUnit.SECONDS);
    }

    private void reportFlow() {
        long[] bytes = new long[2];
        boolean[] open = new boolean[2];
        for (Session s : sessions.values()) {
            if (!s.open || s.paused || s.target < 0 || s.target > 1) continue;
            open[s.target] = true;
            int fps = s.quality == 1 ? 25 : 10, full = Sdk.snapshot(s.id, s.ch).length;
            for (int f = 0; f < fps; f++) bytes[s.target] += s.frames++ % (2 * fps) == 0 ? full : full / 8;
        }
        if (open[0]) Sdk.callApp("com.misania.apk.activity.MainVideoActivity", "upDataFlow", false, kbs(bytes[0]));
        if (open[1]) Sdk.callApp(Sdk.HOME, "upDataFlow", false, kbs(bytes[1]));
    }

    private static String kbs(long bytes) {
        return String.format(java.util.Locale.US, "%.2fKB/s", bytes / 1024.0);
    }

    Session session(String id, int ch) {
        return sessions.get(id + "#" + ch);
    }

    /** target 0 = main video grid, 1 = the alarms tab's window. 0 = registered. */
    public int registerDeviceInfo(Surface surface, String id, int ch, int target) {
        if (id == null || id.isEmpty()) return -1;
        Session s = new Session(id, ch, target, surface), old = sessions.put(id + "#" + ch, s);
        if (old != null) s.base = old.position();   // a re-registered channel keeps its play time
        return 0;
    }

    /** 0 = opening; then 100 and 215 are reported, or 101 when the channel has no video. */
    public int openVideo(String id, int ch, boolean hardDecode, int quality) {
        Session s = session(id, ch);
        if (s == null) return -1;
        s.quality = quality;
        if (!DeviceManagerJni.channelOk(id, ch)) {
            Sdk.later(150, () -> report(s, 101));
            return 0;
        }
        synchronized (s) {
            long start = recordEvent == 1 || s.base == 0 ? System.currentTimeMillis() - (recordEvent == 1 ? 0 : 3600_000L) : s.base;
            s.open = true;
            s.paused = false;
            s.moveTo(start);
        }
        Sdk.later(150, () -> report(s, 100));
        Sdk.later(300, () -> {
            if (s.snapDir != null) Sdk.write(new File(s.snapDir, id + "_" + ch + ".jpg"), Sdk.snapshot(id, ch));
            report(s, 215);
        });
        return 0;
    }

    /** Closes the channel; 102 is reported. */
    public void stopVideo(String id, int ch) {
        Session s = session(id, ch);
        if (s == null) return;
        endRecord(s);
        synchronized (s) {
            s.moveTo(s.position());
            s.open = false;
        }
        Sdk.later(100, () -> report(s, 102));
    }

    public void closeAllDevice() {
        for (Session s : sessions.values()) endRecord(s);
        sessions.clear();
    }

    public void resetSurfaceView(String id, int ch, Surface surface) {
        Session s = session(id, ch);
        if (s != null) s.surface = surface;
    }

    /** Writes a JPEG of the open channel at path: 0, or -1 when the channel is not open. */
    public int capture(String path, String id, int ch) {
        Session s = session(id, ch);
        return s != null && s.open && path != null && Sdk.write(new File(path), Sdk.snapshot(id, ch)) ? 0 : -1;
    }

    /** Records the open channel to dir/name.mp4 until stopRecord. */
    public int startRecord(String dir, String id, int ch, String name) {
        Session s = session(id, ch);
        if (s == null || !s.open) return -1;
        s.record = new File(dir, name + ".mp4");
        s.recordStart = System.currentTimeMillis();
        return writeRecord(s) ? 0 : -1;
    }

    public void stopRecord(String id, int ch) {
        Session s = session(id, ch);
        if (s != null) endRecord(s);
    }

    private void endRecord(Session s) {
        if (s.record == null) return;
        writeRecord(s);
        s.record = null;
    }

    private static boolean writeRecord(Session s) {
        try {
            return Sdk.write(s.record, Sdk.clip(s.id, s.ch, (System.currentTimeMillis() - s.recordStart) / 1000));
        } catch (Exception e) {
            return false;
        }
    }

    void report(Session s, int event) {
        if (s.target == 1) {
            Sdk.callApp(Sdk.HOME, "handleVideoState", false, s.id, s.ch, event, "");
        } else {
            Sdk.callApp("com.misania.apk.activity.MainVideoActivity", "notificationCallback", true, s.id, s.ch, event, "", recordEvent);
        }
    }

    // ---- panoramic view: the mode is kept, the gestures only move the rendered view ----
    public void setPanoramicMode(String id, int ch, int mode) {
        Sdk.SETTINGS.put(Sdk.key(id, ch, "panoramic"), String.valueOf(mode));
    }

    public void set_auto_rotate(String id, int ch, int mode) {
        Sdk.SETTINGS.put(Sdk.key(id, ch, "autoRotate"), String.valueOf(mode));
    }

    public void handleRoateVR(String id, int ch, int vr) {
        Sdk.SETTINGS.put(Sdk.key(id, ch, "vr"), String.valueOf(vr));
    }

    public void handleRoateGravity(String id, int ch, int gravity) {
        Sdk.SETTINGS.put(Sdk.key(id, ch, "gravity"), String.valueOf(gravity));
    }

    public void handleRoateMatrix(String id, int ch, float[] matrix) {
    }

    public void handlePanoramicGesture(String id, int ch, int phase, float x, float y, float vx, float vy) {
    }

    public void handlePanoramicScale(String id, int ch, float scale) {
    }
}
