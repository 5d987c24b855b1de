/*
 * Same template as BaseBottomDialog but centred. onCreate inflates the subclass layout, binds
 * views, sets width, dim and cancelability, and calls initView. Only then does it hide the status
 * bar and install the listener that re-hides the system bars.
 */
package com.misania.apk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

abstract class BaseCenterDialog extends Dialog {

    protected Context mContext;

    public BaseCenterDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind so the bound fields resolve.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getWidth();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        getWindow().setDimAmount(getDimAmount());
        setCancelable(true);
        initView();
        // Unlike the bottom variant, system UI is changed after initView. The listener reapplies
        // only hide-navigation, immersive sticky and full screen, without the layout flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                );
            }
        });
    }

    protected abstract int getWidth();

    protected abstract float getDimAmount();

    protected abstract int getLayoutId();

    protected abstract void initView();


}
