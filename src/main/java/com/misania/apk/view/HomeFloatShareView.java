/*
 * A draggable floating card that follows the finger within its parent and, on release, slides to
 * the left or right edge. Touch positions are raw screen coordinates, and each move shifts the
 * card by the delta since the last event through layout(). On release, an animation moves the left
 * edge to the chosen side, then replaces the layout params with RelativeLayout margins so that the
 * new position survives the parent's next layout pass. A release after no more than 20px of travel
 * on either axis from the down point counts as a tap and calls the share listener.
 */
package com.misania.apk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

/**
 *
 * 首页悬浮窗
 */

public class HomeFloatShareView extends CardView {
    // 手指初始落下的坐标
    private int startDownX;
    private int startDownY;
    // 上次移动时手指的所在位置X，Y
    private int lastMoveX;
    private int lastMoveY;
    /**
     * Stays true until the finger strays more than 20px from the down point on either axis.
     */
    private boolean isClick = true;
    private boolean isIntercept=false;
    /**
     * Gap kept from the edge when snapping, on either side, read once from the card's original
     * layout params.
     */
    private int rightMargin = 0;
    private ShareClickListener onClickListener;

    public HomeFloatShareView(Context context) {
        super(context);
        init();
    }

    public HomeFloatShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeFloatShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // Waits for the first layout so that the layout params exist, then removes itself; later
        // param changes, including those made after a snap, are not re-read.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                if (params != null) {
                    rightMargin = params.rightMargin;
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setShareClickListener(ShareClickListener listener) {
        this.onClickListener = listener;
    }

    public interface ShareClickListener{
        void onClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录初始落下时的坐标
                startDownX = x;
                startDownY = y;
                // 记录最后一次移动时所在坐标
                lastMoveX = x;
                lastMoveY = y;
                //注意返回值
                isIntercept=true;   //必须返回true 不可少

                // 点击初始坐标设置为true
                isClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                int dX = x - lastMoveX;// 横向偏移量
                int dY = y - lastMoveY;// 纵向偏移量
                // 平移当前view
                int l = getLeft() + dX;
                int t = getTop() + dY;
                int r = getRight() + dX;
                int b = getBottom() + dY;
                // 对边界值进行判断，不能让 起始坐标小于0，也不能让终点坐标大于父布局宽度
                if (l < 0) {
                    l = 0;
                    r = l + getWidth();
                }
                // Clamping keeps the whole card inside the parent. For example, a card 200px wide
                // dragged to left 950 in a 1080px parent is pinned at left 880.
                if (r > ((ViewGroup) getParent()).getWidth()) {
                    r = ((ViewGroup) getParent()).getWidth();
                    l = r - getWidth();
                }
                if (t < 0) {
                    t = 0;
                    b = t + getHeight();
                }
                if (b > ((ViewGroup) getParent()).getHeight()) {
                    b = ((ViewGroup) getParent()).getHeight();
                    t = b - getHeight();
                }

                // 对当前view进行重新布局
                this.layout(l, t, r, b);
                // 记录移动后的坐标，作为下次平移的起始坐标
                lastMoveX = x;
                lastMoveY = y;

                //如果按下时的坐标 与 移动时坐标的差值大于20px 就不是点击事件
                if (Math.abs(startDownX - lastMoveX) > 20 || Math.abs(startDownY - lastMoveY) > 20) {
                    isClick = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                //判断view左右的中点的横坐标，是否大于父布局宽度的一半，决定吸附到哪一侧
                int b_right = getLeft();
                int b_right_r = getRight();
                // The card's centre decides the side. For example, parent 1080, card 200,
                // rightMargin 30 and left 600 put the centre at 700, past 540, so the target left
                // is 1080 - 30 - 200 = 850; on the left side the target is rightMargin.
                if (getLeft() + getWidth() / 2 >= ((ViewGroup) getParent()).getWidth() / 2) {
                    b_right = ((ViewGroup) getParent()).getWidth() - rightMargin - getWidth();
                } else if (getLeft() + getWidth() / 2 < ((ViewGroup) getParent()).getWidth() / 2) {
                    b_right = 0 + rightMargin;
                    b_right_r = b_right + getWidth();
                }
                //计算点击事件差值
                int xxDown = Math.abs( (int)event.getRawX() - startDownX);
                int xyDown = Math.abs( (int)event.getRawY() - startDownY);
                // Any displacement at all since the down event keeps the gesture consumed.
                if (xxDown != 0 || xyDown != 0){
                    isIntercept = true;
                }else{
                    isIntercept = false;
                }
                // The snap animation starts for taps as well as drags.
                startFloatAnim(HomeFloatShareView.this, b_right);

                //移动过程中未超过20px 就是点击事件
                if (isClick) {
                    if(onClickListener != null) onClickListener.onClick();
                    return false;  //不拦截 让子view处理
                }
                break;
        }
        return isIntercept;
    }

    private void startFloatAnim(final View view, int b_right) {
        // Only the left edge is animated, over 200ms; top and bottom are re-read from the view on
        // each frame and width is kept.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getLeft(), b_right);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener((ValueAnimator valueAnimator1) -> {
            int value = (int) valueAnimator1.getAnimatedValue();
            view.layout(value, view.getTop(), value + view.getWidth(), view
                    .getBottom());
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // layout() alone would be undone by the parent's next layout, so the final
                // position is written into margins. This expects the parent to be a
                // RelativeLayout, and the new params keep only these two margins and the size.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getWidth(),
                        view.getHeight());
                lp.leftMargin = view.getLeft();
                lp.topMargin = view.getTop();
                view.setLayoutParams(lp);
            }
        });
        valueAnimator.start();
    }
}
