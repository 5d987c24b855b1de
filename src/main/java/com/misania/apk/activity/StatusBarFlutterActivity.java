package com.misania.apk.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.ColorManager;

/**
 * The container of the Flutter pages the app opens (HomeActivityPre's pushFlutterRoute): a
 * FlutterBoostActivity with the app's status bar (dark icons on a see-through bar). It keeps itself
 * in AppActivityManager while it lives (MyApplication does not), because native pages are shown over
 * it from Flutter calls (the time picker, the log share).
 */
public class StatusBarFlutterActivity extends FlutterBoostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColorInt(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()))
                .init();
    }

    @Override
    protected void onDestroy() {
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
