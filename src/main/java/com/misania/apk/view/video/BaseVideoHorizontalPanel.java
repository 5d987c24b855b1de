/*
 * Base for panels shown in landscape that take themselves out of their container when the activity
 * goes to portrait. The panel subscribes to the event bus only while attached to a window, and on
 * each screen-orientation event it checks the current orientation and whether it is still a child
 * of the parent recorded at attach time.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.misania.apk.EventBusBean.ActivityScreenOrientationEvent;
import com.misania.apk.utils.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseVideoHorizontalPanel extends BaseVideoPanel {

    protected ViewGroup lParent;

    public BaseVideoHorizontalPanel(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtils.register(this);
        // Assumes the parent is a ViewGroup; recorded here because the orientation handler needs
        // it after the event arrives.
        lParent = (ViewGroup) getParent();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScreenOrientation(ActivityScreenOrientationEvent event) {
        // Removing the view detaches it, which in turn unregisters it from the event bus; the
        // child check avoids removing it from a parent it has already left.
        if (ScreenUtils.isPortrait() && lParent.indexOfChild(this) >= 0)
            lParent.removeView(this);
    }

}
