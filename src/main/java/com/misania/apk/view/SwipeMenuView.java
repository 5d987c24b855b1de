/*
 * A row that lays its first child out at full width and places the other visible children in a
 * strip just outside the right edge, or outside the left edge when leftSwipe is false. It shows
 * that strip by scrolling itself horizontally between 0 and the strip's total width. onMeasure
 * computes that width (menuWidth), and both dragging and settling depend on it.
 * onInterceptTouchEvent takes a horizontal drag away from the children, and onTouchEvent then
 * moves the scroll with the finger. When the finger lifts, the Scroller animates the row fully
 * open or fully closed, and computeScroll applies each step. The down position and the dragging
 * flag are shared by both touch methods within one gesture.
 */
package com.misania.apk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose other children are menu buttons hidden
 * beside it: a horizontal swipe (towards the left with setLeftSwipe(true)) reveals them, a swipe
 * back or quickClose() hides them. In iOS mode the row does not let the list intercept the swipe
 * once it started.
 */
public class SwipeMenuView extends ViewGroup {
    /**
     * The distance in pixels a finger must travel horizontally before the gesture counts as a drag
     * rather than a tap.
     */
    private final int touchSlop;
    private final Scroller scroller;
    private boolean ios = false;
    private boolean leftSwipe = true;
    /**
     * The sum of the measured widths of the visible menu children, recomputed on every measure
     * pass. Open means a scroll of +menuWidth, or -menuWidth for a right swipe; 0 means no menus,
     * and then no drag is intercepted.
     */
    private int menuWidth;
    /**
     * downX and downY hold where the current gesture went down. lastX holds the previous move
     * position, so each move scrolls only by its own step.
     */
    private float downX, downY, lastX;
    /**
     * Set once a drag passes touchSlop, either in onInterceptTouchEvent or in onTouchEvent, and
     * cleared on release; it tells release handling whether to settle or treat the gesture as a
     * tap.
     */
    private boolean dragging;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
        setClickable(true);
    }

    public SwipeMenuView setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuView setLeftSwipe(boolean leftSwipe) {
        // Changing side first closes the row, because the open scroll flips sign between the two
        // modes, and then relayouts so the menus move to the other edge.
        if (this.leftSwipe != leftSwipe) {
            this.leftSwipe = leftSwipe;
            quickClose();
            requestLayout();
        }
        return this;
    }

    /** Hides the menu at once, without animation. */
    public void quickClose() {
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    public boolean isMenuOpen() {
        // Any nonzero scroll counts as open, including a partial drag or a settle still running.
        return getScrollX() != 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null && content.getVisibility() != GONE) {
            LayoutParams lp = content.getLayoutParams();
            // The content takes exactly the row's width, unless the width is unspecified, in which
            // case the row adopts the content's own width.
            int cw = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            content.measure(cw, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            height = content.getMeasuredHeight();
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = content.getMeasuredWidth();
        }
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            LayoutParams lp = menu.getLayoutParams();
            // Each menu gets its own wanted width but is forced to the content's height, so the
            // buttons fill the row's height; with the content GONE that height is 0.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        // If the menus shrank while open, the scroll is pulled back to the new fully open
        // position. For example, an open scroll of 300 with menus now 200 wide becomes 200, or
        // -200 for a right swipe.
        if (getScrollX() != 0 && Math.abs(getScrollX()) > menuWidth) scrollTo(leftSwipe ? menuWidth : -menuWidth, 0);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        View content = getChildAt(0);
        int width = r - l;
        if (content.getVisibility() != GONE) content.layout(0, 0, width, content.getMeasuredHeight());
        // For a left swipe the menus run rightwards from the right edge. For example, with width
        // 1080 and menus 150 and 200 wide, they sit at 1080–1230 and 1230–1430, and a scroll of
        // 350 brings both into view. For a right swipe they run leftwards from x 0 into negative
        // x.
        int x = leftSwipe ? width : 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            int w = menu.getMeasuredWidth();
            if (leftSwipe) {
                menu.layout(x, 0, x + w, menu.getMeasuredHeight());
                x += w;
            } else {
                menu.layout(x - w, 0, x, menu.getMeasuredHeight());
                x -= w;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // A new gesture stops any running settle, so the finger takes over from the current
            // scroll position.
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                // The gesture is claimed only when menus exist and the move is mostly horizontal
                // beyond the slop, so taps and vertical scrolls still reach the children. Updating
                // lastX here makes the first scroll step start from this point, with no jump the
                // size of the slop.
                if (menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    lastX = ev.getX();
                    // On this path the parent is always stopped from intercepting, whatever ios
                    // is.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content while the menu is open only closes the menu.
                if (isMenuOpen() && !dragging && (leftSwipe ? ev.getX() < getWidth() - getScrollX() : ev.getX() > -getScrollX())) {
                    smoothTo(0);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down reaches this point only when no child consumed it; returning true keeps
                // the rest of the gesture here.
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Unlike the intercept path, only horizontal distance is checked here, and the
                // parent list is blocked only in iOS mode.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (ios) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left raises the scroll and reveals right-side menus. For
                    // example, lastX 500 and x 480 adds 20 before clamping.
                    int target = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(clamp(target), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Past half open, the row settles fully open; otherwise it closes. For
                    // example, with menuWidth 350 (half 175 by integer division), a scroll of 200
                    // opens to 350 and a scroll of 150 closes to 0.
                    smoothTo(Math.abs(getScrollX()) > menuWidth / 2 ? (leftSwipe ? menuWidth : -menuWidth) : 0);
                } else if (isMenuOpen()) {
                    smoothTo(0);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private int clamp(int x) {
        // Keeps the scroll within [0, menuWidth] for a left swipe and within [-menuWidth, 0] for a
        // right swipe.
        return leftSwipe ? Math.max(0, Math.min(menuWidth, x)) : Math.min(0, Math.max(-menuWidth, x));
    }

    private void smoothTo(int x) {
        // Starts a 200 ms animation from the current scroll to x; invalidate leads to
        // computeScroll being called on each frame.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's next offset and requests another frame until the
        // animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached row, such as a recycled list item, comes back closed with no animation left
        // running.
        quickClose();
        super.onDetachedFromWindow();
    }
}
