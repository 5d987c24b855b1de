/*
 * Draws count dots centred in the view, filling the dot at currentPage with selectedColor and the
 * others with normalColor. setCount and setCurrentPage keep currentPage within 0..count-1, and
 * every setter invalidates so onDraw repaints. onMeasure is not overridden, so the layout decides
 * the view's size.
 */
package com.misania.apk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page dots under the tool pages: one dot a page, the current page's dot filled darker.
 */
public class CustomIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int currentPage;
    private int normalColor = Color.parseColor("#33000000");
    private int selectedColor = Color.parseColor("#99000000");

    public CustomIndicatorView(Context context) {
        this(context, null);
    }

    public CustomIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        // Shrinking the count moves the selection back to the last dot, or to 0 when there are
        // none.
        if (currentPage >= this.count) currentPage = Math.max(0, this.count - 1);
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setCurrentPage(int page) {
        // With count 0 this gives max(0, min(page, -1)) = 0.
        currentPage = Math.max(0, Math.min(page, count - 1));
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) return;
        // The radius is 3 dp but at most half the height. Example: density 2 and height 20 give
        // min(10, 6) = 6, a gap of 18, and 4 dots spanning 4*12 + 3*18 = 102 px.
        float radius = Math.min(getHeight() / 2f, getResources().getDisplayMetrics().density * 3);
        float gap = radius * 3;
        float total = count * 2 * radius + (count - 1) * gap;
        // Centre of the first dot: half the leftover width plus one radius.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
