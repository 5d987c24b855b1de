package com.misania.apk.viewdesturebinder;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pans a zoomed view with one finger. The target is scaled about its centre inside group, so at
 * scale s it may move (s - 1) / 2 of its size each way before an edge would show; moves are held
 * inside that range, and at scale 1 nothing moves.
 */
public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final View targetView;
    private final ViewGroup viewGroup;
    private float scale = 1f;
    private float distanceXTemp = 0f;
    private float distanceYTemp = 0f;
    /** Pan the target inside the whole group rather than inside its own bounds. */
    private boolean full = false;

    public ScrollGestureListener(View targetView, ViewGroup viewGroup) {
        this.targetView = targetView;
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scale <= 1f) {
            return false;
        }
        distanceXTemp = clamp(distanceXTemp - distanceX, maxTranslation(targetView.getWidth(), viewWidth()));
        distanceYTemp = clamp(distanceYTemp - distanceY, maxTranslation(targetView.getHeight(), viewHeight()));
        targetView.setTranslationX(distanceXTemp);
        targetView.setTranslationY(distanceYTemp);
        return true;
    }

    private int viewWidth() {
        return full && viewGroup != null ? viewGroup.getWidth() : targetView.getWidth();
    }

    private int viewHeight() {
        return full && viewGroup != null ? viewGroup.getHeight() : targetView.getHeight();
    }

    /** How far the scaled target may move from the centre before its edge enters the window. */
    private float maxTranslation(int size, int window) {
        return Math.max(0f, (size * scale - window) / 2f);
    }

    private static float clamp(float value, float max) {
        return Math.max(-max, Math.min(max, value));
    }

    public void setScale(float scale) {
        this.scale = scale;
        // A smaller zoom leaves less room: keep the picture inside it.
        distanceXTemp = clamp(distanceXTemp, maxTranslation(targetView.getWidth(), viewWidth()));
        distanceYTemp = clamp(distanceYTemp, maxTranslation(targetView.getHeight(), viewHeight()));
        targetView.setTranslationX(distanceXTemp);
        targetView.setTranslationY(distanceYTemp);
    }

    public void setFull(boolean full) {
        this.full = full;
    }

    public void resetTranslation() {
        distanceXTemp = 0f;
        distanceYTemp = 0f;
        targetView.setTranslationX(0f);
        targetView.setTranslationY(0f);
    }
}
