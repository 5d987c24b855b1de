/*
 * Lets the user tune four image values of the live stream with one vertical seek bar: brightness,
 * contrast, saturation and acuteness. The values come from the play window's sensor-parameter
 * JSON, read on an IO thread. When a slide ends they are written back through setSensorParam on a
 * pool thread and copied into the VideoLiveImagePanel held by the singleton manager. Shared state
 * is the four cached values plus mAdjustMode, and the seek bar is set to 100 minus the cached
 * value of the current mode. Attaching and detaching send paired panel events, and detaching
 * resets the cache to 50.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.misania.apk.EventBusBean.CloseAllEvent;
import com.misania.apk.EventBusBean.HorizontalToolStateEvent;
import com.misania.apk.EventBusBean.RightPanelEvent;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.mvp.view.ImagePanelListener;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.VerticalSeekBar;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLiveHorizontalImage extends BaseVideoHorizontalPanel implements VerticalSeekBar.OnSlideChangeListener {

    private final String TAG = VideoLiveHorizontalImage.class.getSimpleName();

    /**
     * One seek bar serves all four modes; its position is the inverse of the stored value, not the
     * value itself.
     */
    @BindView(R.id.liveHorizontalImagePanelSeekBar)
    VerticalSeekBar liveImagePanelSeekBar;
    @BindView(R.id.liveHorizontalImagePanelBrightness)
    CustomTypefaceTextView liveImagePanelBrightness;
    @BindView(R.id.liveHorizontalImagePanelAcuteness)
    CustomTypefaceTextView liveImagePanelAcuteness;
    @BindView(R.id.liveHorizontalImagePanelSaturation)
    CustomTypefaceTextView liveImagePanelSaturation;
    @BindView(R.id.liveHorizontalImagePanelContrast)
    CustomTypefaceTextView liveImagePanelContrast;

    //调节模式 1.亮度 2.对比度 3.饱和度 4.锐度
    private int mAdjustMode = 1;

    public VideoLiveHorizontalImage(Context context) {
        super(context);
        // Cached singleton through which every later getPlayWindow and getLiveHorizontalMiddleView
        // call goes.
        this.mWindowSingleManager = VideoPlayWindowSingleManager.getInstance();
    }

    /**
     * Optional observer; every call to it is guarded by a null check, so it may be left unset.
     */
    private ImagePanelListener listener;
    /**
     * Handle to the load started by initImagePanel, kept so a second call or onDetachedFromWindow
     * can dispose a load still in flight.
     */
    private Disposable mInitImagePanelDisposable;

    /**
     * Reloads the four values from the play window, then moves the bar to the current mode.
     * Parsing runs on Schedulers.io() and the UI step on the main thread. Any earlier load is
     * disposed first, so its subscriber no longer receives a result.
     */
    public void initImagePanel() {
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (mInitImagePanelDisposable != null) {
            mInitImagePanelDisposable.dispose();
        }
        mInitImagePanelDisposable = Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // An empty or null string skips parsing and leaves the cached values as they are, so
            // the bar then shows the old or default values.
            String sensorParamString = playWindow.getSensorParam();
            if (!TextUtils.isEmpty(sensorParamString)) {
                // A JSONException arrives here wrapped in a RuntimeException; RxJava routes a
                // throw inside create to the error handler, which only logs it, so the bar is not
                // moved.
                analyzingSensorParam(sensorParamString);
            }
            // The emitted string is only a signal that parsing finished; the subscriber never
            // reads its content.
            emitter.onNext("1");
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Picks the cached value of the current mode. With mode 2 and contrastValue 70
                    // the bar goes to 30 and the listener hears (2, 70). A mode outside 1 to 4
                    // leaves brush at 0 and the bar unmoved.
                    int brush = 0;
                    switch (mAdjustMode) {
                        case 1:
                            brush = brightnessValue;
                            liveImagePanelSeekBar.setProgress(100 - brush);
                            break;
                        case 2:
                            brush = contrastValue;
                            liveImagePanelSeekBar.setProgress(100 - brush);
                            break;
                        case 3:
                            brush = saturationValue;
                            liveImagePanelSeekBar.setProgress(100 - brush);
                            break;
                        case 4:
                            brush = acutenessValue;
                            liveImagePanelSeekBar.setProgress(100 - brush);
                            break;
                    }
                    if (listener != null) {
                        listener.onProgressChanged(mAdjustMode, brush);
                    }
                    // 更新seekbar拖动通知
                    isNotifySeekBarChange = true;
                }, throwable -> Log.e(TAG, "initImagePanel", throwable));
    }

    /**
     * Cached value per mode, starting at the midpoint 50. They are set back to 50 by
     * resetImagePanel and onDetachedFromWindow, and are updated by the sensor string, by
     * successful slide stops and by setImagePanelProgress.
     */
    private int brightnessValue = 50, acutenessValue = 50, saturationValue = 50, contrastValue = 50;

    // 共有四种：亮度：34,xx) 对比度：2353,xx) 饱和度：2337,xx) 锐度：2321,xx)
    private void analyzingSensorParam(String sensorParamString) {
        // For each of the four markers, takes the text between the marker and the next ")" as an
        // integer. For "...2353,65)..." the split on "2353," gives "65)...", indexOf(")") is 2 and
        // the substring is "65", so contrastValue becomes 65. A marker followed directly by ")"
        // yields an empty string and keeps the old value.
        try {
            JSONObject sensorJsonObject = new JSONObject(sensorParamString);
            // org.json's getString throws when "param" is absent, and that exception ends in the
            // catch below.
            String param = sensorJsonObject.getString("param");
            if (param.contains("34,")) {
                String[] numTemp = param.split("34,");
                String temp = numTemp[1];
                int index = temp.indexOf(")");
                String value = temp.substring(0, index);
                if (value.length() > 0) {
                    brightnessValue = Integer.parseInt(value);
                }
            }
            if (param.contains("2353,")) {
                String[] numTemp = param.split("2353,");
                String temp = numTemp[1];
                int index = temp.indexOf(")");
                String value = temp.substring(0, index);
                if (value.length() > 0) {
                    contrastValue = Integer.parseInt(value);
                }
            }
            if (param.contains("2337,")) {
                String[] numTemp = param.split("2337,");
                String temp = numTemp[1];
                int index = temp.indexOf(")");
                String value = temp.substring(0, index);
                if (value.length() > 0) {
                    saturationValue = Integer.parseInt(value);
                }
            }
            if (param.contains("2321,")) {
                String[] numTemp = param.split("2321,");
                String temp = numTemp[1];
                int index = temp.indexOf(")");
                String value = temp.substring(0, index);
                if (value.length() > 0) {
                    acutenessValue = Integer.parseInt(value);
                }
            }
        } catch (JSONException e) {
            // Rethrown unchecked so the Observable in initImagePanel gets it as an error instead
            // of a checked exception it cannot declare.
            throw new RuntimeException(e);
        }
    }

    /**
     * Circle backgrounds for the four mode labels: normal marks an unselected label and selected
     * marks the current mode. Under FR01 both fields point at the same drawable, so there the
     * selected label differs only by its red text.
     */
    private GradientDrawable mGradientDrawableNormal, mGradientDrawableSelected;

    /**
     * Builds the drawables and paints every label as unselected. It then marks brightness as
     * selected, which matches the initial mAdjustMode of 1, and sets the bar to 50, which is 100
     * minus the default 50.
     */
    @Override
    void intView() {
        this.mGradientDrawableNormal = new GradientDrawable();
        this.mGradientDrawableNormal.setShape(GradientDrawable.OVAL);
        this.mGradientDrawableNormal.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        // Must come after mGradientDrawableNormal is built, because resetColor gives that drawable
        // to all four labels.
        resetColor();
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            this.mGradientDrawableSelected = mGradientDrawableNormal;
            liveImagePanelBrightness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));

        } else {
            this.mGradientDrawableSelected = new GradientDrawable();
            this.mGradientDrawableSelected.setShape(GradientDrawable.OVAL);
            this.mGradientDrawableSelected.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            // Alpha 26 out of 255 makes the brand-coloured circle a faint tint, about a tenth
            // opaque, behind the selected label.
            this.mGradientDrawableSelected.setAlpha(26);
            liveImagePanelBrightness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }

        liveImagePanelSeekBar.setVertical_color(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()), Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));
        liveImagePanelSeekBar.setProgress(50);
        liveImagePanelBrightness.setBackground(mGradientDrawableSelected);
        // Registered after the initial setProgress(50), so no callback from that first positioning
        // can reach this view.
        liveImagePanelSeekBar.setOnSlideChangeListener(this);
    }

    /**
     * Paints every label as unselected; each mode switch calls this first and then highlights one
     * label.
     */
    private void resetColor() {
        liveImagePanelBrightness.setBackground(mGradientDrawableNormal);
        liveImagePanelAcuteness.setBackground(mGradientDrawableNormal);
        liveImagePanelSaturation.setBackground(mGradientDrawableNormal);
        liveImagePanelContrast.setBackground(mGradientDrawableNormal);
        liveImagePanelBrightness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        liveImagePanelAcuteness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        liveImagePanelSaturation.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        liveImagePanelContrast.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
    }

    @OnClick(R.id.liveHorizontalImagePanelClose)
    public void clickLiveImagePanelClose() {
        liveImagePanelClose();
    }

    /**
     * Clears the image-sensor flag on the play window and removes this view from lParent; if the
     * view was attached, removal leads to onDetachedFromWindow, which resets the cached values.
     */
    public void liveImagePanelClose() {
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow != null) {
            playWindow.setOpenImageSensor(false);
        }
        if (lParent != null) {
            lParent.removeView(this);
        }
    }

    /**
     * Asks the play window on a pool thread to reset its sensor parameters. Only a result of 0
     * resets this panel and the mirror panel. resetImagePanel here posts its seek bar change
     * rather than touching the bar from the pool thread.
     */
    @OnClick(R.id.liveHorizontalImagePanelRefresh)
    public void liveImagePanelRefresh() {

        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null) {
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                int result = playWindow.resetSensorParam();
                Log.e(TAG, "liveImagePanelRefresh:" + result);
                if (result == 0) {
                    resetImagePanel();
                    VideoLiveImagePanel liveImagePanel = VideoPlayWindowSingleManager.getInstance().getLiveImagePanel(mContext);
                    if (liveImagePanel != null) {
                        liveImagePanel.resetImagePanel();
                    }
                }
            });
        }
    }

    /**
     * Sets all four values to 50 at once and moves the bar to 50 through post, so the refresh task
     * can call it from a pool thread.
     */
    public void resetImagePanel() {
        brightnessValue = 50;
        acutenessValue = 50;
        saturationValue = 50;
        contrastValue = 50;
        post(() -> {
            liveImagePanelSeekBar.setProgress(50);
            isNotifySeekBarChange = true;
        });
    }

    /**
     * Click path: switches this panel, repeats the switch on the mirror panel, then tells the
     * listener the new mode and its cached value. The public liveImagePanelBrightness does no
     * mirroring, so calling it directly switches only this panel.
     */
    @OnClick(R.id.liveHorizontalImagePanelBrightness)
    public void clickLiveImagePanelBrightness() {
        liveImagePanelBrightness();
        VideoLiveImagePanel liveImagePanel = VideoPlayWindowSingleManager.getInstance().getLiveImagePanel(mContext);
        if (liveImagePanel != null) {
            liveImagePanel.liveImagePanelBrightness();
        }
        if (listener != null) {
            listener.onProgressChanged(mAdjustMode, brightnessValue);
        }
    }

    /**
     * Highlights the brightness label, sets mode 1 and moves the bar to 100 minus brightnessValue,
     * so a value of 30 puts it at 70; the other three mode methods follow the same shape.
     */
    public void liveImagePanelBrightness() {
        resetColor();
        liveImagePanelBrightness.setBackground(mGradientDrawableSelected);

        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            liveImagePanelBrightness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
        } else {
            liveImagePanelBrightness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }

        mAdjustMode = 1;
        liveImagePanelSeekBar.setProgress(100 - brightnessValue);
    }

    @OnClick(R.id.liveHorizontalImagePanelAcuteness)
    public void clickLiveImagePanelAcuteness() {

        // Same click flow as brightness, for acuteness; the listener gets mode 4 and
        // acutenessValue.
        liveImagePanelAcuteness();
        VideoLiveImagePanel liveImagePanel = VideoPlayWindowSingleManager.getInstance().getLiveImagePanel(mContext);
        if (liveImagePanel != null) {
            liveImagePanel.liveImagePanelAcuteness();
        }
        if (listener != null) {
            listener.onProgressChanged(mAdjustMode, acutenessValue);
        }
    }

    public void liveImagePanelAcuteness() {
        resetColor();
        liveImagePanelAcuteness.setBackground(mGradientDrawableSelected);
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            liveImagePanelAcuteness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
        } else {
            liveImagePanelAcuteness.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }
        // Acuteness is mode 4 and contrast mode 2: the numbers follow the mAdjustMode comment, not
        // the order of these methods.
        mAdjustMode = 4;
        liveImagePanelSeekBar.setProgress(100 - acutenessValue);
    }

    @OnClick(R.id.liveHorizontalImagePanelSaturation)
    public void clickLiveImagePanelSaturation() {
        liveImagePanelSaturation();
        VideoLiveImagePanel liveImagePanel = VideoPlayWindowSingleManager.getInstance().getLiveImagePanel(mContext);
        if (liveImagePanel != null) {
            liveImagePanel.liveImagePanelSaturation();
        }
        if (listener != null) {
            listener.onProgressChanged(mAdjustMode, saturationValue);
        }
    }

    public void liveImagePanelSaturation() {
        resetColor();
        liveImagePanelSaturation.setBackground(mGradientDrawableSelected);
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            liveImagePanelSaturation.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
        } else {
            liveImagePanelSaturation.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }
        // Saturation is mode 3, the number passed on to setSensorParam and the listener.
        mAdjustMode = 3;
        liveImagePanelSeekBar.setProgress(100 - saturationValue);
    }

    @OnClick(R.id.liveHorizontalImagePanelContrast)
    public void clickLiveImagePanelContrast() {
        liveImagePanelContrast();
        VideoLiveImagePanel liveImagePanel = VideoPlayWindowSingleManager.getInstance().getLiveImagePanel(mContext);
        if (liveImagePanel != null) {
            liveImagePanel.liveImagePanelContrast();
        }
        if (listener != null) {
            listener.onProgressChanged(mAdjustMode, contrastValue);
        }
    }

    public void liveImagePanelContrast() {
        resetColor();
        liveImagePanelContrast.setBackground(mGradientDrawableSelected);
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            liveImagePanelContrast.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
        } else {
            liveImagePanelContrast.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }

        // Contrast is mode 2; switching only changes which cached value the bar shows, the play
        // window is not written.
        mAdjustMode = 2;
        liveImagePanelSeekBar.setProgress(100 - contrastValue);
    }

    /**
     * Fires while the bar moves and passes the inverted value live to the listener without storing
     * it; the cache and the play window change only in onSlideStopTouch.
     */
    @Override
    public void OnSlideChangeListener(View view, float progress) {
        if (listener != null && isNotifySeekBarChange) {
            listener.onProgressChanged(mAdjustMode, 100 - (int) progress);
        }
    }

    /**
     * Commits the slide when the touch ends.
     */
    @Override
    public void onSlideStopTouch(View view, float progress) {
        // This converts back from seek bar progress to a value: progress 30 becomes 70. The value
        // and the mode are both captured now.
        int progress2 = 100 - (int) progress;
        final int value = progress2;
        // Read before the task is queued because a label click could change mAdjustMode before the
        // pool thread runs.
        final int mode = mAdjustMode;
        VideoPlayWindow playWindow = mWindowSingleManager.getPlayWindow();
        if (playWindow != null) {
            // setSensorParam runs on a pool thread. Only a result of 0 updates the cached value
            // for that mode and the mirror panel. On any other result the cache keeps the old
            // value while the bar stays where the user left it.
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                int result = playWindow.setSensorParam(mode, value);
                if (result == 0) {
                    switch (mode) {
                        case 1:
                            brightnessValue = value;
                            break;
                        case 2:
                            contrastValue = value;
                            break;
                        case 3:
                            saturationValue = value;
                            break;
                        case 4:
                            acutenessValue = value;
                            break;
                    }
                    VideoLiveImagePanel liveImagePanel = VideoPlayWindowSingleManager.getInstance().getLiveImagePanel(mContext);
                    if (liveImagePanel != null) {
                        liveImagePanel.setImagePanelProgress(mode, value);
                    }
                }
            });
        }
    }

    /**
     * Layout whose view ids VideoLiveHorizontalImage_ViewBinding looks up.
     */
    @Override
    int getLayoutId() {
        return R.layout.video_live_horizontal_image;
    }

    @Override
    protected void onAttachedToWindow() {
        // While shown, this panel calls sendPanelOpen(false) and sends panel event 1003;
        // onDetachedFromWindow sends the matching pair, true and 1004.
        super.onAttachedToWindow();
        VideoLiveHorizontalMiddleView liveHorizontalMiddleView = mWindowSingleManager.getLiveHorizontalMiddleView(mContext);
        RightPanelEvent.INSTANCE.sendPanelOpen(false);
        EventBusUtils.sendPanelOperateEvent(1003);
        // indexOfChild returns -1 for a view that is not a child, so the middle view is hidden
        // only when lParent actually holds it.
        if (lParent.indexOfChild(liveHorizontalMiddleView) != -1) {
            liveHorizontalMiddleView.setVisibility(GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposes a pending load so its subscriber cannot move the bar after detach, and resets
        // the values so the next attach starts from 50.
        super.onDetachedFromWindow();
        RightPanelEvent.INSTANCE.sendPanelOpen(true);
        EventBusUtils.sendPanelOperateEvent(1004);
        if (mInitImagePanelDisposable != null) {
            mInitImagePanelDisposable.dispose();
        }
        brightnessValue = 50;
        acutenessValue = 50;
        saturationValue = 50;
        contrastValue = 50;
    }

    /**
     * State 1 shows the panel; every other state hides it without detaching it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleToolState(HorizontalToolStateEvent event) {
        setVisibility(event.getState() == 1 ? VISIBLE : GONE);
    }

    /**
     * Stores a value committed elsewhere for the given mode and moves the bar to 100 minus it.
     * Everything runs inside post, so a pool thread may call it. The null checks skip the bar once
     * unbind has cleared the field.
     */
    public void setImagePanelProgress(int mAdjustMode, int value) {
        post(() -> {
            int progress = 100 - value;
            switch (mAdjustMode) {
                case 1:
                    if (liveImagePanelSeekBar != null) {
                        liveImagePanelSeekBar.setProgress(progress);
                    }
                    brightnessValue = value;
                    break;
                case 2:
                    if (liveImagePanelSeekBar != null) {
                        liveImagePanelSeekBar.setProgress(progress);
                    }
                    contrastValue = value;
                    break;
                case 3:
                    if (liveImagePanelSeekBar != null) {
                        liveImagePanelSeekBar.setProgress(progress);
                    }
                    saturationValue = value;
                    break;
                case 4:
                    if (liveImagePanelSeekBar != null) {
                        liveImagePanelSeekBar.setProgress(progress);
                    }
                    acutenessValue = value;
                    break;
            }
        });
    }

    public void setImagePanelListener(ImagePanelListener listener) {
        this.listener = listener;
    }

    /**
     * Gate for forwarding drags in OnSlideChangeListener; initImagePanel and resetImagePanel set
     * it to true after moving the bar.
     */
    private boolean isNotifySeekBarChange = true;

    /**
     * Debounces play-state changes: each call cancels the pending run and schedules a new one 600
     * ms later, so a burst of calls runs it once.
     */
    public void notifyPlayStateChange() {
        removeCallbacks(notifyDataSetChangedRunnable);
        postDelayed(notifyDataSetChangedRunnable, 600);
    }

    private Runnable notifyDataSetChangedRunnable = new Runnable() {
        // When the status matches, enables the bar with brand colours and reloads the values;
        // otherwise it disables the bar, greys it and resets the values to 50.
        @Override
        public void run() {
            // 13: live playing
            if (VideoPlayWindowSingleManager.getInstance().getCurrentVideoStatus() == 13) {
                liveImagePanelSeekBar.setDraggable(true);
                liveImagePanelSeekBar.setVertical_color(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()), Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));
                initImagePanel();
            } else {
                liveImagePanelSeekBar.setDraggable(false);
                liveImagePanelSeekBar.setVertical_color(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray4()), Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));
                resetImagePanel();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handelCloseAllEvent(CloseAllEvent event) {
        // Only this event type closes the panel; it goes through the click path, so the sensor
        // flag is cleared as well.
        if (event.getType() == 0x101010) {
            clickLiveImagePanelClose();
        }
    }
}
