/*
 * Narrows the base pager to one non-dragging cell per page and passes its page callbacks to a
 * simpler listener. The constructor installs an internal adapter on the base class, which always
 * forwards scroll events but forwards a selection only once a page switch is done. setColCount
 * reports real changes through the same listener, and dataSetChanged recomputes the page count
 * from the child count.
 */
package com.misania.apk.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager of video windows, one whole window per page (the configuration screens preview one
 * channel at a time and step through the channels by swiping or with their arrows). No windows are
 * dragged here.
 */
public class PandaGridViewPager extends DraggableGridViewPager {

    /**
     * onColCountChange comes only from this class's setColCount, never from the base pager.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);

        void onColCountChange(int colCount);
    }

    private OnPageChangeListener mListener;

    public PandaGridViewPager(Context context) {
        this(context, null);
    }

    public PandaGridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PandaGridViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDragEnabled(false);
        // Calling the base setter skips this class's override, so construction reports no column
        // change.
        super.setColCount(1);
        setRowCount(1);
        super.setOnPageChangeListener(new DraggableGridViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page, boolean touching, boolean pagerSwitchDone, int positionOffsetPixels) {
                // Selections reported mid-switch are dropped, and so are the touching flag and the
                // pixel offset.
                if (pagerSwitchDone && mListener != null) {
                    mListener.onPageSelected(page);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) mListener.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
    }

    /**
     * This is an overload, not an override: the base pager keeps the internal adapter, and this
     * listener is what the adapter forwards to. Each call replaces it, and null silences it.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setColCount(int colCount) {
        // The count is compared before the call, and the count reported is read back afterwards.
        boolean changed = colCount != getColCount();
        super.setColCount(colCount);
        if (changed && mListener != null) {
            mListener.onColCountChange(getColCount());
        }
    }

    /** One page per window. */
    @Override
    protected void dataSetChanged() {
        super.dataSetChanged();
        // Ceiling division of children by cells per page, with the max guarding a zero divisor.
        // Five children at 1x1 give 5 pages, and at 2x1 give (5+1)/2 = 3. With no children the
        // result 0 is raised to 1.
        int pages = (getChildCount() + getColCount() * getRowCount() - 1) / Math.max(1, getColCount() * getRowCount());
        setPageCount(Math.max(1, pages));
    }
}
