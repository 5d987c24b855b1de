/*
 * Builds the portrait toolbar that sits over the video: audio, maximize and fullscreen buttons, a
 * data-flow label, a recording timer and an intercom volume icon. Button clicks go to one
 * OnVideoVerticalTopViewListener, and the host pushes state back in through the public setters.
 * The flow label's visibility comes from two sources: the app info flag and the right panel
 * LiveData, which is observed against the hosting activity. The audio button is also refreshed
 * from VideoPlayStateEvent, which the view receives only while it is attached to a window.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.misania.apk.EventBusBean.RightPanelEvent;
import com.misania.apk.EventBusBean.VideoPlayStateEvent;
import com.misania.apk.R;
import com.misania.apk.activity.MainVideoActivity;
import com.misania.apk.databinding.ViewVideoVerticalTopToolBinding;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.utils.ClickUtils;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.DraggableEvent;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainVideoVerticalTopView extends RelativeLayout implements View.OnClickListener {
    /**
     * Whether the video is maximized; it selects the button glyph (min when true, max when false)
     * and is the value the listener gets.
     */
    private boolean isOperateScreenMaximization = false;
    private OnVideoVerticalTopViewListener listener;
    /**
     * Last status from setCurrentVideoStatus, starting at 11; audio clicks are ignored while it is
     * 11 or 15.
     */
    private int mVideoStatus = 11;
    /**
     * initView casts this context to MainVideoActivity and setIntercomImg loads drawables from it,
     * so both need it still reachable.
     */
    private WeakReference<Context> contextWeakReference;
    private ViewVideoVerticalTopToolBinding binding;

    /**
     * Last value from the right panel LiveData; notifyPpDataFlow re-shows the flow label only
     * while this is true.
     */
    private boolean isOpenVideoFlow = true;

    public MainVideoVerticalTopView(Context context) {
        this(context, null);
    }

    public MainVideoVerticalTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextWeakReference = new WeakReference<>(context);
        initView();
        initViewListener();
    }

    private void initView() {
        // The binding is inflated without a parent and then added, so the layout's root becomes a
        // child of this view.
        binding = ViewVideoVerticalTopToolBinding.inflate(LayoutInflater.from(getContext()));
        this.addView(binding.getRoot());

        // A base of now makes the chronometer read zero until setRecordSignState rebases it; the
        // %s format shows the elapsed time with no extra text.
        binding.videoVerticalRecordTimeTv.setBase(SystemClock.elapsedRealtime());
        binding.videoVerticalRecordTimeTv.setFormat("%s");
        // ui_type 1 hides the tool buttons; setVerticalScreen applies the same rule.
        if (CustomConfigureManager.getInstant().getLiveMenu().getUi_type() == 1){
            binding.videoVerticalToolLayout.setVisibility(View.GONE);
        } else {
            binding.videoVerticalToolLayout.setVisibility(View.VISIBLE);
        }
        // The audio button starts unclickable, at 0.4 alpha and showing the off glyph, until
        // setAudioBtImg enables it.
        binding.videoVerticalAudio.setClickable(false);
        binding.videoVerticalAudio.setAlpha(0.4f);
        binding.videoVerticalAudio.setText(UIUtils.getString(R.string.ttf_audio_off));
        binding.videoVerticalScreenMaximizationBt.setText(UIUtils.getString(R.string.ttf_video_max));
        binding.videoVerticalFullScreenBt.setText(UIUtils.getString(R.string.ttf_toolbar_fullscreen));
        binding.videoVerticalRecordTimeTv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));

        int radius = UIUtils.dip2px(10);
        float[] rids = {radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable shapeBg = new GradientDrawable();
        shapeBg.setCornerRadii(rids);
        shapeBg.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText3()));
        shapeBg.setStroke(2, Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3()));
        binding.videoVerticalFlow.setBackground(shapeBg);
       // Initial visibility comes from getAppInfo's flag; the panel observer below can override it
       // later.
       if(AppInfoManager.getInstant().getAppInfo().getVideoFlowShow()){
           binding.videoVerticalFlow.setVisibility(VISIBLE);
       }else {
           binding.videoVerticalFlow.setVisibility(GONE);
       }

        int radiusRecord = UIUtils.dip2px(10);
        float[] ridsRecord = {radiusRecord, radiusRecord, radiusRecord, radiusRecord, radiusRecord, radiusRecord, radiusRecord, radiusRecord};
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadii(ridsRecord);
        bgDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        binding.videoVerticalRecordLayout.setBackground(bgDrawable);

        // The cast requires a MainVideoActivity context or it throws ClassCastException; as
        // lifecycle owner, the activity ties the observer to its lifecycle.
        MainVideoActivity activity = (MainVideoActivity) contextWeakReference.get();
        if (activity != null) {
            RightPanelEvent.INSTANCE.getPanelOpenLiveData().observe(activity, aBoolean -> {
                isOpenVideoFlow = aBoolean;
                if (aBoolean) {
                    binding.videoVerticalFlow.setVisibility(VISIBLE);
                } else {
                    binding.videoVerticalFlow.setVisibility(GONE);
                }
            });
        }
    }

    private void initViewListener() {
        binding.videoVerticalAudio.setOnClickListener(this);
        binding.videoVerticalScreenMaximizationBt.setOnClickListener(this);
        binding.videoVerticalFullScreenBt.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.video_vertical_audio) {
            // The click is forwarded only when the status is neither 11 nor 15 and a listener is
            // set; otherwise it is dropped.
            if (mVideoStatus != 15 && mVideoStatus != 11 && listener != null) {
                listener.onClickTopViewAudio();
            }
        } else if (id == R.id.video_vertical_screen_maximization_bt) {
            if (!ClickUtils.isFastDoubleClick()) {
                onScreenMaximizationClick();
            }
        } else if (id == R.id.video_vertical_full_screen_bt) {
            if (listener != null) {
                listener.onClickTopViewFullScreen();
            }
        }

    }

    /**
     * Flips the flag, swaps the glyph to match, passes the new state to the listener, then resets
     * and starts the DraggableEvent countdown.
     */
    private void onScreenMaximizationClick() {
        isOperateScreenMaximization = !isOperateScreenMaximization;
        if (isOperateScreenMaximization) {
            binding.videoVerticalScreenMaximizationBt.setText(UIUtils.getString(R.string.ttf_video_min));
        } else {
            binding.videoVerticalScreenMaximizationBt.setText(UIUtils.getString(R.string.ttf_video_max));
        }
        if (listener != null) {
            listener.onClickTopViewScreenMaximization(isOperateScreenMaximization);
        }
        DraggableEvent.INSTANCE.resetCountDown();
        DraggableEvent.INSTANCE.startCountDown();
    }

    /**
     * Seeds the flag with isOperate, then runs the normal toggle, which flips it: isOperate true
     * ends with the flag false, the max glyph and the listener receiving false.
     */
    public void maximizationClick(boolean isOperate) {
        isOperateScreenMaximization = isOperate;
        onScreenMaximizationClick();
    }

    public void setOnVideoVerticalMiddleViewListener(OnVideoVerticalTopViewListener l) {
        this.listener = l;
    }

    /**
     * Works only when the in-memory app info enables flow display; a hidden label reappears only
     * if the panel is open, but its text is updated either way.
     */
    public void notifyPpDataFlow(String flow){
        if( AppInfoManager.getInstant().getMemoryAppInfo().getVideoFlowShow()){
            if (binding.videoVerticalFlow.getVisibility() != View.VISIBLE) {
                if(isOpenVideoFlow){
                    binding.videoVerticalFlow.setVisibility(VISIBLE);
                }
            }
            binding.videoVerticalFlow.setText(flow);
        }

    }

    /**
     * isDisabled overrides isOpen: a disabled button is always unclickable, faded and showing the
     * off glyph; only an enabled one follows isOpen.
     */
    public void setAudioBtImg(boolean isDisabled, boolean isOpen) {
        if (!isDisabled) {
            binding.videoVerticalAudio.setClickable(true);
            binding.videoVerticalAudio.setAlpha(1f);
            if (isOpen) {
                binding.videoVerticalAudio.setText(UIUtils.getString(R.string.ttf_audio_on));
            } else {
                binding.videoVerticalAudio.setText(UIUtils.getString(R.string.ttf_audio_off));
            }
        } else {
            binding.videoVerticalAudio.setClickable(false);
            binding.videoVerticalAudio.setAlpha(0.4f);
            binding.videoVerticalAudio.setText(UIUtils.getString(R.string.ttf_audio_off));
        }
    }

    /**
     * Acts only when visibility changes, so repeated calls with the same isShow neither restart
     * nor rebase the timer.
     */
    public void setRecordSignState(boolean isShow, int recordTime) {
        if (isShow) {
            if (binding.videoVerticalRecordLayout.getVisibility() == View.GONE) {
                binding.videoVerticalRecordTimeTv.start();
                // Backdating the base makes the timer show time already recorded: recordTime 65
                // reads 01:05 at once.
                binding.videoVerticalRecordTimeTv.setBase(SystemClock.elapsedRealtime() - recordTime * 1000);
                binding.videoVerticalRecordLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.videoVerticalRecordLayout.getVisibility() == View.VISIBLE) {
                binding.videoVerticalRecordTimeTv.stop();
                // Rebasing to now leaves the hidden timer at zero for its next show.
                binding.videoVerticalRecordTimeTv.setBase(SystemClock.elapsedRealtime());
                binding.videoVerticalRecordLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * callVolume must parse as a float or parseFloat throws; it is read only when isShow is true.
     */
    public void setIntercomImg(boolean isShow, String callVolume) {
        if (isShow) {
            float iVolume = Float.parseFloat(callVolume);
            if (binding.videoVerticalInfoMic.getVisibility() != View.VISIBLE) {
                binding.videoVerticalInfoMic.setVisibility(View.VISIBLE);
            }
            // There are five icons: 0 or below gives mic 1, (0,1] mic 2, (1,2] mic 3, (2,3] mic 4,
            // (3,4] mic 5, so 2.5 picks mic 4; above 4 or NaN keeps the previous icon.
            if (iVolume > 0 && iVolume <= 1.0f) {
                binding.videoVerticalInfoMic.setImageDrawable(contextWeakReference.get().getDrawable(R.mipmap.info_mic_2_2x));
            } else if (iVolume > 1.0f && iVolume <= 2.0f) {
                binding.videoVerticalInfoMic.setImageDrawable(contextWeakReference.get().getDrawable(R.mipmap.info_mic_3_2x));
            } else if (iVolume > 2.0f && iVolume <= 3.0f) {
                binding.videoVerticalInfoMic.setImageDrawable(contextWeakReference.get().getDrawable(R.mipmap.info_mic_4_2x));
            } else if (iVolume > 3.0f && iVolume <= 4.0f) {
                binding.videoVerticalInfoMic.setImageDrawable(contextWeakReference.get().getDrawable(R.mipmap.info_mic_5_2x));
            } else if (iVolume <= 0) {
                binding.videoVerticalInfoMic.setImageDrawable(contextWeakReference.get().getDrawable(R.mipmap.info_mic_1_2x));
            }
        } else {
            if (binding.videoVerticalInfoMic.getVisibility() != View.GONE) {
                binding.videoVerticalInfoMic.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置获取当前视频播放状态
     */
    public void setCurrentVideoStatus(int status) {
        mVideoStatus = status;
    }

    /**
     * The label is hidden only when isOpenDialog is true; false leaves it unchanged.
     */
    public void hideVideoFlow(boolean isOpenDialog) {
        if(isOpenDialog&&binding.videoVerticalFlow!=null){
            binding.videoVerticalFlow.setVisibility(GONE);
        }
    }

    public interface OnVideoVerticalTopViewListener {
        void onClickTopViewAudio();

        void onClickTopViewScreenMaximization(boolean isCurrentToMaximization);

        void onClickTopViewFullScreen();

    }

    /**
     * Registration is tied to attach and detach, so events arrive only while the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusUtils.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    /**
     * Runs on the main thread because it touches views; status 13 enables the audio button, any
     * other status disables it, and with no play window nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoPlayStateEvent(VideoPlayStateEvent event) {
        VideoPlayWindow videoPlayWindow =  VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if(videoPlayWindow == null){
            return;
        }
        setAudioBtImg(videoPlayWindow.getVideoStatus() != 13, videoPlayWindow.getOpenAudioState());
    }

    public void setNormalScreen() {
        isOperateScreenMaximization = false;
        binding.videoVerticalScreenMaximizationBt.setText(UIUtils.getString(R.string.ttf_video_max));
    }

    public void setHorizontalScreen() {
        binding.videoVerticalToolLayout.setVisibility(View.GONE);
        binding.videoVerticalFlow.setVisibility(View.GONE);
    }

    /**
     * Restores the tool buttons by the ui_type rule and shows the flow label if the app info flag
     * is on; it never hides the label and ignores isOpenVideoFlow.
     */
    public void setVerticalScreen() {
        if (CustomConfigureManager.getInstant().getLiveMenu().getUi_type() == 1) {
            binding.videoVerticalToolLayout.setVisibility(View.GONE);
        } else {
            binding.videoVerticalToolLayout.setVisibility(View.VISIBLE);
        }
        if(AppInfoManager.getInstant().getAppInfo().getVideoFlowShow()){
            binding.videoVerticalFlow.setVisibility(VISIBLE);
        }

    }

    /**
     * Syncs the flag and glyph without calling the listener or the countdown, unlike
     * onScreenMaximizationClick.
     */
    public void setScreenMaximization(boolean isOperate) {
        isOperateScreenMaximization = isOperate;
        if (isOperateScreenMaximization) {
            binding.videoVerticalScreenMaximizationBt.setText(UIUtils.getString(R.string.ttf_video_min));
        } else {
            binding.videoVerticalScreenMaximizationBt.setText(UIUtils.getString(R.string.ttf_video_max));
        }
    }

    /**
     * Disabling fades the button to 0.4 alpha and makes it unclickable, so taps on it no longer
     * reach onClick.
     */
    public void setScreenMaxEnableClick(boolean isEnable) {
        if (isEnable) {
            binding.videoVerticalScreenMaximizationBt.setAlpha(1f);
            binding.videoVerticalScreenMaximizationBt.setClickable(true);
        } else {
            binding.videoVerticalScreenMaximizationBt.setAlpha(0.4f);
            binding.videoVerticalScreenMaximizationBt.setClickable(false);
        }
    }

}
