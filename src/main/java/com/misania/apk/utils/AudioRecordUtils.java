package com.misania.apk.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.app.Activity;
import android.util.Log;

import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.nativeFuntion.LiveVideoPlayer;

import java.lang.reflect.Method;

/**
 * Talk-back microphone: while recording for a device channel, 8 kHz mono 16-bit PCM is read from
 * the microphone on its own thread, frame by frame, and handed to the live player of that channel. One channel at a
 * time: starting another stops the first. getLevel() is the last frame's loudness (0..4).
 */
public class AudioRecordUtils {

    private static final String TAG = "AudioRecordUtils";
    private static final int SAMPLE_RATE = 8000;
    private static volatile AudioRecordUtils instance;

    private volatile boolean recording = false;
    private volatile String deviceId = "";
    private volatile int channelId = -1;
    private volatile float level = 0;
    private Thread thread;

    public static AudioRecordUtils getInstant() {
        if (instance == null) {
            synchronized (AudioRecordUtils.class) {
                if (instance == null) {
                    instance = new AudioRecordUtils();
                }
            }
        }
        return instance;
    }

    public synchronized void startRecording(String deviceId, int channelId) {
        if (recording) {
            if (this.deviceId.equals(deviceId) && this.channelId == channelId) {
                return;
            }
            stopRecording(this.deviceId, this.channelId);
        }
        this.deviceId = deviceId == null ? "" : deviceId;
        this.channelId = channelId;
        recording = true;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "AudioRecord-" + deviceId + "-" + channelId);
        thread.start();
    }

    public synchronized void stopRecording(String deviceId, int channelId) {
        if (!recording || !this.deviceId.equals(deviceId == null ? "" : deviceId) || this.channelId != channelId) {
            return;
        }
        recording = false;
        Thread t = thread;
        thread = null;
        if (t != null) {
            t.interrupt();
        }
        level = 0;
        reportLevel(null);
    }

    /**
     * Tells the screen that runs the talk-back (MainVideoActivity or HomeActivity's alarm window,
     * the top activity) the mic level, 0 to 4 as text (with its fraction), through its upDataAudioDB(String), the callback
     * the talk library calls; null = talk-back closed.
     */
    private static void reportLevel(String db) {
        Activity top = AppActivityManager.getInstance().getTopActivity();
        if (top == null) return;
        try {
            Method method = top.getClass().getMethod("upDataAudioDB", String.class);
            method.invoke(top, db);
        } catch (NoSuchMethodException ignored) {
        } catch (Throwable t) {
            Log.w(TAG, "upDataAudioDB: " + t);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public float getLevel() {
        return level;
    }

    private void record() {
        AudioRecord audioRecord = null;
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), 320);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            audioRecord.startRecording();
            short[] frame = new short[160];
            long lastReport = 0;
            long started = System.currentTimeMillis();
            long samples = 0;
            while (recording && !Thread.currentThread().isInterrupted()) {
                int n = audioRecord.read(frame, 0, frame.length);
                if (n <= 0) {
                    Thread.sleep(20);
                    continue;
                }
                LiveVideoPlayer.getInstant().talkAudio(deviceId, channelId, frame, n);
                double sum = 0;
                for (int i = 0; i < n; i++) {
                    sum += (double) frame[i] * frame[i];
                }
                double db = 10 * Math.log10(Math.max(sum / n, 1));
                level = (float) Math.max(0, Math.min(4, (db - 40) / 10));
                long now = System.currentTimeMillis();
                if (now - lastReport >= 200 && recording) {
                    lastReport = now;
                    reportLevel(String.valueOf(level));
                }
                // A frame is n samples of speech: keep to its pace when the microphone hands
                // frames out faster.
                samples += n;
                long rest = samples * 1000L / SAMPLE_RATE - (System.currentTimeMillis() - started);
                if (rest > 0) {
                    Thread.sleep(rest);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Throwable t) {
            Log.w(TAG, "record: " + t);
            synchronized (this) {
                if (thread == Thread.currentThread()) {
                    recording = false;
                    thread = null;
                }
            }
        } finally {
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Throwable ignored) {
                }
                audioRecord.release();
            }
        }
    }
}
