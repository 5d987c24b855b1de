/*
 * Base for dialogs docked at the bottom of the screen. Subclasses supply the width, dim amount,
 * layout and view setup. onCreate hides the status bar, inflates the layout, binds views with
 * ButterKnife, sizes and positions the window, and finally calls initView, so subclasses can rely
 * on bound views there.
 */
package com.misania.apk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

abstract class BaseBottomDialog extends Dialog {

    protected Context mContext;

    public BaseBottomDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseBottomDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Whenever the system bars reappear, immersive sticky full-screen flags are reapplied so
        // the bars hide again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                );
            }
        });
        setContentView(getLayoutId());
        // Must follow setContentView, since binding looks the views up in the inflated content.
        ButterKnife.bind(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getWidth();
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        getWindow().setDimAmount(getDimAmount());
        setCancelable(true);
        // Runs last, so subclass changes to the window attributes override the defaults set above.
        initView();
    }

    protected abstract int getWidth();

    protected abstract float getDimAmount();

    protected abstract int getLayoutId();

    protected abstract void initView();

}
