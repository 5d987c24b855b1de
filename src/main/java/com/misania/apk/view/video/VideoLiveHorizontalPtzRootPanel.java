package com.misania.apk.view.video;

import android.content.Context;

import com.misania.apk.EventBusBean.CloseAllEvent;
import com.misania.apk.EventBusBean.CloseAllEventKt;
import com.misania.apk.EventBusBean.PTZRootEvent;
import com.misania.apk.EventBusBean.RightPanelEvent;
import com.misania.apk.R;
import com.misania.apk.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 横屏云台控制面板: the landscape twin of VideoLivePtzRootPanel, opened from the bar (menu 10) at the
 * right of the video. It removes itself on PTZRootEvent 4, close-all and the turn to portrait.
 */
public class VideoLiveHorizontalPtzRootPanel extends BaseVideoHorizontalPanel {
    private PtzRootControl mControl;

    public VideoLiveHorizontalPtzRootPanel(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.video_live_horizontal_ptz_root_panel;
    }

    @Override
    void intView() {
        mControl = new PtzRootControl(this, true);
        findViewById(R.id.ptzRootClose).setOnClickListener(v -> close());
    }

    /** Leaves PTZ; the panel removes itself when PTZRootEvent 4 comes back. */
    public void close() {
        mWindowSingleManager.setPresetPanelFromPtz(false);
        EventBusUtils.setPTZRootEvent(4);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mWindowSingleManager.setPresetPanelFromPtz(false);
        RightPanelEvent.INSTANCE.sendPanelOpen(false);
        EventBusUtils.sendPanelOperateEvent(1003);
        PtzRootControl.open();
        mControl.refresh();
        // The screen's zoom/iris/focus bar moves to the left of this panel once it is laid out.
        post(() -> EventBusUtils.setPtzRootEvent(8, 1));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.sendPanelOperateEvent(1004);
        RightPanelEvent.INSTANCE.sendPanelOpen(true);
        EventBusUtils.setPtzRootEvent(8, 0);
        PtzRootControl.closeUnlessNeeded(mWindowSingleManager.getLivePtzRootPanel(mContext).isAttachedToWindow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePtzEvent(PTZRootEvent event) {
        if (event.getEvent() == 4 && lParent != null && lParent.indexOfChild(this) >= 0) lParent.removeView(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCloseAllEvent(CloseAllEvent event) {
        if (event.getType() == CloseAllEventKt.CLOSE_ALL || event.getType() == CloseAllEventKt.CLOSE_PTZ) close();
    }
}
