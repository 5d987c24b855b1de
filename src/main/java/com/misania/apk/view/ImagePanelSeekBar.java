/*
 * A hand-drawn horizontal slider: a rounded track split at the thumb into a front and a behind
 * segment, and a thumb that is either a filled circle or a scaled bitmap. Progress runs from 0 to
 * 100 and maps linearly onto the view width. onDraw derives the track bounds and thumb position
 * from the measured size on every pass and passes them to drawBackground and drawCircle through
 * fields. Touches convert the finger's x back into progress and go through onSlideProgress, which
 * clamps it to 0–100, notifies the listener and redraws.
 */
package com.misania.apk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.misania.apk.R;

/**
 * 滑动条控件
 */

public class ImagePanelSeekBar extends View {
    private static final int DEFAULT_CIRCLE_COLOR = Color.GRAY;
    private static final int DEFAULT_CIRCLE_RADIUS = 0;
    private int startColor = DEFAULT_CIRCLE_COLOR;
    private int middleColor = DEFAULT_CIRCLE_COLOR;
    private int endColor = DEFAULT_CIRCLE_COLOR;
    private int thumbColor = Color.BLACK;
    private int thumbBorderColor = 0;
    /**
     * These are the stops of the front segment's gradient; when all three are equal, as after the
     * one- and two-colour setters, the segment is a solid colour. colorArray2 plays the same role
     * for the segment behind the thumb.
     */
    private int[] colorArray = {Color.GRAY, Color.GRAY, Color.GRAY};
    private int[] colorArray2 = {Color.GRAY, Color.GRAY, Color.GRAY};
    private float maxCount = 100;
    private float mRadius;
    private Paint paint = new Paint();
    private float progress;
    /**
     * 0 means no fixed radius, so the thumb size follows the view height or the thumb image.
     */
    private int circle_radius = DEFAULT_CIRCLE_RADIUS;
    private LinearGradient linearGradient;
    private Drawable thumbDrawable;
    private int seekbarColor = DEFAULT_CIRCLE_COLOR;
    private boolean draggable = true; //滑动条是否可拖动
    /**
     * Track bounds and thumb centre are set by onDraw; sWidth stays 0 until the first draw, so
     * touch mapping relies on a prior draw.
     */
    private float sRight, sLeft, sTop, sBottom, sWidth, sHeight, x, y;


    public interface OnSlideChangeListener {
        void OnSlideChangeListener(View view, float progress);

        void onSlideStopTouch(View view, float progress);
    }

    protected OnSlideChangeListener onSlideChangeListener;

    public ImagePanelSeekBar(Context context) {
        this(context, null);
    }

    public ImagePanelSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImagePanelSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The whole view draws in software, which the shadow layer that drawCircle sets for the
        // bitmap thumb relies on under hardware acceleration on older platform levels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImagePanelSeekBar,
                defStyleAttr, 0);
        // The styleable indices read here are 1 for thumb radius in px, 0 for thumb colour, 3 for
        // draggable and 2 for track colour; setSeekBarColor then spreads the track colour over
        // both segments.
        circle_radius = a.getDimensionPixelSize(1, DEFAULT_CIRCLE_RADIUS);
        thumbColor = a.getColor(0, DEFAULT_CIRCLE_COLOR);
        draggable = a.getBoolean(3, true);
        seekbarColor = a.getColor(2, DEFAULT_CIRCLE_COLOR);
        a.recycle();
        setThumbColor(thumbColor);
        setSeekBarColor(seekbarColor);
    }

    /**
     * 设置滑块颜色
     *
     * @param color
     */
    public void setThumbColor(int color) {
        thumbColor = color;
        invalidate();
    }

    /**
     * 设置滑动条是否可以拖动
     *
     * @param canDrag
     */
    public void setDraggable(boolean canDrag) {
        draggable = canDrag;
        invalidate();
    }

    /**
     * 设置滑动条颜色
     *
     * @param color 颜色值
     */
    public void setSeekBarColor(int color) {
        seekbarColor = color;
        startColor = color;
        middleColor = color;
        endColor = color;
        colorArray[0] = color;
        colorArray[1] = color;
        colorArray[2] = color;
        colorArray2[0] = color;
        colorArray2[1] = color;
        colorArray2[2] = color;
        invalidate();
    }

    /**
     * 设置滑动条前后2段的颜色
     */
    public void setSeekBarColor(int frontColor, int behindColor) {
        // The front colour fills from the left end to the thumb, and the behind colour fills from
        // the thumb to the right end.
        colorArray[0] = frontColor;
        colorArray[1] = frontColor;
        colorArray[2] = frontColor;
        colorArray2[0] = behindColor;
        colorArray2[1] = behindColor;
        colorArray2[2] = behindColor;
        invalidate();
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Sets a three-stop gradient on the front segment only; the behind segment keeps its colours.
     */
    public void setColor(int startColor, int middleColor, int endColor, int thumbColor, int thumbBorderColor) {
        this.startColor = startColor;
        this.middleColor = middleColor;
        this.endColor = endColor;
        this.thumbColor = thumbColor;
        this.thumbBorderColor = thumbBorderColor;
        colorArray[0] = startColor;
        colorArray[1] = middleColor;
        colorArray[2] = endColor;
        invalidate();
    }

    public void setColor(int startColor, int thumbColor, int thumbBorderColor) {
        this.startColor = startColor;
        this.middleColor = startColor;
        this.endColor = startColor;
        this.thumbColor = thumbColor;
        this.thumbBorderColor = thumbBorderColor;
        colorArray[0] = startColor;
        colorArray[1] = startColor;
        colorArray[2] = startColor;
        invalidate();
    }

    public void setColor(int startColor, int thumbColor) {
        this.startColor = startColor;
        this.middleColor = startColor;
        this.endColor = startColor;
        this.thumbColor = thumbColor;
        colorArray[0] = startColor;
        colorArray[1] = startColor;
        colorArray[2] = startColor;
        invalidate();
    }

    public void setImageBackground(Drawable drawable) {
        thumbDrawable = drawable;
        invalidate();
    }

    /**
     * A BitmapDrawable yields its own bitmap. Any other drawable is rendered into a new ARGB
     * bitmap at its intrinsic size, or at 1x1 when it reports none, as colour drawables do. That
     * path allocates a new bitmap on each call, and each frame with a thumb drawable makes two
     * calls.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            Bitmap bitmap;
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // width holds the measured height, which sizes the default thumb and the track's vertical
        // band.
        int width = getMeasuredHeight();
        int measureWidth = getMeasuredWidth();
        int choose;
        if (null == thumbDrawable) {
            if (circle_radius == DEFAULT_CIRCLE_RADIUS) {
                choose = width;
                mRadius = choose / 2.0f;
            } else {
                mRadius = (float) circle_radius;
            }
        } else {
            Bitmap thumbBitmap = getBitmapFromDrawable(thumbDrawable);
            // The image is scaled to the view height with its aspect ratio kept. For example, a
            // 40x80 bitmap in a 60px-tall view becomes 30px wide, giving a radius of 15.
            int image_width = thumbBitmap.getWidth() * getMeasuredHeight() / thumbBitmap.getHeight();
            if (circle_radius == DEFAULT_CIRCLE_RADIUS) {
                mRadius = image_width / 2.0f;
            } else {
                mRadius = (float) circle_radius;
            }
        }

        sLeft = 0.0f;
        // The track fills the band from 30% to 60% of the height, for example 18 to 36 in a 60px
        // view, while the thumb is centred at half height.
        sTop = 0.3f * width;
        sRight = measureWidth;
        sBottom = 0.6f * width;
        sWidth = sRight - sLeft;
        sHeight = sBottom - sTop;
        // Progress is a percentage of the full width, so 25 on a 400px track puts x at 100.
        x = (float) (progress * 0.01) * sWidth;
        y = width / 2.0f;
        this.drawBackground(canvas);
        this.drawCircle(canvas);
        paint.reset();
    }

    private void drawBackground(Canvas canvas) {
        // A corner radius of half the band height rounds the ends. The front rect ends at x before
        // drawCircle clamps it.
        RectF frontRectF = new RectF(sLeft, sTop, x, sBottom);
        linearGradient = new LinearGradient(sLeft, sTop, x, sBottom, colorArray, null, Shader.TileMode.MIRROR);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(linearGradient);
        canvas.drawRoundRect(frontRectF, sHeight / 2.0f, sHeight / 2.0f, paint);

        RectF behindRectF = new RectF(x, sTop, sRight, sBottom);
        linearGradient = new LinearGradient(x, sTop, sWidth - x, sBottom, colorArray2, null, Shader.TileMode.MIRROR);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(linearGradient);
        canvas.drawRoundRect(behindRectF, sHeight / 2.0f, sHeight / 2.0f, paint);
    }

    private void drawCircle(Canvas canvas) {
        Paint attentionPaint = new Paint();
        // Keeps the thumb fully inside the view: with radius 15 on a 400px track, progress 0 draws
        // it at 15 and progress 100 at 385.
        x = Math.max(x, mRadius);
        x = Math.min(x, sWidth - mRadius);
        attentionPaint.setAntiAlias(true);
        attentionPaint.setStyle(Paint.Style.FILL);
        attentionPaint.setColor(this.thumbColor);
        if (null == thumbDrawable) {
            canvas.drawCircle(x, y, mRadius, attentionPaint);
        } else {
            Bitmap thumbBitmap = getBitmapFromDrawable(thumbDrawable);
            int image_width = thumbBitmap.getWidth() * getMeasuredHeight() / thumbBitmap.getHeight();
            // Draws a gray shadow offset 5px right and down under the thumb image, which is
            // stretched to full height and image_width wide around x.
            attentionPaint.setShadowLayer(5, 5, 5, Color.GRAY);
            attentionPaint.setAlpha(255);
            canvas.drawBitmap(thumbBitmap, null, new Rect((int) (x - image_width / 2), 0,
                    (int) (x + image_width / 2), getMeasuredHeight()), attentionPaint);
            attentionPaint.setShadowLayer(0, 0, 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not draggable, touches are still consumed so the parent does not handle them, but
        // progress is left unchanged.
        if (!draggable) {
            return true;
        }
        x = event.getX();
        // This is the inverse of onDraw's mapping, so a touch at 100 on a 400px track gives 25.
        // The field keeps this raw value even beyond 0–100; onSlideProgress clamps only its own
        // copy.
        progress = x / sWidth * 100;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onSlideProgress(MotionEvent.ACTION_DOWN, progress);
                break;
            case MotionEvent.ACTION_UP:
                onSlideProgress(MotionEvent.ACTION_UP, progress);
                break;
            case MotionEvent.ACTION_MOVE:
                onSlideProgress(MotionEvent.ACTION_MOVE, progress);
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returning true for every action keeps the following MOVE and UP events coming to this
        // view.
        return true;
    }

    public void setOnSlideChangeListener(OnSlideChangeListener onSlideChangeListener) {
        this.onSlideChangeListener = onSlideChangeListener;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 滑动条进度更新
     *
     * @param action   滑动事件
     * @param progress 具体进度
     */
    public void onSlideProgress(int action, float progress) {
        // Clamping changes only the parameter; for example, -10 becomes 0 for the listener and for
        // setProgress on MOVE.
        if (progress < 0.0f) {
            progress = 0.0f;
        }
        if (progress > 100.0f) {
            progress = 100.0f;
        }
        switch (action) {
            // DOWN only redraws with the value onTouchEvent stored, without notifying the
            // listener.
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // UP reports the clamped value to onSlideStopTouch without storing it, so the
                // field keeps what onTouchEvent set.
                if (onSlideChangeListener != null) {
                    onSlideChangeListener.onSlideStopTouch(this, progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (onSlideChangeListener != null) {
                    // MOVE notifies the listener first, then stores the clamped value and redraws.
                    onSlideChangeListener.OnSlideChangeListener(this, progress);
                }
                this.setProgress(progress);
                invalidate();
                break;
        }
    }
}
