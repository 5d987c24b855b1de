/*
 * Top bar of the main video screen: it inflates its layout, colors it from the app's color
 * settings, and routes taps on its icons to a listener supplied by the host. Colors are applied
 * once at construction, with a different icon color for one app type. Taps on the back icon,
 * camera-list icon and settings icon reach the listener, the last two only when not a fast repeat,
 * and settings opens a device edit screen for the device the listener reports.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.flutter.utils.DeviceManagerFlutterUtils;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.utils.ClickUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import java.lang.ref.WeakReference;

public class MainVideoAppBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in initView(); null until then.
     */
    @BindView(R.id.ttf_main_video_go_home)
    CustomTypefaceTextView ttf_main_video_go_home;
    @BindView(R.id.main_video_go_home_title_tv)
    AppCompatTextView      main_video_go_home_title_tv;
    @BindView(R.id.ttf_main_video_fav)
    CustomTypefaceTextView ttf_main_video_fav;
    @BindView(R.id.ttf_main_video_setting)
    CustomTypefaceTextView ttf_main_video_setting;
    @BindView(R.id.ttf_main_video_preview_list)
    CustomTypefaceTextView ttf_main_video_preview_list;

    /**
     * Optional; every tap handler checks for null, so taps before it is set do nothing.
     */
    private OnMainVideoAppBarListener listener;
    /**
     * Read only by initView() during construction.
     */
    private WeakReference<Context>    contextWeakReference;

    public MainVideoAppBar(Context context) {
        this(context, null);
    }

    /**
     * Views are inflated before listeners are attached, because initViewListener() uses the bound
     * fields.
     */
    public MainVideoAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextWeakReference = new WeakReference<>(context);
        initView();
        initViewListener();
    }

    private void initView() {
        Context        context1             = contextWeakReference.get();
        LayoutInflater layoutInflater1Iater = (LayoutInflater) context1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout root's own layout params are not applied;
        // addView then uses this RelativeLayout's default params.
        View view = layoutInflater1Iater.inflate(R.layout
                .main_video_app_bar, null);
        ButterKnife.bind(this, view);

        // Color.parseColor throws IllegalArgumentException if a configured color string is not a
        // valid color.
        view.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        main_video_go_home_title_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        ttf_main_video_fav.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        // Only the home, settings and preview-list icons switch color by app type; the background,
        // title and favorite icon always use the shared colors.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            ttf_main_video_go_home.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            ttf_main_video_setting.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            ttf_main_video_preview_list.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
        } else {
            ttf_main_video_go_home.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            ttf_main_video_setting.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            ttf_main_video_preview_list.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        }
        addView(view);
    }

    private void initViewListener() {
        ttf_main_video_go_home.setOnClickListener(this);
        ttf_main_video_fav.setOnClickListener(this);
        ttf_main_video_setting.setOnClickListener(this);
        ttf_main_video_preview_list.setOnClickListener(this);
    }

    /**
     * The favorite icon has a listener but no case here, so taps on it do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back has no fast-double-click guard, so every tap reaches onGoBack().
            case R.id.ttf_main_video_go_home:
                if (listener != null) {
                    listener.onGoBack();
                }
                break;
            case R.id.ttf_main_video_preview_list:
                // The repeat check runs before the listener null check, so a fast second tap is
                // dropped even with no listener.
                if (ClickUtils.isFastDoubleClick()) return;
                if (listener != null) {
                    listener.goToCameraList();
                }
                break;
            case R.id.ttf_main_video_setting:
                if (ClickUtils.isFastDoubleClick()) return;
                if (listener != null) {
                    String did = listener.getCurrentDevice();
                    // A null device id stops here, so no edit screen opens without a current
                    // device.
                    if (did == null) return;
                    DeviceManagerFlutterUtils.INSTANCE.openDeviceEditIntent(did);
                }
                break;
        }
    }

    /**
     * Null titles are ignored, leaving the previous text in place.
     */
    public void setTitle(String title) {
        if (main_video_go_home_title_tv != null && title != null)
            main_video_go_home_title_tv.setText(title);
    }

    public void setOnMainVideoAppBarListener(OnMainVideoAppBarListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host; getCurrentDevice() may return null to mean no device is selected.
     */
    public interface OnMainVideoAppBarListener {

        void onGoBack();

        void goToCameraList();

        String getCurrentDevice();
    }

}
