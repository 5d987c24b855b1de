/*
 * Lays children out page after page along x, each page a grid of equal cells, and pages by
 * scrolling the whole view in steps of its width. The registered observer runs dataSetChanged on
 * each adapter change, which mirrors the items into children. onInterceptTouchEvent may pass
 * events to the zoom listener or claim a swipe. onTouchEvent then routes events to one child for
 * two fingers, to onDragTouch during a long-press drag, or to paging that ends in
 * setCurrentItemInternal. Smooth snaps are stepped by a Handler runnable.
 */
package com.misania.apk.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Scroller;

import com.misania.apk.view.video.VideoPlayWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The video wall: a horizontally paged grid of colCount x rowCount cells per page. It holds exactly
 * one child per adapter item (null items included), so getChildAt(i) is the absolute window index.
 * Children are kept in step with the adapter synchronously, reusing the child at the same position
 * as convertView, because the window's state lives in the child.
 * <p>
 * Touch: a tap selects a window (item click, and shows the auto-hiding controls), a double tap
 * changes the split, a horizontal swipe changes the page, a long press picks a window up to drag it
 * onto another cell (the two swap) or onto the delete bar at the top (the window is closed). Two
 * fingers are handed to the window under them for its own pinch zoom.
 */
public class DraggableGridViewPager extends ViewGroup {

    /** Height of the delete bar over the top of the grid, in dp. */
    private static final int DELETE_ZONE_DP = 40;
    /**
     * Duration in ms of a smooth page snap.
     */
    private static final int SNAP_DURATION = 250;
    /**
     * Release speed in dp per second that changes page even when less than a third of a page was
     * dragged; the constructor turns it into pixels.
     */
    private static final int MIN_FLING_VELOCITY_DP = 400;

    public interface OnDoubleClickListener {
        void onDoubleClick();
    }

    public interface OnRearrangeListener {
        void onRearrange(int oldIndex, int newIndex);
    }

    public interface OnPageChangeListener {
        /**
         * @param page                 the page shown (or being scrolled)
         * @param touching             true while a finger is on the pager
         * @param pagerSwitchDone      true once the page has settled
         * @param positionOffsetPixels the scroll offset from the page while dragging
         */
        void onPageSelected(int page, boolean touching, boolean pagerSwitchDone, int positionOffsetPixels);

        /** 0 idle, 1 dragging, 2 settling. */
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }

    public interface VideoControlInterface {
        /**
         * A window is dragged; overDeleteZone tells whether it is over the delete bar. Returning
         * true means the window cannot be closed this way (no device), so nothing is shown.
         */
        boolean showDeleteVideItemUiListener(boolean overDeleteZone, int position);

        void actionUpOrCancel();

        void closeVideo(int position);

        /**
         * Receives each intercepted event while in scale mode, with mTouchNum as mode; returning
         * true makes this view take the event stream.
         */
        boolean electronicAmplificationListener(MotionEvent event, int mode);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private ArrayAdapter<?> mAdapter;
    /**
     * Both a change and an invalidation rebuild the children from the adapter.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    private int mColCount = 1;
    private int mRowCount = 1;
    /**
     * Set by the caller, not derived from the adapter count; paging, the clamping of mCurItem and
     * the swipe limit all depend on it.
     */
    private int mPageCount = 1;
    /**
     * Index of the page shown, not of an item.
     */
    private int mCurItem = 0;

    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;
    private OnDoubleClickListener mOnDoubleClickListener;
    private OnRearrangeListener mOnRearrangeListener;
    private OnPageChangeListener mOnPageChangeListener;
    private VideoControlInterface mVideoControlInterface;

    private boolean mDragEnabled = true;
    private boolean mIsProhibitScroll = false;
    private boolean mScaleMode = false;
    private boolean mScreenMaximization = false;
    private int mTouchNum = 1;
    private boolean mScaleModeTouch = false;

    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private int mScrollState = SCROLL_STATE_IDLE;

    private float mDownX, mDownY;
    private int mDownScrollX;
    private boolean mIsBeingDragged = false;   // page swipe
    private boolean mMultiTouch = false;       // two fingers handed to a window
    private View mMultiTouchTarget;

    private int mDragIndex = -1;               // window picked up by a long press
    private boolean mDragDeletable = false;
    private boolean mLastOverDelete = false;

    public DraggableGridViewPager(Context context) {
        this(context, null);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DraggableGridViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets getChildDrawingOrder draw the dragged window above the others.
        setChildrenDrawingOrderEnabled(true);
        // Lets children draw beyond their own bounds.
        setClipChildren(false);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = (int) (MIN_FLING_VELOCITY_DP * getResources().getDisplayMetrics().density);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The detector reports taps, double taps and long presses only for gestures whose
                // onDown returned true.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A lift that ends a swipe, a drag or a two-finger gesture is not a click.
                if (mIsBeingDragged || mDragIndex >= 0 || mMultiTouch) return false;
                // A lift that ended a pan of a zoomed picture is swallowed once and the flag is
                // cleared.
                if (mScaleModeTouch) {
                    mScaleModeTouch = false;
                    return false;
                }
                DraggableEvent.INSTANCE.onClick();
                int position = positionAt(e.getX(), e.getY());
                if (position >= 0 && mOnItemClickListener != null) {
                    // The AdapterView argument is null and the position doubles as the id, so
                    // listeners must not use the parent.
                    mOnItemClickListener.onItemClick(null, getChildAt(position), position, position);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mIsBeingDragged || mDragIndex >= 0 || mMultiTouch) return false;
                if (mOnDoubleClickListener != null) {
                    mOnDoubleClickListener.onDoubleClick();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Picking up is refused while zoomed or maximised, so those modes keep the finger.
                if (!mDragEnabled || mIsBeingDragged || mMultiTouch || mScaleMode || mScreenMaximization) return;
                int position = positionAt(e.getX(), e.getY());
                if (position < 0) return;
                if (mOnItemLongClickListener != null) {
                    mOnItemLongClickListener.onItemLongClick(null, getChildAt(position), position, position);
                }
                // With mDragIndex set, onTouchEvent sends the rest of the gesture to onDragTouch.
                startDrag(position, e);
            }
        });
    }

    // ------------------------------------------------------------------ adapter

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (mAdapter != null) {
            // Unregisters from the old adapter so that adapter's later changes do not rebuild this
            // view.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        dataSetChanged();
    }

    /**
     * One child per item: the child at each position is offered back to the adapter as
     * convertView, new children are added for new positions and children past the end removed.
     */
    protected void dataSetChanged() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child now at i is offered as convertView; positions past the current children
            // get null, so the adapter inflates a new view.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = mAdapter.getView(i, old, this);
            // A different view replaces the old one at the same index; a view still attached
            // elsewhere is removed from that parent first, because addView throws for a view that
            // has a parent.
            if (view != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view, i);
            }
        }
        // Example: 9 children and 4 items. After positions 0..3 are reused, this removes children
        // 8, 7, 6, 5 and 4.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        if (mCurItem >= mPageCount) {
            mCurItem = Math.max(0, mPageCount - 1);
        }
        requestLayout();
    }

    // ------------------------------------------------------------------ grid

    public void setColCount(int colCount) {
        // At least 1, so the divisions in measuring, layout and positionAt never divide by zero.
        mColCount = Math.max(1, colCount);
        requestLayout();
    }

    public int getColCount() {
        return mColCount;
    }

    public void setRowCount(int rowCount) {
        mRowCount = Math.max(1, rowCount);
        requestLayout();
    }

    public int getRowCount() {
        return mRowCount;
    }

    public void setPageCount(int pageCount) {
        mPageCount = Math.max(1, pageCount);
        // Keeps the current page valid when pages are taken away.
        if (mCurItem >= mPageCount) {
            mCurItem = mPageCount - 1;
        }
        requestLayout();
    }

    public int getPageCount() {
        return mPageCount;
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    private int getPageSize() {
        return mColCount * mRowCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the size the parent offers, or 0 when the spec is unspecified.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Integer division drops the remainder: 1080 in 3 columns gives 360 px cells, while 1000
        // in 3 gives 333 px cells and leaves 1 px unused.
        int cellWidth = Math.max(0, width / mColCount);
        int cellHeight = Math.max(0, height / mRowCount);
        int cellWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int cellHeightSpec = MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY);
        // Every child is measured to one cell, including children on pages not in view.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(cellWidthSpec, cellHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int cellWidth = width / mColCount;
        int cellHeight = (b - t) / mRowCount;
        int pageSize = getPageSize();
        for (int i = 0; i < getChildCount(); i++) {
            // Example with 2x2 pages, width 1000 and height 800: child 6 is on page 1 at index 2,
            // so its left is 1000 + 0 and its top is 400.
            int page = i / pageSize;
            int index = i % pageSize;
            int left = page * width + (index % mColCount) * cellWidth;
            int top = (index / mColCount) * cellHeight;
            getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
        }
        // Layout puts the scroll back on the current page, but not during a snap or a swipe, where
        // that would jump the animation or the finger.
        if (mScroller.isFinished() && !mIsBeingDragged) {
            scrollTo(mCurItem * width, 0);
        }
    }

    /** The absolute index of the cell under (x, y) in this view's coordinates, or -1. */
    private int positionAt(float x, float y) {
        int width = getWidth();
        if (width <= 0 || getHeight() <= 0) return -1;
        // Adding the scroll turns a view x into a content x across all pages.
        float contentX = x + getScrollX();
        // Math.floor rather than a cast, so a negative content x gives page -1, which is rejected
        // below.
        int page = (int) Math.floor(contentX / width);
        float inPageX = contentX - page * width;
        int col = (int) (inPageX / (width / (float) mColCount));
        int row = (int) (y / (getHeight() / (float) mRowCount));
        if (page < 0 || col < 0 || row < 0 || col >= mColCount || row >= mRowCount) return -1;
        // Example with a 2x2 grid, width 1000, height 800 and scrollX 1000: a tap at (700, 500)
        // gives content x 1700, page 1, column 1, row 1, and position 4 + 2 + 1 = 7.
        int position = page * getPageSize() + row * mColCount + col;
        return position < getChildCount() ? position : -1;
    }

    // ------------------------------------------------------------------ paging

    public void setCurrentItem(int page) {
        setCurrentItemInternal(page, false, false, 0, 0);
    }

    public void setCurrentItem(int page, boolean smooth) {
        setCurrentItemInternal(page, smooth, false, 0, 0);
    }

    /**
     * Moves to page. always reports the page even when it does not change; velocity and x are the
     * fling that asked for it (unused when not smooth).
     */
    public void setCurrentItemInternal(int page, boolean smooth, boolean always, int velocity, int x) {
        // Out-of-range pages are clamped, so a fling past either end settles on the first or the
        // last page.
        if (page < 0) page = 0;
        if (page >= mPageCount) page = mPageCount - 1;
        boolean changed = page != mCurItem;
        mCurItem = page;
        int width = getWidth();
        int destX = page * width;
        // A smooth move starts the scroller and returns, leaving mScrollStep to report the page
        // and the idle state at the end. With width 0 the page is set at once instead; with no
        // distance left, the page is only reported.
        if (smooth && width > 0) {
            int dx = destX - getScrollX();
            if (dx != 0) {
                setScrollState(SCROLL_STATE_SETTLING);
                mScroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
                // Removing before posting keeps a single step chain when a snap starts during
                // another one.
                mHandler.removeCallbacks(mScrollStep);
                mHandler.post(mScrollStep);
                return;
            }
        } else {
            mScroller.forceFinished(true);
            scrollTo(destX, 0);
        }
        // An immediate move reports the page here, but only when it changed or always is set.
        if (changed || always) {
            dispatchPageSelected(false);
        }
        setScrollState(SCROLL_STATE_IDLE);
    }

    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            // Steps about every 16 ms on the main looper until the scroller is done, then sets the
            // exact page position and reports the page and the idle state.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                dispatchScrolled();
                mHandler.postDelayed(this, 16);
            } else {
                scrollTo(mCurItem * getWidth(), 0);
                dispatchPageSelected(false);
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    private void dispatchPageSelected(boolean touching) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(mCurItem, touching, true, 0);
        }
    }

    private void dispatchScrolled() {
        int width = getWidth();
        if (width <= 0 || mOnPageChangeListener == null) return;
        int scrollX = getScrollX();
        // Example: width 1000 and scrollX 1250 give position 1, offsetPixels 250 and offset 0.25.
        int position = (int) Math.floor(scrollX / (float) width);
        int offsetPixels = scrollX - position * width;
        mOnPageChangeListener.onPageScrolled(position, offsetPixels / (float) width, offsetPixels);
    }

    private void setScrollState(int state) {
        // Listeners hear only real changes of state.
        if (mScrollState == state) return;
        mScrollState = state;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    // ------------------------------------------------------------------ state from the screen

    /** Whether a long press picks a window up to move or close it (on by default). */
    protected void setDragEnabled(boolean dragEnabled) {
        mDragEnabled = dragEnabled;
    }

    /** Locks paging (maximised screen, zoomed window, fisheye/panoramic open). */
    public void setIsProhibitScroll(boolean prohibitScroll) {
        mIsProhibitScroll = prohibitScroll;
    }

    /** A window is zoomed in: one-finger moves belong to the window, not to paging. */
    public void setScaleMode(boolean scaleMode) {
        mScaleMode = scaleMode;
    }

    /** Maximised: the parent's gesture binder pans and pinches the whole grid. */
    public void setScreenMaximization(boolean screenMaximization) {
        mScreenMaximization = screenMaximization;
    }

    public boolean isScreenMaximization() {
        return mScreenMaximization;
    }

    /** Pointer count of the current touch as the window saw it. */
    public void setTouchNum(int touchNum) {
        mTouchNum = touchNum;
    }

    /** The window ended a pan of its zoomed picture, so the lift is no tap. */
    public void setScaleModeTouch(boolean scaleModeTouch) {
        mScaleModeTouch = scaleModeTouch;
    }

    /** Resets the pinch zoom of every window. */
    public void resetSaleView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof VideoPlayWindow) {
                ((VideoPlayWindow) child).resetScale();
            }
        }
    }

    // ------------------------------------------------------------------ listeners

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        mOnDoubleClickListener = listener;
    }

    public void setOnRearrangeListener(OnRearrangeListener listener) {
        mOnRearrangeListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    public void setVideoControlInterface(VideoControlInterface videoControlInterface) {
        mVideoControlInterface = videoControlInterface;
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In scale mode the listener may claim any event, DOWN included, before the checks below;
        // this view's onTouchEvent then receives the stream.
        if (mVideoControlInterface != null && mScaleMode
                && mVideoControlInterface.electronicAmplificationListener(ev, mTouchNum)) {
            return true;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownScrollX = getScrollX();
        } else if (action == MotionEvent.ACTION_MOVE && canPage() && ev.getPointerCount() == 1) {
            // A window that took the touch (zoomed picture) keeps it unless paging is free.
            float dx = ev.getX() - mDownX;
            // A swipe must pass the system touch slop and be more horizontal than vertical before
            // the children lose the touch.
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                mIsBeingDragged = true;
                setScrollState(SCROLL_STATE_DRAGGING);
                return true;
            }
        }
        // Keeps claiming events once a swipe or a window drag is under way.
        return mIsBeingDragged || mDragIndex >= 0;
    }

    private boolean canPage() {
        // Paging needs more than one page and none of the locking modes.
        return !mIsProhibitScroll && !mScaleMode && !mScreenMaximization && mPageCount > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            // Resets the state kept for one gesture. A DOWN during a snap stops it and turns the
            // touch into a swipe that starts from the current scroll, so the finger catches the
            // moving page.
            mDownScrollX = getScrollX();
            mIsBeingDragged = false;
            mMultiTouch = false;
            mMultiTouchTarget = null;
            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
                mHandler.removeCallbacks(mScrollStep);
                mIsBeingDragged = true;
                setScrollState(SCROLL_STATE_DRAGGING);
            }
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event is added so the fling velocity at UP covers the whole swipe.
        mVelocityTracker.addMovement(ev);
        // The detector sees the second finger too, so it cancels a pending long press (drag).
        mGestureDetector.onTouchEvent(ev);

        // Two fingers: the window under the first finger does its own pinch zoom.
        if (ev.getPointerCount() >= 2 || mMultiTouch) {
            // A second finger ends any window drag, and the target is chosen once per gesture from
            // the first finger's DOWN position.
            if (!mMultiTouch) {
                mMultiTouch = true;
                cancelDrag();
                int position = positionAt(mDownX, mDownY);
                mMultiTouchTarget = position >= 0 ? getChildAt(position) : null;
            }
            // Events keep going to that child until the gesture ends, even after one finger lifts,
            // because mMultiTouch stays set.
            forwardToChild(mMultiTouchTarget, ev);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                endTouch();
            }
            return true;
        }

        if (mDragIndex >= 0) {
            onDragTouch(ev);
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                if (!mIsBeingDragged && canPage() && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mIsBeingDragged = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (mIsBeingDragged) {
                    int width = getWidth();
                    int target = (int) (mDownScrollX - dx);
                    // The page follows the finger from the scroll it had at DOWN and is held
                    // between the first and last page. Example: width 1000 and 3 pages allow
                    // scrollX 0..2000.
                    target = Math.max(0, Math.min(target, (mPageCount - 1) * width));
                    scrollTo(target, 0);
                    dispatchScrolled();
                    if (mOnPageChangeListener != null) {
                        // The offset is measured from mCurItem, which does not change until
                        // release, and is negative when the page is pulled back.
                        mOnPageChangeListener.onPageSelected(mCurItem, true, false, target - mCurItem * width);
                    }
                    DraggableEvent.INSTANCE.keepShow();
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    int width = getWidth();
                    int offset = getScrollX() - mCurItem * width;
                    int page = mCurItem;
                    // Changes page when dragged past a third of the width, or on a fast release in
                    // the offset's direction. Example: width 900 and density 3 give a minimum
                    // speed of 1200 px/s; an offset of 200 is under the 300 px third, but a
                    // release at -1500 px/s still moves to the next page.
                    if (offset > width / 3 || (velocity < -mMinFlingVelocity && offset > 0)) {
                        page = mCurItem + 1;
                    } else if (offset < -width / 3 || (velocity > mMinFlingVelocity && offset < 0)) {
                        page = mCurItem - 1;
                    }
                    // always is true so the page is reported even when the swipe returns to the
                    // same page.
                    setCurrentItemInternal(page, true, true, velocity, (int) ev.getX());
                    DraggableEvent.INSTANCE.startCountDown();
                }
                endTouch();
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (mIsBeingDragged) {
                    // A cancelled swipe settles back on the current page.
                    setCurrentItemInternal(mCurItem, true, true, 0, 0);
                }
                endTouch();
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Recycles the tracker so the next gesture starts with no velocity history; mDragIndex is
     * cleared only by cancelDrag.
     */
    private void endTouch() {
        mIsBeingDragged = false;
        mMultiTouch = false;
        mMultiTouchTarget = null;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /** Hands a copy of ev, moved into the child's coordinates, to the child. */
    private void forwardToChild(View child, MotionEvent ev) {
        if (child == null) return;
        MotionEvent copy = MotionEvent.obtain(ev);
        // Shifts from this view's coordinates to the child's by adding the scroll and subtracting
        // the child's position. Example: scrollX 1000 and child left 1500 turn a touch at x 600
        // into 100 inside the child.
        copy.offsetLocation(getScrollX() - child.getLeft(), getScrollY() - child.getTop());
        child.dispatchTouchEvent(copy);
        copy.recycle();
    }

    // ------------------------------------------------------------------ drag & drop

    private void startDrag(int position, MotionEvent e) {
        // Closing through the delete bar is allowed only when a listener is set and returns false;
        // the call also tells it a window was picked up.
        mDragDeletable = mVideoControlInterface != null
                && !mVideoControlInterface.showDeleteVideItemUiListener(false, position);
        mDragIndex = position;
        mLastOverDelete = false;
        // The drag offset is measured from the long-press point, so the window moves with the
        // finger.
        mDownX = e.getX();
        mDownY = e.getY();
        View child = getChildAt(position);
        // Lightens and shrinks the picked-up window.
        child.setAlpha(0.7f);
        child.setScaleX(0.9f);
        child.setScaleY(0.9f);
        invalidate();
        DraggableEvent.INSTANCE.keepShow();
    }

    private void onDragTouch(MotionEvent ev) {
        View child = getChildAt(mDragIndex);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // Only translation moves the window; its layout position stays in its cell until a
                // swap.
                child.setTranslationX(ev.getX() - mDownX);
                child.setTranslationY(ev.getY() - mDownY);
                boolean overDelete = isOverDeleteZone(ev.getY());
                // The listener hears only when the finger crosses the bar's edge, not on every
                // move.
                if (mDragDeletable && overDelete != mLastOverDelete) {
                    mLastOverDelete = overDelete;
                    mVideoControlInterface.showDeleteVideItemUiListener(overDelete, mDragIndex);
                }
                DraggableEvent.INSTANCE.keepShow();
                break;
            }
            case MotionEvent.ACTION_UP: {
                int from = mDragIndex;
                boolean overDelete = isOverDeleteZone(ev.getY());
                int to = positionAt(ev.getX(), ev.getY());
                // The window's look is restored and actionUpOrCancel is sent before closing or
                // swapping.
                cancelDrag();
                if (mDragDeletable && overDelete) {
                    mVideoControlInterface.closeVideo(from);
                } else if (to >= 0 && to != from && to / getPageSize() == from / getPageSize()) {
                    swap(from, to);
                }
                DraggableEvent.INSTANCE.startCountDown();
                endTouch();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                endTouch();
                break;
            default:
                break;
        }
    }

    private boolean isOverDeleteZone(float y) {
        // Compared with the finger's y inside this view, so the bar is the top 40 dp of the grid's
        // own area.
        return y < DELETE_ZONE_DP * getResources().getDisplayMetrics().density;
    }

    private void cancelDrag() {
        // Does nothing without a drag, so the two-finger path can call it on every gesture.
        if (mDragIndex < 0) return;
        View child = getChildAt(mDragIndex);
        if (child != null) {
            child.setAlpha(1f);
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setTranslationX(0);
            child.setTranslationY(0);
        }
        mDragIndex = -1;
        if (mVideoControlInterface != null) {
            mVideoControlInterface.actionUpOrCancel();
        }
        invalidate();
    }

    /**
     * Swaps the windows at a and b, together with their adapter items, then renumbers the windows
     * so that every window id stays equal to its child index.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void swap(int a, int b) {
        int lo = Math.min(a, b), hi = Math.max(a, b);
        View low = getChildAt(lo), high = getChildAt(hi);
        // Rebuilds the adapter's list with the two items exchanged; with notifications off, clear
        // and addAll do not trigger dataSetChanged while the views are being moved.
        if (mAdapter != null && hi < mAdapter.getCount()) {
            ArrayAdapter adapter = mAdapter;
            List items = new ArrayList();
            for (int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
            Object tmp = items.get(lo);
            items.set(lo, items.get(hi));
            items.set(hi, tmp);
            adapter.setNotifyOnChange(false);
            adapter.clear();
            adapter.addAll(items);
            adapter.setNotifyOnChange(true);
        }
        // Detaching the higher index first keeps the lower index valid; attaching at lo and then
        // at hi puts each view at the other's former index.
        detachViewFromParent(hi);
        detachViewFromParent(lo);
        attachViewToParent(high, lo, high.getLayoutParams());
        attachViewToParent(low, hi, low.getLayoutParams());
        // Makes each moved window's id equal to its new child index; windows with a negative id
        // are left unchanged.
        renumber(lo);
        renumber(hi);
        requestLayout();
        invalidate();
        // Reports the indices in the caller's from/to order, not as lo/hi.
        if (mOnRearrangeListener != null) {
            mOnRearrangeListener.onRearrange(a, b);
        }
    }

    private void renumber(int index) {
        View child = getChildAt(index);
        if (child instanceof VideoPlayWindow && ((VideoPlayWindow) child).getVideoWindowId() >= 0) {
            ((VideoPlayWindow) child).setWindowId(index);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The dragged window is drawn last, over its neighbours.
        if (mDragIndex < 0 || mDragIndex >= childCount) return i;
        // Example: with 5 children and window 1 dragged, the drawing order is 0, 2, 3, 4, 1.
        if (i == childCount - 1) return mDragIndex;
        return i >= mDragIndex ? i + 1 : i;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes any pending snap step so it does not run after the view has left its window.
        mHandler.removeCallbacks(mScrollStep);
        super.onDetachedFromWindow();
    }
}
