/*
 * Asks the user whether to change the language, with a yes button and a later button. The choice
 * is reported through ChangeLanguageDialogListener, and the dialog then closes. onCreate inflates
 * the view binding and makes the window transparent, centred at three quarters of the display
 * width, and not cancelable. It also sets the button texts and the brand color from ColorManager.
 */
package com.misania.apk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.misania.apk.R;
import com.misania.apk.databinding.DialogChangeLanguageBinding;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.utils.UIUtils;

public class ChangeLanguageDialog extends Dialog {
    private DialogChangeLanguageBinding binding;
    private ChangeLanguageDialogListener mListener;

    public ChangeLanguageDialog(@NonNull Context context) {
        super(context);
    }

    public ChangeLanguageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ChangeLanguageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setChangeLanguageDialogListener(ChangeLanguageDialogListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogChangeLanguageBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // A transparent window background means only the layout's own drawing shows around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The back key and outside taps are ignored, so the only ways out are the two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window e = this.getWindow();
        WindowManager.LayoutParams p = e.getAttributes();
        p.width = getDialogWidth();
        p.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(p);

        binding.okBtn.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        binding.messageTv.setText(UIUtils.getString(R.string.TK_ChangeLanguage_Msg));
        binding.cancelBtn.setText(UIUtils.getString(R.string.TK_ChangeLanguage_NoLater));
        binding.okBtn.setText(UIUtils.getString(R.string.TK_Yes));

        // The listener is optional; when none is set, the button only dismisses. The listener is
        // called before dismiss, so it runs while the dialog is still showing.
        binding.cancelBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
            dismiss();
        });
        binding.okBtn.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onOk();
            }
            dismiss();
        });
    }

    /**
     * Multiplies before dividing to keep integer precision, e.g. 1080 * 3 = 3240, then / 4 = 810
     * pixels.
     */
    private int getDialogWidth() {
        return getWindow().getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;
    }

    public interface ChangeLanguageDialogListener {
        void onCancel();

        void onOk();
    }
}
