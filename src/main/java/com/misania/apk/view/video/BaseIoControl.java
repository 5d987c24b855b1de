package com.misania.apk.view.video;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.misania.apk.EventBusBean.ActivityScreenOrientationEvent;
import com.misania.apk.EventBusBean.CloseAllEvent;
import com.misania.apk.EventBusBean.CloseAllEventKt;
import com.misania.apk.R;
import com.misania.apk.adapter.AdapterForIOControlPanel;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 外设(报警输出)控制面板: one row per alarm output of the selected window's device, each switched on
 * and off by AdapterForIOControlPanel. The output count is read from the device each time the
 * panel shows. The close button, close-all and (for the landscape panel) the turn to portrait
 * remove it.
 */
public abstract class BaseIoControl extends BaseVideoPanel {
    @BindView(R.id.ioControlTitle)
    CustomTypefaceTextView ioControlTitle;
    @BindView(R.id.ioControlRv)
    RecyclerView ioControlRv;

    public BaseIoControl(Context context) {
        super(context);
    }

    @Override
    void intView() {
        ioControlTitle.setText(UIUtils.getString(R.string.TK_Output));
        ioControlTitle.setTextColor(Color.parseColor(isHorizontal() ? ColorManager.getInstant().getColorInfo().getContent1()
                : ColorManager.getInstant().getColorInfo().getText1()));
        ioControlRv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
    }

    abstract boolean isHorizontal();

    @OnClick(R.id.ioControlClose)
    public void ioControlClose() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtils.register(this);
        loadOutputs();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    /** The count is a device call, so it is read on a pool thread and the rows are set back here. */
    private void loadOutputs() {
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow == null) {
            ioControlRv.setAdapter(new AdapterForIOControlPanel(mContext, 0, isHorizontal()));
            return;
        }
        ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
            int count = Math.max(0, playWindow.getDeviceAlarmNum());
            post(() -> ioControlRv.setAdapter(new AdapterForIOControlPanel(mContext, count, isHorizontal())));
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCloseAllEvent(CloseAllEvent event) {
        if (event.getType() == CloseAllEventKt.CLOSE_ALL) ioControlClose();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScreenOrientation(ActivityScreenOrientationEvent event) {
        if (isHorizontal() && ScreenUtils.isPortrait()) ioControlClose();
    }
}
