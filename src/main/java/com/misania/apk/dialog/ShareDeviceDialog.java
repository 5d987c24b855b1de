/*
 * Centered message dialog that shows one caller-supplied text as its title, with a single OK
 * button that closes it. initView() takes the rounded background and the text colors from
 * ColorManager and hides the content line. It also makes the dialog non-cancelable, so back
 * presses and outside taps do not close it. getWidth() sizes the dialog from the screen width and
 * whether the device is a tablet.
 */
package com.misania.apk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.misania.apk.R;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

public class ShareDeviceDialog extends BaseCenterDialog {
    private final String TAG = ShareDeviceDialog.class.getSimpleName();

    @BindView(R.id.device_apppush_root)
    LinearLayout device_apppush_root;
    @BindView(R.id.device_apppush_error_title)
    CustomTypefaceTextView device_apppush_error_title;
    @BindView(R.id.device_apppush_error_content)
    CustomTypefaceTextView device_apppush_error_content;
    @BindView(R.id.device_apppush_div)
    View device_apppush_div;
    @BindView(R.id.device_apppush_error_ok)
    CustomTypefaceTextView device_apppush_error_ok;

    private String textMag = "";

    public ShareDeviceDialog(Context context, String textMag) {
        super(context, R.style.deviceDialogStyle);
        this.textMag = textMag;
    }

    @Override
    protected int getWidth() {
        // mContext must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        boolean tablet = UIUtils.isTablet(mContext);
        // Tablets get half the screen width and phones five sixths, with the multiply done before
        // the integer divide. For example, 1080 px gives 540 on a tablet and 900 on a phone.
        if (tablet) {
            return screenWidth * 1 / 2;
        }else {
            return screenWidth * 5 / 6;
        }
    }

    @Override
    protected float getDimAmount() {
        return 0.5f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_apppush_error_dailog;
    }

    @Override
    protected void initView() {
        this.setCancelable(false);

        GradientDrawable gradientDrawable = new GradientDrawable();
        String content_light_1 = ColorManager.getInstant().getColorInfo().getContent1();
        gradientDrawable.setColor(Color.parseColor(content_light_1));
        // All eight radii are 30, so every corner gets the same curve.
        gradientDrawable.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
        device_apppush_root.setBackground(gradientDrawable);

        String text3 = ColorManager.getInstant().getColorInfo().getText3();
        device_apppush_error_title.setTextColor(Color.parseColor(text3));
        device_apppush_error_title.setText(textMag);

        device_apppush_error_content.setVisibility(View.GONE);

        device_apppush_error_ok.setText(UIUtils.getString(R.string.TK_OK));
        String text1 = ColorManager.getInstant().getColorInfo().getText1();
        device_apppush_error_ok.setTextColor(Color.parseColor(text1));
        device_apppush_error_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Changes the title text on screen. It does nothing until the title view is bound; before
     * then, initView() shows the text given to the constructor.
     */
    public void setTextMag(String textMag) {
        if (device_apppush_error_title != null) {
            device_apppush_error_title.setText(textMag);
        }
    }
}
