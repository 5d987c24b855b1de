/*
 * Landscape I/O control panel that announces its open and close state to the rest of the screen.
 * On attach it marks the right panel closed, sets the shared I/O control flag and sends panel code
 * 1003; on detach it sends 1004, reopens the right panel, and clears the flag only when the
 * vertical panel is not attached.
 */
package com.misania.apk.view.video;

import android.content.Context;

import com.misania.apk.EventBusBean.RightPanelEvent;
import com.misania.apk.R;
import com.misania.apk.utils.EventBusUtils;

public class IoControlHorizontalPanel extends BaseIoControl {

    public IoControlHorizontalPanel(Context context) {
        super(context);
    }

    @Override
    void intView() {
        super.intView();
        // INVISIBLE rather than GONE keeps the title's space in the layout.
        ioControlTitle.setVisibility(INVISIBLE);
    }

    @Override
    int getLayoutId() {
        return R.layout.video_io_control_horizontal_panel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RightPanelEvent.INSTANCE.sendPanelOpen(false);
        VideoPlayWindowSingleManager.getInstance().setIoControlOpen(true);
        EventBusUtils.sendPanelOperateEvent(1003);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.sendPanelOperateEvent(1004);
        RightPanelEvent.INSTANCE.sendPanelOpen(true);
        // The shared flag means "either panel is open", so it is cleared only when the vertical
        // counterpart is also detached.
        if (!VideoPlayWindowSingleManager.getInstance().getIoControlVerticalPanel(mContext).isAttachedToWindow()) {
            VideoPlayWindowSingleManager.getInstance().setIoControlOpen(false);
        }
    }

    @Override
    boolean isHorizontal() {
        return true;
    }
}
