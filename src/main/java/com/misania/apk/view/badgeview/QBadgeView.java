/*
 * Draws a rounded badge, either count text or a plain dot, over another view. bindTarget wraps the
 * target in a new FrameLayout at the target's old slot and adds the badge above it as a full-size
 * sibling, so onDraw places the badge against the target's bounds. setBadgeNumber turns the number
 * into badgeText, which is the field onDraw tests: null skips drawing, empty draws a dot, and
 * other text draws a pill. The setters store colours, text size, gravity and offsets, then call
 * invalidate so the next draw uses them.
 */
package com.misania.apk.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A number badge drawn over another view, after q.rorbin:badgeview's QBadgeView: bindTarget puts the
 * target and the badge in one frame, the badge sits at the given gravity plus an offset. A number
 * above 0 is shown ("99+" above 99), 0 hides the badge, a negative number shows a plain dot.
 */
public class QBadgeView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private View targetView;
    /**
     * Holds the raw number as last set, so 150 is kept here while badgeText reads "99+"; hide
     * stores 0.
     */
    private int badgeNumber;
    /**
     * null means hidden, "" means a dot, and anything else is drawn as text; onDraw and getIsHideo
     * read only this field.
     */
    private String badgeText;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private float padding;

    public QBadgeView(Context context) {
        super(context);
        bgPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(11));
        padding = dp(5);
        offsetX = dp(1);
        offsetY = dp(1);
        // Filling the parent frame gives the badge the same area as the target, so getWidth and
        // getHeight in onDraw are the target's size.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the badge over target: target is moved into a frame (at its place in its parent, with
     * its layout params) that also holds this badge.
     */
    public QBadgeView bindTarget(View target) {
        if (target == null) {
            return this;
        }
        // A view can have only one parent, so the badge is detached first; otherwise addView below
        // would throw when the badge is bound to another target.
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        ViewParent targetParent = target.getParent();
        if (targetParent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) targetParent;
            // Index and layout params are read before removeView, so the frame takes the target's
            // exact slot and sizing and sibling order is kept.
            int index = group.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            group.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            // With clipping off, this frame does not cut off badge drawing that falls outside the
            // badge's bounds, for example after a negative offset.
            container.setClipChildren(false);
            container.setClipToPadding(false);
            group.addView(container, index, lp);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this);
        }
        // targetView is set even when target had no ViewGroup parent; in that case the badge is
        // not attached anywhere.
        targetView = target;
        return this;
    }

    public View getTargetView() {
        return targetView;
    }

    public QBadgeView setBadgeNumber(int number) {
        badgeNumber = number;
        // Worked cases: -3 gives "" (dot), 0 gives null (hidden), 7 gives "7" and 100 gives "99+".
        if (number < 0) {
            badgeText = "";
        } else if (number > 99) {
            badgeText = "99+";
        } else if (number > 0) {
            badgeText = String.valueOf(number);
        } else {
            badgeText = null;
        }
        invalidate();
        return this;
    }

    public int getBadgeNumber() {
        return badgeNumber;
    }

    /** The text drawn ("" for a dot), or null while hidden. */
    public String getBadgeText() {
        return badgeText;
    }

    /** True while no badge is drawn. */
    public boolean getIsHideo() {
        return badgeText == null;
    }

    /** Hides the badge (number 0); animate is ignored. */
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    public QBadgeView setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        bgPaint.setColor(color);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? sp(size) : size);
        invalidate();
        return this;
    }

    public QBadgeView setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? dp(x) : x;
        offsetY = isDpValue ? dp(y) : y;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (badgeText == null) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // Example with textHeight 30 px and padding 10 px: height is 35. Text "7" measuring 12 px
        // gives width max(35, 22) = 35, which is a circle, while "99+" at 40 px gives 50, which is
        // a pill. A dot is an 8 dp square.
        float height = badgeText.isEmpty() ? dp(8) : textHeight + padding / 2;
        float width = badgeText.isEmpty() ? height : Math.max(height, textPaint.measureText(badgeText) + padding);
        // START and END are resolved against the layout direction first, so the default END means
        // RIGHT in left-to-right layouts and LEFT in right-to-left ones.
        int hGravity = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vGravity = badgeGravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left;
        if (hGravity == Gravity.LEFT) {
            left = offsetX;
        } else if (hGravity == Gravity.CENTER_HORIZONTAL) {
            left = (getWidth() - width) / 2f + offsetX;
        } else {
            // RIGHT, or no horizontal gravity at all, puts the badge at the right edge with
            // offsetX moving it inward; the centre cases shift it right or down instead.
            left = getWidth() - width - offsetX;
        }
        float top;
        if (vGravity == Gravity.BOTTOM) {
            top = getHeight() - height - offsetY;
        } else if (vGravity == Gravity.CENTER_VERTICAL) {
            top = (getHeight() - height) / 2f + offsetY;
        } else {
            top = offsetY;
        }
        rect.set(left, top, left + width, top + height);
        // A corner radius of half the height gives fully round ends.
        canvas.drawRoundRect(rect, height / 2f, height / 2f, bgPaint);
        if (!badgeText.isEmpty()) {
            // ascent is negative, so subtracting (ascent + descent) / 2 moves the baseline down to
            // centre the glyphs: ascent -28 and descent 7 put it 10.5 px below the centre.
            canvas.drawText(badgeText, rect.centerX(), rect.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        // sp also applies the user's font scale, so the default 11 sp text grows with the system
        // font size while the dp padding does not.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
