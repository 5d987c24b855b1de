package com.misania.apk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The SurfaceView a video window hands to the players: the P2P players draw on sfh.getSurface(),
 * the Dahua modules on the view itself. isSurfaceAvailable tells whether the surface is created.
 */
public class LiveVideoSurface extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder sfh;
    private volatile boolean surfaceAvailable = false;

    public LiveVideoSurface(Context context) {
        this(context, null);
    }

    public LiveVideoSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        sfh = getHolder();
        sfh.addCallback(this);
    }

    public boolean isSurfaceAvailable() {
        return surfaceAvailable;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
    }
}
