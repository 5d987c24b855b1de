package com.misania.apk.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.mvp.view.AlarmPopupWindowListener;
import com.misania.apk.popowindow.AlarmPopupWindow;

/**
 * Base of the app's own screens (Home, video, downloads, configuration): keeps the screen in
 * AppActivityManager while it lives (the native callbacks and the alarm routing find it there), sets
 * the status and navigation bars (initImmersionBar, which screens override), and shows an alarm
 * that arrives while the screen is on top as a popup (AlarmPopupWindow) that opens the half-screen
 * alarm list.
 */
public class BaseActivity extends AppCompatActivity {

    private AlarmPopupWindow alarmPopupWindow;
    private AlarmPopupWindowListener alarmPopupWindowListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // after the screen's onCreate, so its content view is there for the bars to fit
        initImmersionBar();
    }

    @Override
    protected void onDestroy() {
        if (alarmPopupWindow != null && alarmPopupWindow.alarmMainLayoutDialog != null
                && alarmPopupWindow.alarmMainLayoutDialog.isShowing()) {
            alarmPopupWindow.alarmMainLayoutDialog.dismiss();
        }
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Light status bar with dark icons, navigation bar in the content colour.
     */
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .navigationBarColorInt(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()))
                .init();
    }

    /**
     * FR01 builds: the navigation bar takes the FR01 brand colour with light icons.
     */
    public void setFR01BottomBarColor() {
        ImmersionBar.with(this)
                .navigationBarColorInt(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()))
                .navigationBarDarkIcon(false)
                .init();
    }

    /**
     * Shows the alarm of alarmJson at the top of this screen.
     */
    public void showPopupWindow(String alarmJson) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (alarmPopupWindow == null) {
            alarmPopupWindow = new AlarmPopupWindow(this);
            alarmPopupWindow.setAlarmPopupWindowListener(alarmPopupWindowListener);
        }
        alarmPopupWindow.showPopupWindow(alarmJson);
    }

    /** The popup of this screen, or null when no alarm came while it was on top. */
    public AlarmPopupWindow getAlarmPopupWindow() {
        return alarmPopupWindow;
    }

    /** The half-screen alarm list opened from the popup, or null. */
    public Dialog getAlarmMainLayoutDialog() {
        return alarmPopupWindow != null ? alarmPopupWindow.getAlarmMainLayoutDialog() : null;
    }

    /** Told when the popup is tapped and when the half-screen list closes. */
    public void setAlarmPopupWindowListener(AlarmPopupWindowListener listener) {
        alarmPopupWindowListener = listener;
        if (alarmPopupWindow != null) {
            alarmPopupWindow.setAlarmPopupWindowListener(listener);
        }
    }
}
