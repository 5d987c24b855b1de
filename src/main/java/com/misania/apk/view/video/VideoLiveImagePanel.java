/*
 * Drives a picture-adjustment panel for the live video window, where four option rows (brightness,
 * contrast, saturation, acuteness) share one seek bar and a mode number picks which of four cached
 * values the bar shows and edits. Current values are read from the play window's sensor parameter
 * string on an io thread and applied on the main thread. Releasing the bar writes the value to the
 * play window on a pool thread; on a zero status it caches the value and mirrors it into the
 * horizontal panel. notifyPlayStateChange waits 600 ms after the last call, then either enables
 * the bar and reloads values or disables it and resets everything to 50. The listener hears mode
 * switches, drags and reads, and EventBus registration follows window attachment so a close-all
 * event can close the panel.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.misania.apk.EventBusBean.CloseAllEvent;
import com.misania.apk.EventBusBean.CloseAllEventKt;
import com.misania.apk.EventBusBean.LiveImageEvent;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.mvp.view.ImagePanelListener;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.ImagePanelSeekBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveImagePanel extends BaseVideoPanel implements ImagePanelSeekBar.OnSlideChangeListener {

    /**
     * Middle value every adjustment returns to on reset, on detach and when playback disables the
     * panel; the bar also shows it before any parameters are read.
     */
    private static final int DEFAULT_VALUE = 50;
    private final String TAG = VideoLiveImagePanel.class.getSimpleName();
    @BindView(R.id.liveImagePanelTitle)
    CustomTypefaceTextView liveImagePanelTitle;
    @BindView(R.id.liveImagePanelRefresh)
    CustomTypefaceTextView liveImagePanelRefresh;
    @BindView(R.id.liveImagePanelClose)
    CustomTypefaceTextView liveImagePanelClose;
    @BindView(R.id.liveImagePanelBrightnessRoot)
    LinearLayout liveImagePanelBrightnessRoot;
    @BindView(R.id.liveImagePanelAcutenessRoot)
    LinearLayout liveImagePanelAcutenessRoot;
    @BindView(R.id.liveImagePanelSaturationRoot)
    LinearLayout liveImagePanelSaturationRoot;
    @BindView(R.id.liveImagePanelContrastRoot)
    LinearLayout liveImagePanelContrastRoot;
    @BindView(R.id.liveImagePanelBrightness)
    CustomTypefaceTextView liveImagePanelBrightness;
    @BindView(R.id.liveImagePanelAcuteness)
    CustomTypefaceTextView liveImagePanelAcuteness;
    @BindView(R.id.liveImagePanelSaturation)
    CustomTypefaceTextView liveImagePanelSaturation;
    @BindView(R.id.liveImagePanelContrast)
    CustomTypefaceTextView liveImagePanelContrast;
    @BindView(R.id.liveImagePanelSeekBarWrap)
    ImagePanelSeekBar liveImagePanelSeekBar;
    /**
     * Holds the latest parameter read. initImagePanel and onDetachedFromWindow dispose it, so an
     * older read cannot move the bar after a newer one starts or after the view leaves the window.
     */
    private Disposable mInitImagePanelDisposable;
    /**
     * 0:none,1.brightness 2.contrast 3.saturation 4.acuteness
     */
    private int mAdjustMode = 1;

    /**
     * Per-mode cache. It is written on the main thread (read callback, setImagePanelProgress) and
     * on other threads (analyzingSensorParam on io, onSlideStopTouch on a pool thread,
     * resetImagePanel from its caller), with no synchronization in this class.
     */
    private int brightnessValue = DEFAULT_VALUE;
    private int acutenessValue = DEFAULT_VALUE;
    private int saturationValue = DEFAULT_VALUE;
    private int contrastValue = DEFAULT_VALUE;

    /**
     * The normal pill is gray. The selected one is a faint brand tint, except for FR01 apps, where
     * it is the same gray object and only the text color marks the choice.
     */
    private GradientDrawable mGradientDrawableNormal;
    private GradientDrawable mGradientDrawableSelected;

    private ImagePanelListener listener;

    /**
     * Follows the draggable state set in notifyDataSetChangedRunnable.
     */
    private boolean isSeekBarDisabled = false;
    /**
     * Gates forwarding of slide callbacks to the listener. The play-state runnable clears it
     * before it reloads or resets the values. initImagePanel's main-thread step or
     * resetImagePanel's posted step sets it back after the bar is set, so slide callbacks that
     * arrive during that window are not forwarded.
     */
    private boolean isNotifySeekBarChange = true;

    public VideoLiveImagePanel(Context context) {
        super(context);
    }

    /**
     * Disposes any earlier read, then reads the play window's parameters on an io thread and shows
     * the active mode's value on the main thread. The emitter always emits once, even for an empty
     * string, so the main-thread step still runs and turns forwarding back on; an empty string
     * leaves the cached values unchanged.
     */
    public void initImagePanel() {
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (mInitImagePanelDisposable != null && !mInitImagePanelDisposable.isDisposed()) {
            mInitImagePanelDisposable.dispose();
        }
        mInitImagePanelDisposable = Observable.create((ObservableEmitter<String> emitter) -> {
            String sensorParam = playWindow.getSensorParam();
            if (!TextUtils.isEmpty(sensorParam)) {
                analyzingSensorParam(sensorParam);
            }
            emitter.onNext("1");
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(s -> {
                    // Stays 0 when mAdjustMode is outside 1 to 4. The bar is then left alone, but
                    // the listener still receives 0.
                    int value = 0;
                    switch (mAdjustMode) {
                        case 1:
                            liveImagePanelSeekBar.setProgress(brightnessValue);
                            value = brightnessValue;
                            break;
                        case 2:
                            liveImagePanelSeekBar.setProgress(contrastValue);
                            value = contrastValue;
                            break;
                        case 3:
                            liveImagePanelSeekBar.setProgress(saturationValue);
                            value = saturationValue;
                            break;
                        case 4:
                            liveImagePanelSeekBar.setProgress(acutenessValue);
                            value = acutenessValue;
                            break;
                    }
                    if (listener != null) {
                        listener.onProgressChanged(mAdjustMode, value);
                    }
                    isNotifySeekBarChange = true;
                });
    }

    /**
     * Pulls up to four integers out of the JSON "param" field. For each marker, the text after its
     * first occurrence up to the next ")" is parsed; for example, a param of "(34,60)" sets
     * brightnessValue to 60. An empty number such as "(34,)" leaves the value unchanged. A marker
     * with no ")" after it makes substring throw; the catch absorbs this, and the markers after it
     * are skipped.
     */
    private void analyzingSensorParam(String sensorParam) {
        try {
            String param = new JSONObject(sensorParam).getString("param");
            if (param.contains("34,")) {
                String[] split = param.split("34,");
                int i = split[1].indexOf(")");
                String substring = split[1].substring(0, i);
                if (substring.length() > 0) {
                    brightnessValue = Integer.parseInt(substring);
                }
            }
            if (param.contains("2353,")) {
                String[] split = param.split("2353,");
                int i = split[1].indexOf(")");
                String substring = split[1].substring(0, i);
                if (substring.length() > 0) {
                    contrastValue = Integer.parseInt(substring);
                }
            }
            if (param.contains("2337,")) {
                String[] split = param.split("2337,");
                int i = split[1].indexOf(")");
                String substring = split[1].substring(0, i);
                if (substring.length() > 0) {
                    saturationValue = Integer.parseInt(substring);
                }
            }
            if (param.contains("2321,")) {
                String[] split = param.split("2321,");
                int i = split[1].indexOf(")");
                String substring = split[1].substring(0, i);
                if (substring.length() > 0) {
                    acutenessValue = Integer.parseInt(substring);
                }
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            // An unreadable reply keeps the values parsed so far.
        }
    }

    /**
     * Skips the update when the title view is not bound.
     */
    public void updateLanguage() {
        if (liveImagePanelTitle != null) {
            liveImagePanelTitle.setText(UIUtils.getString(R.string.TK_Picture));
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.video_live_image_panel;
    }

    /**
     * Builds every color from ColorManager: pill backgrounds with 50 dp corners, the bar colors,
     * and a 20 dp oval thumb with a 1 dp border. It then highlights brightness to match
     * mAdjustMode's initial 1. The slide listener is attached last, after the initial
     * setProgress(50).
     */
    @Override
    void intView() {
        liveImagePanelTitle.setText(UIUtils.getString(R.string.TK_Picture));
        liveImagePanelRefresh.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        liveImagePanelClose.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        int radius = UIUtils.dip2px(50);
        // Eight entries, an x and a y radius for each of the four corners, as
        // GradientDrawable.setCornerRadii expects.
        float[] radiusArr = new float[]{radius, radius, radius, radius, radius,
                radius, radius, radius};

        mGradientDrawableNormal = new GradientDrawable();
        mGradientDrawableNormal.setCornerRadii(radiusArr);
        mGradientDrawableNormal.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray6()));

        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            mGradientDrawableSelected = mGradientDrawableNormal;
        } else {
            mGradientDrawableSelected = new GradientDrawable();
            mGradientDrawableSelected.setCornerRadii(radiusArr);
            mGradientDrawableSelected.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            // Alpha 26 of 255, roughly ten percent opacity over the brand color.
            mGradientDrawableSelected.setAlpha(26);
        }

        liveImagePanelSeekBar.setSeekBarColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()), Color.parseColor(ColorManager.getInstant().getColorInfo().getGray5()));
        GradientDrawable seekBarThumb = new GradientDrawable();
        seekBarThumb.setShape(GradientDrawable.OVAL);
        seekBarThumb.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        seekBarThumb.setSize(UIUtils.dip2px(20), UIUtils.dip2px(20));
        seekBarThumb.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()), Color.parseColor(ColorManager.getInstant().getColorInfo().getLiveImageSeekbarThumbBroderColor()));

        liveImagePanelSeekBar.setImageBackground(seekBarThumb);
        liveImagePanelSeekBar.setProgress(DEFAULT_VALUE);

        resetColor();
        liveImagePanelBrightnessRoot.setBackground(mGradientDrawableSelected);
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            liveImagePanelBrightness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
        } else {
            liveImagePanelBrightness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }
        liveImagePanelSeekBar.setOnSlideChangeListener(this);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so handelCloseAllEvent gets events only while the panel
        // is in a window.
        EventBusUtils.register(this);
    }

    /**
     * Besides unregistering, cancels a pending read and returns the cached values to 50, so the
     * next attach starts from defaults until a read arrives. The bar itself is not moved here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
        if (mInitImagePanelDisposable != null && !mInitImagePanelDisposable.isDisposed()) {
            mInitImagePanelDisposable.dispose();
        }
        isNotifySeekBarChange = true;
        brightnessValue = DEFAULT_VALUE;
        acutenessValue = DEFAULT_VALUE;
        saturationValue = DEFAULT_VALUE;
        contrastValue = DEFAULT_VALUE;
    }


    /**
     * Clears the play window's image sensor flag, if a window exists, and always posts
     * LiveImageEvent(1). A close-all event also reaches this method.
     */
    @OnClick(R.id.liveImagePanelClose)
    public void liveImagePanelClose() {
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow != null) {
            playWindow.setOpenImageSensor(false);
        }
        EventBusUtils.postEvent(new LiveImageEvent(1));
    }

    /**
     * Asks the play window on a pool thread to reset its parameters. Only a zero result resets
     * this panel and the horizontal one. resetImagePanel can run on that thread because it posts
     * its bar update to the view's queue.
     */
    @OnClick(R.id.liveImagePanelRefresh)
    public void liveImagePanelRefresh() {
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow != null) {
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                if (playWindow.resetSensorParam() == 0) {
                    resetImagePanel();
                    //刷新Horizontal
                    VideoLiveHorizontalImage horizontalImage = VideoPlayWindowSingleManager.getInstance().getHorizontalImage(mContext);
                    if (horizontalImage != null) {
                        horizontalImage.resetImagePanel();
                    }
                }
            });
        }

    }

    /**
     * The cached values change at once on the calling thread. The bar update is posted, and
     * forwarding is turned back on in that same posted step, after the bar is set.
     */
    public void resetImagePanel() {
        brightnessValue = DEFAULT_VALUE;
        acutenessValue = DEFAULT_VALUE;
        saturationValue = DEFAULT_VALUE;
        contrastValue = DEFAULT_VALUE;
        post(() -> {
            liveImagePanelSeekBar.setProgress(DEFAULT_VALUE);
            isNotifySeekBarChange = true;
        });
    }

    /**
     * Each option has a click method and a plain method. The click method selects the mode here,
     * applies the same selection to the horizontal panel and reports the mode's cached value. The
     * plain method changes only this panel; on a fresh panel, clicking brightness reports (1, 50).
     */
    @OnClick(R.id.liveImagePanelBrightness)
    public void clickLiveImagePanelBrightness() {
        liveImagePanelBrightness();
        VideoLiveHorizontalImage horizontalImage = VideoPlayWindowSingleManager.getInstance().getHorizontalImage(mContext);
        if (horizontalImage != null) {
            horizontalImage.liveImagePanelBrightness();
        }
        if (listener != null) {
            listener.onProgressChanged(mAdjustMode, brightnessValue);
        }
    }

    /**
     * resetColor clears every row before this row is highlighted. The mode is set before the bar
     * moves, so mAdjustMode already names brightness when the bar changes.
     */
    public void liveImagePanelBrightness() {
        resetColor();
        liveImagePanelBrightnessRoot.setBackground(mGradientDrawableSelected);
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            liveImagePanelBrightness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
        } else {
            liveImagePanelBrightness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }
        mAdjustMode = 1;
        liveImagePanelSeekBar.setProgress(brightnessValue);
    }

    @OnClick(R.id.liveImagePanelAcuteness)
    public void clickLiveImagePanelAcuteness() {
        liveImagePanelAcuteness();
        VideoLiveHorizontalImage horizontalImage = VideoPlayWindowSingleManager.getInstance().getHorizontalImage(mContext);
        if (horizontalImage != null) {
            horizontalImage.liveImagePanelAcuteness();
        }
        if (listener != null) {
            listener.onProgressChanged(mAdjustMode, acutenessValue);
        }
    }

    /**
     * Acuteness is mode 4, even though it is the second row handled here.
     */
    public void liveImagePanelAcuteness() {
        resetColor();
        liveImagePanelAcutenessRoot.setBackground(mGradientDrawableSelected);
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            liveImagePanelAcuteness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
        } else {
            liveImagePanelAcuteness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }
        mAdjustMode = 4;
        liveImagePanelSeekBar.setProgress(acutenessValue);
    }

    @OnClick(R.id.liveImagePanelSaturation)
    public void clickLiveImagePanelSaturation() {
        liveImagePanelSaturation();
        VideoLiveHorizontalImage horizontalImage = VideoPlayWindowSingleManager.getInstance().getHorizontalImage(mContext);
        if (horizontalImage != null) {
            horizontalImage.liveImagePanelSaturation();
        }
        if (listener != null) {
            listener.onProgressChanged(mAdjustMode, saturationValue);
        }
    }

    /**
     * Saturation is mode 3.
     */
    public void liveImagePanelSaturation() {
        resetColor();
        liveImagePanelSaturationRoot.setBackground(mGradientDrawableSelected);
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            liveImagePanelSaturation.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
        } else {
            liveImagePanelSaturation.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }
        mAdjustMode = 3;
        liveImagePanelSeekBar.setProgress(saturationValue);
    }

    @OnClick(R.id.liveImagePanelContrast)
    public void clickLiveImagePanelContrast() {
        liveImagePanelContrast();
        VideoLiveHorizontalImage horizontalImage = VideoPlayWindowSingleManager.getInstance().getHorizontalImage(mContext);
        if (horizontalImage != null) {
            horizontalImage.liveImagePanelContrast();
        }
        if (listener != null) {
            listener.onProgressChanged(mAdjustMode, contrastValue);
        }
    }

    /**
     * Contrast is mode 2.
     */
    public void liveImagePanelContrast() {
        resetColor();
        liveImagePanelContrastRoot.setBackground(mGradientDrawableSelected);
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            liveImagePanelContrast.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
        } else {
            liveImagePanelContrast.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }
        mAdjustMode = 2;
        liveImagePanelSeekBar.setProgress(contrastValue);
    }


    /**
     * Returns all four rows to the unselected look. Every select method calls it first, so exactly
     * one row ends up highlighted.
     */
    private void resetColor() {
        liveImagePanelBrightnessRoot.setBackground(mGradientDrawableNormal);
        liveImagePanelAcutenessRoot.setBackground(mGradientDrawableNormal);
        liveImagePanelSaturationRoot.setBackground(mGradientDrawableNormal);
        liveImagePanelContrastRoot.setBackground(mGradientDrawableNormal);
        liveImagePanelBrightness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        liveImagePanelAcuteness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        liveImagePanelSaturation.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        liveImagePanelContrast.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
    }


    /**
     * Applies a value given from outside, on the main thread. The bar moves for any mode from 1 to
     * 4, not only the active one; for example, (2, 70) while brightness is active shows 70 on the
     * bar but stores it as contrast. Other mode numbers change nothing.
     */
    public void setImagePanelProgress(int mode, int progress) {
        post(() -> {
            switch (mode) {
                case 1:
                    if (liveImagePanelSeekBar != null) {
                        liveImagePanelSeekBar.setProgress(progress);
                    }
                    brightnessValue = progress;
                    break;
                case 2:
                    if (liveImagePanelSeekBar != null) {
                        liveImagePanelSeekBar.setProgress(progress);
                    }
                    contrastValue = progress;
                    break;
                case 3:
                    if (liveImagePanelSeekBar != null) {
                        liveImagePanelSeekBar.setProgress(progress);
                    }
                    saturationValue = progress;
                    break;
                case 4:
                    if (liveImagePanelSeekBar != null) {
                        liveImagePanelSeekBar.setProgress(progress);
                    }
                    acutenessValue = progress;
                    break;
            }
        });
    }


    /**
     * The listener receives (mode, value) pairs from mode clicks, reads and forwarded drags.
     */
    public void setImagePanelListener(ImagePanelListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards live drag values cast to int, so 63.8 is reported as 63. The device is written only
     * when the touch stops.
     */
    @Override
    public void OnSlideChangeListener(View view, float progress) {
        if (listener != null && isNotifySeekBarChange) {
            listener.onProgressChanged(mAdjustMode, (int) progress);
        }
    }

    /**
     * Writes the released value for the mode that was active at release. On a zero status it
     * caches the value and passes it to the horizontal panel. On any other status the bar keeps
     * the released position while the cache keeps the old value.
     */
    @Override
    public void onSlideStopTouch(View view, float progress) {
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow != null) {
            // The device write runs on a pool thread. The mode is taken when the touch stopped.
            final int mode = mAdjustMode;
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                int status = playWindow.setSensorParam(mode, (int) progress);
                if (status == 0) {
                    switch (mode) {
                        case 1:
                            brightnessValue = (int) progress;
                            break;
                        case 2:
                            contrastValue = (int) progress;
                            break;
                        case 3:
                            saturationValue = (int) progress;
                            break;
                        case 4:
                            acutenessValue = (int) progress;
                            break;
                    }
                    VideoLiveHorizontalImage horizontalImage = VideoPlayWindowSingleManager.getInstance().getHorizontalImage(mContext);
                    if (horizontalImage != null) {
                        horizontalImage.setImagePanelProgress(mode, (int) progress);
                    }
                }
            });
        }
    }


    /**
     * Runs once the 600 ms delay set by notifyPlayStateChange has passed. Status 13 enables
     * refresh and dragging, restores the brand bar colors and reloads the values. Any other status
     * dims refresh to 40 percent, grays the bar, blocks dragging and resets the values to 50. Both
     * branches first turn forwarding off; initImagePanel's callback or resetImagePanel's posted
     * step turns it back on.
     */
    private Runnable notifyDataSetChangedRunnable = new Runnable() {
        @Override
        public void run() {
            isNotifySeekBarChange = false;
            if (VideoPlayWindowSingleManager.getInstance().getCurrentVideoStatus() == 13) {
                liveImagePanelRefresh.setAlpha(1);
                liveImagePanelRefresh.setAlpha(1);
                liveImagePanelRefresh.setClickable(true);
                isSeekBarDisabled = false;
                liveImagePanelSeekBar.setDraggable(true);
                liveImagePanelSeekBar.setSeekBarColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()), Color.parseColor(ColorManager.getInstant().getColorInfo().getGray5()));
                initImagePanel();
            } else {
                liveImagePanelRefresh.setAlpha(0.4f);
                liveImagePanelRefresh.setAlpha(0.4f);
                liveImagePanelRefresh.setClickable(false);
                liveImagePanelSeekBar.setSeekBarColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray4()), Color.parseColor(ColorManager.getInstant().getColorInfo().getGray5()));
                isSeekBarDisabled = true;
                liveImagePanelSeekBar.setDraggable(false);
                resetImagePanel();
            }
        }
    };

    /**
     * Removing the pending runnable before posting it again means a burst of calls within 600 ms
     * runs it only once, for the last state.
     */
    public void notifyPlayStateChange() {
        removeCallbacks(notifyDataSetChangedRunnable);
        postDelayed(notifyDataSetChangedRunnable, 600);
    }

    /**
     * Delivered on the main thread. Only the CLOSE_ALL type closes the panel; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handelCloseAllEvent(CloseAllEvent changeWindowEvent) {
        if (changeWindowEvent.getType() == CloseAllEventKt.CLOSE_ALL) {
            liveImagePanelClose();
        }
    }
}
