/*
 * Portrait I/O control panel; it sets the shared I/O control flag on attach and clears it on
 * detach unless the horizontal panel is still attached.
 */
package com.misania.apk.view.video;

import android.content.Context;

import com.misania.apk.R;

public class IoControlVerticalPanel extends BaseIoControl {

    public IoControlVerticalPanel(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.video_io_control_vertical_panel;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VideoPlayWindowSingleManager.getInstance().setIoControlOpen(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Mirrors the horizontal panel's check so closing one orientation does not clear the flag
        // while the other is still showing.
        if (!VideoPlayWindowSingleManager.getInstance().getIoControlHorizontalPanel(mContext).isAttachedToWindow()) {
            VideoPlayWindowSingleManager.getInstance().setIoControlOpen(false);
        }
    }

    @Override
    boolean isHorizontal() {
        return false;
    }
}
