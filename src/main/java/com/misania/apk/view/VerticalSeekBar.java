/*
 * The thumb is a circle with a diameter equal to the view's width, and its centre travels from one
 * radius below the top to one radius above the bottom, so it is never cut off. Touch turns the
 * finger's Y into progress with the inverse of the same mapping. A move reports
 * OnSlideChangeListener and a lift reports onSlideStopTouch; a down only takes the gesture from
 * the parent. setProgress changes the thumb without any callback.
 */
package com.misania.apk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直滑动条: ImagePanelSeekBar turned upright. Progress runs 0-100 from the top edge to the bottom
 * edge; the part below the thumb is drawn in the front colour, the part above in the back colour.
 * Moving the thumb reports OnSlideChangeListener, letting go reports onSlideStopTouch.
 */
public class VerticalSeekBar extends View {

    public interface OnSlideChangeListener {
        void OnSlideChangeListener(View view, float progress);

        void onSlideStopTouch(View view, float progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Always kept in 0–100 by clamp, where 0 puts the thumb at the top.
     */
    private float progress;
    private int frontColor = Color.GRAY;
    private int backColor = Color.LTGRAY;
    private int thumbColor = Color.WHITE;
    private boolean draggable = true;
    private OnSlideChangeListener onSlideChangeListener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVertical_color(int frontColor, int backColor) {
        this.frontColor = frontColor;
        this.backColor = backColor;
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        invalidate();
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        invalidate();
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setOnSlideChangeListener(OnSlideChangeListener listener) {
        this.onSlideChangeListener = listener;
    }

    /** Sets the thumb to progress (0-100, clamped) without telling the listener. */
    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    private static float clamp(float p) {
        return Math.max(0f, Math.min(100f, p));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        float radius = w / 2f;
        // The track is 30% of the view's width, centred under the thumb.
        float trackHalf = w * 0.15f;
        float cx = w / 2f;
        float usable = h - 2 * radius;
        // For example, with width 40 and height 240, the radius is 20 and the usable travel 200,
        // so progress 25 puts the thumb centre at y 70.
        float cy = radius + usable * progress / 100f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backColor);
        // The back colour covers the track from the top of the travel down to the thumb; the front
        // colour covers the rest below it.
        rect.set(cx - trackHalf, radius, cx + trackHalf, cy);
        canvas.drawRoundRect(rect, trackHalf, trackHalf, paint);
        paint.setColor(frontColor);
        rect.set(cx - trackHalf, cy, cx + trackHalf, h - radius);
        canvas.drawRoundRect(rect, trackHalf, trackHalf, paint);
        paint.setColor(thumbColor);
        // The thumb is drawn at 90% of the radius, leaving a small margin inside the view's edges.
        canvas.drawCircle(cx, cy, radius * 0.9f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar still takes the touch, so it does not fall through to the video.
        if (!draggable) return true;
        float h = getHeight();
        float radius = getWidth() / 2f;
        // At least 1, so a view no taller than its width does not divide by zero.
        float usable = Math.max(1f, h - 2 * radius);
        // For example, y 70 with radius 20 and usable travel 200 gives (70-20)/200*100 = 25. A
        // finger beyond either end clamps to 0 or 100.
        float p = clamp((event.getY() - radius) / usable * 100f);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Progress does not change on down, so a tap moves the thumb only when the finger
                // lifts, and then reports only onSlideStopTouch.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(p);
                if (onSlideChangeListener != null) onSlideChangeListener.OnSlideChangeListener(this, p);
                break;
            case MotionEvent.ACTION_UP:
                setProgress(p);
                if (onSlideChangeListener != null) onSlideChangeListener.onSlideStopTouch(this, p);
                break;
            // A cancel changes nothing and sends no stop callback.
            default:
                break;
        }
        return true;
    }
}
