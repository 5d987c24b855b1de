/*
 * Horizontal fisheye view that gives BaseVideoFish its layout and orientation. While attached, it
 * reports the right panel closed, which hides MainVideoVerticalTopView's flow label, and sends
 * operate event 1003. Detaching reverses both, with true and 1004.
 */
package com.misania.apk.view.video;

import android.content.Context;

import com.misania.apk.EventBusBean.RightPanelEvent;
import com.misania.apk.R;
import com.misania.apk.utils.EventBusUtils;

public class VideoFishHorizontal extends BaseVideoFish {
    public VideoFishHorizontal(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.video_fish_horizontal;
    }

    @Override
    boolean isHorizontal() {
        return  true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RightPanelEvent.INSTANCE.sendPanelOpen(false);
        EventBusUtils.sendPanelOperateEvent(  1003);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RightPanelEvent.INSTANCE.sendPanelOpen(true);
        EventBusUtils.sendPanelOperateEvent(  1004);
    }
}
