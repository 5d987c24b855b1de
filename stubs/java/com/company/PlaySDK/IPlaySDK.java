/* Stand-in for Dahua PlaySDK (com.company.PlaySDK.IPlaySDK), which can't be had: the decoder and
 * renderer ports the app's Dahua modules feed with NetSDK stream data. A port is taken, opened as
 * a stream, played on a surface (or none, for recording), fed with PLAYInputData (it keeps the
 * time of the last frame, answered by PLAYQueryInfo), snapped to a JPEG, recorded to an MP4 and
 * released. The audio record opens the microphone as a steady stream of PCM frames handed to the
 * callback. All calls answer 1 for success and 0 for failure, as the library does. */
package com.company.PlaySDK;

import android.view.SurfaceView;

import com.company.NetSDK.SimDevices;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IPlaySDK {
    /** PLAYQueryInfo: the time of the frame shown, 6 big-endian ints year, month, day, hour, minute, second. */
    public static final int PLAY_CMD_GetTime = 1;

    public interface pRecordErrorCallBack {
        void invoke(int nPort, int nErrorType, long pUserData);
    }

    /** Microphone PCM for PLAYOpenAudioRecord. */
    public interface pCallFunction {
        void invoke(byte[] pDataBuffer, int nBufferLen, long pUserData);
    }

    static final class Port {
        volatile boolean open, playing, sound;
        SurfaceView surface;
        volatile long bytes, frames;
        volatile int[] time;
        int volume = 50;
        String recordPath;
        long recordFrames;
        int delay, threshold;
    }

    private static final int MAX_PORTS = 500;
    static final Map<Integer, Port> PORTS = new ConcurrentHashMap<>();
    private static volatile Thread audioRecord;

    public static synchronized int PLAYGetFreePort() {
        for (int p = 1; p < MAX_PORTS; p++) {
            if (!PORTS.containsKey(p)) {
                PORTS.put(p, new Port());
                return p;
            }
        }
        return 0;
    }

    public static int PLAYReleasePort(int nPort) {
        Port p = PORTS.remove(nPort);
        if (p != null && p.recordPath != null) finishRecord(p);
        return p != null ? 1 : 0;
    }

    public static int InitSurface(int nPort, SurfaceView surface) {
        Port p = PORTS.get(nPort);
        if (p == null) return 0;
        p.surface = surface;
        return 1;
    }

    public static int PLAYOpenStream(int nPort, byte[] pFileHeadBuf, int nSize, int nBufPoolSize) {
        Port p = PORTS.get(nPort);
        if (p == null || p.open || nBufPoolSize <= 0) return 0;
        p.open = true;
        p.bytes = 0;
        p.frames = 0;
        p.time = null;
        return 1;
    }

    public static int PLAYCloseStream(int nPort) {
        Port p = PORTS.get(nPort);
        if (p == null || !p.open) return 0;
        p.open = false;
        return 1;
    }

    /** Renders on the surface; null decodes without showing (a record port). */
    public static int PLAYPlay(int nPort, SurfaceView surface) {
        Port p = PORTS.get(nPort);
        if (p == null || !p.open) return 0;
        if (surface != null) p.surface = surface;
        p.playing = true;
        return 1;
    }

    public static int PLAYStop(int nPort) {
        Port p = PORTS.get(nPort);
        if (p == null) return 0;
        p.playing = false;
        return 1;
    }

    public static int PLAYSetDelayTime(int nPort, int nDelay, int nThreshold) {
        Port p = PORTS.get(nPort);
        if (p == null) return 0;
        p.delay = nDelay;
        p.threshold = nThreshold;
        return 1;
    }

    public static int PLAYInputData(int nPort, byte[] pBuf, int nSize) {
        Port p = PORTS.get(nPort);
        if (p == null || !p.open || pBuf == null) return 0;
        p.bytes += nSize;
        int[] t = SimDevices.packetTime(pBuf, nSize);
        if (t != null) {
            p.time = t;
            p.frames++;
            if (p.recordPath != null) p.recordFrames++;
        }
        return 1;
    }

    /** PLAY_CMD_GetTime writes the time of the last frame into buf (6 little-endian ints); 0 before any frame. */
    public static int PLAYQueryInfo(int nPort, int cmdType, byte[] buf, int buflen, Integer returnlen) {
        Port p = PORTS.get(nPort);
        int[] t = p == null ? null : p.time;
        if (cmdType != PLAY_CMD_GetTime || t == null || buf == null || buflen < 24) return 0;
        for (int i = 0; i < 6; i++) {
            for (int b = 0; b < 4; b++) buf[i * 4 + b] = (byte) (t[i] >> (8 * b));
        }
        return 1;
    }

    public static int PLAYPlaySoundShare(int nPort) {
        Port p = PORTS.get(nPort);
        if (p == null || !p.open) return 0;
        p.sound = true;
        return 1;
    }

    public static int PLAYStopSoundShare(int nPort) {
        Port p = PORTS.get(nPort);
        if (p == null) return 0;
        p.sound = false;
        return 1;
    }

    public static int PLAYGetVolume(int nPort) {
        Port p = PORTS.get(nPort);
        return p == null ? 0 : p.volume;
    }

    public static int PLAYSetVolume(int nPort, int nVolume) {
        Port p = PORTS.get(nPort);
        if (p == null) return 0;
        p.volume = Math.max(0, Math.min(100, nVolume));
        return 1;
    }

    /** Writes the frame shown to a JPEG at path; 0 before any frame arrived. */
    public static int PLAYCatchPicEx(int nPort, String sFileName, int ePicfomat) {
        Port p = PORTS.get(nPort);
        if (p == null || !p.open || p.time == null || sFileName == null) return 0;
        int[] t = p.time;
        return SimDevices.write(sFileName, SimDevices.jpeg(nPort * 31 + t[4] * 60 + t[5])) ? 1 : 0;
    }

    /** Records the frames fed from now on; the MP4 is written at PLAYStopDataRecord. */
    public static int PLAYStartDataRecord(int nPort, String sFileName, int idataType, pRecordErrorCallBack fListenter, long pUserData) {
        Port p = PORTS.get(nPort);
        if (p == null || !p.open || sFileName == null) return 0;
        p.recordPath = sFileName;
        p.recordFrames = 0;
        return SimDevices.write(sFileName, new byte[0]) ? 1 : 0;
    }

    public static int PLAYStopDataRecord(int nPort) {
        Port p = PORTS.get(nPort);
        if (p == null || p.recordPath == null) return 0;
        return finishRecord(p) ? 1 : 0;
    }

    private static boolean finishRecord(Port p) {
        String path = p.recordPath;
        p.recordPath = null;
        try {
            // the device sends 5 frames a second
            return SimDevices.write(path, SimDevices.clip(path, 0, Math.max(1, p.recordFrames / 5)));
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the microphone: nLength bytes of PCM are handed to the callback as they are captured. */
    public static synchronized int PLAYOpenAudioRecord(pCallFunction pProc, int nBitsPerSample, int nSamplesPerSec, int nLength, int nReserved, long pUserData) {
        if (pProc == null || audioRecord != null || nLength <= 0 || nBitsPerSample <= 0 || nSamplesPerSec <= 0) return 0;
        long frameMs = Math.max(1, nLength * 1000L / (nSamplesPerSec * (nBitsPerSample / 8)));
        Thread t = new Thread(() -> {
            while (audioRecord == Thread.currentThread()) {
                pProc.invoke(new byte[nLength], nLength, pUserData);
                try {
                    Thread.sleep(frameMs);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "PlaySDK-audio");
        t.setDaemon(true);
        audioRecord = t;
        t.start();
        return 1;
    }

    public static synchronized int PLAYCloseAudioRecord() {
        Thread t = audioRecord;
        audioRecord = null;
        if (t == null) return 0;
        t.interrupt();
        return 1;
    }
}
