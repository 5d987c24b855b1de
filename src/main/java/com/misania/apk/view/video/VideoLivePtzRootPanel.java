package com.misania.apk.view.video;

import android.content.Context;

import com.misania.apk.EventBusBean.CloseAllEvent;
import com.misania.apk.EventBusBean.CloseAllEventKt;
import com.misania.apk.EventBusBean.VideoPlayLiveQuickEvent;
import com.misania.apk.R;
import com.misania.apk.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云台控制面板 (portrait): direction pad, zoom/iris/focus, presets, cruise and scan for the selected
 * window, shown in the live tool area (tool 13). Closing posts PTZRootEvent 4, on which the tool
 * area removes it.
 */
public class VideoLivePtzRootPanel extends BaseVideoPanel {
    private PtzRootControl mControl;

    public VideoLivePtzRootPanel(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.video_live_ptz_root_panel;
    }

    @Override
    void intView() {
        mControl = new PtzRootControl(this, false);
        findViewById(R.id.ptzRootClose).setOnClickListener(v -> close());
    }

    /** Leaves PTZ: the panel is removed by the tool area on PTZRootEvent 4. */
    public void close() {
        mWindowSingleManager.setPresetPanelFromPtz(false);
        EventBusUtils.setPTZRootEvent(4);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtils.register(this);
        mWindowSingleManager.setPresetPanelFromPtz(false);
        PtzRootControl.open();
        mControl.refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
        PtzRootControl.closeUnlessNeeded(mWindowSingleManager.getHorizontalPtzRootPanel(mContext).isAttachedToWindow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCloseAllEvent(CloseAllEvent event) {
        if (event.getType() == CloseAllEventKt.CLOSE_ALL || event.getType() == CloseAllEventKt.CLOSE_PTZ) close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMoreQuickPlayLiveClick(VideoPlayLiveQuickEvent event) {
        // A layout change (4) leaves PTZ, as the preset panel does.
        if (event.getEventType() == 4) close();
    }
}
