/*
 * Draws and edits one tripwire line whose ends are stored in a fixed grid, scaled to the view's
 * current width and height on every touch and draw. setCordonParam copies a rule's values into the
 * view's own CordonParam and getCordonParam copies them out, so callers never hold the live
 * object. A touch converts pixels to clamped grid units, then either grabs an existing end or
 * starts a zero-length line whose B end follows the finger. onDraw maps the points back to pixels
 * and adds arrows normal to the line for the chosen direction.
 */
package com.misania.apk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.misania.apk.bean.CordonParam;

/**
 * 警戒线绘制 over the live preview: the cordon (tripwire) line from A to B with its crossing
 * direction drawn as arrows across the middle (0 A→B, 1 B→A, 2 both). A finger near an end moves
 * that end, elsewhere it draws a new line. Points are kept in the picture's coordinate space,
 * COORDINATE_SPACE units each way.
 */
public class CordonAereView extends View {
    public static final int COORDINATE_SPACE = 8192;
    public static final int DIRECTION_A_TO_B = 0;
    public static final int DIRECTION_B_TO_A = 1;
    public static final int DIRECTION_BOTH = 2;
    /** How near (px) a finger must come to an end to take it */
    private static final float TOUCH_SLOP = 60;

    private final CordonParam mParam = new CordonParam();
    /** 0 none, 1 moving A (start), 2 moving B (end) */
    private int mDragging = 0;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CordonAereView(Context context) {
        this(context, null);
    }

    public CordonAereView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.parseColor("#FF4D4F"));
        linePaint.setStrokeWidth(3 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
    }

    /** Shows a rule's line and direction (a copy is kept). */
    public void setCordonParam(CordonParam param) {
        // A null param gives an empty line with both ends at (0,0) and both directions.
        mParam.startX = param == null ? 0 : param.startX;
        mParam.startY = param == null ? 0 : param.startY;
        mParam.endX = param == null ? 0 : param.endX;
        mParam.endY = param == null ? 0 : param.endY;
        mParam.direction = param == null ? DIRECTION_BOTH : param.direction;
        mParam.orderNum = param == null ? 0 : param.orderNum;
        invalidate();
    }

    /** The line and direction shown, as a new CordonParam. */
    public CordonParam getCordonParam() {
        CordonParam param = new CordonParam();
        param.startX = mParam.startX;
        param.startY = mParam.startY;
        param.endX = mParam.endX;
        param.endY = mParam.endY;
        param.direction = mParam.direction;
        param.orderNum = mParam.orderNum;
        return param;
    }

    public void setDirection(int direction) {
        mParam.direction = direction;
        invalidate();
    }

    /** True when a line (two different points) is drawn. */
    public boolean hasLine() {
        // Equal ends count as no line, so a tap that never moves leaves nothing drawn and nothing
        // grabbable.
        return mParam.startX != mParam.endX || mParam.startY != mParam.endY;
    }

    public void clear() {
        // Only the points are reset; direction and orderNum are kept.
        mParam.startX = mParam.startY = mParam.endX = mParam.endY = 0;
        invalidate();
    }

    private float sx() {
        // Pixels per grid unit; for example a width of 1080 gives about 0.132. It is 0 before
        // layout.
        return getWidth() / (float) COORDINATE_SPACE;
    }

    private float sy() {
        return getHeight() / (float) COORDINATE_SPACE;
    }

    private static int clamp(float v) {
        // Rounds and limits to 0..COORDINATE_SPACE, so a finger dragged outside the view pins the
        // point to the edge.
        return Math.round(Math.max(0, Math.min(COORDINATE_SPACE, v)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no size sx or sy would be 0 and the division below would give infinity.
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int x = clamp(event.getX() / sx()), y = clamp(event.getY() / sy());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture while a point moves; ACTION_UP
                // gives it back.
                getParent().requestDisallowInterceptTouchEvent(true);
                // A is tested first, so when both ends lie within TOUCH_SLOP of the finger, A is
                // taken.
                if (hasLine() && near(event, mParam.startX, mParam.startY)) {
                    mDragging = 1;
                } else if (hasLine() && near(event, mParam.endX, mParam.endY)) {
                    mDragging = 2;
                } else {
                    // Both ends jump to the finger and B then follows it, so the new line runs
                    // from the touch-down point to where the finger lifts.
                    mParam.startX = mParam.endX = x;
                    mParam.startY = mParam.endY = y;
                    mDragging = 2;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (mDragging == 1) {
                    mParam.startX = x;
                    mParam.startY = y;
                } else if (mDragging == 2) {
                    mParam.endX = x;
                    mParam.endY = y;
                }
                // UP first applies the final position above, then ends the drag.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mDragging = 0;
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag without moving either point.
                mDragging = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean near(MotionEvent event, int px, int py) {
        // The stored end is scaled back to pixels and compared with the raw finger position, so
        // the slop is in pixels on both axes.
        return Math.hypot(event.getX() - px * sx(), event.getY() - py * sy()) <= TOUCH_SLOP;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasLine()) {
            return;
        }
        float ax = mParam.startX * sx(), ay = mParam.startY * sy();
        float bx = mParam.endX * sx(), by = mParam.endY * sy();
        canvas.drawLine(ax, ay, bx, by, linePaint);
        canvas.drawCircle(ax, ay, 8, pointPaint);
        canvas.drawCircle(bx, by, 8, pointPaint);
        canvas.drawText("A", ax + 10, ay - 10, textPaint);
        canvas.drawText("B", bx + 10, by - 10, textPaint);
        // arrows across the middle, normal to the line
        float mx = (ax + bx) / 2, my = (ay + by) / 2;
        double len = Math.hypot(bx - ax, by - ay);
        // The unit normal is the line's direction turned a quarter turn. Example: A (0,0) and B
        // (100,0) give length 100 and normal (0,1), so the A→B arrow points down the screen.
        float nx = (float) (-(by - ay) / len), ny = (float) ((bx - ax) / len);
        // Arrow length in pixels, not scaled by density.
        float arrow = 40;
        if (mParam.direction == DIRECTION_A_TO_B || mParam.direction == DIRECTION_BOTH) {
            drawArrow(canvas, mx, my, mx + nx * arrow, my + ny * arrow);
        }
        if (mParam.direction == DIRECTION_B_TO_A || mParam.direction == DIRECTION_BOTH) {
            drawArrow(canvas, mx, my, mx - nx * arrow, my - ny * arrow);
        }
    }

    /**
     * Draws the shaft, then two 14 px strokes angled 30° (PI/6) back from the tip on either side,
     * forming an open V head.
     */
    private void drawArrow(Canvas canvas, float x0, float y0, float x1, float y1) {
        canvas.drawLine(x0, y0, x1, y1, linePaint);
        double angle = Math.atan2(y1 - y0, x1 - x0);
        Path head = new Path();
        head.moveTo(x1, y1);
        head.lineTo((float) (x1 - 14 * Math.cos(angle - Math.PI / 6)), (float) (y1 - 14 * Math.sin(angle - Math.PI / 6)));
        head.moveTo(x1, y1);
        head.lineTo((float) (x1 - 14 * Math.cos(angle + Math.PI / 6)), (float) (y1 - 14 * Math.sin(angle + Math.PI / 6)));
        canvas.drawPath(head, linePaint);
    }
}
