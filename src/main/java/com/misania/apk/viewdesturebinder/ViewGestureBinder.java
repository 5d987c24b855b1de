package com.misania.apk.viewdesturebinder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.misania.apk.EventBusBean.VideoScaleEvent;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.view.DraggableGridViewPager;

/**
 * Pinch zoom and one-finger pan of a whole view (the maximised video grid) inside its group. While
 * pinching it reports the scale as VideoScaleEvent(SCALE_MAX_SCREEN_TYPE, scale); a pinch may shrink
 * below 1 (the screen leaves maximisation under 0.5) but the view springs back to 1 when released.
 * Taps and single-finger touches still reach the target.
 */
public class ViewGestureBinder {

    private static final float MAX_SCALE = 4f;
    private static final float MIN_SCALE = 0.3f;

    private final View targetView;
    private final ViewGroup viewGroup;
    private final ScaleGestureDetector scaleGestureDetector;
    private final ScrollGestureBinder scrollGestureBinder;
    private final ScrollGestureListener scrollGestureListener;
    private float scale = 1f;
    private boolean isScaling = false;

    public static ViewGestureBinder bind(Context context, ViewGroup viewGroup, View targetView) {
        return new ViewGestureBinder(context, viewGroup, targetView);
    }

    private ViewGestureBinder(Context context, ViewGroup viewGroup, View targetView) {
        this.targetView = targetView;
        this.viewGroup = viewGroup;
        scrollGestureListener = new ScrollGestureListener(targetView, viewGroup);
        scrollGestureBinder = new ScrollGestureBinder(context, scrollGestureListener);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                isScaling = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                applyScale(scale);
                EventBusUtils.postEvent(new VideoScaleEvent(VideoScaleEvent.SCALE_MAX_SCREEN_TYPE, scale));
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                isScaling = false;
                if (scale < 1f) {
                    scale = 1f;
                    applyScale(scale);
                }
            }
        });
    }

    private void applyScale(float value) {
        float shown = Math.max(1f, value);
        targetView.setScaleX(shown);
        targetView.setScaleY(shown);
        scrollGestureListener.setScale(shown);
    }

    /** Pan the target inside the whole group (true) or inside its own bounds. */
    public void setFullGroup(boolean fullGroup) {
        scrollGestureListener.setFull(fullGroup);
    }

    /** Starts listening on the target at scale 1 with no pan. */
    @SuppressLint("ClickableViewAccessibility")
    public void initGesture() {
        scale = 1f;
        isScaling = false;
        applyScale(1f);
        scrollGestureListener.resetTranslation();
        targetView.setOnTouchListener((v, event) -> onTouch(event));
    }

    private boolean onTouch(MotionEvent event) {
        // The grid left maximisation (the screen only drops its reference): stop listening.
        if (targetView instanceof DraggableGridViewPager
                && !((DraggableGridViewPager) targetView).isScreenMaximization()) {
            targetView.setOnTouchListener(null);
            return false;
        }
        // The detectors work in the group's coordinates, which do not move as the target does.
        MotionEvent inGroup = MotionEvent.obtain(event);
        Matrix matrix = new Matrix(targetView.getMatrix());
        matrix.postTranslate(targetView.getLeft(), targetView.getTop());
        inGroup.transform(matrix);
        scaleGestureDetector.onTouchEvent(inGroup);
        boolean multiTouch = event.getPointerCount() > 1 || isScaling;
        int action = event.getActionMasked();
        if (!multiTouch || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP) {
            scrollGestureBinder.onTouchEvent(inGroup);
        }
        inGroup.recycle();
        // Two fingers belong to the binder; single touches go on to the target (taps select).
        return multiTouch;
    }
}
