/*
 * Shows one alarm camera stream, live (type 0) or recorded (type 1), and connects user taps and
 * presenter callbacks to an AlarmVideoPlayWindowPre. playVideo is the entry point: it stores the
 * request, checks channel and device status, and then asks the presenter to open the stream. The
 * presenter reports back through saveInfo, updatePlayStateAndType, handleVideoState and the posted
 * UI callbacks, which move playState through its enum values. Screenshot, mic, record and pause
 * act only while playState is openSuccess. For recordings, a one-second handler loop counts
 * playback ticks, drives the progress bar and seeks back to the alarm time. closeAllDevice clears
 * the stream identity, and hideAlarmVideoPlayWindow tells the listener the window has closed.
 */
package com.misania.apk.view.alarms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.TimeStruct;
import com.misania.apk.fragment.AlarmsFragment;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.MediaPlayerManager;
import com.misania.apk.mvp.presenter.AlarmVideoPlayWindowPre;
import com.misania.apk.mvp.view.AlarmVideoPlayWindowInterface;
import com.misania.apk.nativeFuntion.LiveVideoPlayer;
import com.misania.apk.nativeFuntion.PlaybackVideoPlayer;
import com.misania.apk.proxy.ThreadPoolProxy;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.PermissionUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.LiveVideoSurface;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;

/**
 * A RelativeLayout that inflates its own layout in the constructor, binds the child views below
 * with ButterKnife, and implements the presenter's callback interface so the presenter it creates
 * can push state and UI changes back into it.
 */
public class AlarmVideoPlayWindow extends RelativeLayout implements View.OnClickListener, AlarmVideoPlayWindowInterface {
    @BindView(R.id.alarm_video_play_window_surface)
    LiveVideoSurface alarm_video_play_window_surface;

    @BindView(R.id.alarm_video_play_window_bt_root)
    LinearLayout alarm_video_play_window_bt_root;

    @BindView(R.id.alarm_video_play_window_tip)
    CustomTypefaceTextView alarm_video_play_window_tip;

    @BindView(R.id.alarm_video_play_window_progress)
    ProgressBar alarm_video_play_window_progress;

    @BindView(R.id.alarm_video_play_window_video_progress)
    ProgressBar alarm_video_play_window_video_progress;

    @BindView(R.id.alarm_video_play_window_fresh)
    ImageView alarm_video_play_window_fresh;

    @BindView(R.id.ttf_alarm_video_play_window_close_tv)
    CustomTypefaceTextView ttf_alarm_video_play_window_close_tv;

    @BindView(R.id.alarm_video_play_window_rec_sign)
    ImageView alarm_video_play_window_rec_sign;

    @BindView(R.id.alarm_video_play_window_info_tv)
    CustomTypefaceTextView alarm_video_play_window_info_tv;

    @BindView(R.id.alarm_video_play_window_mic_iv)
    ImageView alarm_video_play_window_mic_iv;

    @BindView(R.id.alarm_video_play_window_live_bt_ui)
    LinearLayout alarm_video_play_window_live_bt_ui;

    @BindView(R.id.alarm_video_play_window_playback_bt_ui)
    LinearLayout alarm_video_play_window_playback_bt_ui;

    @BindView(R.id.alarm_video_play_window_live_bt_screenshot)
    CustomTypefaceTextView alarm_video_play_window_live_bt_screenshot;

    @BindView(R.id.alarm_video_play_window_live_bt_mic)
    CustomTypefaceTextView alarm_video_play_window_live_bt_mic;

    @BindView(R.id.alarm_video_play_window_live_bt_record)
    CustomTypefaceTextView alarm_video_play_window_live_bt_record;

    @BindView(R.id.alarm_video_play_window_live_bt_playback)
    CustomTypefaceTextView alarm_video_play_window_live_bt_playback;

    @BindView(R.id.alarm_video_play_window_playback_bt_record)
    CustomTypefaceTextView alarm_video_play_window_playback_bt_record;

    @BindView(R.id.alarm_video_play_window_playback_bt_screenshot)
    CustomTypefaceTextView alarm_video_play_window_playback_bt_screenshot;

    @BindView(R.id.alarm_video_play_window_live_bt_live)
    CustomTypefaceTextView alarm_video_play_window_live_bt_live;

    @BindView(R.id.alarm_video_play_window_playback_bt_pause)
    CustomTypefaceTextView alarm_video_play_window_playback_bt_pause;

    @BindView(R.id.alarm_video_play_window_live_bt_record_dot)
    View alarm_video_play_window_live_bt_record_dot;

    @BindView(R.id.alarm_video_play_window_playback_bt_record_dot)
    View alarm_video_play_window_playback_bt_record_dot;

    /**
     * The context is held weakly, and every use calls get(). The mic, intercom and audio-level
     * paths cast the referent to Activity, so the window must be built with an Activity context
     * for those paths to work.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * 是否显示报警视频播放控制窗口
     */
    private boolean isShowAlarmVideoPlayWindow = false;

    /**
     * 播放方式（0 直播，1 录像）
     */
    private volatile int playType = -1;

    public enum PlayState {
        notInitialized,
        initialized,
        opening,
        openSuccess,
        openFail,
        close
    }

    /**
     * Starts as notInitialized, and closeAllDevice returns it there. handleVideoState and
     * updatePlayStateAndType move it to other values. Screenshot, mic, record and pause return
     * early unless it is openSuccess, and closeVideo skips the presenter while it is close or
     * notInitialized.
     */
    private PlayState playState = PlayState.notInitialized;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructed
     * the view. Every posted UI update and the one-second playback loop run there.
     */
    private Handler handler = new Handler();

    /**
     * Built in the constructor with this view as its callback target, before initView runs.
     */
    private AlarmVideoPlayWindowPre playWindowPre;

    /**
     * Identity of the current stream. An empty device_id means nothing is loaded, which onResume
     * and onPause check before acting. saveInfo overwrites these fields and closeAllDevice resets
     * them.
     */
    private String device_id = "";
    private int channelId;
    private String time = "";
    private String date = "";
    private String nickName = "";
    private String channelNickname = "";

    /**
     * Prefix of the info line: nickName, or nickName(channelNickname) when a channel name is
     * present. It stays null until playVideo or showOfflineUI sets it, and upDataFlow does nothing
     * while it is null or empty.
     */
    private String info;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private ThreadPoolProxy createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();
    /**
     * True while a recording is running. The record buttons toggle it and stopRecord clears it.
     */
    private boolean mIsRecord = false;
    /**
     * True means playback is paused. Failures and hideSurface set it, and a successful open
     * (status 100) clears it. While it is true the playback loop stops counting ticks.
     */
    private boolean mIsPlaybackPause = false;

    private CloseAlarmVideoListener listener;
    /**
     * Created on the first screenshot tap with the shutter sound loaded, then reused for later
     * taps.
     */
    private MediaPlayerManager mediaPlayerManager;

    public AlarmVideoPlayWindow(Context context) {
        this(context, null);
    }

    /**
     * Order matters here. The presenter exists before any view work, and initView must bind the
     * fields before initViewListener attaches click listeners to them.
     */
    public AlarmVideoPlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        contextWeakReference = new WeakReference<>(context);


        playWindowPre = new AlarmVideoPlayWindowPre(contextWeakReference.get(), this);

        initView();
        initViewListener();
    }

    /**
     * Sets info to the offline text and hides the whole button row. It shows the tip at text size
     * 22 with the refresh label, so tapping it falls into the live branch of onClick. The work is
     * posted to the handler, and playState is left unchanged.
     */
    public void showOfflineUI(String nickName, String channelNickName) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (channelNickName != null && channelNickName.length() > 0) {
                    info = nickName + "(" + channelNickName + ")" + " - " + UIUtils.getString(R.string.TK_Offine);
                } else {
                    info = nickName + " - " + UIUtils.getString(R.string.TK_Offine);
                }
                alarm_video_play_window_tip.setTextSize(22.0F);
                alarm_video_play_window_info_tv.setText(info);
                alarm_video_play_window_bt_root.setVisibility(GONE);
                alarm_video_play_window_tip.setVisibility(View.VISIBLE);
                alarm_video_play_window_tip.setText(UIUtils.getString(R.string.ttf_item_fresh));
            }
        });

    }

    /**
     * Inflates the layout, binds it, and paints every control from the current ColorManager
     * palette. Color.parseColor throws IllegalArgumentException for any colour string it cannot
     * parse, so a bad palette entry fails construction.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) contextWeakReference.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.alarm_videoplay_window, null);
        ButterKnife.bind(this, view);

        view.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        LinearLayout alarm_video_play_window_info_layout = view.findViewById(R.id.alarm_video_play_window_info_layout);

        alarm_video_play_window_info_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        ttf_alarm_video_play_window_close_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        alarm_video_play_window_info_layout.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getMask()));

        // Corner radius for the round buttons: 24dp on tablets and 30dp otherwise, converted to
        // pixels.
        int degree = UIUtils.isTablet(contextWeakReference.get()) ? UIUtils.dip2px(24) : UIUtils.dip2px(30);
        // GradientDrawable.setCornerRadii takes eight values, an x and y radius for each of the
        // four corners, so repeating one value gives uniformly rounded corners.
        float[] round24 = {degree, degree, degree, degree, degree, degree, degree, degree};
        // This one drawable instance becomes the background of all eight buttons, so changing its
        // colour or radii later changes every one of them together.
        GradientDrawable live_bt_drawable = new GradientDrawable();
        live_bt_drawable.setCornerRadii(round24);
        live_bt_drawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));

        alarm_video_play_window_live_bt_live.setBackground(live_bt_drawable);
        alarm_video_play_window_live_bt_live.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        alarm_video_play_window_playback_bt_screenshot.setBackground(live_bt_drawable);
        alarm_video_play_window_playback_bt_screenshot.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        alarm_video_play_window_playback_bt_pause.setBackground(live_bt_drawable);
        alarm_video_play_window_playback_bt_pause.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        alarm_video_play_window_playback_bt_record.setBackground(live_bt_drawable);
        alarm_video_play_window_playback_bt_record.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        alarm_video_play_window_live_bt_screenshot.setBackground(live_bt_drawable);
        alarm_video_play_window_live_bt_screenshot.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        alarm_video_play_window_live_bt_mic.setBackground(live_bt_drawable);
        alarm_video_play_window_live_bt_mic.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        alarm_video_play_window_live_bt_record.setBackground(live_bt_drawable);
        alarm_video_play_window_live_bt_record.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        alarm_video_play_window_live_bt_playback.setBackground(live_bt_drawable);
        alarm_video_play_window_live_bt_playback.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        alarm_video_play_window_tip.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        // The FR01 app type uses its own dark colour behind the tip. Every other type uses the
        // Text2 colour that the buttons use.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            alarm_video_play_window_tip.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
        } else {
            alarm_video_play_window_tip.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        }

        // The two record dots share one drawable with 8dp corners in the danger colour.
        int radius8 = UIUtils.dip2px(8);
        float[] radius8Array = {radius8, radius8, radius8, radius8, radius8, radius8, radius8, radius8};
        GradientDrawable recordDotDrawable = new GradientDrawable();
        recordDotDrawable.setCornerRadii(radius8Array);
        recordDotDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDanger()));
        alarm_video_play_window_live_bt_record_dot.setBackground(recordDotDrawable);
        alarm_video_play_window_playback_bt_record_dot.setBackground(recordDotDrawable);

        // The layout is inflated without a parent and attached here as this view's only child,
        // filling the window whatever its state shows.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Every tappable control, including the tip text, is routed to onClick, which tells them apart
     * by view id.
     */
    private void initViewListener() {
        ttf_alarm_video_play_window_close_tv.setOnClickListener(this);
        alarm_video_play_window_fresh.setOnClickListener(this);
        alarm_video_play_window_live_bt_playback.setOnClickListener(this);
        alarm_video_play_window_live_bt_screenshot.setOnClickListener(this);
        alarm_video_play_window_live_bt_mic.setOnClickListener(this);
        alarm_video_play_window_live_bt_record.setOnClickListener(this);
        alarm_video_play_window_live_bt_live.setOnClickListener(this);
        alarm_video_play_window_playback_bt_screenshot.setOnClickListener(this);
        alarm_video_play_window_playback_bt_pause.setOnClickListener(this);
        alarm_video_play_window_playback_bt_record.setOnClickListener(this);
        alarm_video_play_window_tip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. The screenshot, mic, record and pause branches
        // return without effect unless playState is openSuccess.
        switch (v.getId()) {
            case R.id.ttf_alarm_video_play_window_close_tv: {
                closePlayBusiness();
                break;
            }
            // Refresh reopens the stream from scratch through resetSurface(true), which closes
            // everything and replays after 500 ms.
            case R.id.alarm_video_play_window_fresh: {
                resetSurface(true);
                break;
            }
            // The tip branch has no break, so tapping the tip runs the live branch below. This is
            // how the "go to live" text set by showToast starts live playback.
            case R.id.alarm_video_play_window_tip: {
            }
            // Replays the stored request as type 0. Because playVideo reopens when the type
            // differs, switching from playback of the same alarm row to live passes its first
            // test.
            case R.id.alarm_video_play_window_live_bt_live: {
                playVideo(nickName, channelNickname, device_id, channelId, date, time, 0, alarmRowId,platformType,loginHandle);
                break;
            }
            case R.id.alarm_video_play_window_live_bt_playback: {
                playVideo(nickName, channelNickname, device_id, channelId, date, time, 1, alarmRowId,platformType,loginHandle);
                break;
            }
            // Both screenshot buttons share this branch. The shutter sound is created once and
            // replayed unless it is already playing, and then the presenter captures from the
            // surface using the current playType.
            case R.id.alarm_video_play_window_playback_bt_screenshot:
            case R.id.alarm_video_play_window_live_bt_screenshot: {
                if (playState != PlayState.openSuccess) {
                    return;
                }
                if (mediaPlayerManager == null) {
                    mediaPlayerManager = new MediaPlayerManager(contextWeakReference.get());
                    mediaPlayerManager.initMediaPlayer(R.raw.paizhao);
                }
                if (!mediaPlayerManager.isPlaying()) {
                    mediaPlayerManager.play();
                }
                playWindowPre.capture(alarm_video_play_window_surface, device_id, channelId, playType);

                break;
            }
            case R.id.alarm_video_play_window_live_bt_mic: {
                if (playState != PlayState.openSuccess) {
                    return;
                }
                // Talk-back turns on once the microphone is allowed: the tap comes again after the grant.
                if (!isOpenIntercom && getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestMultiPermissions((Activity) contextWeakReference.get(), code -> onClick(v),
                            new String[]{Manifest.permission.RECORD_AUDIO}, PermissionUtils.CODE_RECORD_AUDIO);
                    break;
                }

                // The flag flips before the presenter call. The presenter receives only the type
                // and state, and it can read the new value through getIsOpenIntercomSign. The mic
                // icon shows only while the flag is true.
                isOpenIntercom = !isOpenIntercom;
                if (isOpenIntercom) {
                    alarm_video_play_window_mic_iv.setVisibility(View.VISIBLE);
                    alarm_video_play_window_live_bt_mic.setText(UIUtils.getString(R.string.ttf_mic_on));
                } else {
                    alarm_video_play_window_mic_iv.setVisibility(GONE);
                    alarm_video_play_window_live_bt_mic.setText(UIUtils.getString(R.string.ttf_mic_off));
                }
                playWindowPre.operationIntercom((Activity) contextWeakReference.get(), playType, playState);
                break;
            }
            case R.id.alarm_video_play_window_playback_bt_record:
            case R.id.alarm_video_play_window_live_bt_record: {
                if (playState != PlayState.openSuccess) {
                    return;
                }
                // This assigns and tests at once: mIsRecord flips, and the new value picks the
                // branch. For example, false becomes true, which starts recording and shows the
                // dot on the live or playback row according to playType.
                if (mIsRecord = !mIsRecord) {
                    alarm_video_play_window_rec_sign.setVisibility(View.VISIBLE);
                    playWindowPre.startRecord(device_id, channelId, playType);
                    if (playType == 0) {
                        alarm_video_play_window_live_bt_record_dot.setVisibility(VISIBLE);
                        alarm_video_play_window_playback_bt_record_dot.setVisibility(GONE);
                    } else {
                        alarm_video_play_window_live_bt_record_dot.setVisibility(GONE);
                        alarm_video_play_window_playback_bt_record_dot.setVisibility(VISIBLE);
                    }
                } else {
                    alarm_video_play_window_rec_sign.setVisibility(View.GONE);
                    // A stop from the button passes the surface to the presenter, while the
                    // stopRecord helper passes null.
                    playWindowPre.stopRecord(alarm_video_play_window_surface, device_id, channelId, playType);
                    alarm_video_play_window_playback_bt_record_dot.setVisibility(GONE);
                    alarm_video_play_window_live_bt_record_dot.setVisibility(GONE);
                }
                break;
            }
            case R.id.alarm_video_play_window_playback_bt_pause: {
                if (playState != PlayState.openSuccess) {
                    return;
                }
                // The label reads pause_n when paused and pause_s when playing, and the presenter
                // receives the new flag.
                mIsPlaybackPause = !mIsPlaybackPause;
                if (mIsPlaybackPause) {
                    alarm_video_play_window_playback_bt_pause.setText(UIUtils.getString(R.string.ttf_toolbar_pause_n));
                } else {
                    alarm_video_play_window_playback_bt_pause.setText(UIUtils.getString(R.string.ttf_toolbar_pause_s));
                }
                playWindowPre.pauseOrResume(device_id, channelId, mIsPlaybackPause);
                break;
            }
            default:
                break;
        }

    }

    /**
     * 关闭播放业务功能入口
     */
    public void closePlayBusiness() {
        // Device state is reset before hiding, so a listener woken by hideAlarmVideoPlayWindow
        // already sees an empty device_id and notInitialized.
        closeAllDevice();
        hideAlarmVideoPlayWindow();
    }

    @Override
    public void hideProgressFreshUI() {
        // Posted to the handler. It clears the tip, the spinner and the refresh button together.
        handler.post(new Runnable() {
            @Override
            public void run() {
                alarm_video_play_window_tip.setVisibility(GONE);
                alarm_video_play_window_progress.setVisibility(GONE);
                alarm_video_play_window_fresh.setVisibility(GONE);
            }
        });
    }

    @Override
    public void showToast(String msg) {
        // Set immediately rather than inside the posted block, so flow updates stop rewriting the
        // info line even before the no-record text appears.
        isNoRecord = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                String playbackName = UIUtils.getString(R.string.TK_Playback);
                alarm_video_play_window_info_tv.setText(info + " - " + playbackName + " - " + UIUtils.getString(R.string.TK_NoAlarmRecord) + "(0b/s)");
                alarm_video_play_window_bt_root.setVisibility(GONE);
                alarm_video_play_window_tip.setTextSize(15.0F);
                alarm_video_play_window_tip.setVisibility(View.VISIBLE);

                // The tip shows the message followed by the "go to live" text, and tapping the tip
                // falls through to live playback in onClick.
                String sTxt = msg+","+StringUtils.getString(R.string.TK_GotoLive);
                SpannableString sPCon = new SpannableString(sTxt);

                String goLive = StringUtils.getString(R.string.TK_GotoLiveHeightLight);
                // Only the highlight substring is coloured. For example, if it begins 6 characters
                // into sTxt, the span covers 6 up to 6 plus its length. If indexOf returns -1, no
                // span is set.
                int index = sTxt.indexOf(goLive);
                if (index >= 0) {
                    sPCon.setSpan(new ForegroundColorSpan(Color.parseColor(CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01) ? ColorManager.getInstant().getColorInfo().getRed_color() : ColorManager.getInstant().getColorInfo().getBrand1())), index, index + goLive.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                alarm_video_play_window_tip.setText(sPCon);
                alarm_video_play_window_progress.setVisibility(GONE);
                alarm_video_play_window_fresh.setVisibility(GONE);
            }
        });
    }

    @Override
    public void saveInfo(String device_id, int channelId, int type, String date, String time) {
        // Replaces only the stream identity, type, date and time. Nick names, info, playState and
        // alarmRowId are left as they are.
        this.device_id = device_id;
        this.channelId = channelId;
        this.playType = type;
        this.time = time;
        this.date = date;
    }

    @Override
    public void hideSurface() {
        // Posted to the handler. It hides the video surface and marks playback as paused, which
        // also stops the tick counter in the playback loop.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mIsPlaybackPause = true;
                alarm_video_play_window_surface.setVisibility(View.GONE);
                alarm_video_play_window_playback_bt_pause.setText(UIUtils.getString(R.string.ttf_toolbar_pause_n));
            }
        });
    }

    @Override
    public void updatePlayStateAndType(PlayState playState, int playType) {
        // Written directly without posting, so the next onClick check or playVideo sees the new
        // state at once.
        this.playState = playState;
        this.playType = playType;
    }

    @Override
    public void openVideoFail() {
        // Shows the refresh button and the paused label, but unlike the failure codes in
        // handleVideoState it leaves playState unchanged.
        handler.post(new Runnable() {
            @Override
            public void run() {
                alarm_video_play_window_tip.setVisibility(GONE);
                alarm_video_play_window_progress.setVisibility(GONE);
                alarm_video_play_window_fresh.setVisibility(VISIBLE);
                mIsPlaybackPause = true;
                alarm_video_play_window_playback_bt_pause.setText(UIUtils.getString(R.string.ttf_toolbar_pause_n));
            }
        });


    }

    @Override
    public boolean getIsOpenIntercomSign() {
        return this.isOpenIntercom;
    }

    @Override
    public String getDevice_id() {
        return this.device_id;
    }

    @Override
    public int getChannelId() {
        return this.channelId;
    }

    /**
     * 隐藏报警视频播放控制窗口
     */
    public void hideAlarmVideoPlayWindow() {
        // Acts only on a visible-to-hidden transition, so the listener fires once per close even
        // if this is called again.
        if (!isShowAlarmVideoPlayWindow) {
            return;
        }

        setVisibility(GONE);
        isShowAlarmVideoPlayWindow = false;
        if (listener != null) {
            listener.onCloseAlarmVideoListener();
        }
    }

    /**
     * 显示报警视频播放控制窗口
     */
    public void showAlarmVideoPlayWindow() {
        // Repeated show calls do nothing while the window is already marked visible.
        if (isShowAlarmVideoPlayWindow) {
            return;
        }

        isShowAlarmVideoPlayWindow = true;
        setVisibility(VISIBLE);
    }

    /**
     * Alarm row of the last stream that passed the status checks in playVideo. It starts at 0, and
     * closeAllDevice keeps it, which resetSurface relies on when it replays.
     */
    private int alarmRowId;
    /**
     * Stays -1 until playVideo receives a platform. While it is -1, playVideo opens nothing, and
     * the playback loop reads a time only for platforms 0 and 1.
     */
    private int platformType = -1;
    private long loginHandle = 0;

    /**
     * 播放视频主入口
     */
    public void playVideo(final String nickName, final String nickChannelName, final String device_id, final int channelId, final String date, final String time, final int type, final int rowId,final int platformType, long loginHandle) {
        // Clears the no-record mode from showToast so the info line takes flow updates again.
        isNoRecord = false;
        Log.e("devtag", "devtag_playVideo: nickName = " + nickName + " channelNickname = " + nickChannelName + " channelId = " + channelId + " time = " + date + " " + time + "  playType = " + type);
        this.platformType = platformType;
        this.loginHandle = loginHandle;
        this.nickName = nickName;
        this.channelNickname = nickChannelName;

        // The context, device, platform, login handle and type go to the presenter before any
        // check, even on the paths below that return early.
        playWindowPre.setDahuaPlayer(getContext(), device_id, platformType, loginHandle, type);

        if (nickChannelName != null && nickChannelName.length() > 0) {
            info = nickName + "(" + nickChannelName + ")";
        } else {
            info = nickName;
        }

        // Live hides the playback progress bar and shows the live buttons. Recorded playback does
        // the opposite.
        if (type == 0) {
            alarm_video_play_window_video_progress.setVisibility(View.INVISIBLE);
            alarm_video_play_window_live_bt_ui.setVisibility(View.VISIBLE);
            alarm_video_play_window_playback_bt_ui.setVisibility(GONE);
            // A channel status of 0 closes the current stream, keeps the requested one for the
            // refresh button, shows that button and returns without opening. alarmRowId stays
            // unchanged.
            if (playWindowPre.getChannelStatus(device_id, channelId) == 0) {
                // The stored request is what the refresh button later reopens.
                closeVideo();
                saveInfo(device_id, channelId, type, date, time);
                alarm_video_play_window_fresh.setVisibility(VISIBLE);
                alarm_video_play_window_progress.setVisibility(GONE);
                alarm_video_play_window_tip.setVisibility(GONE);
                alarm_video_play_window_info_tv.setText(info);
                return;
            }
        } else {
            alarm_video_play_window_video_progress.setVisibility(View.VISIBLE);
            alarm_video_play_window_live_bt_ui.setVisibility(View.GONE);
            alarm_video_play_window_playback_bt_ui.setVisibility(VISIBLE);
        }

        // The this.* fields still hold the old stream here. Same row and same type skips the open.
        // Same row with a new type opens, unless an open is in progress. A new row on the same
        // device and channel while already live skips, keeping the current stream. A new row for
        // playback (type not 0), or on another device or channel, opens. After closeAllDevice,
        // playType -1 makes the type differ, and notInitialized is not opening.
        if ((alarmRowId != rowId || this.playType != type) && playState != PlayState.opening && (alarmRowId == rowId || !this.device_id.equals(device_id) || this.channelId != channelId || this.playType != type || type != 0)) {
            if (platformType != -1) {
                Log.e("devtag", "devtag_playVideo: 2 nickName = " + nickName + " channelNickname = " + nickChannelName + " channelId = " + channelId + " time = " + date + " " + time + "  playType = " + type);


                // Any recording or talk-back on the old stream is ended before switching.
                stopRecord();
                closeIntercom();

                // A device status of 0 leaves alarmRowId unchanged, so a later call for the same
                // row is still tried; the refresh button tries the requested stream.
                if (playWindowPre.getDeviceStatus(device_id) == 0) {
                    closeVideo();
                    saveInfo(device_id, channelId, type, date, time);
                    alarm_video_play_window_fresh.setVisibility(VISIBLE);
                    alarm_video_play_window_progress.setVisibility(GONE);
                    alarm_video_play_window_tip.setVisibility(GONE);
                    alarm_video_play_window_info_tv.setText(info);
                    return;
                }

                if (alarm_video_play_window_bt_root.getVisibility() != VISIBLE) {
                    alarm_video_play_window_bt_root.setVisibility(VISIBLE);
                }
                // The tick counter restarts at 0 for the new stream, and the bar is reset to
                // match.
                progress = 0;
                alarm_video_play_window_video_progress.setProgress(progress);
                // The row is stored only now, after both status checks have passed.
                alarmRowId = rowId;
                alarm_video_play_window_info_tv.setText(info);
                alarm_video_play_window_fresh.setVisibility(GONE);
                alarm_video_play_window_tip.setVisibility(GONE);
                alarm_video_play_window_progress.setVisibility(VISIBLE);
                // The presenter receives both the old identity and state from the fields and the
                // newly requested device, channel, type, date and time.
                playWindowPre.openVideo(alarm_video_play_window_surface, this.device_id, this.channelId, this.playType, playState, device_id, channelId, type, date, time);
            }
        }


    }


    /**
     * Acts only while talk-back is on. It clears the flag, resets the label to mic off and tells
     * the presenter.
     */
    private void closeIntercom() {
        if (isOpenIntercom) {
            isOpenIntercom = false;
            alarm_video_play_window_live_bt_mic.setText(UIUtils.getString(R.string.ttf_mic_off));
            playWindowPre.operationIntercom((Activity) contextWeakReference.get(), playType, playState);
        }
    }

    public void closeVideo() {
        // Does nothing while closed or never opened. It does not set playState itself; that comes
        // back through handleVideoState or updatePlayStateAndType.
        if (playState != PlayState.close && playState != PlayState.notInitialized) {
            stopRecord();
            closeIntercom();
            // Removing both runnables stops the self-reposting one-second loop started by a
            // successful playback open.
            if (playType == 1) {  // 关闭回放视频时停止进度计时
                handler.removeCallbacks(refreshProgressTimeRunnable);
                handler.removeCallbacks(getPlayBackTimeRunnable);
            }
            playWindowPre.closeVideo(device_id, channelId, playType, playState);
        }
    }

    public void closeAllDevice() {
        // Clears identity and state but keeps alarmRowId, platformType, loginHandle, date, time
        // and info, so a later replay can still use them.
        if (playState != PlayState.notInitialized) {
            closeVideo();
            playWindowPre.closeAllDevice(playType);
        }
        device_id = "";
        channelId = 0;
        playType = -1;
        playState = PlayState.notInitialized;
        nickName = "";
        channelNickname = "";
    }

    public void resetSurface(boolean isReset) {
        // A hard reset takes a snapshot of the identity, closes everything, and replays 500 ms
        // later. The replay passes playVideo's checks because playType is -1 and playState is
        // notInitialized after closeAllDevice. The live path still checks channel status first.
        if (isReset) {
            final String pDeviceId = this.device_id;
            final int pChannelId = this.channelId;
            final int pPlayType = this.playType;

            final String pNickName = this.nickName;
            final String pChannelNickname = this.channelNickname;
            closeVideo();
            closeAllDevice();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // date, time, alarmRowId, platformType and loginHandle are read when the
                    // runnable runs. They are not in the snapshot, but they survive
                    // closeAllDevice.
                    playVideo(pNickName, pChannelNickname, pDeviceId, pChannelId, date, time, pPlayType, alarmRowId,platformType,loginHandle);
                }
            }, 500);


        } else {
            // A soft reset only rebinds the open stream to the surface's current Surface, and only
            // while playState is openSuccess.
            if (playState != PlayState.openSuccess) {
                return;
            }
            playWindowPre.resetSurface(alarm_video_play_window_surface.sfh.getSurface(), device_id, channelId, playType);

        }
    }

    private void stopRecord() {
        // Does nothing unless a recording is running. It clears both dots and the REC sign and
        // stops the recording without a surface.
        if (mIsRecord) {
            alarm_video_play_window_rec_sign.setVisibility(GONE);
            alarm_video_play_window_live_bt_record_dot.setVisibility(GONE);
            alarm_video_play_window_playback_bt_record_dot.setVisibility(GONE);
            playWindowPre.stopRecord(null, device_id, channelId, playType);
            mIsRecord = false;
        }
    }

    public void upDataFlow(String flow) {
        // Ignored before info is set and in no-record mode. For example, info "Cam(Ch1)" with flow
        // "12KB/s" on live becomes "Cam(Ch1) - " plus the live label and "(12KB/s)".
        if (info == null || info.length() == 0 || isNoRecord) {
            return;
        }
        String playbackName = playType == 0 ? UIUtils.getString(R.string.TK_Live) : UIUtils.getString(R.string.TK_Playback);
        alarm_video_play_window_info_tv.setText(info + " - " + playbackName + "(" + flow + ")");
    }

    /**
     * Ticks of played recording since the last open or seek. It runs from 0 up to 16, when the
     * loop seeks back and resets it.
     */
    private int progress = 0;
    /**
     * True while talk-back is on. The mic button flips it, and closeIntercom clears it.
     */
    private boolean isOpenIntercom = false;

    @Override
    public void handleVideoState(String deviceId, int channelId, int status, String why) {
        Log.e("devtag", "devtag_handleVideoState: eventId = " + status);
        // Events for any other device or channel are ignored. These codes are acted on by their
        // effect on the state and views.
        if (device_id.equals(deviceId) && this.channelId == channelId) {
            switch (status) {
                // A successful open shows the surface and resets the pause label. Recorded
                // playback restarts the tick loop one second later. Live playback enables the mic
                // button only when the intercom capability is 1, and otherwise dims it to 40% and
                // makes it unclickable.
                case 100: {
                    mIsPlaybackPause = false;
                    playState = PlayState.openSuccess;
                    alarm_video_play_window_surface.setVisibility(View.VISIBLE);

                    alarm_video_play_window_progress.setVisibility(GONE);
                    alarm_video_play_window_fresh.setVisibility(GONE);
                    alarm_video_play_window_tip.setVisibility(GONE);

                    alarm_video_play_window_playback_bt_pause.setText(UIUtils.getString(R.string.ttf_toolbar_pause_s));
                    if (playType == 1) {  // 回放视频播放成功启动进度计时
                        handler.removeCallbacks(refreshProgressTimeRunnable);
                        handler.removeCallbacks(getPlayBackTimeRunnable);
                        handler.postDelayed(getPlayBackTimeRunnable, 1000);
                    } else {
                        if (LiveVideoPlayer.getInstant().getIntercomCapability(deviceId, channelId) == 1) {
                            alarm_video_play_window_live_bt_mic.setAlpha(1.0f);
                            alarm_video_play_window_live_bt_mic.setClickable(true);
                        } else {
                            alarm_video_play_window_live_bt_mic.setAlpha(0.4f);
                            alarm_video_play_window_live_bt_mic.setClickable(false);
                        }
                    }
                    break;
                }
                case 101:
                case 104:
                case 105:
                case 210: {
                    // These four codes mark the open as failed, show the refresh button and mark
                    // playback as paused.
                    playState = PlayState.openFail;
                    mIsPlaybackPause = true;

                    alarm_video_play_window_progress.setVisibility(GONE);
                    alarm_video_play_window_tip.setVisibility(GONE);
                    alarm_video_play_window_fresh.setVisibility(VISIBLE);
                    alarm_video_play_window_playback_bt_pause.setText(UIUtils.getString(R.string.ttf_toolbar_pause_n));

                    break;
                }
                case 102:
                case 103:
                    // These codes only record the closed state and change no views.
                    playState = PlayState.close;
                    break;
                case 200: {
                    // The no-privilege text is appended to info, and the state is left unchanged.
                    alarm_video_play_window_info_tv.setText(info + " - " + UIUtils.getString(R.string.TK_NOPrivilege));
                    break;
                }
                case -511: {
                    // Handled like the failure codes above, plus a toast about the device's
                    // connection limit.
                    playState = PlayState.openFail;
                    mIsPlaybackPause = true;

                    alarm_video_play_window_progress.setVisibility(GONE);
                    alarm_video_play_window_tip.setVisibility(GONE);
                    alarm_video_play_window_fresh.setVisibility(VISIBLE);
                    alarm_video_play_window_playback_bt_pause.setText(UIUtils.getString(R.string.ttf_toolbar_pause_n));

                    ToastUtil.showTextToast(UIUtils.getString(R.string.TK_DeviceMaxConnect));

                    break;
                }

                default:
                    break;
            }
        }
    }

    private Runnable getPlayBackTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the current playback time from PlaybackVideoPlayer on platform 0 or from the
            // presenter on platform 1. Any other platform leaves it null, so no tick is counted.
            TimeStruct timeStruct = null;
            if (platformType == 0) {
                timeStruct = PlaybackVideoPlayer.getInstant().getCurrentVideoTime(device_id, channelId);
            } else if (platformType == 1) {
                timeStruct = playWindowPre.getCurrentVideoTime(platformType, loginHandle,device_id,channelId);
            }

            // A missing time, a reported year of 1970, or a paused state skips the tick. The loop
            // still reposts itself below.
            if (timeStruct != null && timeStruct.getYear() != 1970 && !mIsPlaybackPause) {
                try {
                    progress++;
                    Log.e("devtag", "devtag_progress = " + progress);
                    // 播放超过 15 秒后跳回报警时间重新播放
                    if (progress > 15) {
                        if (platformType == 0) {
                            PlaybackVideoPlayer.getInstant().seek(device_id, channelId, date + " " + time);
                        } else if (platformType == 1) {
                            playWindowPre.seek(loginHandle, channelId, date + " " + time);
                        }
                        progress = 0;
                    }
                    // The bar is updated by a separate runnable posted to the same handler.
                    handler.post(refreshProgressTimeRunnable);
                } catch (Exception e) {

                }
            }
            // Reposts unconditionally every 1000 ms. Only the removeCallbacks calls in closeVideo
            // and in the status 100 path stop it.
            handler.postDelayed(this, 1000);
        }
    };

    private Runnable refreshProgressTimeRunnable = new Runnable() {
        @Override
        public void run() {
            alarm_video_play_window_video_progress.setProgress(progress);
        }
    };

    public String getTime() {
        return this.time;
    }

    public String getDate() {
        return this.date;
    }

    /**
     * Returns the row of the last stream that passed the status checks, or 0 before any.
     */
    public int getRowId() {
        return this.alarmRowId;
    }

    public void showVideoPlayWindowCloseBt(boolean isShow) {
        // Posted to the handler, and skipped while the close button is not bound.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ttf_alarm_video_play_window_close_tv != null) {
                    if (isShow) {
                        ttf_alarm_video_play_window_close_tv.setVisibility(VISIBLE);
                    } else {
                        ttf_alarm_video_play_window_close_tv.setVisibility(GONE);
                    }
                }
            }
        });

    }

    /**
     * Set by showToast when a recording is missing, and cleared by playVideo. While it is true,
     * upDataFlow leaves the info line alone.
     */
    private boolean isNoRecord = false;

    public void upDataAudioDB(String db) {
        // The presenter updates the mic icon from the given level.
        if (playWindowPre != null) {
            playWindowPre.upDataAudioDB((Activity) contextWeakReference.get(), alarm_video_play_window_mic_iv, db);
        }
    }

    /**
     * Called once each time the window goes from shown to hidden.
     */
    public interface CloseAlarmVideoListener {
        void onCloseAlarmVideoListener();
    }

    public void onResume() {
        // Re-adds the alarm main layout through the AlarmsFragment instance, then rebinds the
        // surface if a device is loaded. That rebind works only while the stream is openSuccess.
        AlarmsFragment.getInstant().addAlarmMainLayout();
        if (device_id != null && device_id.length() != 0) {
            resetSurface(false);
        }

    }

    public void onPause() {
        // Ends any recording and talk-back when a device is loaded, but leaves the stream itself
        // open.
        if (device_id != null && device_id.length() != 0) {
            stopRecord();
            closeIntercom();
        }
    }


    public void setCloseAlarmVideoListener(CloseAlarmVideoListener listener) {
        // Holds one listener, and a new call replaces the previous one.
        this.listener = listener;
    }

    public void updateLanguage(){
    }


}
