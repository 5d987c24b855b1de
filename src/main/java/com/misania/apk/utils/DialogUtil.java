/*
 * Keeps one load dialog in a lazily created singleton. showLoadDialog builds a dark rounded panel
 * in code, with a spinner and optional text, and always hides the previous dialog before showing
 * the new one. hideLoadDialog dismisses and forgets it, and isLoadDialogShowing reports on the
 * same shared field.
 */
package com.misania.apk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.misania.apk.R;

/**
 * The one load dialog of the app (a spinner with an optional message) shown over a screen while
 * work runs.
 */
public class DialogUtil {

    private static volatile DialogUtil instance;
    private Dialog loadDialog;

    private DialogUtil() {
    }

    public static DialogUtil getInstance() {
        if (instance == null) {
            // Double-checked locking on the volatile field lets all threads share one instance
            // without locking on every call.
            synchronized (DialogUtil.class) {
                if (instance == null) {
                    instance = new DialogUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Shows the load dialog over context (an activity); msg may be null for a spinner alone. A
     * dialog already shown is replaced.
     */
    public void showLoadDialog(Context context, String msg) {
        // No dialog is built for a null context or for an activity that is finishing or destroyed,
        // because its window can no longer host one.
        if (context == null || (context instanceof Activity && (((Activity) context).isFinishing()
                || ((Activity) context).isDestroyed()))) {
            return;
        }
        hideLoadDialog();
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 16dp to pixels, rounded to nearest. For example, density 2.75 gives 44.5, which
        // becomes 44.
        int pad = (int) (16 * density + 0.5f);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(10 * density);
        bg.setColor(Color.parseColor("#CC000000"));
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        if (msg != null && !msg.isEmpty()) {
            TextView tv = new TextView(context);
            tv.setText(msg);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, pad / 2, 0, 0);
            layout.addView(tv);
        }
        Dialog dialog = new Dialog(context, R.style.progress_dialog);
        dialog.setContentView(layout);
        // Back and outside touches cannot close it, so only hideLoadDialog or a replacing show
        // removes it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        loadDialog = dialog;
        dialog.show();
    }

    public void hideLoadDialog() {
        // The field is cleared before dismissing, so the dialog is forgotten even when dismiss
        // throws, and isLoadDialogShowing then returns false.
        Dialog dialog = loadDialog;
        loadDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException ignored) {
                // its window is already gone
            }
        }
    }

    public boolean isLoadDialogShowing() {
        return loadDialog != null && loadDialog.isShowing();
    }
}
