/*
 * Paints a divider strip after each laid-out child of a RecyclerView except the last, and, only
 * when asked, widens each row so the strip gets space of its own. The setters change fields only,
 * so nothing is redrawn until the list next lays out or draws.
 */
package com.misania.apk.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A 1 px divider between the rows of a linear RecyclerView (orientation as LinearLayoutManager:
 * 1 vertical, 0 horizontal), inset by the divider padding. No divider after the last row. With
 * setNeedToOffset(true) each row is also moved apart by the divider's width.
 */
public class LinearDividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thickness in px of both the painted strip and the reserved offset; no setter changes it.
     */
    private int dividerSize = 1;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private boolean needToOffset = false;

    public LinearDividerDecoration(int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.parseColor("#E5E5E5"));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setDividerColor(int color) {
        paint.setColor(color);
    }

    public void setDividerPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setNeedToOffset(boolean needToOffset) {
        this.needToOffset = needToOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Returning zeros leaves the rows touching, and since onDraw paints before the rows, the
        // strip then lies under the next row's top pixel.
        if (!needToOffset) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Any orientation value other than VERTICAL is handled as horizontal, and every row gets
        // the offset, the last included.
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Stops one short of the attached child count, so the last row on screen gets no strip.
        for (int i = 0; i < count - 1; i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The translation keeps the strip with an animated row; the cast truncates, so
                // bottom 200 and translation 10.6 give top 210. With insets of 16 in an unpadded
                // 1080 px list, the rect spans 16..1064 across and 210..211 down.
                int top = child.getBottom() + (int) child.getTranslationY();
                c.drawRect(parent.getPaddingLeft() + paddingLeft, top, parent.getWidth() - parent.getPaddingRight() - paddingRight,
                        top + dividerSize, paint);
            } else {
                int left = child.getRight() + (int) child.getTranslationX();
                c.drawRect(left, parent.getPaddingTop() + paddingTop, left + dividerSize,
                        parent.getHeight() - parent.getPaddingBottom() - paddingBottom, paint);
            }
        }
    }
}
