/*
 * Builds, on first show, a centred confirmation dialog titled with the delete text plus a question
 * mark, offering Cancel and Delete buttons. The dialog is created lazily from the delete layout,
 * styled from the ColorManager palette, and reused on later shows. Either button closes the dialog
 * first and then calls cancelDelete or sureDelete on the listener, when one is set. The Delete
 * colour depends on the configured app type.
 */
package com.misania.apk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.misania.apk.Listener.DeleteListener;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.view.CustomTypefaceTextView;

/**
 * 删除确认: asks "Delete?" with Cancel | Delete; the answer goes to the DeleteListener and the
 * dialog closes.
 */
public class DeleteDialog {

    /**
     * The activity supplies the inflater, resources, strings and the window the dialog attaches
     * to.
     */
    private final Activity activity;
    private final DeleteListener listener;
    /**
     * Null until the first show that passes the activity check; reused afterwards, so styling and
     * texts are fixed at that first build.
     */
    private Dialog dialog;

    public DeleteDialog(Activity activity, DeleteListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        // A finishing or destroyed activity has no usable window for a new dialog, so the call is
        // silently ignored; a null activity is ignored the same way.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (dialog == null) {
            dialog = build();
        }
        dialog.show();
    }

    public void dismiss() {
        // Safe to call before any show: with no dialog built, or none showing, nothing happens.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private Dialog build() {
        Dialog d = new Dialog(activity, R.style.progress_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.delete_dailog, null);
        float density = activity.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        // The 10 dp radius is converted to pixels through the screen density, for example 30 px at
        // density 3.
        bg.setCornerRadius(10 * density);
        bg.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        view.setBackground(bg);

        AppCompatTextView title = view.findViewById(R.id.delete_dialog_title);
        CustomTypefaceTextView cancel = view.findViewById(R.id.delete_dialog_cancel);
        CustomTypefaceTextView ok = view.findViewById(R.id.delete_dialog_ok);
        int div = Color.parseColor(ColorManager.getInstant().getColorInfo().getDiv1());
        view.findViewById(R.id.delete_dialog_line_h).setBackgroundColor(div);
        view.findViewById(R.id.delete_dialog_line_v).setBackgroundColor(div);

        title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        title.setText(activity.getString(R.string.TK_Delete) + "?");
        cancel.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        cancel.setText(activity.getString(R.string.TK_Cancel));
        // FR01 builds colour the Delete action with the fr01 dark colour; every other app type
        // uses the palette's danger colour.
        boolean fr01 = CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01);
        ok.setTextColor(Color.parseColor(fr01 ? ColorManager.getInstant().getColorInfo().getFr01_dark_color()
                : ColorManager.getInstant().getColorInfo().getColor_danger()));
        ok.setText(activity.getString(R.string.TK_Delete));

        cancel.setOnClickListener(v -> {
            // Closes before calling back, and a null listener is allowed, in which case the button
            // only closes the dialog.
            d.dismiss();
            if (listener != null) {
                listener.cancelDelete();
            }
        });
        ok.setOnClickListener(v -> {
            d.dismiss();
            if (listener != null) {
                listener.sureDelete();
            }
        });
        d.setContentView(view);
        // Back or an outside touch closes the dialog without calling either listener method.
        d.setCancelable(true);
        Window window = d.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Sized to five sevenths of the screen width in integer arithmetic, for example 1080
            // px wide gives 771 px.
            lp.width = activity.getResources().getDisplayMetrics().widthPixels * 5 / 7;
            window.setAttributes(lp);
        }
        return d;
    }
}
