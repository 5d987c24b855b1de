package com.misania.apk.Listener;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.misania.apk.utils.NavigationBarController;

/**
 * Soft keyboard on the video screen (the favourites dialog has a name field). The keyboard brings
 * the navigation bar back; in landscape full screen it is hidden again once the keyboard closes.
 */
public class MainVideoSoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /** A visible height smaller than the window by more than this share means the keyboard is up. */
    private static final float KEYBOARD_SHARE = 0.15f;

    private final Activity activity;
    private View rootView;
    private boolean keyboardShown = false;

    public MainVideoSoftKeyboardListener(Activity activity) {
        this.activity = activity;
    }

    public void startListener() {
        if (rootView != null) return;
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void stopListener() {
        if (rootView == null) return;
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        rootView = null;
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) return;
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getHeight();
        if (height <= 0) return;
        boolean shown = height - visible.height() > height * KEYBOARD_SHARE;
        if (shown == keyboardShown) return;
        keyboardShown = shown;
        if (!shown && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            NavigationBarController.INSTANCE.hideNavigationBar(activity.getWindow(),
                    androidx.core.view.WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }
}
