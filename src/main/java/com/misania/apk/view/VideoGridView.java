/*
 * The grid is held as one VideoGridViewBean per cell, rebuilt by resetCells whenever the size or
 * the region changes. A drag snapshots every cell on down, then mark recomputes each cell from
 * that snapshot and the current rectangle, so shrinking the rectangle puts cells back. onDraw
 * tints the selected cells and then draws the grid lines over them. With the default 22 by 18
 * grid, the region string has 396 characters.
 */
package com.misania.apk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.misania.apk.bean.VideoGridViewBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The motion-detection region over a live preview: a grid of colCount x rowCount cells. Dragging a
 * finger marks the rectangle of cells from where it went down to where it is; the rectangle takes
 * the opposite of the first cell's state, so the same gesture both adds and removes. The region is
 * read and written as one character per cell, row by row, '1' in the region and '0' outside.
 */
public class VideoGridView extends View {

    private int colCount = 22;
    private int rowCount = 18;
    /**
     * Stored row by row, so cell (r, c) is at index r * colCount + c; the snapshot and the touch
     * lookup both rely on this order.
     */
    private final List<VideoGridViewBean> cells = new ArrayList<>();
    /** The cells as they were when the finger went down. */
    private boolean[] before;
    /**
     * -1 means no gesture is in progress, so moves without a prior down are ignored.
     */
    private int downRow = -1, downCol = -1;
    /**
     * The state given to every cell inside the rectangle, fixed for the whole gesture on down.
     */
    private boolean markValue = true;

    private final Paint linePaint = new Paint();
    private final Paint cellPaint = new Paint();

    public VideoGridView(Context context) {
        this(context, null);
    }

    public VideoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.argb(120, 255, 255, 255));
        linePaint.setStrokeWidth(1f);
        cellPaint.setColor(Color.argb(110, 255, 64, 64));
        resetCells(null);
    }

    public void setColCount(int colCount) {
        // The current region string is laid onto the new grid by index, row by row, not by row and
        // column.
        this.colCount = Math.max(1, colCount);
        resetCells(getRegion());
    }

    public void setRowCount(int rowCount) {
        this.rowCount = Math.max(1, rowCount);
        resetCells(getRegion());
    }

    /** The region as one '0'/'1' per cell, row by row. */
    public String getRegion() {
        StringBuilder region = new StringBuilder(cells.size());
        for (VideoGridViewBean cell : cells) {
            region.append(cell.isSelect() ? '1' : '0');
        }
        return region.toString();
    }

    /** Shows a region read from the device, in the form getRegion gives. */
    public void setRegion(String region) {
        resetCells(region);
    }

    public void clearRegion() {
        for (VideoGridViewBean cell : cells) {
            cell.setSelect(false);
        }
        invalidate();
    }

    private void resetCells(String region) {
        cells.clear();
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < colCount; c++) {
                int index = r * colCount + c;
                // A null or short region leaves the remaining cells out, any character other than
                // '1' counts as out, and extra characters are ignored.
                boolean selected = region != null && index < region.length() && region.charAt(index) == '1';
                cells.add(new VideoGridViewBean(r, c, selected));
            }
        }
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first layout there is no cell size, so touches are not taken.
        if (getWidth() <= 0 || getHeight() <= 0) return false;
        // For example, with width 440 and 22 columns, x 100 gives 100*22/440 = 5. Clamping keeps a
        // finger outside the view on the nearest edge cell.
        int col = clamp((int) (event.getX() * colCount / getWidth()), colCount);
        int row = clamp((int) (event.getY() * rowCount / getHeight()), rowCount);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a parent from scrolling away with the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                downRow = row;
                downCol = col;
                before = new boolean[cells.size()];
                for (int i = 0; i < cells.size(); i++) before[i] = cells.get(i).isSelect();
                // Dragging from a selected cell clears cells, and dragging from an unselected cell
                // selects them.
                markValue = !cells.get(row * colCount + col).isSelect();
                mark(row, col);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (downRow >= 0) mark(row, col);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift position still counts towards the final rectangle before the gesture
                // ends.
                if (downRow >= 0) mark(row, col);
                downRow = downCol = -1;
                before = null;
                return true;
            default:
                return true;
        }
    }

    private void mark(int row, int col) {
        int top = Math.min(row, downRow), bottom = Math.max(row, downRow);
        int left = Math.min(col, downCol), right = Math.max(col, downCol);
        for (VideoGridViewBean cell : cells) {
            int index = cell.getRow() * colCount + cell.getCol();
            boolean inside = cell.getRow() >= top && cell.getRow() <= bottom && cell.getCol() >= left && cell.getCol() <= right;
            // The index is computed from the bean's own row and column, which matches the
            // snapshot's order because the cells are never reordered.
            cell.setSelect(inside ? markValue : before[index]);
        }
        invalidate();
    }

    private static int clamp(int value, int count) {
        return Math.max(0, Math.min(count - 1, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float sizes, so columns that do not divide the width evenly still cover it exactly.
        float cellWidth = getWidth() / (float) colCount;
        float cellHeight = getHeight() / (float) rowCount;
        for (VideoGridViewBean cell : cells) {
            if (cell.isSelect()) {
                float left = cell.getCol() * cellWidth, top = cell.getRow() * cellHeight;
                canvas.drawRect(left, top, left + cellWidth, top + cellHeight, cellPaint);
            }
        }
        // colCount + 1 lines, so the outer edges are drawn too; the same holds for the rows.
        for (int c = 0; c <= colCount; c++) {
            canvas.drawLine(c * cellWidth, 0, c * cellWidth, getHeight(), linePaint);
        }
        for (int r = 0; r <= rowCount; r++) {
            canvas.drawLine(0, r * cellHeight, getWidth(), r * cellHeight, linePaint);
        }
    }
}
