/*
 * A fish-eye settings panel that lets the user pick a horizontal (H) or vertical (V) sub-menu, a
 * display mode inside it, and a cruise toggle. Each click handler first applies the choice to this
 * panel, then repeats it on the panel of the other orientation fetched from
 * VideoPlayWindowSingleManager. Mode and cruise changes reach the play window on a worker pool.
 * Attaching turns fish-eye on and stops grid paging; handleLiveFishPanelClose reverses both.
 * EventBus events are handled only while the view is attached.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.misania.apk.EventBusBean.ActivityScreenOrientationEvent;
import com.misania.apk.EventBusBean.CloseAllEvent;
import com.misania.apk.EventBusBean.CloseAllEventKt;
import com.misania.apk.EventBusBean.FishEvent;
import com.misania.apk.EventBusBean.HorizontalToolStateEvent;
import com.misania.apk.EventBusBean.VideoPlayLiveQuickEvent;
import com.misania.apk.EventBusBean.VideoScaleEvent;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.DraggableGridViewPager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 鱼眼设置面板
 */
public abstract class BaseVideoFish extends BaseVideoPanel {
    @BindView(R.id.fishModeRootTitle)
    CustomTypefaceTextView fishModeRootTitle;
    @BindView(R.id.fishModeH)
    CustomTypefaceTextView fishModeH;
    @BindView(R.id.fishModeCruise)
    CustomTypefaceTextView fishModeCruise;
    @BindView(R.id.fishModeV)
    CustomTypefaceTextView fishModeV;
    /**
     * The H and V sub-menu roots are never both visible after fishModeH, fishModeV or closeFish
     * runs; each of these shows one root and hides the other.
     */
    @BindView(R.id.fishModeHRoot)
    LinearLayout fishModeHRoot;

    @BindView(R.id.fishModeVRoot)
    LinearLayout fishModeVRoot;

    @BindView(R.id.fishModeHH)
    CustomTypefaceTextView fishModeHH;
    @BindView(R.id.fishModeHColumn)
    CustomTypefaceTextView fishModeHColumn;
    @BindView(R.id.fishModeH90)
    CustomTypefaceTextView fishModeH90;
    @BindView(R.id.fishModeH180)
    CustomTypefaceTextView fishModeH180;

    @BindView(R.id.fishModeVH)
    CustomTypefaceTextView fishModeVH;
    @BindView(R.id.fishModeVP)
    CustomTypefaceTextView fishModeVP;

    /**
     * Codes passed to setFishDisplayMode. fishModeV and fishModeVH both send FISH_MODE_H (2), so
     * opening the V sub-menu selects the same mode as its first item.
     */
    private final int FISH_MODE_DEFAULT = 1;
    private final int FISH_MODE_H = 2;
    private final int FISH_MODE_COLUM = 3;
    private final int FISH_MODE_180 = 5;
    private final int FISH_MODE_90 = 8;
    private final int FISH_MODE_PANORAMA = 7;

    /**
     * isModeH picks which sub-menu's buttons resetColor clears; isCruise is this panel's copy of
     * the cruise state and is flipped on each toggle.
     */
    private boolean isModeH = true;
    private boolean isCruise = false;

    private CustomTypefaceTextView selectedMode;

    /**
     * Set in onAttachedToWindow and stays null until the first attach, which is why the removal
     * paths check it.
     */
    public ViewGroup mParent;

    private int currentDisplayFishMode = FISH_MODE_DEFAULT;

    /**
     * Unselected text color: Content1 when isHorizontal() is true, Text1 otherwise. It is parsed
     * once when the instance is built, so later theme changes are not picked up here.
     */
    private int normalColor = isHorizontal() ? Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1())
            : Color.parseColor(ColorManager.getInstant().getColorInfo().getText1());
    /**
     * Highlight color: red for the FR01 app type and brand1 otherwise, the same choice intView
     * makes.
     */
    private int selectedColor = Color.parseColor(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01) ?
            ColorManager.getInstant().getColorInfo().getRed_color() : ColorManager.getInstant().getColorInfo().getBrand1());

    public BaseVideoFish(Context context) {
        super(context);
    }

    /**
     * Highlights the H tab and the first item of each sub-menu (HH, VH), matching the starting
     * state isModeH = true and FISH_MODE_DEFAULT.
     */
    @Override
    void intView() {
        fishModeRootTitle.setText(UIUtils.getString(R.string.TK_Fish));
        fishModeRootTitle.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            int red_color = Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color());
            fishModeH.setTextColor(red_color);
            fishModeHH.setTextColor(red_color);
            fishModeVH.setTextColor(red_color);
        } else {
            int brand1 = Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1());
            fishModeH.setTextColor(brand1);
            fishModeHH.setTextColor(brand1);
            fishModeVH.setTextColor(brand1);
        }
    }

    /**
     * The null check covers calls made before the views are bound.
     */
    public void updateLanguage() {
        if (fishModeRootTitle != null) {
            fishModeRootTitle.setText(UIUtils.getString(R.string.TK_Fish));
        }
    }

    /**
     * Sends fish-eye off to the play window, resets this panel and the panel of the other
     * orientation through closeFish, which also removes each from its parent. It then re-enables
     * the grid paging that onAttachedToWindow disabled. The three close events below also route
     * here.
     */
    @OnClick({R.id.back})
    public void handleLiveFishPanelClose() {
        openFishEye(false);
        closeFish();
        // 关闭所有界面的鱼眼面板
        if (isHorizontal()) {
            VideoFishVertical videoFishVertical = VideoPlayWindowSingleManager.getInstance().getFishVertical(mContext);
            if (videoFishVertical != null) videoFishVertical.closeFish();
        } else {
            VideoFishHorizontal videoFishHorizontal = VideoPlayWindowSingleManager.getInstance().getFishHorizontal(mContext);
            if (videoFishHorizontal != null) videoFishHorizontal.closeFish();
        }
        DraggableGridViewPager gridViewPager = VideoPlayWindowSingleManager.getInstance().getGridViewPager();
        if (gridViewPager != null) gridViewPager.setIsProhibitScroll(false);
    }

    /**
     * Cruise is turned off on the play window only when it was on. The views and isModeH go back
     * to their starting state: H sub-menu shown, H and HH highlighted. No display mode is sent,
     * and currentDisplayFishMode keeps its last value.
     */
    public void closeFish() {
        if (isCruise) {
            isCruise = false;
            setCruise(false);
        }

        isModeH = true;
        fishModeHRoot.setVisibility(VISIBLE);
        fishModeH.setTextColor(selectedColor);
        fishModeHH.setTextColor(selectedColor);
        fishModeHColumn.setTextColor(normalColor);
        fishModeH90.setTextColor(normalColor);
        fishModeH180.setTextColor(normalColor);

        fishModeVRoot.setVisibility(GONE);
        fishModeV.setTextColor(normalColor);
        fishModeVH.setTextColor(normalColor);
        fishModeVP.setTextColor(normalColor);

        fishModeCruise.setTextColor(normalColor);

        // Removing the view triggers onDetachedFromWindow, which unregisters it from EventBus.
        if (mParent != null) mParent.removeView(this);
    }

    /**
     * Every click handler follows this pattern. It calls the plain method locally, then calls the
     * same plain method on the other orientation's panel. The plain method does not mirror again,
     * so the two panels never call each other in a loop. When both panels exist, the play window
     * receives the same setting twice.
     */
    @OnClick({R.id.fishModeH})
    public void clickFishModeH() {
        fishModeH();
        if (isHorizontal()) {
            VideoFishVertical videoFishVertical = VideoPlayWindowSingleManager.getInstance().getFishVertical(mContext);
            if (videoFishVertical != null) videoFishVertical.fishModeH();
        } else {
            VideoFishHorizontal videoFishHorizontal = VideoPlayWindowSingleManager.getInstance().getFishHorizontal(mContext);
            if (videoFishHorizontal != null) videoFishHorizontal.fishModeH();
        }
    }

    /**
     * A state of 1 shows the panel; any other value hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleToolState(HorizontalToolStateEvent horizontalToolStateEvent) {
        setVisibility(horizontalToolStateEvent.getState() == 1 ? VISIBLE : GONE);
    }

    /**
     * 显示H模式的菜单
     */
    public void fishModeH() {
        // isModeH must be set before resetColor, or resetColor would clear the V buttons instead
        // of the H ones.
        isModeH = true;
        fishModeHRoot.setVisibility(VISIBLE);
        resetColor(fishModeHH);
        currentDisplayFishMode = FISH_MODE_DEFAULT;
        setFishDisplayMode(currentDisplayFishMode);

        fishModeH.setTextColor(selectedColor);
        fishModeV.setTextColor(normalColor);
        fishModeVRoot.setVisibility(GONE);
    }

    @OnClick({R.id.fishModeV})
    public void clickFishModeV() {
        fishModeV();
        if (isHorizontal()) {
            VideoFishVertical videoFishVertical = VideoPlayWindowSingleManager.getInstance().getFishVertical(mContext);
            if (videoFishVertical != null) videoFishVertical.fishModeV();
        } else {
            VideoFishHorizontal videoFishHorizontal = VideoPlayWindowSingleManager.getInstance().getFishHorizontal(mContext);
            if (videoFishHorizontal != null) videoFishHorizontal.fishModeV();
        }
    }

    /**
     * isModeH is cleared before resetColor so that VH and VP are reset and VH is highlighted. The
     * mode sent is FISH_MODE_H.
     */
    public void fishModeV() {
        fishModeVRoot.setVisibility(VISIBLE);
        isModeH = false;
        resetColor(fishModeVH);
        currentDisplayFishMode = FISH_MODE_H;
        setFishDisplayMode(currentDisplayFishMode);

        fishModeV.setTextColor(selectedColor);
        fishModeH.setTextColor(normalColor);
        fishModeHRoot.setVisibility(GONE);
    }

    @OnClick({R.id.fishModeCruise})
    public void clickFishModeCruise() {
        fishModeCruise();
        if (isHorizontal()) {
            VideoFishVertical videoFishVertical = VideoPlayWindowSingleManager.getInstance().getFishVertical(mContext);
            if (videoFishVertical != null) videoFishVertical.fishModeCruise();
        } else {
            VideoFishHorizontal videoFishHorizontal = VideoPlayWindowSingleManager.getInstance().getFishHorizontal(mContext);
            if (videoFishHorizontal != null) videoFishHorizontal.fishModeCruise();
        }
    }

    /**
     * Toggles the flag and pushes it, e.g. false becomes true, setCruise(true) is sent and the
     * button takes the selected color. Two mirrored panels stay in step only if their flags
     * started equal.
     */
    public void fishModeCruise() {
        isCruise = !isCruise;
        setCruise(isCruise);
        fishModeCruise.setTextColor(isCruise ? selectedColor : normalColor);
    }

    @OnClick({R.id.fishModeHH})
    public void clickFishModeHH() {
        fishModeHH();
        if (isHorizontal()) {
            VideoFishVertical videoFishVertical = VideoPlayWindowSingleManager.getInstance().getFishVertical(mContext);
            if (videoFishVertical != null) videoFishVertical.fishModeHH();
        } else {
            VideoFishHorizontal videoFishHorizontal = VideoPlayWindowSingleManager.getInstance().getFishHorizontal(mContext);
            if (videoFishHorizontal != null) videoFishHorizontal.fishModeHH();
        }
    }

    /**
     * isModeH is not changed here, so resetColor clears whichever sub-menu is current before
     * highlighting HH.
     */
    public void fishModeHH() {
        currentDisplayFishMode = FISH_MODE_DEFAULT;
        resetColor(fishModeHH);
        setFishDisplayMode(currentDisplayFishMode);
    }

    @OnClick({R.id.fishModeHColumn})
    public void clickFishModeHColumn() {
        fishModeHColumn();
        if (isHorizontal()) {
            VideoFishVertical videoFishVertical = VideoPlayWindowSingleManager.getInstance().getFishVertical(mContext);
            if (videoFishVertical != null) videoFishVertical.fishModeHColumn();
        } else {
            VideoFishHorizontal videoFishHorizontal = VideoPlayWindowSingleManager.getInstance().getFishHorizontal(mContext);
            if (videoFishHorizontal != null) videoFishHorizontal.fishModeHColumn();
        }
    }

    /**
     * Same pattern as fishModeHH, sending FISH_MODE_COLUM (3).
     */
    public void fishModeHColumn() {
        currentDisplayFishMode = FISH_MODE_COLUM;
        resetColor(fishModeHColumn);
        setFishDisplayMode(currentDisplayFishMode);
    }

    @OnClick({R.id.fishModeH90})
    public void clickFishModeH90() {
        fishModeH90();
        if (isHorizontal()) {
            VideoFishVertical videoFishVertical = VideoPlayWindowSingleManager.getInstance().getFishVertical(mContext);
            if (videoFishVertical != null) videoFishVertical.fishModeH90();
        } else {
            VideoFishHorizontal videoFishHorizontal = VideoPlayWindowSingleManager.getInstance().getFishHorizontal(mContext);
            if (videoFishHorizontal != null) videoFishHorizontal.fishModeH90();
        }
    }

    /**
     * Same pattern, sending FISH_MODE_90 (8).
     */
    public void fishModeH90() {
        currentDisplayFishMode = FISH_MODE_90;
        resetColor(fishModeH90);
        setFishDisplayMode(currentDisplayFishMode);
    }

    @OnClick({R.id.fishModeH180})
    public void clickFishModeH180() {
        fishModeH180();
        if (isHorizontal()) {
            VideoFishVertical videoFishVertical = VideoPlayWindowSingleManager.getInstance().getFishVertical(mContext);
            if (videoFishVertical != null) videoFishVertical.fishModeH180();
        } else {
            VideoFishHorizontal videoFishHorizontal = VideoPlayWindowSingleManager.getInstance().getFishHorizontal(mContext);
            if (videoFishHorizontal != null) videoFishHorizontal.fishModeH180();
        }
    }

    /**
     * Same pattern, sending FISH_MODE_180 (5).
     */
    public void fishModeH180() {
        currentDisplayFishMode = FISH_MODE_180;
        resetColor(fishModeH180);
        setFishDisplayMode(currentDisplayFishMode);
    }

    @OnClick({R.id.fishModeVH})
    public void clickFishModeVH() {
        fishModeVH();
        if (isHorizontal()) {
            VideoFishVertical videoFishVertical = VideoPlayWindowSingleManager.getInstance().getFishVertical(mContext);
            if (videoFishVertical != null) videoFishVertical.fishModeVH();
        } else {
            VideoFishHorizontal videoFishHorizontal = VideoPlayWindowSingleManager.getInstance().getFishHorizontal(mContext);
            if (videoFishHorizontal != null) videoFishHorizontal.fishModeVH();
        }
    }

    /**
     * Same pattern, sending FISH_MODE_H (2), the value fishModeV also sends.
     */
    public void fishModeVH() {
        currentDisplayFishMode = FISH_MODE_H;
        resetColor(fishModeVH);
        setFishDisplayMode(currentDisplayFishMode);
    }

    @OnClick({R.id.fishModeVP})
    public void clickFishModeVP() {
        fishModeVP();
        if (isHorizontal()) {
            VideoFishVertical videoFishVertical = VideoPlayWindowSingleManager.getInstance().getFishVertical(mContext);
            if (videoFishVertical != null) videoFishVertical.fishModeVP();
        } else {
            VideoFishHorizontal videoFishHorizontal = VideoPlayWindowSingleManager.getInstance().getFishHorizontal(mContext);
            if (videoFishHorizontal != null) videoFishHorizontal.fishModeVP();
        }
    }

    /**
     * Same pattern, sending FISH_MODE_PANORAMA (7).
     */
    public void fishModeVP() {
        currentDisplayFishMode = FISH_MODE_PANORAMA;
        resetColor(fishModeVP);
        setFishDisplayMode(currentDisplayFishMode);
    }

    /**
     * The play window is looked up when the task runs, not when it is queued. If none exists at
     * that point, the call is silently dropped.
     */
    public void openFishEye(final boolean isOpen) {
        ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                VideoPlayWindow videoPlayWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                if (videoPlayWindow != null) {
                    videoPlayWindow.openFishEye(isOpen);
                }
            }
        });
    }

    /**
     * Same dispatch as openFishEye; the mode code is captured as a final parameter for the
     * Runnable.
     */
    public void setFishDisplayMode(final int fishDisplayMode) {
        ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                VideoPlayWindow videoPlayWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                if (videoPlayWindow != null) {
                    videoPlayWindow.setFishDisplayMode(fishDisplayMode);
                }
            }
        });
    }

    /**
     * The parameter shadows the field, so the Runnable sends the value passed in, not the field's
     * current value.
     */
    public void setCruise(final boolean isCruise) {
        ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                VideoPlayWindow videoPlayWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                if (videoPlayWindow != null) {
                    videoPlayWindow.setCruise(isCruise);
                }
            }
        });
    }

    /**
     * Registers for events, leaves scale mode with a factor of 1.0 and records the parent for
     * later removal. It then turns fish-eye on and hides the horizontal middle view only when it
     * shares this parent. Last, it stops grid paging so swipes do not change pages while the panel
     * is open.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtils.register(this);
        EventBusUtils.setVideoScaleEvent(VideoScaleEvent.SCALE_MODE_EXIT, 1.0F);
        mParent = (ViewGroup) getParent();

        openFishEye(true);
        VideoLiveHorizontalMiddleView liveHorizontalMiddleView = mWindowSingleManager.getLiveHorizontalMiddleView(mContext);
        int index = mParent.indexOfChild(liveHorizontalMiddleView);
        if (index != -1) {
            liveHorizontalMiddleView.setVisibility(GONE);
        }

        DraggableGridViewPager gridViewPager = mWindowSingleManager.getGridViewPager();
        if (gridViewPager != null) gridViewPager.setIsProhibitScroll(true);
    }

    /**
     * Pairs with the register call in onAttachedToWindow; it runs whenever closeFish or an event
     * handler removes the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    /**
     * Resets every item of the current sub-menu to normal, then highlights the given one. For
     * example, with isModeH true and fishModeH90 passed, HH, Column and 180 become normal and H90
     * becomes selected.
     */
    private void resetColor(CustomTypefaceTextView customTypefaceTextView) {
        if (isModeH) {
            fishModeHH.setTextColor(normalColor);
            fishModeHColumn.setTextColor(normalColor);
            fishModeH90.setTextColor(normalColor);
            fishModeH180.setTextColor(normalColor);
            customTypefaceTextView.setTextColor(selectedColor);
        } else {
            fishModeVH.setTextColor(normalColor);
            fishModeVP.setTextColor(normalColor);
            customTypefaceTextView.setTextColor(selectedColor);
        }
        selectedMode = customTypefaceTextView;
    }

    /**
     * Only the horizontal panel removes itself, and only when the screen is now portrait. The
     * index check keeps a second removal from doing anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScreenOrientationSwitch(ActivityScreenOrientationEvent activityScreenOrientationEvent) {
        if (ScreenUtils.isPortrait() && isHorizontal() && mParent != null) {
            int index = mParent.indexOfChild(this);
            if (index >= 0) mParent.removeView(this);
        }
    }

    /**
     * Event type 4 runs the full close. closeFish already removes this view, so the following
     * index check finds -1 and skips removing it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMoreQuickPlayLiveClick(VideoPlayLiveQuickEvent videoPlayLiveQuickEventBean) {
        if (videoPlayLiveQuickEventBean.getEventType() == 4) {
            handleLiveFishPanelClose();
            if (mParent != null) {
                int index = mParent.indexOfChild(this);
                if (index >= 0) mParent.removeView(this);
            }
        }
    }

    /**
     * Only event type 0 closes the panel; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFishEvent(FishEvent fishEvent) {
        if (fishEvent.getEventType() == 0) {
            handleLiveFishPanelClose();
        }
    }

    /**
     * Only the CLOSE_ALL type closes the panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handelCloseAllEvent(CloseAllEvent closeAllEvent) {
        if (closeAllEvent.getType() == CloseAllEventKt.CLOSE_ALL) {
            handleLiveFishPanelClose();
        }
    }

    /**
     * Decides the unselected color, which panel the click handlers mirror to, and whether a switch
     * to portrait removes this panel.
     */
    abstract boolean isHorizontal();
}
