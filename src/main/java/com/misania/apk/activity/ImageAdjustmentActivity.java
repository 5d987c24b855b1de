/*
 * Shows a pager of live video windows, one per device passed in as JSON, and lets the user tune
 * brightness, contrast, saturation and sharpness on the current window with one shared seek bar.
 * Four tab buttons choose which parameter the bar edits, and each parameter's last applied value
 * is kept in its own field so switching tabs restores it. A drag is sent to the selected
 * VideoPlayWindow on a pool thread when the finger lifts, and the stored value changes only if
 * that call returns 0. Page changes, arrow buttons and lifecycle callbacks all move through
 * currentWindow and ask the presenter to open or stop video. The first play-state message with id
 * 100 reads the device's current parameters back and moves the bar to match.
 */
package com.misania.apk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.reflect.TypeToken;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.mvp.presenter.ImageAdjustmentActivityPre;
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.PandaGridViewPager;
import com.misania.apk.view.video.VideoPlayWindow;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Registers itself as the seek bar's listener, so the three SeekBar callbacks below handle every
 * parameter mode.
 */
public class ImageAdjustmentActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.image_adjustment_back)
    CustomTypefaceTextView image_adjustment_back;

    @BindView(R.id.image_adjustment_name)
    CustomTypefaceTextView image_adjustment_name;

    @BindView(R.id.image_adjustment_scroll_view)
    PandaGridViewPager image_adjustment_scroll_view;

    @BindView(R.id.image_adjustment_reset)
    CustomTypefaceTextView  image_adjustment_reset;

    @BindView(R.id.image_adjustment_device_channel)
    CustomTypefaceTextView image_adjustment_device_channel;

    @BindView(R.id.image_adjustment_channel_name)
    CustomTypefaceTextView image_adjustment_channel_name;

    @BindView(R.id.image_adjustment_channel_left)
    CustomTypefaceTextView image_adjustment_channel_left;

    @BindView(R.id.image_adjustment_channel_right)
    CustomTypefaceTextView image_adjustment_channel_right;

    @BindView(R.id.image_adjustment_channel_layout)
    LinearLayout image_adjustment_channel_layout;

    @BindView(R.id.image_adjustment_value)
    CustomTypefaceTextView image_adjustment_value;

    /**
     * The only slider on the screen; mAdjustMode decides which parameter its progress is read as
     * and written to.
     */
    @BindView(R.id.liveImagePanelSeekBarWrap)
    SeekBar liveImagePanelSeekBar;

    /**
     * Each tab is a root/label pair: resetColor and the click handlers swap the root's background
     * and the label's text color to mark the selected tab.
     */
    @BindView(R.id.liveImagePanelBrightnessRoot)
    LinearLayout liveImagePanelBrightnessRoot;//亮度容器
    @BindView(R.id.liveImagePanelBrightness)
    CustomTypefaceTextView liveImagePanelBrightness;//亮度字体
    @BindView(R.id.liveImagePanelAcutenessRoot)
    LinearLayout liveImagePanelAcutenessRoot;//清晰度
    @BindView(R.id.liveImagePanelAcuteness)
    CustomTypefaceTextView liveImagePanelAcuteness;
    @BindView(R.id.liveImagePanelSaturationRoot)
    LinearLayout liveImagePanelSaturationRoot;//色彩
    @BindView(R.id.liveImagePanelSaturation)
    CustomTypefaceTextView liveImagePanelSaturation;
    @BindView(R.id.liveImagePanelContrastRoot)
    LinearLayout liveImagePanelContrastRoot;//对比度
    @BindView(R.id.liveImagePanelContrast)
    CustomTypefaceTextView liveImagePanelContrast;

    /**
     * Supplies the pager with one VideoPlayWindow per device entry, reusing convertView when the
     * pager passes one in.
     */
    private ArrayAdapter<DeviceInfos> mAdapter;
    /**
     * Raw JSON from the "deviceInfo" intent extra, parsed into deviceInfoList by initData.
     */
    private String srtDeviceInfo;
    private List<DeviceInfos> deviceInfoList;
    ImageAdjustmentActivityPre adjustmentActivityPre;
    /**
     * Index of the shown device, used both as the position in deviceInfoList and as the pager
     * child index; the arrows, the page listener, the limit check and every sensor call read it.
     */
    int currentWindow = 0;//当前播放屏
    /**
     * Makes sure the presenter builds the video windows only once, on the first window-focus
     * callback.
     */
    private boolean isWindowFocusChanged;
    /**
     * Set by onPause so onResume reopens video only after a real pause, not on the first resume
     * after onCreate.
     */
    private boolean isPause = false;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread; used for the 500 ms
     * delay before reading sensor values.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Views must be bound before initView styles them, and initData must fill deviceInfoList
     * before setViewLimitStatus, otherwise the limit check sees a null list and enables the bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_adjustment);
        ButterKnife.bind(this);
        adjustmentActivityPre = new ImageAdjustmentActivityPre(this);
        initView();
        initViewListener();
        initData();
        setViewLimitStatus();
    }

    /**
     * Backgrounds for the tab roots: normal for unselected tabs, selected for the active one.
     */
    private GradientDrawable mGradientDrawableNormal;
    private GradientDrawable mGradientDrawableSelected;
    private int normalColor;
    private int selectedColor;
    private void initView() {
        // normalColor tints unselected tab labels and the title-bar texts; selectedColor tints the
        // active tab label.
        normalColor = Color.parseColor(ColorManager.getInstant().getColorInfo().getText1());
        // FR01 builds use the red color for the selected label, every other type uses the brand
        // color.
        selectedColor = Color.parseColor(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)
                ? ColorManager.getInstant().getColorInfo().getRed_color()
                : ColorManager.getInstant().getColorInfo().getBrand1());
        image_adjustment_name.setText(UIUtils.getString(R.string.TK_ImageAdjustment));

        // A 50 dp radius on all eight corner values (x and y for four corners) turns each tab
        // background into a pill.
        int corner = UIUtils.dip2px(50);
        float[] rectF = new float[]{
                corner, corner, corner, corner,
                corner, corner, corner, corner,
        };
        mGradientDrawableNormal = new GradientDrawable();
        mGradientDrawableNormal.setCornerRadii(rectF);
        mGradientDrawableNormal.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray6()));

        // In FR01 builds the selected background is the same object as the normal one, so the
        // active tab is marked only by its text color.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            mGradientDrawableSelected = mGradientDrawableNormal;
        } else {
            mGradientDrawableSelected = new GradientDrawable();
            mGradientDrawableSelected.setCornerRadii(rectF);
            mGradientDrawableSelected.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            // 0.1 × 255 = 25.5, rounded to 26, so the brand tint is nearly transparent behind the
            // selected label.
            mGradientDrawableSelected.setAlpha(Math.round(0.1f * 255));
        }

        GradientDrawable trackDrawable = new GradientDrawable();
        trackDrawable.setCornerRadius(UIUtils.dip2px(5));
        trackDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray5()));
        GradientDrawable progressDrawable = new GradientDrawable();
        progressDrawable.setShape(GradientDrawable.RECTANGLE);
        progressDrawable.setCornerRadius(UIUtils.dip2px(5));
        progressDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        // A two-layer progress drawable: a gray track and a brand-colored fill, both with 5 dp
        // corners.
        Drawable[] drawables = new Drawable[]{
                //背景
                trackDrawable,
                //这里要设置裁剪，不然进度会把圆角盖掉
                new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)};
        // The fill is wrapped in a ClipDrawable anchored left, so only the part up to the current
        // progress is drawn, cut from the left edge.
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        liveImagePanelSeekBar.setProgressDrawable(layerDrawable);

        // The thumb is a 20 dp circle in the content color with a 1 dp border.
        GradientDrawable thumbDrawable = new GradientDrawable();
        thumbDrawable.setShape(GradientDrawable.OVAL); //画圆
        thumbDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        thumbDrawable.setSize(UIUtils.dip2px(20), UIUtils.dip2px(20));
        thumbDrawable.setStroke(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()),
                Color.parseColor(ColorManager.getInstant().getColorInfo().getLiveImageSeekbarThumbBroderColor())
        );
        liveImagePanelSeekBar.setThumb(thumbDrawable);

        // Starts at 50, the same default as the four stored parameter values.
        liveImagePanelSeekBar.setProgress(50);

        // Clears every tab, then highlights brightness to match the initial mAdjustMode.
        resetColor();
        liveImagePanelBrightnessRoot.setBackground(mGradientDrawableSelected);
        liveImagePanelBrightness.setTextColor(selectedColor);

        image_adjustment_name.setTextColor(normalColor);
        image_adjustment_back.setTextColor(normalColor);
        image_adjustment_reset.setTextColor(normalColor);

        int corner2 = UIUtils.dip2px(20);
        GradientDrawable valueStyle = new GradientDrawable();
        valueStyle.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        // A fixed 40×20 dp size keeps the counter and value badges the same size whatever text
        // they hold.
        valueStyle.setSize(SizeUtils.dp2px(40), SizeUtils.dp2px(20));//设置固定的大小
        valueStyle.setCornerRadii(new float[]{
                corner2, corner2, corner2, corner2,
                corner2, corner2, corner2, corner2,
        });
        // 0.6 × 255 = 153 alpha; this one drawable instance is set on both the channel counter and
        // the value badge, so they always look the same.
        valueStyle.setAlpha(Math.round(0.6f * 255));
        image_adjustment_device_channel.setBackground(valueStyle);
        image_adjustment_device_channel.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));
        image_adjustment_value.setBackground(valueStyle);
        image_adjustment_value.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));

        int corner3 = UIUtils.dip2px(20);
        float[] rectF3 = new float[]{
                corner3, corner3, corner3, corner3,
                corner3, corner3, corner3, corner3,
        };
        GradientDrawable buttonStyle = new GradientDrawable();
        buttonStyle.setCornerRadii(rectF3);
        buttonStyle.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray6()));
        // The left and right arrow buttons also share one pill background instance.
        image_adjustment_channel_left.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        image_adjustment_channel_right.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        image_adjustment_channel_left.setBackground(buttonStyle);
        image_adjustment_channel_right.setBackground(buttonStyle);

        image_adjustment_channel_layout.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
    }

    private void initViewListener() {
        // Both arrows ignore the tap when there is no device list or currentWindow is already at
        // the matching end.
        liveImagePanelSeekBar.setOnSeekBarChangeListener(this);
        image_adjustment_channel_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: with 5 devices and currentWindow 2, a tap moves to 1, scrolls the
                // pager, opens that video and shows "2/5" with that channel's nickname.
                if (deviceInfoList != null && deviceInfoList.size() > 0) {
                    if (currentWindow - 1 >= 0) {
                        currentWindow -= 1;
                        image_adjustment_scroll_view.setCurrentItem(currentWindow, true);
                        adjustmentActivityPre.openVideo(currentWindow, image_adjustment_scroll_view);
                        image_adjustment_device_channel.setText((currentWindow + 1) + "/" + deviceInfoList.size());
                        image_adjustment_channel_name.setText(deviceInfoList.get(currentWindow).getVideoChannelNickName());
                    }
                }
            }
        });

        image_adjustment_channel_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (deviceInfoList != null && deviceInfoList.size() > 0) {
                    int count = deviceInfoList.size();
                    // The upper bound is size − 1; at the last device the tap does nothing.
                    if (currentWindow + 1 < count) {
                        currentWindow += 1;
                        image_adjustment_scroll_view.setCurrentItem(currentWindow, true);
                        adjustmentActivityPre.openVideo(currentWindow, image_adjustment_scroll_view);
                        image_adjustment_device_channel.setText((currentWindow + 1) + "/" + deviceInfoList.size());
                        image_adjustment_channel_name.setText(deviceInfoList.get(currentWindow).getVideoChannelNickName());
                    }
                }
            }
        });

        image_adjustment_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Reset first checks the live-view limit for the current device and shows a no-privilege
        // toast instead of resetting when it fails.
        image_adjustment_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!havLiveLimit()){
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                   return;
                }

                // The sensor reset runs on a pool thread; the panel returns to 50 only when
                // resetSensorParam returns 0.
                VideoPlayWindow videoPlayWindow = (VideoPlayWindow) image_adjustment_scroll_view.getChildAt(currentWindow);
                if (videoPlayWindow != null) {
                    ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                        int ret = videoPlayWindow.resetSensorParam();
                        if (ret == 0) {
                            resetImagePanel();
                        }
                    });
                }
            }
        });

        // Keeps currentWindow in step with swipes, opens that page's video and re-checks whether
        // the bar may be used on the new device.
        image_adjustment_scroll_view.setOnPageChangeListener(new PandaGridViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentWindow = position;
                adjustmentActivityPre.openVideo(currentWindow, image_adjustment_scroll_view);
                // position + 1 ≤ size guards the list lookup, so a page with no matching entry
                // leaves the counter and name unchanged.
                if (deviceInfoList != null && position + 1 <= deviceInfoList.size()) {
                    image_adjustment_device_channel.setText((position + 1) + "/" + deviceInfoList.size());
                    image_adjustment_channel_name.setText(deviceInfoList.get(position).getVideoChannelNickName());
                }
                setViewLimitStatus();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onColCountChange(int colCount) { }
        });

    }

    /**
     * The bar is disabled for devices without live-view rights, so no drag can reach
     * setSensorParam for them.
     */
    private void setViewLimitStatus() {
        liveImagePanelSeekBar.setEnabled(havLiveLimit());
    }

    /**
     * Returns true when the list is null or empty; otherwise asks LimitsManager about the current
     * device's ID and video channel with argument 1 and treats any negative result as no
     * permission.
     */
    private boolean havLiveLimit(){
        boolean result = true;
        if(deviceInfoList!=null && !deviceInfoList.isEmpty()){
            DeviceInfos deviceInfos = deviceInfoList.get(currentWindow);
            int liveLimit = LimitsManager.getInstant().getDeviceHasLimit(deviceInfos.getID(),deviceInfos.getVideoChannelId(), 1);
            if(liveLimit<0){
               result = false;
            }
        }
        return result;
    }

    /**
     * Gson parses the extra into a typed List through a TypeToken, since a plain List.class would
     * lose the DeviceInfos element type.
     */
    private void initData() {
        // Any exception here is caught and ignored, so a bad extra leaves the pager without an
        // adapter and the counter at its layout text.
        try {
            mAdapter = new ArrayAdapter<DeviceInfos>(this, 0) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return null == convertView ? new VideoPlayWindow(ImageAdjustmentActivity.this) : convertView;
                }
            };
            Intent intent = getIntent();
            srtDeviceInfo = intent.getStringExtra("deviceInfo");
            Type type = new TypeToken<List<DeviceInfos>>() {
            }.getType();
            deviceInfoList = CommUtils.getInstant().getGson().fromJson(srtDeviceInfo, type);
            // Only a non-empty list sets the adapter and labels, so with no devices the pager has
            // no adapter.
            if (deviceInfoList != null && deviceInfoList.size() > 0) {
                for (int i = 0; i < deviceInfoList.size(); i++) {
                    DeviceInfos deviceInfos = deviceInfoList.get(i);
                    if (deviceInfos == null) {
                        return;
                    }
                    mAdapter.add(deviceInfos);
                }

                image_adjustment_scroll_view.setAdapter(mAdapter);

                // The counter starts at "1/N", with N the device count, and the name shows the
                // first channel's nickname.
                image_adjustment_device_channel.setText("1" + "/" + deviceInfoList.size());
                image_adjustment_channel_name.setText(deviceInfoList.get(0).getVideoChannelNickName());
                // With a single device the arrow row is hidden, since there is nowhere to step to.
                if (deviceInfoList.size() == 1) {
                    image_adjustment_channel_layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * fromUser is ignored, so setProgress calls from tab clicks, reset and the sensor read-back
     * also refresh the badge text: the mode's label, a space, then the progress value.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int i = seekBar.getProgress();
        String s = "";
        switch (mAdjustMode) {
            case MODE_BRIGHTNESS:
                s = UIUtils.getString(R.string.TK_Brightness) + " " + i;
                break;
            case MODE_CONTRAST:
                s = UIUtils.getString(R.string.TK_Contrast) + " " + i;
                break;
            case MODE_SATURATION:
                s = UIUtils.getString(R.string.TK_Saturation) + " " + i;
                break;
            case MODE_ACUTENESS:
                s = UIUtils.getString(R.string.TK_Sharpness) + " " + i;
                break;
        }

        image_adjustment_value.setText(s);

    }

    /**
     * The value badge appears when a drag starts; the countdown timer hides it again after
     * release.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        image_adjustment_value.setVisibility(View.VISIBLE);

    }

    /**
     * Cancelling before start restarts the one-second countdown, so the badge hides one second
     * after the last release, not the first.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        imagePanelDownTimer.cancel();
        imagePanelDownTimer.start();
        VideoPlayWindow videoPlayWindow = (VideoPlayWindow) image_adjustment_scroll_view.getChildAt(currentWindow);
        if (videoPlayWindow != null) {
            // Mode and progress are copied into locals before the pool task, so a tab switch while
            // the call runs cannot change what is sent or stored.
            int mode = mAdjustMode;
            int i = seekBar.getProgress();
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                int ret = videoPlayWindow.setSensorParam(mode, i);
                // Only a return of 0 updates the cached value for that mode, so a failed call
                // leaves the old value to be restored the next time the tab is chosen.
                if (ret == 0) {
                    switch (mode) {
                        case MODE_BRIGHTNESS:
                            brightnessValue = i;
                            break;
                        case MODE_CONTRAST:
                            contrastValue = i;
                            break;
                        case MODE_SATURATION:
                            saturationValue = i;
                            break;
                        case MODE_ACUTENESS:
                            acutenessValue = i;
                            break;
                    }
                }
            });
        }
    }

    /**
     * The first video open comes from onWindowFocusChanged; this path reopens the current window
     * only after onPause has stopped it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) {
            adjustmentActivityPre.openVideo(currentWindow, image_adjustment_scroll_view);
            isPause = false;
        }
    }

    /**
     * Stops the pager's video whenever the screen leaves the foreground and records that so
     * onResume knows to reopen it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        adjustmentActivityPre.stopVideo(image_adjustment_scroll_view);
        isPause = true;
    }

    /**
     * Clears the application-wide isStartActivity flag and calls the native closeAllDevice when
     * the screen is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.isStartActivity = false;
        closeAllDevice();
    }

    /**
     * Runs the presenter's window setup on the first focus callback only, whether or not hasFocus
     * is true; later calls do nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isWindowFocusChanged) {
            isWindowFocusChanged = true;
            adjustmentActivityPre.initVideoPlayWindow(image_adjustment_scroll_view, deviceInfoList, this);
        }
    }

    /**
     * May be called from any thread; everything runs inside runOnUiThread, and nothing happens if
     * the presenter is not yet created.
     */
    public void notifyPlayState(String liveWatchID, int vid, int msgID, int param1) {

        if (adjustmentActivityPre != null) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The presenter sees every message first; the branches below add extra
                    // handling for three message ids.
                    adjustmentActivityPre.notifyPlayState(image_adjustment_scroll_view, liveWatchID, vid, msgID);
                    // The window is looked up now, so the delayed read below uses the window that
                    // was current when the message came in.
                    VideoPlayWindow videoPlayWindow = (VideoPlayWindow) image_adjustment_scroll_view.getChildAt(currentWindow);
                    // For id 100, waits 500 ms on the main handler, then reads the sensor
                    // parameters on a pool thread so the read does not block the UI.
                    if (msgID == 100) {
                        if (mHandler != null) {
                            mHandler.postDelayed(new Runnable() {
                                @SuppressLint("CheckResult")
                                @Override
                                public void run() {
                                    ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                                        if (videoPlayWindow != null) {
                                            String s = videoPlayWindow.getSensorParam();
                                            if (!TextUtils.isEmpty(s)) {
                                                try {
                                                    // The reply is JSON whose "param" string holds
                                                    // key,value pairs each ending in ")"; for each of
                                                    // the four keys the text after the key up to the
                                                    // next ")" is parsed as an int, e.g. "34,60)" sets
                                                    // brightnessValue to 60.
                                                    JSONObject jsonObject = new JSONObject(s);
                                                    String param = jsonObject.getString("param");
                                                    if (param.contains("34,")) {
                                                        String[] array = param.split("34,");
                                                        // Only the text after the first occurrence of the
                                                        // key is read, and the ")" after it must exist for
                                                        // substring to succeed.
                                                        int end1 = array[1].indexOf(")");
                                                        String str = array[1].substring(0, end1);
                                                        if (str.length() > 0) {
                                                            brightnessValue = Integer.parseInt(str);
                                                        }
                                                    }
                                                    if (param.contains("2353,")) {
                                                        String[] array = param.split("2353,");
                                                        int end1 = array[1].indexOf(")");
                                                        String str = array[1].substring(0, end1);
                                                        if (str.length() > 0) {
                                                            contrastValue = Integer.parseInt(str);
                                                        }
                                                    }
                                                    if (param.contains("2337,")) {
                                                        String[] array = param.split("2337,");
                                                        int end1 = array[1].indexOf(")");
                                                        String str = array[1].substring(0, end1);
                                                        if (str.length() > 0) {
                                                            saturationValue = Integer.parseInt(str);
                                                        }
                                                    }
                                                    if (param.contains("2321,")) {
                                                        String[] array = param.split("2321,");
                                                        int end1 = array[1].indexOf(")");
                                                        String str = array[1].substring(0, end1);
                                                        if (str.length() > 0) {
                                                            acutenessValue = Integer.parseInt(str);
                                                        }
                                                    }
                                                    // Back on the UI thread only the bar for the active
                                                    // mode is moved; the other three values wait in
                                                    // their fields until their tab is picked.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            switch (mAdjustMode) {
                                                                case MODE_BRIGHTNESS:
                                                                    liveImagePanelSeekBar.setProgress(brightnessValue);
                                                                    break;
                                                                case MODE_CONTRAST:
                                                                    liveImagePanelSeekBar.setProgress(contrastValue);
                                                                    break;
                                                                case MODE_SATURATION:
                                                                    liveImagePanelSeekBar.setProgress(saturationValue);
                                                                    break;
                                                                case MODE_ACUTENESS:
                                                                    liveImagePanelSeekBar.setProgress(acutenessValue);
                                                                    break;
                                                            }
                                                        }
                                                    });
                                                } catch (JSONException e) {

                                                }

                                            }
                                        }
                                    });
                                }
                            }, 500);
                        }
                    } else if (msgID == -511) {
                        // For id -511 the current window shows the open-failure state and then the
                        // connection-limit state.
                        if (videoPlayWindow != null) {
                            videoPlayWindow.openFail();
                            videoPlayWindow.playMaxConnection();
                        }
                    } else if (msgID == 200) {
                        // For id 200 the current window shows its no-permission state.
                        if (videoPlayWindow != null) {
                            videoPlayWindow.videoNoLimit();
                        }
                    }
                }
            });
        }
    }

    /**
     * Puts every tab back to the normal background and color; each click handler calls it before
     * highlighting its own tab.
     */
    private void resetColor() {
        liveImagePanelBrightnessRoot.setBackground(mGradientDrawableNormal);
        liveImagePanelAcutenessRoot.setBackground(mGradientDrawableNormal);
        liveImagePanelSaturationRoot.setBackground(mGradientDrawableNormal);
        liveImagePanelContrastRoot.setBackground(mGradientDrawableNormal);

        liveImagePanelBrightness.setTextColor(normalColor);
        liveImagePanelAcuteness.setTextColor(normalColor);
        liveImagePanelSaturation.setTextColor(normalColor);
        liveImagePanelContrast.setTextColor(normalColor);
    }

    /**
     * Both total time and tick interval are 1000 ms, so onTick does nothing useful and onFinish
     * hides the value badge one second after start.
     */
    CountDownTimer imagePanelDownTimer = new CountDownTimer(1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            image_adjustment_value.setVisibility(View.GONE);
        }
    };

    /**
     * Sets every cached value and the bar back to 50, so any tab picked afterwards also shows 50.
     */
    public void resetImagePanel() {
        brightnessValue = 50;
        acutenessValue = 50;
        saturationValue = 50;
        contrastValue = 50;
        liveImagePanelSeekBar.setProgress(50);
    }

    /**
     * These mode numbers are passed straight to setSensorParam as the parameter selector, and the
     * switches in this class branch on them.
     */
    private final int MODE_BRIGHTNESS = 1;//亮度
    private final int MODE_CONTRAST = 2;//对比度
    private final int MODE_SATURATION = 3;//色彩
    private final int MODE_ACUTENESS = 4;//清晰度
    /**
     * Starts as brightness, matching the tab highlighted in initView.
     */
    int mAdjustMode = MODE_BRIGHTNESS;//默认亮度
    /**
     * Last value applied or read back for each parameter, written from pool threads and read when
     * a tab is chosen.
     */
    int brightnessValue = 50;
    int acutenessValue = 50;
    int saturationValue = 50;
    int contrastValue = 50;

    /**
     * Each tab click restyles the tabs, switches mode and moves the bar to that mode's stored
     * value, which through onProgressChanged also updates the badge text.
     */
    @OnClick(R.id.liveImagePanelBrightness)
    public void clickLiveImagePanelBrightness() {
        resetColor();
        liveImagePanelBrightnessRoot.setBackground(mGradientDrawableSelected);
        liveImagePanelBrightness.setTextColor(selectedColor);
        mAdjustMode = MODE_BRIGHTNESS;
        liveImagePanelSeekBar.setProgress(brightnessValue);
    }

    @OnClick(R.id.liveImagePanelAcuteness)
    public void clickLiveImagePanelAcuteness() {
        resetColor();
        liveImagePanelAcutenessRoot.setBackground(mGradientDrawableSelected);
        liveImagePanelAcuteness.setTextColor(selectedColor);
        mAdjustMode = MODE_ACUTENESS;
        liveImagePanelSeekBar.setProgress(acutenessValue);
    }

    @OnClick(R.id.liveImagePanelSaturation)
    public void clickLiveImagePanelSaturation() {
        resetColor();
        liveImagePanelSaturationRoot.setBackground(mGradientDrawableSelected);
        liveImagePanelSaturation.setTextColor(selectedColor);
        mAdjustMode = MODE_SATURATION;
        liveImagePanelSeekBar.setProgress(saturationValue);
    }

    @OnClick(R.id.liveImagePanelContrast)
    public void clickLiveImagePanelContrast() {
        resetColor();
        liveImagePanelContrastRoot.setBackground(mGradientDrawableSelected);
        liveImagePanelContrast.setTextColor(selectedColor);
        mAdjustMode = MODE_CONTRAST;
        liveImagePanelSeekBar.setProgress(contrastValue);
    }

    /**
     * Implemented in native code and called once from onDestroy.
     */
    public native void closeAllDevice();
}
