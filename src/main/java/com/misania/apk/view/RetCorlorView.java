package com.misania.apk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 隐私遮挡区域绘制 over the live preview: a finger drags out a rectangle (the region to add, or the
 * chosen region shown by setPrivacyMaskingRegion); the channel's other regions are drawn as
 * outlines, asked from the listener in view pixels. Rectangles are kept in the picture's
 * coordinate space, COORDINATE_SPACE units each way, whatever the view's size.
 */
public class RetCorlorView extends View {
    public static final int COORDINATE_SPACE = 8192;

    /**
     * The regions to outline, as x, y, width, height in view pixels one after another, given the
     * pixels per unit across (lrtbdScale) and down (tScale) and the view's size.
     */
    public interface PrivacyMaskingRegionListener {
        float[] getPrivacyMaskingRegion(float lrtbdScale, float tScale, int realWidth, int realHeight);
    }

    private PrivacyMaskingRegionListener mListener;
    /** x, y, width, height in coordinate units; all 0 = nothing drawn */
    private final float[] mRect = new float[4];
    private float mDownX, mDownY;
    private final Paint fillPaint = new Paint();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RetCorlorView(Context context) {
        this(context, null);
    }

    public RetCorlorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.argb(90, 255, 255, 255));
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3);
        otherPaint.setColor(Color.argb(160, 255, 255, 255));
        otherPaint.setStyle(Paint.Style.STROKE);
        otherPaint.setStrokeWidth(2);
    }

    public void setPrivacyMaskingRegionListener(PrivacyMaskingRegionListener listener) {
        this.mListener = listener;
    }

    /** Shows a region (coordinate units); (0, 0, 0, 0) shows none. */
    public void setPrivacyMaskingRegion(float x, float y, float width, float height) {
        mRect[0] = clamp(x);
        mRect[1] = clamp(y);
        mRect[2] = Math.min(width, COORDINATE_SPACE - mRect[0]);
        mRect[3] = Math.min(height, COORDINATE_SPACE - mRect[1]);
        invalidate();
    }

    /** The rectangle drawn or shown: x, y, width, height in coordinate units. */
    public float[] getRectF() {
        return new float[]{mRect[0], mRect[1], mRect[2], mRect[3]};
    }

    public void resetRegion() {
        setPrivacyMaskingRegion(0, 0, 0, 0);
    }

    private static float clamp(float v) {
        return Math.max(0, Math.min(COORDINATE_SPACE, v));
    }

    private float scaleX() {
        return getWidth() / (float) COORDINATE_SPACE;
    }

    private float scaleY() {
        return getHeight() / (float) COORDINATE_SPACE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float x = clamp(event.getX() / scaleX()), y = clamp(event.getY() / scaleY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownX = x;
                mDownY = y;
                setPrivacyMaskingRegion(x, y, 0, 0);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                setPrivacyMaskingRegion(Math.min(mDownX, x), Math.min(mDownY, y), Math.abs(x - mDownX), Math.abs(y - mDownY));
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mListener != null) {
            float[] others = mListener.getPrivacyMaskingRegion(scaleX(), scaleY(), getWidth(), getHeight());
            for (int i = 0; others != null && i + 3 < others.length; i += 4) {
                canvas.drawRect(others[i], others[i + 1], others[i] + others[i + 2], others[i + 1] + others[i + 3], otherPaint);
            }
        }
        if (mRect[2] > 0 && mRect[3] > 0) {
            float l = mRect[0] * scaleX(), t = mRect[1] * scaleY();
            float r = (mRect[0] + mRect[2]) * scaleX(), b = (mRect[1] + mRect[3]) * scaleY();
            canvas.drawRect(l, t, r, b, fillPaint);
            canvas.drawRect(l, t, r, b, strokePaint);
        }
    }
}
