package com.misania.apk.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one raw sound (the alarm tones) from the start each time play() is called.
 */
public class MediaPlayerManager {

    private static final String TAG = "MediaPlayerManager";
    private final Context context;
    private MediaPlayer mediaPlayer;
    private int resId = -1;

    public MediaPlayerManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The raw resource loaded, or -1. */
    public int getResId() {
        return resId;
    }

    /** Loads the raw resource rawRes (after destroy, or for the first time). */
    public void initMediaPlayer(int rawRes) {
        destroy();
        try {
            mediaPlayer = MediaPlayer.create(context, rawRes);
        } catch (RuntimeException e) {
            Log.e(TAG, "initMediaPlayer: " + e);
            mediaPlayer = null;
        }
        resId = mediaPlayer != null ? rawRes : -1;
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            Log.e(TAG, "play: " + e);
        }
    }

    /** Stops and releases the player. */
    public void destroy() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        resId = -1;
    }
}
