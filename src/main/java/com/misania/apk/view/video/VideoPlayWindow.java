/*
 * Shows one camera channel inside a grid cell and drives its video through either the native
 * players (LiveVideoPlayer/PlaybackVideoPlayer, platform types other than 1) or
 * LivePreviewModule/PlayBackModule (platform type 1). The usual path is initPlayer, which stores
 * the device and registers the surface, then openVideo, which validates and starts the stream.
 * After that, a callback such as openSuccess, openFail, closeSuccess or the platform-1 callbacks
 * swaps the overlay views and posts state events, and stopVideo tears everything down. Almost
 * every command reads the shared fields mDeviceInfo, mLiveOrPlayback and mVideoState, and most
 * refuse to act while the state is 15 or 11. Touches go to fisheye, panoramic or pinch/pan zoom
 * handling, depending on which mode is on.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.misania.apk.EventBusBean.PlayWindowClickEvent;
import com.misania.apk.EventBusBean.VideoWindowPlayStateEvent;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.DownloadVideoInfo;
import com.misania.apk.bean.TimeStruct;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.bean.video.PtzBrushCapability;
import com.misania.apk.dahua.common.PTZControl;
import com.misania.apk.dahua.module.LivePreviewModule;
import com.misania.apk.dahua.module.PlayBackModule;
import com.misania.apk.dahua.module.TalkModule;
import com.misania.apk.expend.OpenVideoFail;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.PhotoVideoManager;
import com.misania.apk.mvp.view.VideoPlayWindowInterfase;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.nativeFuntion.DownVideoManager;
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.nativeFuntion.LiveVideoPlayer;
import com.misania.apk.nativeFuntion.PlaybackVideoPlayer;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.AudioRecordUtils;
import com.misania.apk.utils.ClickUtils;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.FileUtils;
import com.misania.apk.utils.GlideUtils;
import com.misania.apk.utils.GradientDrawableUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.utils.Utils;
import com.misania.apk.view.AdaptiveTextView;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.DraggableGridViewPager;
import com.misania.apk.view.LiveVideoSurface;
import com.misania.apk.viewdesturebinder.ScrollGestureBinder;
import com.misania.apk.viewdesturebinder.ScrollGestureListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Passed as the callback object to LivePreviewModule and PlayBackModule, which report their
 * results through the overridden methods near the end of the class.
 */
public class VideoPlayWindow extends RelativeLayout implements View.OnClickListener, VideoPlayWindowInterfase {

    private static final String TAG = VideoPlayWindow.class.getSimpleName();

    @BindView(R.id.ttf_video_play_window_transaction_icon)
    CustomTypefaceTextView ttf_video_play_window_transaction_icon;

    @BindView(R.id.video_play_window_transaction_img)
    ImageView video_play_window_transaction_img;

    @BindView(R.id.video_play_window)
    RelativeLayout video_play_window;

    @BindView(R.id.video_play_window_surface)
    LiveVideoSurface video_play_window_surface;

    @BindView(R.id.video_play_window_camera_tv)
    AdaptiveTextView video_play_window_camera_tv;

    @BindView(R.id.video_play_window_video_fresh)
    CustomTypefaceTextView video_play_window_video_fresh;

    @BindView(R.id.video_play_window_video_add)
    CustomTypefaceTextView video_play_window_video_add;

    @BindView(R.id.video_play_window_progress)
    ProgressBar video_play_window_progress;

    @BindView(R.id.video_play_window_edge)
    CustomTypefaceTextView video_play_window_edge;

    @BindView(R.id.video_play_window_rec)
    ImageView video_play_window_rec;

    @BindView(R.id.scale_tv)
    CustomTypefaceTextView scaleTv;
    /**
     * One drawable is reused by every focusWindow call; only its stroke colour changes between
     * calls.
     */
    private GradientDrawable shape;

    public ScaleGestureDetector mScaleGestureDetector;//双指手势
    /**
     * Pans the surface inside video_play_window. onTouchEvent only uses it while the pinch depth
     * is above 1.
     */
    public ScrollGestureListener scrollGestureListener;
    public ScrollGestureBinder scrollGestureBinder;
    private ScaleGestureListener scaleGestureListener;

    /**
     * Holds the context weakly. initView, initViewListener, focusWindow and openFishEye read it
     * through get().
     */
    private WeakReference<Context> contextWeakReference;
    private String strRecordFileName;
    private String strCaptureFileName;
    private boolean pIsSelect;

    /**
     * Stays -1 until setWindowId is called, and destroy puts it back to -1. It is the window id
     * sent with every state event.
     */
    private int mWindowId = -1;

    private boolean mLiveOrPlayback = false;//true:回放   false:直播

    private DeviceInfos mDeviceInfo;//视屏信息

    private DHVideoPlayWindowListener dhListener;

    /**
     * Caches day record lists from getDayRecordList, keyed by the date string the caller passed.
     * Only non-empty results are stored, so an empty day is queried again on every call.
     */
    private HashMap<String, String> dayHashMap = new HashMap<>();

    /**
     * Both modules are used only on platform type 1. registerDeviceInfo creates each one lazily,
     * at most once, and later calls reuse it.
     */
    private   PlayBackModule playBackModule;
    private   LivePreviewModule livePreviewModule;
    private boolean mIsStartTalkBack = false;//播放中的视屏 语音
    /**
     * Playback stream. initPlayer and changeVideoEncode load it from the device; setVideoQuality
     * overwrites it in playback mode.
     */
    private int mPlaybackCurrentStream = 2;

    private boolean mLiveIsOpenAudio = false;//直播视屏开启声音
    private boolean mPlaybackIsOpenAudio = false;//回放视屏开启声音

    private boolean mIsStartRecord = false;//开启录制

    private boolean isScaleMode = false;//是否是多指启动
    /**
     * Live stream quality. It is sent to the native live player and the live module when a stream
     * opens.
     */
    private int mVideoQuality = 2;
    /**
     * Once setVideoQuality has run in live mode, this stays true, so initPlayer keeps the user's
     * choice instead of reloading the device default.
     */
    private boolean mIsHasSetLiveVideoQuality = false;
    /**
     * Same rule as the live flag, but for mPlaybackCurrentStream.
     */
    private boolean mIsHasSetPlaybackVideoQuality = false;
    private boolean mIsOpenPanoramic = false;
    /**
     * Last playback speed requested. initPlayer resets it to 1, and so does stopVideo in live
     * mode.
     */
    private float playBackSpeed = 1;

    /**
     * Cache for getDateRecordeList. A lookup matches any stored key that contains the requested
     * date.
     */
    private HashMap<String, String> dateHashMap = new HashMap<>();
    /**
     * Holds only a date part, because setChooseData and getDayRecordeList drop everything after
     * the first space.
     */
    private String mChooseData = "";
    private OnVideoPlayWindowListener listener;
    private boolean isSeek = false;

    /**
     * Playback position string. playBackSeek parses it with simpleDateFormat, so it must match
     * yyyy-MM-dd HH:mm:ss there.
     */
    private String mPlayDate = "";
    private boolean mIsNeedPause = false;
    private boolean mIsNeedPlay = true;

    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shared by the playback module calls and playBackSeek for both parsing and formatting.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /// 状态
    private int mVideoState = 11;
    private boolean ptzOpened = false;//允许云台控制
    private boolean openFishEye = false;//使用鱼眼
    private boolean isCruise = false;//巡航
    /**
     * stopRecord resets it to 0 and getRecordTime returns it.
     */
    private int mRecordTime = 0;

    /**
     * Created lazily inside openFishEye's posted runnable. fishEyeGesture feeds it every event it
     * does not consume itself.
     */
    private GestureDetector mFishGestureDetector;
    private SimpleFishGestureListener simpleFishGestureListener;
    /**
     * Passed as the scale argument to electronicAmplification by translation and when fisheye is
     * turned off.
     */
    private float scale;

    private int mFishMode;

    private boolean isOpenImageSensor = false;

    /**
     * Set by removeVideoUI unless close-all is active. While true, openVideo, playbackResume,
     * openDevice and closeDevice do nothing.
     */
    private boolean mIsRemoveWindow = false;

    /**
     * Movement deltas and the last raw touch point, used by translation to compute the per-event
     * offset sent to electronic zoom.
     */
    private float move_x = 0;
    private float move_y = 0;
    private float last_Point_X = 0;
    private float last_Point_Y = 0;

    /**
     * initPlayer resets it to -2 so each newly bound device is asked again.
     */
    private int mIntercomCapability = -2;

    /**
     * Gates loadVideoCover. stopVideo sets it back to true so the cover reloads after a stop.
     */
    private boolean isNeedToLoad = true;
    /**
     * Set by registerDeviceInfo. If it is still false, openVideo calls initPlayer before it starts
     * a stream.
     */
    private boolean isInitPlayer = false;
    /**
     * true when a record query found nothing or noRecord() marked the channel empty. While true,
     * the refresh button does nothing, and openVideo in playback mode returns -6.
     */
    private boolean noRecord = false;
    private boolean isFirstInit = true;
    /**
     * Set when a stop is requested, cleared by openVideo. openSuccessShowSurface and closeSuccess
     * read it so a stream stopped mid-open stays hidden.
     */
    private boolean isStopVideo = false;
    /**
     * Both keys are seeded with false in initView, so isOpenFail can unbox the Boolean from get()
     * without a null.
     */
    private final HashMap<String, Boolean> openFailMap = new HashMap<>();//播放失败,是否是直播的id为key
    private static final String liveFailKey = "liveFail";//直播是否失败
    private static final String playbackFailKey = "playbackFail";//回放是否失败
    /**
     * Cleared by stopVideo and otherwise only stored and returned through the accessors.
     */
    private String openVideoTime = "";
    private boolean mComeLive = false;//是否是从直播进入的点播界面

    /**
     * Decides whether videoNoLimit shows the add button (true) or the refresh button (false).
     */
    public void setComeLive(boolean comeLive) {
        this.mComeLive = comeLive;
    }

    public VideoPlayWindow(Context context) {
        this(context, null);
    }

    /**
     * initView runs before initViewListener because the listeners need the views bound by
     * ButterKnife.
     */
    public VideoPlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        contextWeakReference = new WeakReference<>(context);
        initView();
        initViewListener();
    }

    /**
     * Inflates the layout without attaching it, binds the fields from that view, styles them, then
     * adds the view as this layout's only child.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) contextWeakReference.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflate = inflater.inflate(R.layout.videoplaywindow, this, false);
        ButterKnife.bind(this, inflate);

        ttf_video_play_window_transaction_icon.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3()));
        video_play_window_video_fresh.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));
        video_play_window_video_add.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));
        video_play_window_progress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3())));
        // App type FR01 uses the red colour for the camera name; every other app type uses the
        // brand colour. focusWindow applies the same choice to the selection border.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            video_play_window_camera_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
        } else {
            video_play_window_camera_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }

        int roundBg = getResources().getColor(android.R.color.black);
        // Rounded black background with a 20 dp radius for the zoom multiple label that
        // scaleGestureListener fills in.
        scaleTv.setBackground(GradientDrawableUtils.INSTANCE.getRoundedSolidRectangle(SizeUtils.dp2px(20), roundBg, 154));
        // Seeds both failure flags so isOpenFail never unboxes a missing entry.
        openFailMap.put(liveFailKey, false);
        openFailMap.put(playbackFailKey, false);
        addView(inflate);
    }

    public void initViewListener() {
        video_play_window_video_fresh.setOnClickListener(this);
        video_play_window_video_add.setOnClickListener(this);
        // The pinch listener and the pan listener both move the same surface within the same
        // container, so their translation and depth must stay in step.
        scaleGestureListener = new ScaleGestureListener(video_play_window_surface, video_play_window);
        mScaleGestureDetector = new ScaleGestureDetector(contextWeakReference.get(), scaleGestureListener);

        scrollGestureListener = new ScrollGestureListener(video_play_window_surface, video_play_window);
        scrollGestureBinder = new ScrollGestureBinder(getContext(), scrollGestureListener);

        // When a pinch ends back at depth 1 (no zoom), the pan offset is cleared so the image
        // returns to centre.
        scaleGestureListener.setScaleListener(() -> {
            if (scaleGestureListener.getDepth() == 1) {
                scrollGestureListener.resetTranslation();
            }
        });
    }


    /**
     * The refresh button restarts the stream, and the add button asks the listener to open the
     * camera list.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_play_window_video_fresh:
                // A channel marked as having no recordings is not reopened.
                if (noRecord) {
                    return;
                }
                // Stops with state 15, then reopens 100 ms later. The native stop for platform
                // types other than 1 is queued on a pool thread, and the delay lets it be queued
                // before the new open.
                stopVideo(15);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openVideo();
                    }
                },100);
                break;
            case R.id.video_play_window_video_add:
                // Drops a second tap that arrives too quickly, so the camera list is not opened
                // twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (listener != null) {
                    listener.goToCameraList();
                }
                break;
        }
    }

    public void setWindowId(int windowId) {
        mWindowId = windowId;
    }

    public int getVideoWindowId() {
        return mWindowId;
    }

    /**
     * Draws a 1 dp border on a transparent, square-cornered background: the app's highlight colour
     * when selected, Gray_1 otherwise. The selection is remembered for isFocusWindow, which gates
     * two-finger zoom.
     */
    public void focusWindow(boolean p_isSelect) {
        pIsSelect = p_isSelect;
        if (shape == null) {
            shape = new GradientDrawable();
        }
        shape.setColor(0);
        int strokeWidth = SizeUtils.dp2px(1);
        shape.setCornerRadius(0);

        if (pIsSelect) {
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                shape.setStroke(strokeWidth, Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
            } else {
                shape.setStroke(strokeWidth, Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            }
            video_play_window_edge.setBackground(shape);
        } else {
            shape.setStroke(strokeWidth, ContextCompat.getColor(contextWeakReference.get(), R.color.Gray_1));
            video_play_window_edge.setBackground(shape);
        }
    }

    /**
     * 获取当前窗口是否聚焦
     *
     * @return
     */
    public boolean isFocusWindow() {
        return pIsSelect;
    }

    /**
     * Binds a device to the window and resets per-channel playback state (speed, chosen date, play
     * time, no-record flag). A null or empty-ID device shows only the add button and returns. A
     * live channel with VideoChannelState 0 shows the refresh button and skips registration, so
     * isInitPlayer stays false and openVideo will call this again.
     */
    public void initPlayer(DeviceInfos p_deviceInfo) {
        noRecord = false;
        playBackSpeed = 1;
        mChooseData = "";
        mPlayDate = "";

        if (p_deviceInfo == null || p_deviceInfo.getID() == null || p_deviceInfo.getID().length()==0) {
            video_play_window_surface.setVisibility(View.GONE);
            video_play_window_progress.setVisibility(View.GONE);
            video_play_window_video_fresh.setVisibility(View.GONE);
            video_play_window_video_add.setVisibility(View.VISIBLE);
            return;
        }
        video_play_window_video_add.setVisibility(View.GONE);
        WeakReference<DeviceInfos> weakReference = new WeakReference<>(p_deviceInfo);
        mDeviceInfo = weakReference.get();
        // Clears the cached intercom answer so getIntercomCapability asks the new device again.
        mIntercomCapability = -2;

        // Device defaults apply only until the user picks a quality in the matching mode.
        if (!mIsHasSetLiveVideoQuality) {
            mVideoQuality = p_deviceInfo.getLiveVideoEncode();
        }

        if (!mIsHasSetPlaybackVideoQuality) {
            mPlaybackCurrentStream = p_deviceInfo.getPlayBackVideoEncode();
        }

        if ((!mLiveOrPlayback) && mDeviceInfo.getVideoChannelState() == 0) {
            video_play_window_surface.setVisibility(View.GONE);
            video_play_window_progress.setVisibility(View.GONE);
            video_play_window_video_fresh.setVisibility(View.VISIBLE);
            return;
        }
        // The name label is set before registration so the label is correct even when the open
        // fails later.
        video_play_window_camera_tv.setText(getDeviceChannelName());
        registerDeviceInfo(mLiveOrPlayback);

        Log.e("linrendi","linrendi_linrendi_initPlayer: mLiveOrPlayback = "+mLiveOrPlayback);
        // 11 marks the window as bound but not yet opened, so most commands refuse until openVideo
        // sets 13.
        setVideoState(11);
    }

    /**
     * Connects the surface to the player for the current mode. On platform types other than 1, the
     * native singleton receives the Surface keyed by device ID and channel; in live mode it also
     * gets the ChannelIcon directory for snapshots. On platform type 1, the matching module is
     * built with the login handle and the surface view.
     */
    public void registerDeviceInfo(boolean p_liveOrPlayback) {
        // Without a valid device nothing is registered, and isInitPlayer keeps its previous value.
        if (!isValidDeviceInfo()) {
            return;
        }

        Log.e(TAG,"linrendi_registerDeviceInfo: atype = "+mDeviceInfo.getPlatformType());
        if (mDeviceInfo.getPlatformType() != 1) {
            if (!p_liveOrPlayback) {
                LiveVideoPlayer.getInstant().registerDeviceInfo(video_play_window_surface.sfh.getSurface(), mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), 0);
                LiveVideoPlayer.getInstant().setSnapPath(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(),Util.rootPath+"/ChannelIcon/");
            } else {
                PlaybackVideoPlayer.getInstant().registerDeviceInfo(video_play_window_surface.sfh.getSurface(), mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), 0);
            }
        } else {
            if (!p_liveOrPlayback) {
                // The module is built only when it is still null, so a second call for the same
                // window reuses the first instance.
                if (mDeviceInfo!=null && livePreviewModule == null)
                {
                    livePreviewModule = new LivePreviewModule(getContext(),mDeviceInfo.getID(),this);
                    livePreviewModule.setLoginHandle(mDeviceInfo.getLoginHandle());
                    livePreviewModule.setView(video_play_window_surface);
                }
            } else {
                if (mDeviceInfo!=null && playBackModule == null)
                {
                    playBackModule =  new PlayBackModule(getContext(),mDeviceInfo.getLoginHandle(),this);
                    playBackModule.setView(video_play_window_surface);
                }
            }
        }
        // Lets openVideo skip calling initPlayer again.
        isInitPlayer = true;
    }

    /**
     * 视频播放方法
     *
     * @return
     */

    public int openVideo() {
        isStopVideo = false;
        video_play_window_camera_tv.setVisibility(View.VISIBLE);
        Log.i("VIDEO_TAG", "----------openVideo----------mLiveOrPlayback: " + mLiveOrPlayback + " ,mIsRemoveWindow: " + mIsRemoveWindow + " ,windowId: " + getVideoWindowId() + " ,当前线程名: " + Thread.currentThread().getName());
        // A valid device on a window that was not removed keeps its name label; every other case
        // falls to the add-button layout and returns -1.
        if (isValidDeviceInfo() && !mIsRemoveWindow) {
            video_play_window_camera_tv.setText(getDeviceChannelName());
            Log.i("VIDEO_TAG", "----------openVideo----------播放状态: " + mVideoState + " ,windowId: " + getVideoWindowId() + " ,当前线程名: " + Thread.currentThread().getName() + " ,VideoChannelState(): " + mDeviceInfo.getVideoChannelState());
        }else
        {
            video_play_window_surface.setVisibility(View.GONE);
            video_play_window_video_fresh.setVisibility(View.GONE);
            video_play_window_progress.setVisibility(View.GONE);
            video_play_window_transaction_img.setVisibility(View.GONE);
            ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
            video_play_window_video_add.setVisibility(View.VISIBLE);
            // An invalid device shows the failure text; a removed window hides the label instead.
            if (!isValidDeviceInfo())
            {
                video_play_window_camera_tv.setText(OpenVideoFail.openFailText(mDeviceInfo));
            }else
            {
                video_play_window_camera_tv.setVisibility(View.GONE);
            }
            return -1;
        }

        // Close-all wins over everything else; the overlay was already set by closeAllJudge.
        if (closeAllJudge()) return -2;

        // Only user type 3 is checked against LimitsManager. havPlayLimit asks for live or
        // playback permission according to mLiveOrPlayback.
        if (AppInfoManager.getInstant().getMemoryAppInfo().getUserType()==3 && (!havPlayLimit()))
        {
            videoNoLimit();
            return -3;
        }

        // A previous failure in this mode only changes the label; the open still goes ahead.
        if (isOpenFail())
        {
            video_play_window_camera_tv.setText(OpenVideoFail.openFailText(mDeviceInfo));
        }

        // State 13 means a request is already out or playing, so the same channel is not opened
        // twice. A live channel that dropped to VideoChannelState 0 gets the refresh button
        // instead.
        if (mVideoState == 13) {
            video_play_window_video_fresh.setVisibility(View.GONE);
            video_play_window_video_add.setVisibility(View.GONE);
            video_play_window_progress.setVisibility(View.GONE);
            if (mDeviceInfo.getVideoChannelState() == 0) {
                video_play_window_surface.setVisibility(View.GONE);
                video_play_window_progress.setVisibility(View.GONE);
                video_play_window_transaction_img.setVisibility(View.GONE);
                ttf_video_play_window_transaction_icon.setVisibility(View.GONE);

                video_play_window_camera_tv.setVisibility(View.VISIBLE);
                video_play_window_video_fresh.setVisibility(View.VISIBLE);
            }
            return -4;//已打开成功.
        }

        // Shows the cover image first so the cell is not blank while the checks below run.
        loadVideoCover();
        if ((!mLiveOrPlayback) && mDeviceInfo.getVideoChannelState() == 0) {
            video_play_window_surface.setVisibility(View.GONE);
            video_play_window_progress.setVisibility(View.GONE);
            video_play_window_transaction_img.setVisibility(View.GONE);
            ttf_video_play_window_transaction_icon.setVisibility(View.GONE);

            video_play_window_camera_tv.setVisibility(View.VISIBLE);
            video_play_window_video_fresh.setVisibility(View.VISIBLE);

            if (!mLiveOrPlayback)
            {
                video_play_window_camera_tv.setText(OpenVideoFail.openFailText(mDeviceInfo));
            }
            return -5;
        }

        Log.i("VIDEO_TAG", "----------openVideo----------getVideoChannelState(): " + mDeviceInfo.getVideoChannelState() + " ,mLiveOrPlayback: " + mLiveOrPlayback + " ,userType: " + AppInfoManager.getInstant().getMemoryAppInfo().getUserType() + " ,当前线程名: " + Thread.currentThread().getName());
        // Example: in playback mode with noRecord true, the first two terms are false and true, so
        // this branch returns -6 and posts state 15 without touching the player.
        if ((mDeviceInfo.getVideoChannelState() == 0 && (!mLiveOrPlayback)) || (mLiveOrPlayback && noRecord) || mDeviceInfo.getStatus() == 0) {
            // For user type 3 the overlays are left as they are and only the label text changes.
            if (AppInfoManager.getInstant().getMemoryAppInfo().getUserType()!=3)
            {
                video_play_window_progress.setVisibility(View.GONE);
                video_play_window_video_fresh.setVisibility(View.VISIBLE);
                video_play_window_video_add.setVisibility(View.GONE);
                video_play_window_transaction_img.setVisibility(View.GONE);
                ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
            }
            video_play_window_camera_tv.setText(OpenVideoFail.openFailText(mDeviceInfo));
            EventBusUtils.videoPlayStateEvent(15, mWindowId);
            return -6;
        }

        // Loading layout: the cover and progress are visible and the surface is hidden until a
        // success callback shows it.
        video_play_window_surface.setVisibility(View.GONE);
        video_play_window_video_fresh.setVisibility(View.GONE);
        video_play_window_video_add.setVisibility(View.GONE);
        video_play_window_transaction_img.setVisibility(View.VISIBLE);
        ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
        video_play_window_progress.setVisibility(View.VISIBLE);

        // Live mode has no recordings to miss, so the flag is cleared for it.
        if (!mLiveOrPlayback) {
            noRecord=false;
        }

        // Covers windows whose first initPlayer call returned early, such as a live channel that
        // was offline then.
        if (!isInitPlayer) {
            initPlayer(mDeviceInfo);
        }

        if (mDeviceInfo.getPlatformType()!=1){
            if (!mLiveOrPlayback) {
                LiveVideoPlayer.getInstant().openVideo(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), AppInfoManager.getInstant().getMemoryAppInfo().getIsHardDecod(), mVideoQuality);
            } else {
                PlaybackVideoPlayer.getInstant().openVideo(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), AppInfoManager.getInstant().getMemoryAppInfo().getIsHardDecod(), mPlaybackCurrentStream);
            }
        }else
        {
            if (!mLiveOrPlayback) {
                if (livePreviewModule !=null)
                {
                    livePreviewModule.openVideo(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),mVideoQuality);
                }
            } else {
                if (playBackModule!=null)
                {
                    // The boolean after simpleDateFormat tells the module whether a play time has
                    // been chosen, true when mPlayDate is non-empty.
                    playBackModule.openVideo(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),mVideoQuality,mPlayDate,simpleDateFormat,mPlayDate != null && mPlayDate.length()>0,false,true);
                }
            }
        }

        // The state moves to 13 as soon as the request is sent, not when video arrives. A second
        // openVideo before the callback therefore returns -4.
        setVideoState(13);
        Log.i("VIDEO_TAG", "openVideo 设置状态后: " + mVideoState + " ,windowId: " + getVideoWindowId() + " ,p_nChannelID： " + getDeviceInfo().getVideoChannelId() + " ,当前线程名: " + Thread.currentThread().getName());
        Log.e("linrendi", "linrendi_linrendi_openVideo: ID = " + mDeviceInfo.getID() + " ChannelId = " + mDeviceInfo.getVideoChannelId() + " mLiveOrPlayback = "+mLiveOrPlayback);

        return 0;
    }

    /**
     * Builds the label text. Device type 1 returns the nickname, or the channel nickname if the
     * nickname is empty. Other device types with an empty nickname get the nickname text, the
     * Channel label, a colon and the channel id. Anything left over becomes the nickname alone
     * when both names match, otherwise "nickname(channel nickname)". Example: "Gate" and "Cam1"
     * give "Gate(Cam1)".
     */
    private String getDeviceChannelName() {
        if (mDeviceInfo.getDeviceType() == 1) {
            if (!TextUtils.isEmpty(mDeviceInfo.getNickName())) {
                return mDeviceInfo.getNickName();
            } else {
                if (!TextUtils.isEmpty(mDeviceInfo.getVideoChannelNickName())) {
                    return mDeviceInfo.getVideoChannelNickName();
                }
            }
        } else {
            if(TextUtils.isEmpty(mDeviceInfo.getNickName())) {
                return mDeviceInfo.getNickName() + " " + UIUtils.getString(R.string.TK_Channel) + ":" + mDeviceInfo.getVideoChannelId();
            }
        }

        // This if has no braces, so it covers only the equality check below it; the concatenation
        // after it runs in every other case.
        if (!TextUtils.isEmpty(mDeviceInfo.getNickName()) && !TextUtils.isEmpty(mDeviceInfo.getVideoChannelNickName()))
        if(mDeviceInfo.getNickName().equals(mDeviceInfo.getVideoChannelNickName())){
            return  mDeviceInfo.getNickName();
        }
        return mDeviceInfo.getNickName() + "(" + mDeviceInfo.getVideoChannelNickName() + ")";
    }

    //直播或回放播放失败记录
    private boolean isOpenFail()
    {
        if (mLiveOrPlayback)
        {
            return openFailMap.get(liveFailKey);
        }else
        {
            return  openFailMap.get(playbackFailKey);
        }
    }

    /**
     * Writes the flag under the same key that isOpenFail reads. openFail sets true and openSuccess
     * sets false.
     */
    private void setOpenFail(boolean failState)
    {
        if (mLiveOrPlayback)
        {
            openFailMap.put(liveFailKey,failState);
        }else
        {
            openFailMap.put(playbackFailKey,failState);
        }
    }

    /**
     * Shows the channel's cached thumbnail, ID_channel.jpg under Util.deviceChannaleIconPath, when
     * thumbnails are enabled and the file exists. Otherwise it shows the placeholder with the
     * camera icon over it. Does nothing while isNeedToLoad is false.
     */
    private void loadVideoCover()
    {
        if (!isNeedToLoad)
            return;
        video_play_window_transaction_img.setVisibility(View.VISIBLE);

        if (AppInfoManager.getInstant().getMemoryAppInfo().getWhetherDisplayThumbnail())
        {
            String path = Util.deviceChannaleIconPath + mDeviceInfo.getID() + "_" + mDeviceInfo.getVideoChannelId() + ".jpg";
            File file = new File(path);
            if (file.exists())
            {
                // A real thumbnail is stretched to fill the cell and the icon is hidden; the
                // placeholder below is centre-cropped with the icon shown.
                video_play_window_transaction_img.setScaleType(ImageView.ScaleType.FIT_XY);
                ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
                GlideUtils.load(getContext(),path,R.mipmap.video_null_small_min,R.mipmap.video_null_small_min,video_play_window_transaction_img,true);
            }else
             {
                video_play_window_transaction_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ttf_video_play_window_transaction_icon.setVisibility(View.VISIBLE);
                GlideUtils.load(getContext(),R.mipmap.video_null_small_min,video_play_window_transaction_img);
            }
        }else
        {
            video_play_window_transaction_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ttf_video_play_window_transaction_icon.setVisibility(View.VISIBLE);
            GlideUtils.load(getContext(),R.mipmap.video_null_small_min,video_play_window_transaction_img);
        }
    }

    /**
     * 停止播放视屏方法.
     */

    public void stopVideo(int recoveryVideoState) {
        if (!isValidDeviceInfo() || mVideoState == 15) {
            isStopVideo = true;
            return;
        }

        // The surface is hidden only while its Surface is available.
        if (video_play_window_surface.isSurfaceAvailable()) {
            video_play_window_surface.setVisibility(View.GONE);
        }

        video_play_window_camera_tv.setMarqueeRepeatLimit(0);

        Log.i("VIDEO_TAG", "----stopVideo() -> windowId: " + getVideoWindowId() + " ,当前线程名: " + Thread.currentThread().getName());
        video_play_window_progress.setVisibility(View.GONE);
        video_play_window_transaction_img.setVisibility(View.VISIBLE);
        ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
        video_play_window_video_fresh.setVisibility(View.GONE);
        // When the cover was switched off, it is turned back on and reloaded so the stopped cell
        // shows a thumbnail.
        if (!isNeedToLoad)
        {
            isNeedToLoad = true;
            loadVideoCover();
        }

        // Applies the close-all layout if active; the stop still goes ahead either way.
        closeAllJudge();
        if (mLiveIsOpenAudio || mPlaybackIsOpenAudio) {
            stopAudio();
        }
        if (mIsStartRecord) {
            stopRecord();
        }

        if (ptzOpened) {
            closePTZ();
        }

        if (mDeviceInfo.getPlatformType()!=1) {
            final String stopId = mDeviceInfo.getID();
            final int stopChannel = mDeviceInfo.getVideoChannelId();
            if (!mLiveOrPlayback) {
                // Talkback runs only for live streams, so only the live branch stops it.
                if (mIsStartTalkBack) {
                    stopTalkBack();
                }
                // The native live stop runs on a pool thread, so the UI thread is not blocked. It
                // uses the device ID and channel captured when it is queued.
                ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoPlayer.getInstant().stopVideo(stopId, stopChannel);
                    }
                });

            } else {
                ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        PlaybackVideoPlayer.getInstant().stopVideo(stopId, stopChannel);
                    }
                });
            }
        }else
        {
            // The platform-1 modules stop synchronously on the calling thread.
            if (!mLiveOrPlayback) {
                if (livePreviewModule !=null) {
                    livePreviewModule.stopVideo();
                }
            } else {
               if (playBackModule!=null)
               {
                   playBackModule.stopVideo();
               }
            }
        }
        // After the players are told to stop, every per-stream flag is reset so the next openVideo
        // starts clean.
        setVideoState(recoveryVideoState);
        mLiveIsOpenAudio = false;
        mPlaybackIsOpenAudio = false;
        mIsStartTalkBack = false;
        mIsStartRecord = false;
        isNeedToLoad  = true;
        mIsNeedPause = false;
        isStopVideo = true;
        openCurrentTimeNoVideo = false;

        // Playback keeps its speed across a stop; live resets it to 1.
        if (!mLiveOrPlayback) {
            playBackSpeed = 1;
        }

        openVideoTime = "";
        Log.e("linrendi", "linrendi_linrendi_stopVideo: ID = " + mDeviceInfo.getID() + " ChannelId = " + mDeviceInfo.getVideoChannelId() + " mLiveOrPlayback = " + mLiveOrPlayback);
    }

    public int getVideoStatus() {
        return mVideoState;
    }

    public DeviceInfos getDeviceInfo() {
        return mDeviceInfo;
    }

    /**
     * 处于全部关闭状态时显示添加按钮
     * @return
     */

    private boolean closeAllJudge() {

        if (VideoPlayWindowSingleManager.getInstance().isCloseAll()) {
            video_play_window_video_fresh.setVisibility(View.GONE);
            video_play_window_progress.setVisibility(View.GONE);
            video_play_window_surface.setVisibility(View.GONE);
            video_play_window_transaction_img.setVisibility(View.GONE);
            ttf_video_play_window_transaction_icon.setVisibility(View.GONE);

            video_play_window_camera_tv.setVisibility(View.GONE);
            video_play_window_video_add.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called when the native player reports that video opened. It clears the loading overlays,
     * shows the surface, posts state 13 and clears this mode's failure flag. It does not set
     * mVideoState, because openVideo already set 13.
     */
    public void openSuccess() {
        Log.i("VIDEO_TAG", "--------openSuccess() p_nEventID: " + getDeviceInfo().getVideoChannelId() + " ,windowId: " + getVideoWindowId() + " ,isStopVideo: " + isStopVideo + " ,当前线程名: " + Thread.currentThread().getName());
        openCurrentTimeNoVideo = false;
        video_play_window_transaction_img.setVisibility(View.GONE);
        ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
        video_play_window_video_fresh.setVisibility(View.GONE);
        video_play_window_progress.setVisibility(View.GONE);
        video_play_window_video_add.setVisibility(View.GONE);
        video_play_window_surface.setVisibility(View.VISIBLE);
        EventBusUtils.videoPlayStateEvent(13, mWindowId);

        // Runs after the surface is shown, so close-all can still hide it.
        closeAllJudge();
        Log.i("VIDEO_TAG", "surface 是否可见: " + video_play_window_surface.getVisibility());
        setOpenFail(false);
    }

    /**
     * Shows the surface once frames are ready. In playback mode with a recorded failure it shows
     * the failure layout instead. A stop requested while opening (isStopVideo) keeps the surface
     * hidden.
     */
    public void openSuccessShowSurface() {
        Log.i("VIDEO_TAG", "--------openSuccessShowSurface() p_nEventID: " + getDeviceInfo().getVideoChannelId() + " ,windowId: " + getVideoWindowId() + " ,isStopVideo: " + isStopVideo + " ,当前线程名: " + Thread.currentThread().getName());
        if (closeAllJudge()) return;

        if (mLiveOrPlayback && isOpenFail())
        {
            video_play_window_camera_tv.setMarqueeRepeatLimit(0);
            video_play_window_camera_tv.setText(OpenVideoFail.openFailText(mDeviceInfo));
            video_play_window_video_fresh.setVisibility(View.VISIBLE);
            video_play_window_progress.setVisibility(View.GONE);
            video_play_window_video_add.setVisibility(View.GONE);
            video_play_window_surface.setVisibility(View.GONE);

            video_play_window_transaction_img.setVisibility(View.GONE);
            ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
            return;
        }

        video_play_window_surface.setVisibility(View.VISIBLE);

        if (isStopVideo) {
            video_play_window_surface.setVisibility(View.GONE);
        }
    }

    /**
     * The state-15 event is posted before the close-all check, so listeners hear about the close
     * even when the overlay returns early.
     */
    public void closeSuccess() {
        EventBusUtils.videoPlayStateEvent(15, mWindowId);
        if (closeAllJudge()) return;

        // Stopped windows fall back to the cover image.
        if (isStopVideo)
        {
            video_play_window_transaction_img.setVisibility(View.VISIBLE);
            video_play_window_surface.setVisibility(View.GONE);
        }

        // A removed window returns to the add-button layout.
        if (mIsRemoveWindow) {
            video_play_window_video_fresh.setVisibility(View.GONE);
            video_play_window_progress.setVisibility(View.GONE);
            video_play_window_surface.setVisibility(View.GONE);
            video_play_window_transaction_img.setVisibility(View.GONE);
            ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
            video_play_window_video_add.setVisibility(View.VISIBLE);
        }

        Log.i("VIDEO_TAG", "----closeSuccess ---mLiveOrPlayback: " + mLiveOrPlayback + " ,mIsRemoveWindow: " + mIsRemoveWindow + " ,windowId: " + getVideoWindowId() +" ,p_nChannelID： "+getDeviceInfo().getVideoChannelId()+ " ,当前线程名: " + Thread.currentThread().getName());
    }

    /**
     * Marks this mode as failed and moves to state 15 before the close-all check, so the state is
     * right even when the overlay returns early. Then it shows the failure text and the refresh
     * button and posts state 15.
     */
    public void openFail() {
        noRecord = false;
        openCurrentTimeNoVideo = false;
        setOpenFail(true);
        setVideoState(15);

        if (closeAllJudge()) return;

        // 0 stops the label marquee, so the failure text does not scroll.
        video_play_window_camera_tv.setMarqueeRepeatLimit(0);
        video_play_window_camera_tv.setText(OpenVideoFail.openFailText(mDeviceInfo));
        video_play_window_video_fresh.setVisibility(View.VISIBLE);
        video_play_window_progress.setVisibility(View.GONE);
        video_play_window_video_add.setVisibility(View.GONE);
        video_play_window_surface.setVisibility(View.GONE);
        video_play_window_transaction_img.setVisibility(View.GONE);
        ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
        EventBusUtils.videoPlayStateEvent(15, mWindowId);
        Log.i("VIDEO_TAG", "--------openFail() p_nEventID: " + getDeviceInfo().getVideoChannelId() + " ,windowId: " + getVideoWindowId() + " ,当前线程名: " + Thread.currentThread().getName());
    }


    /**
     * 截图方法
     *
     * @param
     * @return
     */

    public int capture() {
        if (!isValidDeviceInfo()) {
            return -1;
        }
        // Java groups this as (channel offline AND live) OR state 15 OR state 11. An offline
        // channel is therefore still captured in playback mode.
        if (mDeviceInfo.getVideoChannelState() == 0 && (!mLiveOrPlayback) || (mVideoState == 15) || (mVideoState == 11)) {
            return -1;//没有截图
        }
        String strPath = Util.rootPath + "/PhotoAlbum/";
        FileUtils.createDirs(strPath);
        strCaptureFileName = strPath + Calendar.getInstance().getTime().getTime() + ".jpg";

        // Clears PhotoVideoManager's image flags after a new file is created.
        PhotoVideoManager.getInstanst().setIsImgInitDate(false);
        PhotoVideoManager.getInstanst().setIsImgVideoInitDate(false);

        if (mDeviceInfo.getPlatformType()!=1) {
            return (!mLiveOrPlayback) ?
                    LiveVideoPlayer.getInstant().capture(strCaptureFileName, mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId()) :
                    PlaybackVideoPlayer.getInstant().capture(strCaptureFileName, mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
        }else
        {
            // Platform type 1 uses the module for the current mode; the live module also needs the
            // login handle and channel.
            return (!mLiveOrPlayback) ?
                    livePreviewModule.capture(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),strCaptureFileName) :
                    playBackModule.capture(strCaptureFileName);
        }
    }

    /**
     * Returns 0 when the channel is offline or the window is not in state 13; otherwise it returns
     * the platform-dependent answer.
     */
    public int getIntercomCapability() {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return 0;//该通道不支持对讲
        }
        if (mVideoState != 13) {
            return 0;
        }

        // -2 means not yet queried. For platform type 0 the answer is fetched once and cached, and
        // initPlayer resets it. Platform type 1 always reports 1. Other types return
        // the cached value or -2.
        if (mDeviceInfo.getPlatformType() == 0 && mIntercomCapability == -2) {
            mIntercomCapability = LiveVideoPlayer.getInstant().getIntercomCapability(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
        }else if (mDeviceInfo.getPlatformType() == 1)
        {
            mIntercomCapability = 1;
        }
        Log.e("linrendi","linrendi_getIntercomCapability: intercomCapability = "+mIntercomCapability +" window = "+mWindowId+" deviceid = "+mDeviceInfo.getID()+"  channel = "+mDeviceInfo.getVideoChannelId()+" name = "+mDeviceInfo.getVideoChannelNickName());
        return mIntercomCapability;
    }

    /**
     * 开启语音对讲
     *
     * @return
     */

    public int startTalkBack() {
        int ret = -1;
        if (!isValidDeviceInfo()) {
            return -1;
        }
        if (mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        mIsStartTalkBack = true;
        if (mDeviceInfo.getPlatformType() == 0) {
            AudioRecordUtils.getInstant().startRecording(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
            return 0;
        } else  {
            TalkModule.getInstant().initTalkModule(getContext(),mDeviceInfo.getVideoChannelId());
            return TalkModule.getInstant().startTalk(mDeviceInfo.getLoginHandle()) ? 0 : ret;
        }
    }

    /**
     * Clears the talk flag and stops AudioRecordUtils for the channel for every platform type;
     * type 0 stops it again and returns 0. Other types also stop TalkModule and return its result
     * as 0 or -1.
     */
    public int stopTalkBack() {
        if (!isValidDeviceInfo()) {
            return -1;
        }
        if (mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        mIsStartTalkBack = false;
        AudioRecordUtils.getInstant().stopRecording(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
        if (mDeviceInfo.getPlatformType() == 0) {
            AudioRecordUtils.getInstant().stopRecording(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
            return 0;
        }else
        {
            return TalkModule.getInstant().stopTalk() ? 0 : -1;
        }
    }

    public boolean getIsStartTalkBack() {
        return mIsStartTalkBack;
    }

    /**
     * Returns the quality for the mode currently shown: the playback stream or the live quality.
     */
    public int getVideoQuality() {
        if (mLiveOrPlayback) {
            return mPlaybackCurrentStream;
        } else {
            return mVideoQuality;
        }
    }

    /**
     * Changes stream quality. On platform type 0 the player answers; in live mode a 0 result is
     * saved as CurrentStreamTypeID in the app settings. On other types the live module reopens the
     * stream, or the playback module switches it, and the method returns 0 without a player
     * result. Both paths mark the choice as user-set, so initPlayer keeps it.
     */
    public int setVideoQuality(int quality) {
        if (!isValidDeviceInfo()) {
            return -1;
        }
        if (mDeviceInfo.getVideoChannelState() == 0 && (!mLiveOrPlayback)) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        int ret = -1;
        if (mDeviceInfo.getPlatformType() == 0) {
            if (!mLiveOrPlayback) {
                mIsHasSetLiveVideoQuality = true;
                ret = LiveVideoPlayer.getInstant().setQuality(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), quality);
                if (ret == 0) {
                    mVideoQuality = quality;
                    AppSettingInfo memoryAppInfo = AppInfoManager.getInstant().getMemoryAppInfo();
                    memoryAppInfo.setCurrentStreamTypeID(mVideoQuality);
                    AppInfoManager.getInstant().saveAppInfo(memoryAppInfo);
                }
            } else {
                mIsHasSetPlaybackVideoQuality = true;
                ret = PlaybackVideoPlayer.getInstant().setVideoQuality(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), quality);
                if (ret == 0) {
                    mPlaybackCurrentStream = quality;
                }

                // A paused playback (state 16) is paused again after the switch, so the window
                // stays paused.
                if (mVideoState == 16) {
                    playbackPause();
                }
            }
        }else
        {
            if (!mLiveOrPlayback) {
                mIsHasSetLiveVideoQuality = true;
                mVideoQuality = quality;

                if (livePreviewModule !=null)
                {
                    livePreviewModule.openVideo(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),mVideoQuality);
                }
            } else {
                mIsHasSetPlaybackVideoQuality = true;
                mPlaybackCurrentStream = quality;
                playBackModule.setVideoQuality(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),quality,mPlayDate,simpleDateFormat,mPlayDate != null && mPlayDate.length()>0,false);
            }
            ret = 0;
        }
        return ret;
    }


    /**
     * Only clears the window id and device and sets state -1. Afterwards isValidDeviceInfo is
     * false, so most commands return early.
     */
    public void destroy() {
        mWindowId = -1;
        mDeviceInfo = null;
        this.setVideoState(-1);
    }

    public void setLiveOrPlayback(boolean livePlayback) {
        mLiveOrPlayback = livePlayback;
        Log.e("L_TAG","linrendi_linrendi_setLiveOrPlayback: mLiveOrPlayback = "+mLiveOrPlayback);
    }

    public boolean getLiveOrPlayback() {
        return mLiveOrPlayback;
    }

    /**
     * Stores the playback position and returns -1 for a missing device or a null time. Only
     * platform type 0 sends it to the player; other types return 0 and use mPlayDate on their next
     * open or seek.
     */
    public int setPlayTime(String playTime) {
        if (!isValidDeviceInfo()) {
            return -1;
        }

        if (playTime == null) {
            return -1;
        }

        mPlayDate = playTime;
        if (mDeviceInfo.getPlatformType() == 0) {
            return PlaybackVideoPlayer.getInstant().setPlayTime(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), mPlayDate);
        }
        return 0;
    }

    public String getPlayTime() {
        return mPlayDate;
    }

    /*
     * 设置/取消 没有录像文件
     */

    public void noRecord(boolean isNoRecord) {
        if (!NetworkUtils.isConnected())
        {
            showOpenError();
            return;
        }

        if (mLiveOrPlayback && mDeviceInfo.getStatus()!=0) {
            noRecord = true;
            setVideoState(15);

            if (AppInfoManager.getInstant().getMemoryAppInfo().getUserType()==3 && (!havPlayLimit()))
            {
                videoNoLimit();
                return;
            }

            video_play_window_transaction_img.setVisibility(View.GONE);
            ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
            video_play_window_video_fresh.setVisibility(View.VISIBLE);
            video_play_window_progress.setVisibility(View.GONE);
            video_play_window_video_add.setVisibility(View.GONE);
            video_play_window_surface.setVisibility(View.GONE);
            video_play_window_camera_tv.setText(getDeviceChannelName() + "-" + UIUtils.getString(R.string.TK_NoAlarmRecord));

            if (mDeviceInfo!=null)
            {
                if (mLiveOrPlayback && mDeviceInfo.getVideoChannelState()==0)
                {
                    video_play_window_camera_tv.setText(OpenVideoFail.openFailText(mDeviceInfo));
                }else
                {
                    if (!mIsRemoveWindow)
                    {
                        loadVideoCover();
                    }
                }
            }
        } else {
            noRecord = false;
            video_play_window_camera_tv.setText(OpenVideoFail.openFailText(mDeviceInfo));
        }
    }

    /**
     * Returns the record list for one day, checking dayHashMap first. A cached key matches when it
     * contains time as a substring. Platform type 0 asks the native alarm-record query; other
     * types ask playBackModule with the trimmed time. Any exception gives "".
     */
    public String getDayRecordList(String time) {
        if(!isValidDeviceInfo()) {
            return "";
        }
        try {
            for (Map.Entry<String, String> setList: dayHashMap.entrySet())
            {
                if (setList.getKey().contains(time))
                {
                    Log.e(TAG, "linrendi_getDayRecordList 1: p_szDate = "+time+"   dayRecordList = "+setList.getValue());
                    return  setList.getValue();
                }
            }
            String dayRecordList;
            if (mDeviceInfo.getPlatformType()==0) {
                dayRecordList = PlaybackVideoPlayer.getInstant().getDayRecordListAlarm(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), time);
            }else
            {
                dayRecordList = playBackModule.getDayRecordList(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),time.trim(),simpleDateFormat);
            }

            // Empty answers are not cached, so a day without recordings is asked again on the next
            // call.
            if (dayRecordList!=null && dayRecordList.length() > 0)
            {
                dayHashMap.put(time,dayRecordList);//把以天为id的key,value放入hashMap
            }

            Log.e(TAG, "linrendi_getDayRecordList 2: p_szDate = "+time+"   dayRecordList = "+dayRecordList);
            return dayRecordList;
        } catch (Exception e) {
            return "";
        }
    }

    /*
     * 设置传感器参数
     */

    public int setSensorParam(int type, int param) {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        if (mDeviceInfo.getPlatformType() == 0) {
            int ChannelId = mDeviceInfo.getVideoChannelId();
            String json = "";
            if (type == 1) {
                json = "{\"channel_id\":" + ChannelId + ",\"param\":\"(34,+" + param + ")\"}";
            } else if (type == 2) {
                json = "{\"channel_id\":" + ChannelId + ",\"param\":\"(2353,+" + param + ")\"}";
            } else if (type == 3) {
                json = "{\"channel_id\":" + ChannelId + ",\"param\":\"(2337,+" + param + ")\"}";
            } else if (type == 4) {
                json = "{\"channel_id\":" + ChannelId + ",\"param\":\"(2321,+" + param + ")\"}";
            }
            return LiveVideoPlayer.getInstant().setSensorParam(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), json);
        }
        return -1;

    }

    /**
     * 还原传感器参数
     *
     * @return
     */

    public int resetSensorParam() {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        if (mDeviceInfo.getPlatformType() == 0) {
            int ChannelId = mDeviceInfo.getVideoChannelId();
            String json = "{\"channel_id\":" + ChannelId + ",\"param\":\"(34,50)(2353,50)(2337,50)(2321,50)\"}";
            return LiveVideoPlayer.getInstant().setSensorParam(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), json);
        }

        return -1;
    }

    /**
     * Reads the sensor values as a string from the native live player; platform types other than 0
     * get "".
     */
    public String getSensorParam() {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return "";
        }

        if (mDeviceInfo.getPlatformType() == 0) {
            return LiveVideoPlayer.getInstant().getSensorParam(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
        }
        return "";
    }

    /**
     * openFishEye clears this flag whenever it changes the fisheye state.
     */
    public void setOpenImageSensor(boolean open) {
        isOpenImageSensor = open;
    }

    public boolean getOpenImageSensor() {
        return isOpenImageSensor;
    }

    /**
     * 开启音效
     *
     * @return
     */

    public int startAudio() {
        if (!isValidDeviceInfo()) {
            return -1;
        }
        if (mDeviceInfo.getVideoChannelState() == 0 && (!mLiveOrPlayback)) {
            return -1;
        }
        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        int ret = -1;

        if (mDeviceInfo.getPlatformType() == 0) {
            if (!mLiveOrPlayback) {
                mLiveIsOpenAudio = true;
                ret = LiveVideoPlayer.getInstant().startAudio(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
            } else {
                mPlaybackIsOpenAudio = true;
                ret = PlaybackVideoPlayer.getInstant().openAudio(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
            }
        }else
        {
            if (!mLiveOrPlayback) {
                mLiveIsOpenAudio = true;

                ret = livePreviewModule.startAudio();
            } else {
                mPlaybackIsOpenAudio = true;

                ret = playBackModule.startAudio();
            }
        }
        return ret;
    }

    /**
     * Turns sound off for the current mode. Unlike startAudio, this refuses an offline channel in
     * playback mode too. Platform types other than 1 return the player result; type 1 returns 0.
     * stopVideo clears both audio flags anyway.
     */
    public int stopAudio() {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }
        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }
        int ret = -1;
        if (mDeviceInfo.getPlatformType()!=1) {
            if (!mLiveOrPlayback) {
                mLiveIsOpenAudio = false;
                ret = LiveVideoPlayer.getInstant().stopAudio(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
            } else {
                mPlaybackIsOpenAudio = false;
                ret = PlaybackVideoPlayer.getInstant().closeAudio(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
            }
        }else
        {
            if (!mLiveOrPlayback) {
                mLiveIsOpenAudio = false;

                livePreviewModule.stopAudio();
            } else {
                mPlaybackIsOpenAudio = false;

                playBackModule.stopAudio();
            }
            ret = 0;
        }
        return ret;
    }

    public boolean getOpenAudioState() {
        if (!mLiveOrPlayback) {
            return mLiveIsOpenAudio;
        } else {
            return mPlaybackIsOpenAudio;
        }

    }


    /**
     * Pauses playback. State 16 and its event are posted before the player is told, so the UI
     * reflects the request at once. Platform type 0 returns the native result; other types use the
     * playback module's play(false).
     */
    public int playbackPause() {
        if (!isValidDeviceInfo()) {
            return -1;
        }

        setVideoState(16);
        EventBusUtils.videoPlayStateEvent(16, mWindowId);
        Log.i("VIDEO_TAG", "----playbackPause windowId: " + getVideoWindowId() + " ,p_nChannelID： " + getDeviceInfo().getVideoChannelId() + " ,当前线程名: " + Thread.currentThread().getName());

        if (mDeviceInfo.getPlatformType()==0) {
            return PlaybackVideoPlayer.getInstant().pause(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
        }else
        {
            return playBackModule.play(false);
        }
    }

    /**
     * Resumes playback for a valid device on a window that was not removed, setting state 13
     * first. The surface and label changes go through post, so they run on the UI thread. Platform
     * type 1 resumes through the module; every other type uses the native player.
     */
    public int playbackResume() {

        if (!isValidDeviceInfo() || mIsRemoveWindow) {
            return -1;
        }
        setVideoState(13);
        EventBusUtils.videoPlayStateEvent(13, mWindowId);

        post(() -> {
            video_play_window_surface.setVisibility(View.VISIBLE);
            video_play_window_camera_tv.setText(getDeviceChannelName());
        });
        Log.i("VIDEO_TAG", "----playbackResume windowId: " + getVideoWindowId() + " ,p_nChannelID： " + getDeviceInfo().getVideoChannelId() + " ,当前线程名: " + Thread.currentThread().getName());
        if (mDeviceInfo.getPlatformType() == 1) {
            return playBackModule.play(true);
        }
        return PlaybackVideoPlayer.getInstant().resume(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
    }

    /**
     * 开启录制
     *
     * @return
     */

    public int startRecord() {
        if (!isValidDeviceInfo()) {
            return -1;
        }
        if (mDeviceInfo.getVideoChannelState() == 0 && (!mLiveOrPlayback)) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }
        String strRecordPath = Util.rootPath + "/PhotoAlbum/";
        String imgPath = Util.rootPath + "/RecordFirstFrame/";

        FileUtils.createDirs(strRecordPath);
        FileUtils.createDirs(imgPath);
        strRecordFileName = "" + Calendar.getInstance().getTimeInMillis();
        mIsStartRecord = true;
        int ret;
        // Clears PhotoVideoManager's video flags when a new recording starts.
        PhotoVideoManager.getInstanst().setIsVideoInitDate(false);
        PhotoVideoManager.getInstanst().setIsImgVideoInitDate(false);

        if (mDeviceInfo.getPlatformType()!=1) {
            if (!mLiveOrPlayback) {
                ret = LiveVideoPlayer.getInstant().capture(imgPath + strRecordFileName + ".jpg", mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
                ret = LiveVideoPlayer.getInstant().startRecord(strRecordPath, mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), strRecordFileName);
            } else {
                ret = PlaybackVideoPlayer.getInstant().capture(imgPath + strRecordFileName + ".jpg", mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
                ret = PlaybackVideoPlayer.getInstant().startRecord(strRecordPath, mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), strRecordFileName);
            }
        }else
        {
            String videoPath = strRecordPath+strRecordFileName+".mp4";
            String imgFilePath = strRecordPath+strRecordFileName+".jpg";
            if (!mLiveOrPlayback) {
                livePreviewModule.capture(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),imgFilePath);
                ret = livePreviewModule.startRecord(mDeviceInfo.getVideoChannelId(),mVideoQuality,videoPath);
            } else {
                playBackModule.capture(imgFilePath);
               ret = playBackModule.startRecord(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),mVideoQuality,videoPath);
            }
        }
        video_play_window_rec.setVisibility(View.VISIBLE);
        return ret;
    }

    /**
     * 结束录制
     *
     * @return
     */

    public int stopRecord() {
        try {
            if (!isValidDeviceInfo()) {
                return -1;
            }
            if (mDeviceInfo.getVideoChannelState() == 0 && (!mLiveOrPlayback)) {
                return -1;
            }

            if ((mVideoState == 15) || (mVideoState == 11)) {
                return -1;
            }
            mIsStartRecord = false;
            mRecordTime = 0;
            video_play_window_rec.setVisibility(View.GONE);

            if (mDeviceInfo.getPlatformType()!=1) {
                if (!mLiveOrPlayback) {
                    LiveVideoPlayer.getInstant().stopRecord(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
                } else {
                    PlaybackVideoPlayer.getInstant().stopRecord(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
                }
            }else
            {
                if (!mLiveOrPlayback) {
                    livePreviewModule.stopRecord();
                } else {
                    playBackModule.stopRecord();
                }
            }

            EventBusUtils.videoSyncCurrentStateEvent();
            File file = new File(Util.rootPath + "/PhotoAlbum/");

            // A missing or unreadable directory gives a null list; the search is then skipped and
            // the method returns 1.
            String[] fileNameArry = file.list();
            if (fileNameArry != null) {
                boolean ihas = false;
                int filelength = fileNameArry.length;
                for (int i = 0; i < filelength; i++) {
                    if (fileNameArry[i].contains(strRecordFileName)) {
                        ihas = true;
                        break;
                    }
                }
                if (!ihas) {
                    return -3;
                }
            }
        } catch (Exception E) {
        }
        return 1;
    }

    public boolean getIsStartRecord() {
        return mIsStartRecord;
    }

    /**
     * Rebuilds the path from the name chosen in startRecord; the extension is fixed at .mp4.
     */
    public String getRecordFilePathName() {
        return Util.rootPath + "/PhotoAlbum/" + strRecordFileName + ".mp4";
    }

    /**
     * Path of the first-frame picture that startRecord writes for platform types other than 1.
     */
    public String getRecordFirstFrameFilePathName() {
        return Util.rootPath + "/RecordFirstFrame/" + strRecordFileName + ".jpg";
    }

    public String getCaptureFilePathName() {
        return strCaptureFileName;
    }

    public void setRecordSign(boolean visibility) {
        if (visibility) {
            video_play_window_rec.setVisibility(View.VISIBLE);
        } else {
            video_play_window_rec.setVisibility(View.GONE);
        }
    }

    /**
     * Opens PTZ control, returning 0 at once if it is already open. Platform type 0 marks it open
     * only when the player returns 0. Other types mark it open and create ptzControl. movePTZ,
     * zoomPtz, irisPtz, focusPtz and getPtzPreset use ptzControl on those types without a null
     * check, so this must run first.
     */
    public int openPTZ() {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        int ret = -1;
        if (this.ptzOpened) {
            return 0;
        }
        if (mDeviceInfo.getPlatformType() == 0) {
            ret = LiveVideoPlayer.getInstant().openPTZ(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());

            if (ret == 0) {
                this.ptzOpened = true;
            }
        }else {
            this.ptzOpened = true;
            if (ptzControl==null)
            {
                ptzControl =  new PTZControl();
            }
            ret = 0;
        }
      return ret;
    }

    /**
     * Platform type 0 gets all four axis values; other types send only fx and fy through
     * ptzControl and report 0.
     */
    public int movePTZ(double fx, double fy, double fzoom, double fipisz) {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        int ret = -1;
        if (mDeviceInfo.getPlatformType() == 0) {
            ret = LiveVideoPlayer.getInstant().movePTZ(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), fx, fy, fzoom, fipisz);
        } else {
            ptzControl.movePTZ(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),fx,fy);
            ret = 0;
        }
        return ret;
    }


    /**
     * Only platform type 0 has a native stop; other types report 0 without a call.
     */
    public int stopPTZ() {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        int ret = -1;
        if (mDeviceInfo.getPlatformType() == 0) {
            ret = LiveVideoPlayer.getInstant().stopPTZ(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
        } else {
            ret = 0;
        }
        return ret;
    }

    /**
     * On platform type 0 the flag is cleared only when the player returns 0, so a failed close
     * keeps isPtzOpened true. Other types clear it without a call.
     */
    public int closePTZ() {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        if (mDeviceInfo.getPlatformType() == 0) {
            int ret = LiveVideoPlayer.getInstant().closePTZ(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
            if (ret == 0) {
                this.ptzOpened = false;
            }
            Log.e(TAG, "linrendi_linrendi_closePTZ: ");
            return ret;
        } else {
            this.ptzOpened = false;
        }

        return 0;
    }

    public boolean isPtzOpened() {
        return this.ptzOpened;
    }

    /**
     * Created by openPTZ for platform types other than 0 and reused by the PTZ methods below.
     */
    private PTZControl ptzControl;
    /**
     * 镜头前放
     * @param p_nType 前放=1 后退=-1
     * @return
     */
    public int zoomPtz(int p_nType)
    {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        if (mDeviceInfo.getPlatformType()==0) {
            return LiveVideoPlayer.getInstant().ptzZoom(mDeviceInfo.getID(),mDeviceInfo.getVideoChannelId(),p_nType);
        }else
        {
            boolean ret = false;
            if (p_nType==1)
            {
                ret = ptzControl.ptzControlZoomAdd(null,mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(), (byte) 8);
            }else  if (p_nType==-1) {
                ret = ptzControl.ptzControlZoomDec(null,mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(), (byte) 8);
            }
            return ret?0:-1;
        }
    }

    /**
     * 镜头光圈
     * @param p_nType 光圈开=1 光圈关=-1
     * @return
     */
    public int irisPtz(int p_nType)
    {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        if (mDeviceInfo.getPlatformType()==0) {
            return LiveVideoPlayer.getInstant().ptzIris(mDeviceInfo.getID(),mDeviceInfo.getVideoChannelId(),p_nType);
        }else
        {
            if (p_nType==1)
            {
                boolean started = ptzControl.ptzControlApertureAddStart(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(), (byte) 8);
                try {
                    Thread.sleep(200);
                }catch (Exception e)
                {}
                ptzControl.ptzControlApertureAddStop(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId());
                return started ? 0 : -1;
            }else  if (p_nType==-1) {
                boolean started = ptzControl.ptzControlApertureDecStart(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(), (byte) 8);
                try {
                    Thread.sleep(200);
                }catch (Exception e)
                {}
                ptzControl.ptzControlApertureDecStop(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId());
                return started ? 0 : -1;
            }
        }
        return -1;
    }

    /**
     * 镜头调焦
     * @param p_nType 前调焦=1 后调焦=-1
     * @return
     */
    public int focusPtz(int p_nType)
    {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        if (mDeviceInfo.getPlatformType()==0) {
            return LiveVideoPlayer.getInstant().ptzFocus(mDeviceInfo.getID(),mDeviceInfo.getVideoChannelId(),p_nType);
        }else
        {
            if (p_nType==1)
            {
               boolean started = ptzControl.ptzControlFocusAddStart(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(), (byte) 8);
                try {
                    Thread.sleep(200);
                }catch (Exception e)
                {}
                ptzControl.ptzControlFocusAddStop(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId());
                return started ? 0 : -1;
            }else  if (p_nType==-1) {
                boolean started = ptzControl.ptzControlFocusDecStart(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(), (byte) 8);
                try {
                    Thread.sleep(200);
                }catch (Exception e)
                {}
                ptzControl.ptzControlFocusDecStop(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId());
                return started ? 0 : -1;
            }
        }
        return -1;
    }

    /**
     * 预设置PTZ
     *
     * @param Index 预置索引
     * @return
     */
    public int presetPTZSet(int Index, String name) {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        if (mDeviceInfo.getPlatformType() == 0) {
            return LiveVideoPlayer.getInstant().presetPTZSet(
                    mDeviceInfo.getID(),
                    mDeviceInfo.getDeviceType() != 1 || mDeviceInfo.getVideoChannelId() <= 1  ?
                            mDeviceInfo.getVideoChannelId() :
                            1,
                    Index,
                    name
            );
        } else {
            if (mDeviceInfo.getPlatformType() == 1 && ptzControl!=null) {
                int id = -1;
                try {
                    // The cast to byte keeps the low 8 bits, so "300" becomes preset 44.
                    id = Integer.parseInt(name);
                }catch (Exception e)
                {
                    return -1;
                }

                if (ptzControl.ptzControlPresetAdd(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),(byte)id))
                {
                    return 0;
                }
            }
        }
        return -1;
    }


    /**
     * 调用云台预设置点
     *
     * @param Index 预置索引
     * @return
     */
    public int presetPTZCall(int Index) {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        if (mDeviceInfo.getPlatformType() == 0) {
            return LiveVideoPlayer.getInstant().presetPTZCall(
                    mDeviceInfo.getID(),
                    mDeviceInfo.getDeviceType() != 1 || mDeviceInfo.getVideoChannelId() <= 1  ?
                            mDeviceInfo.getVideoChannelId() :
                            1,
                    Index);

        } else {
            if (mDeviceInfo.getPlatformType() == 1 && ptzControl!=null) {
                if (ptzControl.ptzControlPresetGoto(mDeviceInfo.getLoginHandle(), mDeviceInfo.getVideoChannelId(), (byte) Index)) {
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * Deletes a preset with the same channel mapping and byte cast as presetPTZSet and
     * presetPTZCall.
     */
    public int presetPTZDelete(int Index) {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }


        if (mDeviceInfo.getPlatformType() == 0) {
            return LiveVideoPlayer.getInstant().presetPTZDelete(
                    mDeviceInfo.getID(),
                    mDeviceInfo.getDeviceType() != 1 || mDeviceInfo.getVideoChannelId() <= 1  ?
                            mDeviceInfo.getVideoChannelId() :
                            1,
                    Index);

        } else {
            if (mDeviceInfo.getPlatformType() == 1 && ptzControl!=null) {
                if (ptzControl.ptzControlPresetDec(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),(byte)Index))
                {
                    return 0;
                }
            }
        }
        return -1;
    }

    /**
     * Platform type 0 always stores the speed but sends it only outside states 15 and 11,
     * returning -1 then. Platform type 1 maps 2 to fast play and 0 to normal play; any other value
     * is only stored. Both that branch and unknown types return 0.
     */
    public int setPlayBackPlaySpeed(float speed) {
        if (!isValidDeviceInfo()) return -1;
        int ret = -1;

        if (mDeviceInfo.getPlatformType() == 0) {
            playBackSpeed = speed;

            if ((mVideoState != 15) && (mVideoState != 11)) {
                ret = PlaybackVideoPlayer.getInstant().set_pb_video_speed(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), speed);
            }

            Log.e(TAG, "set_pb_video_speed:  mWindowId = " + mWindowId + " mLiveOrPlayback = " + mLiveOrPlayback + " playBackSpeed = " + speed);
            return ret;
        }else if (mDeviceInfo.getPlatformType() == 1)
        {
            playBackSpeed = speed;
            if (speed==2)
            {
                playBackModule.playFast();
            }else if(speed==0)
            {
                playBackModule.playNormal();
            }
        }
        return 0;
    }

    /**
     * Sends digital zoom and pan to the native live player. The native call is used even for
     * platform type 1.
     */
    public void electronicAmplification(float x, float y, int stretch, float scale) {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return;
        }
        LiveVideoPlayer.getInstant().electronicAmplification(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), x, y, stretch, scale);
    }

    /**
     * Forwards a pinch step to the native live player under the same guards as
     * electronicAmplification.
     */
    public void onPinchGrs(int i, float value) {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return;
        }
        LiveVideoPlayer.getInstant().OnPinchGrs(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), i, value);
    }

    /**
     * 开启鱼眼
     *
     * @param isOpen
     * @return
     */

    public boolean openFishEye(boolean isOpen) {
        if (!isValidDeviceInfo()) {
            return false;
        }

        if (!mLiveOrPlayback && (mDeviceInfo.getVideoChannelState() == 0)) {
            return false;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return false;
        }

        if (mDeviceInfo.getPlatformType() != 0) {
            return false;
        }

        if (this.openFishEye == isOpen) {
            return false;
        }

        isOpenImageSensor = false;
        this.openFishEye = isOpen;
        if (isOpen) {
            if (scaleGestureListener != null) {
                scaleGestureListener.setDepth(1);
                scaleGestureListener.setFishEye(true);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    scaleGestureListener.setVideoStatus(mVideoState);
                    scaleGestureListener.setDeviceID(mDeviceInfo.getID());
                    scaleGestureListener.setChannelId(mDeviceInfo.getVideoChannelId());
                    scaleGestureListener.setScaleMultipleTv(scaleTv);
                    scaleGestureListener.setScaleMultipleShow(false);
                    if (mFishGestureDetector == null) {
                        simpleFishGestureListener = new SimpleFishGestureListener();
                        // The fisheye listener keeps the device and channel from its first
                        // creation; later calls reuse the same detector.
                        simpleFishGestureListener.setDeviceID(mDeviceInfo.getID());
                        simpleFishGestureListener.setChannelId(mDeviceInfo.getVideoChannelId());
                        mFishGestureDetector = new GestureDetector(contextWeakReference.get(), simpleFishGestureListener);
                    }
                }
            });
        } else {
            // Closing sends a zoom with stretch 2 and the current scale before the native fisheye
            // switch.
            LiveVideoPlayer.getInstant().electronicAmplification(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), 0, 0, 2, scale);
            if (scaleGestureListener != null) {
                scaleGestureListener.setDepth(1);
                scaleGestureListener.setFishEye(false);
            }
        }
        int ret = LiveVideoPlayer.getInstant().openFishEye(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), isOpen);
        // The event is posted even when the player's result is non-zero.
        EventBusUtils.setFishPanormaicOpenEvent(isOpen);
        return ret == 0;
    }

    /**
     * 设置鱼眼的模式
     *
     * @param FishMode
     */

    public void setFishDisplayMode(int FishMode) {
        if (!isValidDeviceInfo()) {
            return;
        }
        if (mVideoState == 15 || mVideoState == 11) {
            return;
        }
        if (!mLiveOrPlayback && mDeviceInfo.getVideoChannelState() == 0) {
            return;
        }

        if (mDeviceInfo.getPlatformType() != 0) {
            return;
        }

        this.mFishMode = FishMode;
        LiveVideoPlayer.getInstant().SetFishDisplayMode(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), FishMode);
    }

    /**
     * 设置巡航
     *
     * @param isCruise
     */

    public void setCruise(boolean isCruise) {
        if (!isValidDeviceInfo()) {
            return;
        }
        if (mVideoState == 15 || mVideoState == 11) {
            return;
        }

        if (mDeviceInfo.getPlatformType() != 0) {
            return;
        }

        if (!mLiveOrPlayback && mDeviceInfo.getVideoChannelState() == 0) {
            return;
        }
        this.isCruise = isCruise;
        LiveVideoPlayer.getInstant().SetCruise(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), isCruise);
    }

    public boolean isOpenFishEye() {
        return openFishEye;
    }

    /**
     * 获取云台巡航
     *
     * @return
     */

    public boolean isCruise() {
        return isCruise;
    }

    /**
     * 获取鱼眼模式
     *
     * @return
     */

    public int getFishMode() {
        return mFishMode;
    }

    /**
     * 获取回播速度
     *
     * @return
     */

    public float getPlayBackSpeed() {
        return playBackSpeed;
    }

    /**
     * 获取视屏录像集合
     *
     * @param date
     * @param endTime
     * @param startTime
     * @return
     */

    public String getDateRecordeList(String date, String startTime, String endTime) {
        for (Map.Entry<String, String> setList: dateHashMap.entrySet())
        {
            System.out.println("Key: " + setList.getKey() + " Value: " + setList.getValue());
            if (setList.getKey().contains(date))
            {
                return setList.getValue();
            }
        }
        String recordDate = getRecordDateList(startTime, endTime);
        if (recordDate!=null && recordDate.length() > 0)
        {
            dateHashMap.put(date,recordDate);
        }

        return recordDate;
    }

    /**
     * Fetches which dates have recordings between startTime and endTime, and updates noRecord as a
     * side effect. Answers of 5 characters or fewer, including null and "", count as no
     * recordings. Platform type 1 uses the module with dayFormat; other types besides 0 return "".
     */
    public String getRecordDateList(String startTime, String endTime) {
        if (!isValidDeviceInfo()) {
            return "";
        }
        if (mDeviceInfo.getPlatformType()==0) {
            String dateList = PlaybackVideoPlayer.getInstant().getRecordDateList(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), startTime, endTime);
            if (dateList != null && dateList.length() > 5) {
                noRecord = false;
            } else {
                noRecord = true;
            }
            return dateList;
        }else  if (mDeviceInfo.getPlatformType()==1)
        {
            String recordDateList =   playBackModule.getRecordDateList(mDeviceInfo.getLoginHandle(), mDeviceInfo.getVideoChannelId(),startTime,endTime,dayFormat);
            if (recordDateList != null && recordDateList.length() > 5) {
                noRecord = false;
            } else {
                noRecord = true;
            }

            Log.e("linrendi", "linrendi_dahuagetRecordDateList: handle = "+mDeviceInfo.getLoginHandle()+" channelId = "+mDeviceInfo.getVideoChannelId()+" s = "+startTime+"e_time = "+endTime + "  recordDateList = "+ recordDateList);
            return recordDateList;
        }
        return "";
    }

    /**
     * 获取选中日期
     *
     * @return
     */

    public String getChooseData() {
        return mChooseData;
    }

    /**
     * Keeps only the text before the first space. Example: "d t" stores "d". An input without a
     * space is stored unchanged.
     */
    public void setChooseData(String chooseData) {
        if (chooseData.contains(" ")) {
            String[] strings = chooseData.split(" ");
            if (strings != null && strings.length > 0) {
                mChooseData = strings[0];
                return;
            }
        }
        mChooseData = chooseData;
    }


    public boolean isSeek() {
        return isSeek;
    }

    public void setSeek(boolean seek) {
        isSeek = seek;
    }

    /**
     * Seeks playback to data, which becomes mPlayDate, and returns 0 unless a guard refuses.
     * Platform type 0 switches the UI to playing and seeks natively. Platform type 1 decides
     * between seeking within the open stream and reopening at the new time. It reopens with a
     * callback when the window is not in state 13 and the surface is hidden.
     */
    public int playBackSeek(String data) {
        if (!isValidDeviceInfo()) {
            return -1;
        }

        if (data.length() == 0) {
            return -1;
        }
        mIsNeedPlay = true;
        mPlayDate = data;
        Log.e(TAG, "linrendi_playBackSeek_1");
        if (mDeviceInfo.getPlatformType() == 0) {
            openStatu();
            Log.e(TAG, "linrendi_seek_1  ChannelId = "+ mDeviceInfo.getVideoChannelId()+" mPlayDate = "+ mPlayDate);
            PlaybackVideoPlayer.getInstant().seek(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), mPlayDate);
            Log.e(TAG, "linrendi_seek_2  ChannelId = "+ mDeviceInfo.getVideoChannelId()+" mPlayDate = "+ mPlayDate);
            return 0;
        } else if (mDeviceInfo.getPlatformType()==1)
        {
            boolean isNeedCallBack;
            if ((mVideoState != 13) && video_play_window_surface.getVisibility() == View.GONE)
            {
              isNeedCallBack = true;
            }else
            {
               isNeedCallBack = false;
            }
            openStatu();
            // Let D be the module's open day. minDate becomes the start of D+1 (00:00:00), and
            // maxDate becomes D-1 23:59:59 after moving back two days.
            String openTime = playBackModule.getOpenTime();

            Calendar calendar =  Calendar.getInstance();
            try {
                calendar.setTime(dayFormat.parse(openTime));
            }catch (ParseException e)
            {
                // An open time that cannot be parsed as a day stops the seek with an unchecked
                // exception.
                throw new RuntimeException(e);
            }
          calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
          calendar.set(Calendar.HOUR_OF_DAY,0);
          calendar.set(Calendar.MINUTE,0);
          calendar.set(Calendar.SECOND,0);
          long minDate = calendar.getTime().getTime();

         simpleDateFormat.format(calendar.getTime());

            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 2);

          calendar.set(Calendar.HOUR_OF_DAY,23);
          calendar.set(Calendar.MINUTE,59);
          calendar.set(Calendar.SECOND,59);
            long maxDate = calendar.getTime().getTime();
            try {
                calendar.setTime(simpleDateFormat.parse(mPlayDate));
                long seektTime = calendar.getTime().getTime();

                if (isNeedCallBack)
                {
                    video_play_window_video_fresh.setVisibility(View.GONE);
                    video_play_window_progress.setVisibility(View.VISIBLE);
                }

                // A seek time between those two bounds lies on day D, so the open stream is
                // seeked. Other times, or a pending callback, reopen the stream at mPlayDate.
                if (seektTime<minDate && seektTime>maxDate && (!isNeedCallBack))
                {
                    Log.e(TAG, "linrendi_Seek: seekTime = " + mPlayDate + " 通道 :" +mDeviceInfo.getVideoChannelId()+"  isNeedCallBack = "+isNeedCallBack);
                    playBackModule.dahuaSeek(mDeviceInfo.getLoginHandle(), mDeviceInfo.getVideoChannelId(), mPlayDate, simpleDateFormat);
                }else
                {
                    playBackModule.openVideo(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),mVideoQuality,mPlayDate,simpleDateFormat,true,false,isNeedCallBack);
                }
            }catch (ParseException e)
            {}
        }
        Log.e(TAG, "linrendi_playBackSeek_2");
        return 0;
    }

    /**
     * 回放时切换为播放中的界面状态
     */
    public void openStatu() {
        if (!mLiveOrPlayback) return;

        video_play_window_surface.post(new Runnable() {
            @Override
            public void run() {
                if (mVideoState != 15 && mVideoState != 11) {
                    setVideoState(13);
                    video_play_window_video_fresh.setVisibility(View.GONE);
                    video_play_window_video_add.setVisibility(View.GONE);
                    video_play_window_progress.setVisibility(View.GONE);
                    video_play_window_transaction_img.setVisibility(View.GONE);
                    ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
                    video_play_window_camera_tv.setVisibility(View.VISIBLE);
                    video_play_window_surface.setVisibility(View.VISIBLE);
                    Log.i("VIDEO_TAG", "--------openStatu() p_nEventID: " + getDeviceInfo().getVideoChannelId() + " ,windowId: " + getVideoWindowId() + " ,当前线程名: " + Thread.currentThread().getName());
                    video_play_window_camera_tv.setText(getDeviceChannelName());
                }
            }
        });
    }

    /**
     * Returns records for the chosen day and the days on either side, joined as
     * "previous~chosen~next". The chosen day comes from mChooseData, else from the date part of
     * mPlayDate, else today. noRecord is updated with the same length rule as getRecordDateList.
     * Three empty days give "~~", 2 characters, so noRecord becomes true.
     */
    public String getDayRecordeList() {
        Calendar calendar = Calendar.getInstance();
        String dateList = "";

        if (mChooseData == null || mChooseData.equals("")) {
            if (mPlayDate.contains(" ")) {
                String[] strings = mPlayDate.split(" ");
                if (strings != null && strings.length > 0) {
                    mChooseData = strings[0];
                }
            } else {
                mChooseData = mPlayDate;
            }
        }

        if (mChooseData == null || mChooseData.equals("")) {
            try {
                // Formatting and re-parsing today through dayFormat drops the time of day before
                // the calendar is shifted.
                Date data = new Date();
                String sData = dayFormat.format(data);
                calendar.setTime(dayFormat.parse(sData));

                calendar.add(Calendar.DATE, -1);
                String bytesPlayDate = dayFormat.format(calendar.getTime());//前一天
                calendar.add(Calendar.DATE, 2);
                String tomorrowData = dayFormat.format(calendar.getTime());
                dateList = getDayRecordList(bytesPlayDate) + "~" + getDayRecordList(sData)+"~"+getDayRecordList(tomorrowData);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            try {
                calendar.setTime(dayFormat.parse(mChooseData));

                calendar.add(Calendar.DATE, -1);
                String bytesPlayDate = dayFormat.format(calendar.getTime());//前一天
                calendar.add(Calendar.DATE, 2);
                String tomorrowData = dayFormat.format(calendar.getTime());
                dateList = getDayRecordList(bytesPlayDate) + "~" + getDayRecordList(mChooseData)+"~"+getDayRecordList(tomorrowData);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (dateList != null && dateList.length() > 5) {
            noRecord = false;
        } else {
            noRecord = true;
        }
        return dateList;
    }

    /**
     * Current playback position. Platform type 0 asks the native player; type 1 asks the module
     * when it exists; everything else returns null.
     */
    public TimeStruct getCurrentVideoTime() {
        if (!isValidDeviceInfo()) {
            return null;
        }
        if (mDeviceInfo.getPlatformType() == 0) {
            return PlaybackVideoPlayer.getInstant().getCurrentVideoTime(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
        } else if (playBackModule != null && mDeviceInfo.getPlatformType() == 1)
        {
            return playBackModule.getCurrentVideoTime(mPlayDate,simpleDateFormat);
        }
        return null;
    }

    /**
     * Hands the native player the surface holder's current Surface again on platform type 0, for
     * the active mode.
     */
    public void resetSurface() {
        if (!isValidDeviceInfo()) {
            return;
        }
        if (mVideoState == 15 || mVideoState == 11) {
            return;
        }
        if (mDeviceInfo.getPlatformType() != 0) {
            return;
        }

        if (!mLiveOrPlayback) {
            LiveVideoPlayer.getInstant().resetSurfaceView(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), video_play_window_surface.sfh.getSurface());
        } else {
            PlaybackVideoPlayer.getInstant().resetSurfaceView(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), video_play_window_surface.sfh.getSurface());
        }

    }

    /**
     * Returns the preset list: from the native live player on platform type 0, otherwise from
     * ptzControl using the login handle, device ID and channel.
     */
    public String getPtzPreset() {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return "";
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return "";
        }

        if (mDeviceInfo.getPlatformType()==0) {
            return LiveVideoPlayer.getInstant().getPtzPreset(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
        }else
        {
           return ptzControl.getDahuaPtzPresetList(mDeviceInfo.getLoginHandle(),mDeviceInfo.getID(),mDeviceInfo.getVideoChannelId());
        }
    }

    /**
     * Opens the playback device connection, only for platform type 0 on a window that was not
     * removed. It returns -1 when those fail, -2 when device status is 0, or the native result.
     */
    public int openDevice() {
        if (!isValidDeviceInfo()|| (mDeviceInfo.getPlatformType() != 0) || mIsRemoveWindow) {
            return -1;
        }

        if (mDeviceInfo.getStatus() == 0) {
            return -2;
        }

        int openDevice = PlaybackVideoPlayer.getInstant().openDevice(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
        Log.e(TAG, "linrendi_linrendi_openDevice: ret = "+openDevice);
        return openDevice;
    }

    /**
     * Closes the native playback device connection under the same conditions as openDevice.
     */
    public void closeDevice() {
        if (!isValidDeviceInfo() || (mDeviceInfo.getPlatformType() != 0) || mIsRemoveWindow) {
            return;
        }

        PlaybackVideoPlayer.getInstant().closeDevice(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
    }

    public int getRecordTime() {
        return mRecordTime;
    }

    /**
     * Alarm output count from the native live player; platform types other than 0 get -1.
     */
    public int getDeviceAlarmNum() {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        if (mDeviceInfo.getPlatformType() == 0) {
            return LiveVideoPlayer.getInstant().getDeviceAlarmNum(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
        }
        return -1;
    }

    /**
     * Sets alarm output idx to state. The last argument is 1 for device type 1 and 0 otherwise.
     */
    public int controlAlarmOutPut(int idx, int state) {
        if (!isValidDeviceInfo() || mDeviceInfo.getVideoChannelState() == 0) {
            return -1;
        }
        if ((mVideoState == 15) || (mVideoState == 11)) {
            return -1;
        }

        if (mDeviceInfo.getPlatformType() == 0) {
            return LiveVideoPlayer.getInstant().controlAlarmOutPut(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), idx, state, mDeviceInfo.getDeviceType() == 1 ? 1 : 0);
        }
        return -1;
    }

    /**
     * Steps playback one frame, through the native player on platform type 0 or the module on type
     * 1.
     */
    public void setFramePlay() {
        if (!isValidDeviceInfo()) {
            return;
        }

        if ((mVideoState == 15) || (mVideoState == 11)) {
            return;
        }
        if (mDeviceInfo.getPlatformType() == 0) {
            PlaybackVideoPlayer.getInstant().setFramePlay(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
        } else if (mDeviceInfo.getPlatformType() == 1)
        {
            playBackModule.setFramePlay();
        }
    }

    /**
     * Set when two pointers go down or move on a focused window, and cleared on the final
     * ACTION_UP. Until then, single-finger panning is blocked, so lifting one finger of a pinch
     * does not start a pan.
     */
    boolean isDoublePointerTouch = false;
    /**
     * Panoramic touch mode: 0 idle, 1 one-finger drag, 2 two-finger pinch.
     */
    private int panoramicEventMode = 0;
    private VelocityTracker panoramicVelocityTracker = null;
    /**
     * Last value given to panoramicRotateVR.
     */
    private int mIsVr = 0;
    /**
     * Finger distance at the last pinch step sent to the panoramic player.
     */
    private float panoramicOldDist = 0;

    /**
     * Told when the add button is tapped.
     */
    public interface OnVideoPlayWindowListener {
        void goToCameraList();
    }

    /**
     * Receives the new state and window id after each platform-1 open, close or failure callback.
     */
    public interface DHVideoPlayWindowListener
    {
        void dahuaVideoStatus(int whatNotify,int windowId);
    }

    /**
     * Platform-1 open callback. It sets state 13 and shows the surface, posts a
     * VideoWindowPlayStateEvent with code 100 for this device and channel plus the window state
     * event, then tells the listener.
     */
    @Override
    public void dahuaOpenVideoSuccess() {
        openCurrentTimeNoVideo = false;
        setVideoState(13);
        video_play_window_progress.setVisibility(View.GONE);
        video_play_window_video_fresh.setVisibility(View.GONE);
        video_play_window_transaction_img.setVisibility(View.GONE);
        ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
        video_play_window_surface.setVisibility(View.VISIBLE);
        Log.i("VIDEO_TAG", "--------dahuaOpenVideoSuccess() p_nEventID: " + getDeviceInfo().getVideoChannelId() + " ,windowId: " + getVideoWindowId() + " ,当前线程名: " + Thread.currentThread().getName());

        EventBusUtils.postEvent(new VideoWindowPlayStateEvent(100,mDeviceInfo.getID(),mDeviceInfo.getVideoChannelId()));
        EventBusUtils.videoPlayStateEvent(13, mWindowId);

        if (dhListener!=null)
        {
            dhListener.dahuaVideoStatus(mVideoState,mWindowId);
        }
    }

    /**
     * Platform-1 close callback. It sets state 15, posts code 102 and the window event, tells the
     * listener, then applies close-all if active.
     */
    @Override
    public void dahuaCloseVideoSuccess() {
        openCurrentTimeNoVideo = false;
        setVideoState(15);
        EventBusUtils.postEvent(new VideoWindowPlayStateEvent(102,mDeviceInfo.getID(),mDeviceInfo.getVideoChannelId()));
        EventBusUtils.videoPlayStateEvent(15, mWindowId);

        if (dhListener!=null)
        {
            dhListener.dahuaVideoStatus(mVideoState,mWindowId);
        }

        closeAllJudge();
    }

    /**
     * Platform-1 failure callback. It sets state 15, hides the label, shows the refresh button,
     * posts code 101 and the window event, tells the listener, then applies close-all if active.
     */
    @Override
    public void dahuaOpenVideoFail() {
        openCurrentTimeNoVideo = false;
        setVideoState(15);
        video_play_window_camera_tv.setVisibility(View.GONE);
        video_play_window_video_fresh.setVisibility(View.VISIBLE);

        video_play_window_progress.setVisibility(View.GONE);
        video_play_window_transaction_img.setVisibility(View.GONE);
        ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
        EventBusUtils.postEvent(new VideoWindowPlayStateEvent(101,mDeviceInfo.getID(),mDeviceInfo.getVideoChannelId()));
        EventBusUtils.videoPlayStateEvent(15, mWindowId);
        if (dhListener!=null)
        {
            dhListener.dahuaVideoStatus(mVideoState,mWindowId);
        }
        closeAllJudge();
    }

    /**
     * Shows the loading layout from any thread by posting to the UI thread. Inside the runnable:
     * close-all first, then the cover unless the window was removed, then the type-3 permission
     * check, which can replace the layout with the no-privilege one.
     */
    public void showProgress() {
        if (!isValidDeviceInfo() || mDeviceInfo.getID() == null || mDeviceInfo.getID().length()==0) {
            return;
        }

            Log.i("VIDEO_TAG", " p_nEventID -------------showProgress() windowId: " + getVideoWindowId() + " ,当前线程名: " + Thread.currentThread().getName() +" ,channelId: "+mDeviceInfo.getVideoChannelId());
            post(new Runnable() {
                @Override
                public void run() {
                    if (closeAllJudge()) return;

                    if (!mIsRemoveWindow) {
                       loadVideoCover();
                    }

                    if (AppInfoManager.getInstant().getMemoryAppInfo().getUserType()==3 && (!havPlayLimit()))
                    {
                        videoNoLimit();
                        return;
                    }

                    Log.i("VIDEO_TAG", "----showProgress() -> windowId: " + getVideoWindowId() + " ,当前线程名: " + Thread.currentThread().getName());
                    if (video_play_window_video_fresh != null) {
                        video_play_window_video_fresh.setVisibility(View.GONE);
                    }
                    if (video_play_window_progress != null)
                    {
                        video_play_window_progress.setVisibility(View.VISIBLE);
                    }

                    if (video_play_window_camera_tv!=null)
                    {
                        video_play_window_camera_tv.setVisibility(View.VISIBLE);
                    }
                }
            });
    }

    /**
     * Posted counterpart of showProgress that ends loading. It shows the refresh button and hides
     * the progress, with the same close-all and cover steps but no permission check.
     */
    public void hideProgress() {
        if (!isValidDeviceInfo() || mDeviceInfo.getID() == null || mDeviceInfo.getID().length()==0) {
            return;
        }
            Log.i("VIDEO_TAG", " p_nEventID -------------showProgress() windowId: " + getVideoWindowId() + " ,当前线程名: " + Thread.currentThread().getName());
            post(new Runnable() {
                @Override
                public void run() {
                    if (closeAllJudge()) return;
                    if (!mIsRemoveWindow) {
                        loadVideoCover();
                    }
                    Log.i("VIDEO_TAG", "----showProgress() -> windowId: " + getVideoWindowId() + " ,当前线程名: " + Thread.currentThread().getName());
                    if (video_play_window_video_fresh != null) {
                        video_play_window_video_fresh.setVisibility(View.VISIBLE);
                    }
                    if (video_play_window_progress != null)
                    {
                        video_play_window_progress.setVisibility(View.GONE);
                    }

                    if (video_play_window_camera_tv!=null)
                    {
                        video_play_window_camera_tv.setVisibility(View.VISIBLE);
                    }
                }
            });
    }

    public void setDHVideoPlayWindowListener(DHVideoPlayWindowListener listener)
    {
        this.dhListener = listener;
    }

    /**
     * Reloads both qualities from the device, ignoring whether the user had chosen one.
     */
    public void changeVideoEncode()
    {
        if (mDeviceInfo!=null)
        {
            mVideoQuality = mDeviceInfo.getLiveVideoEncode();
            mPlaybackCurrentStream = mDeviceInfo.getPlayBackVideoEncode();
        }
    }

    /**
     * Shows "<name>-no privilege". The add button appears when mComeLive is set, otherwise the
     * refresh button. The loading and cover views are hidden.
     */
    public void videoNoLimit()
    {
        video_play_window_camera_tv.setText(getDeviceChannelName() + "-" + UIUtils.getString(R.string.TK_NOPrivilege));
        if (mComeLive)
        {
            video_play_window_video_fresh.setVisibility(View.GONE);
            video_play_window_video_add.setVisibility(View.VISIBLE);
        }else
        {
            video_play_window_video_fresh.setVisibility(View.VISIBLE);
            video_play_window_video_add.setVisibility(View.GONE);
        }
        video_play_window_progress.setVisibility(View.GONE);
        video_play_window_transaction_img.setVisibility(View.GONE);
        ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
    }

    /**
     * 最大连接
     */

    public void playMaxConnection()
    {
        openFail();
        video_play_window_camera_tv.setMarqueeRepeatLimit(-1);
        video_play_window_camera_tv.setText(UIUtils.getString(R.string.TK_MaxConnect));
    }

    /**
     * 下载视屏
     * @param startTime
     * @param endTime
     * @param uiStartTime
     * @param uiEndTime
     * @param mStreamType
     */

    public void downloadVideo(String startTime, String endTime, String uiStartTime, String uiEndTime, int mStreamType) {
        if (!isValidDeviceInfo() || mVideoQuality == 15) {
            return;
        }
        String path =  Util.downloadVideo;
        DownloadVideoInfo downloadVideoInfo = new DownloadVideoInfo();
        downloadVideoInfo.setVideoPath(path);
        downloadVideoInfo.setStreamType(mStreamType);
        downloadVideoInfo.setStartTime(startTime);
        downloadVideoInfo.setUIStartTime(uiStartTime);
        downloadVideoInfo.setEndTime(endTime);
        downloadVideoInfo.setUIEndTime(uiEndTime);
        downloadVideoInfo.setDownloadState(0);

        String deviceName = mDeviceInfo.getNickName();
        if (deviceName==null || deviceName.length()==0)
        {
            if (mDeviceInfo.getNetLinkType() == 1) {
                deviceName = mDeviceInfo.getAddress();
            }else {
                deviceName = mDeviceInfo.getUUID();
            }
        }

        downloadVideoInfo.setDeviceAdrress(deviceName);
        downloadVideoInfo.setChannellId(mDeviceInfo.getVideoChannelId());
        downloadVideoInfo.setDeviceId(mDeviceInfo.getID());
        downloadVideoInfo.setDownloadId(String.valueOf(Calendar.getInstance().getTime().getTime()));
        downloadVideoInfo.setName(downloadVideoInfo.getDownloadId());
        downloadVideoInfo.setPlatformType(mDeviceInfo.getPlatformType());
        String json = CommUtils.getInstant().getGson().toJson(downloadVideoInfo);
        int ret = PlaybackVideoPlayer.getInstant().downloadVideo(json);
        if (ret == -3) {
            String infoPath = Util.devicePath + "/DownloadInfo.json";
            FileUtils.delete(infoPath);
            FileUtils.getFile(infoPath);
            DownVideoManager.getInstant().registerDownVideoManagerInfo(infoPath);
            PlaybackVideoPlayer.getInstant().downloadVideo(json);
        }

        if (mDeviceInfo.getPlatformType()==1)
        {
            playBackModule.downloadVideo(mDeviceInfo.getLoginHandle(),mDeviceInfo.getVideoChannelId(),startTime,endTime,mStreamType,json,path+downloadVideoInfo.getDownloadId(),simpleDateFormat);
        }
    }

    /**
     * A device counts as valid only when it is non-null and has a non-empty ID; nearly every
     * command checks this first.
     */
    public boolean isValidDeviceInfo() {
        return mDeviceInfo != null && mDeviceInfo.getID() != null && mDeviceInfo.getID().length() != 0;
    }

    /**
     * A window counts as opening while the progress spinner is visible.
     */
    public boolean isOpeningVideo() {
        return mDeviceInfo != null && mDeviceInfo.getID() != null && mDeviceInfo.getID().length() > 0 && video_play_window_progress != null && video_play_window_progress.getVisibility() == View.VISIBLE;
    }

    /**
     * Fisheye takes every touch first, then panoramic mode, which consumes all. Otherwise, two
     * fingers on the focused window drive pinch zoom. One finger pans only when the pinch has
     * ended, the image is zoomed (depth above 1) and no two-finger gesture is pending. Returning
     * false leaves the event to the parent, for example for paging.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("MOVE_TAG", "VideoPlayWindow onTouchEvent: " + Utils.getTouchEventActionName(event) + " ,event.getPointerCount(): " + event.getPointerCount());
        if (openFishEye) {
            return fishEyeGesture(event);
        }else if (mIsOpenPanoramic)
        {
            openPanoramicEvent(event);
            return true;
        }

        // Keeps the pan limits matched to the current zoom depth before any event is handled.
        scrollGestureListener.setScale(scaleGestureListener.getDepth());
        if (getParent() instanceof DraggableGridViewPager) {
            ((DraggableGridViewPager) getParent()).setTouchNum(event.getPointerCount());
        }

        if ((event.getAction() == MotionEvent.ACTION_UP)) {
            isDoublePointerTouch = false;
        }

        if (event.getPointerCount() == 2 && isFocusWindow()) {
            if ((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE)){
                isDoublePointerTouch = true;
            }
            setScaleGestureDetectorTouchEvent(event);
            return true;
        } else if (event.getPointerCount() == 1 && scrollGestureBinder!= null && scaleGestureListener!=null && scaleGestureListener.isScaleEnd() && scaleGestureListener.getDepth()>1 && !isDoublePointerTouch) {
            boolean scroll = scrollGestureBinder.onTouchEvent(event);
            Log.i("MOVE_TAG", "isScroll 拦截？：" + scroll + " ,event.getAction(): " + Utils.getTouchEventActionName(event));

            // The final ACTION_UP of a pan tells the parent a scale-mode touch happened and
            // returns false, so the parent also sees the release.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (getParent() instanceof DraggableGridViewPager) {
                    ((DraggableGridViewPager) getParent()).setScaleModeTouch(true);
                }
                return false;
            }
            return true;
        } else {

            return false;
        }
    }

    /**
     * Fisheye touch routing. A two-pointer move enters scale mode and goes to the pinch detector.
     * While scale mode is on, single-pointer moves are dropped, and the next ACTION_UP ends scale
     * mode. A one-pointer ACTION_UP outside scale mode posts a click for the selected window
     * index. Every event not returned early goes to the fisheye gesture detector.
     */
    public boolean fishEyeGesture(MotionEvent event) {
        Log.i("Fish_Tag", "fishEyeGesture MotionEvent: " + Utils.getTouchEventActionName(event) + " ,isScaleMode: " + isScaleMode + " ,event.getPointerCount(): " + event.getPointerCount());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isScaleMode) {
                isScaleMode = false;
                mScaleGestureDetector.onTouchEvent(event);
                return false;
            }
            //多指抬是不可能为进入事件.
            if (event.getPointerCount() == 1) {
                int windowIndex = VideoPlayWindowSingleManager.getInstance().getSelectedWindowIndex();
                EventBusUtils.postEvent(new PlayWindowClickEvent(windowIndex));
            }
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getPointerCount() == 1 && isScaleMode) {
                return false;
            }
            if (event.getPointerCount() == 2) {
                isScaleMode = true;
                mScaleGestureDetector.onTouchEvent(event);
                return false;
            }
        }

        return mFishGestureDetector.onTouchEvent(event);
    }

    /**
     * Turns the cell into an empty add-button cell. The removed flag is set only when close-all is
     * not active, so closing all windows does not count as removing this one.
     */
    public void removeVideoUI() {
        if (!VideoPlayWindowSingleManager.getInstance().isCloseAll()) {
            mIsRemoveWindow = true;
        }
        video_play_window_surface.setVisibility(GONE);
        video_play_window_progress.setVisibility(GONE);
        video_play_window_video_fresh.setVisibility(GONE);
        video_play_window_camera_tv.setVisibility(GONE);
        video_play_window_video_add.setVisibility(VISIBLE);
    }

    /**
     * Restores the layout after close-all ends: the surface for a window that was not removed, the
     * add button for a removed one. A window with no valid device falls back to the add button
     * alone.
     */
    public void resetVideoCloseAll() {
        Log.i("VIDEO_TAG", "--------resetVideoCloseAll() p_nEventID: " + (getDeviceInfo() != null ? getDeviceInfo().getVideoChannelId() : -1) + " ,windowId: " + getVideoWindowId() + " ,当前线程名: " + Thread.currentThread().getName());

        if (mIsRemoveWindow) {
            video_play_window_surface.setVisibility(GONE);
            video_play_window_video_add.setVisibility(VISIBLE);
        } else {
            video_play_window_surface.setVisibility(VISIBLE);
            video_play_window_video_add.setVisibility(GONE);
        }

        video_play_window_progress.setVisibility(GONE);
        video_play_window_video_fresh.setVisibility(GONE);
        video_play_window_camera_tv.setVisibility(GONE);


        if (!isValidDeviceInfo()) {
            video_play_window_video_fresh.setVisibility(GONE);
            video_play_window_progress.setVisibility(GONE);
            video_play_window_surface.setVisibility(GONE);
            video_play_window_camera_tv.setVisibility(GONE);
            video_play_window_transaction_img.setVisibility(GONE);
            ttf_video_play_window_transaction_icon.setVisibility(GONE);
            video_play_window_video_add.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns 1 (no zoom) when the pinch listener does not exist.
     */
    public float getDepth() {
        if(scaleGestureListener != null) {
            return scaleGestureListener.getDepth();
        }
        return 1;
    }

    /**
     * 调用 scaleGestureDetector双指手势
     *
     * @param event
     */
    public void setScaleGestureDetectorTouchEvent(MotionEvent event) {
        scaleGestureListener.setVideoStatus(mVideoState);
        scaleGestureListener.setDeviceID(mDeviceInfo.getID());
        scaleGestureListener.setChannelId(mDeviceInfo.getVideoChannelId());
        scaleGestureListener.setScaleMultipleTv(scaleTv);
        scaleGestureListener.setScaleMultipleShow(true);
        if(mScaleGestureDetector != null) {
            mScaleGestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Only records the state and logs it; the state events are posted separately by the callers.
     */
    public void setVideoState(int state) {
        this.mVideoState = state;
        Log.i("VIDEO_TAG", "setVideoState(): " + mVideoState + " ,windowId: " + getVideoWindowId() +" ,p_nChannelID： "+(getDeviceInfo() != null ? getDeviceInfo().getVideoChannelId() : -1)+ " ,当前线程名: " + Thread.currentThread().getName());
    }

    public void setOnVideoPlayWindowListener(OnVideoPlayWindowListener listener) {
        this.listener = listener;
    }

    public void setIsNeedToLoad(boolean istoLoad) {
        this.isNeedToLoad = istoLoad;
    }

    public boolean getIsInitPlayer() {
        return this.isInitPlayer;
    }

    public boolean isOpenPanoramic() {
        return mIsOpenPanoramic;
    }

    /**
     * Sets the panoramic display mode. The quick event 9 is posted only on the transition to open.
     * The mode itself is sent on every call to the player for the current mode. State 11 is not
     * refused here, only 15.
     */
    public void setPanoramicMode(int mode, boolean isOpen) {

        if (!isValidDeviceInfo() || (mDeviceInfo.getVideoChannelState() == 0 && !mLiveOrPlayback) || mVideoState == 15) {
            return;
        }
        if (mIsOpenPanoramic != isOpen) {
            mIsOpenPanoramic = isOpen;
            if (isOpen) {
                EventBusUtils.videoPlayLiveQuickEvent(9);
            }
        }
        if (mLiveOrPlayback) {
            PlaybackVideoPlayer.getInstant().setPanoramicMode(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), mode);
        } else {
            LiveVideoPlayer.getInstant().setPanoramicMode(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), mode);
        }
    }

    /**
     * Panoramic touch handling. The first switch classifies the masked action into a mode. The
     * branches after it compare the unmasked action, so they react only to the primary finger's
     * down, up and move. Drag sends step 1 on down and step 2 on each move; step 3 on up carries
     * the last computed velocity.
     */
    private void openPanoramicEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                panoramicEventMode = 1;
                break;
            case MotionEvent.ACTION_UP: {
                panoramicEventMode = 0;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                panoramicEventMode = 0;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                panoramicEventMode = 2;
                panoramicOldDist = Utils.eventTrackerSpacing(event);
                break;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (panoramicEventMode == 1) {
                float screenX = event.getX();
                float screenY = event.getY();
                if (mLiveOrPlayback) {
                    PlaybackVideoPlayer.getInstant().handlePanoramicGesture(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), 1, screenX, screenY, 0, 0);
                } else {
                    LiveVideoPlayer.getInstant().handlePanoramicGesture(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), 1, screenX, screenY, 0, 0);
                }
                if (panoramicVelocityTracker == null) {
                    panoramicVelocityTracker = VelocityTracker.obtain();
                } else {
                    panoramicVelocityTracker.clear();
                }
                panoramicVelocityTracker.addMovement(event);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float screenX = event.getX();
            float screenY = event.getY();
            float xSpeed = panoramicVelocityTracker.getXVelocity();
            float ySpeed = panoramicVelocityTracker.getYVelocity();
            if (mLiveOrPlayback) {
                PlaybackVideoPlayer.getInstant().handlePanoramicGesture(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), 3, screenX, screenY, xSpeed, ySpeed);
            } else {
                LiveVideoPlayer.getInstant().handlePanoramicGesture(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), 3, screenX, screenY, xSpeed, ySpeed);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (panoramicEventMode == 2) {
                float newDist = Utils.eventTrackerSpacing(event);
                // Pinch steps are sent only after the distance moves more than 10 px. Example: old
                // 200, new 215 sends +15 and old becomes 215; a later 205 sends nothing.
                if (newDist > panoramicOldDist + 10f || newDist < panoramicOldDist - 10f) {
                    float diffValue = newDist - panoramicOldDist;
                    if (mLiveOrPlayback) {
                        PlaybackVideoPlayer.getInstant().handlePanoramicScale(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), diffValue);
                    } else {
                        LiveVideoPlayer.getInstant().handlePanoramicScale(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), diffValue);
                    }
                    panoramicOldDist = newDist;
                }
            }
            if (panoramicEventMode == 1) {
                panoramicVelocityTracker.addMovement(event);
                // Velocity is computed in pixels per second on every drag move; the up event
                // reuses the latest value.
                panoramicVelocityTracker.computeCurrentVelocity(1000);
                float screenX = event.getX();
                float screenY = event.getY();
                if (mLiveOrPlayback) {
                    PlaybackVideoPlayer.getInstant().handlePanoramicGesture(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), 2, screenX, screenY, 0, 0);
                } else {
                    LiveVideoPlayer.getInstant().handlePanoramicGesture(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), 2, screenX, screenY, 0, 0);
                }
            }
        }
    }

    /**
     * Sets panoramic auto-rotation for the current mode, with the same guards as setPanoramicMode.
     */
    public void panoramicAutoRotate(int mode) {
        if (!isValidDeviceInfo() || (mDeviceInfo.getVideoChannelState() == 0 && !mLiveOrPlayback) || mVideoState == 15) {
            return;
        }
        if (mLiveOrPlayback) {
            PlaybackVideoPlayer.getInstant().set_auto_rotate(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), mode);
        } else {
            LiveVideoPlayer.getInstant().set_auto_rotate(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), mode);
        }
    }

    /**
     * Remembers the VR flag and forwards it with no state checks, so a device must be bound.
     */
    public void panoramicRotateVR(int isVr) {
        this.mIsVr = isVr;
        if (mLiveOrPlayback) {
            PlaybackVideoPlayer.getInstant().handleRoateVR(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), isVr);
        } else {
            LiveVideoPlayer.getInstant().handleRoateVR(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), isVr);

        }
    }

    /**
     * Forwards the gravity-rotation flag with no state checks.
     */
    public void panoramicRotateGravity(int isGravity) {
        if (mLiveOrPlayback) {
            PlaybackVideoPlayer.getInstant().handleRoateGravity(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), isGravity);
        } else {
            LiveVideoPlayer.getInstant().handleRoateGravity(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), isGravity);
        }
    }

    /**
     * Forwards a rotation matrix with no state checks.
     */
    public void panoramicRotateMatrix(float[] matrix) {
        if (mLiveOrPlayback) {
            PlaybackVideoPlayer.getInstant().handleRoateMatrix(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), matrix);
        } else {
            LiveVideoPlayer.getInstant().handleRoateMatrix(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), matrix);
        }
    }

    public boolean getIsNoRecord() {
        return noRecord;
    }

    /**
     * The light-control methods from here pass through to DeviceManagerJni with this window's
     * device ID and channel, without state checks.
     */
    public String getWhiteLightAbility(String channelName, int channelId) {
        return DeviceManagerJni.getInstant().getWhiteLightAbility(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), channelName, channelId);
    }

    public String getWhiteLightParam(String channelName) {
        return DeviceManagerJni.getInstant().getWhiteLightParam(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), channelName);
    }

    public int setWhiteLightParam(String param) {
        return DeviceManagerJni.getInstant().setWhiteLightParam(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), param);
    }

    public String isSupportFlashLight(String jsonparam) {
        return DeviceManagerJni.getInstant().isSupportFlashLight(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), jsonparam);
    }

    public String getFlashLightSwitchParam(String jsonparam) {
        return DeviceManagerJni.getInstant().getFlashLightSwitchParam(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), jsonparam);
    }

    public int setFlashLightSwitchParam(String jsonparam) {
        return DeviceManagerJni.getInstant().setFlashLightSwitchParam(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), jsonparam);
    }

    public String getRedBlueLightSwitchAbility(String jsonparam) {
        return DeviceManagerJni.getInstant().getRedBlueLightSwitchAbility(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), jsonparam);
    }

    public String getRedBlueLightSwitchParam(String jsonparam) {
        return DeviceManagerJni.getInstant().getRedBlueLightSwitchParam(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), jsonparam);
    }

    public int setRedBlueLightSwitchParam(String param) {
        return DeviceManagerJni.getInstant().setRedBlueLightSwitchParam(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), param);
    }

    public void setPtzHomePosition() {
        LiveVideoPlayer.getInstant().ptzScan(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
    }

    /**
     * Sends one of two fixed brush command codes chosen by openBrush.
     */
    public void setPtzBrush(boolean openBrush) {
        LiveVideoPlayer.getInstant().ptzBrush(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId(), openBrush ? 0x27 : 0x3F);
    }

    /**
     * Platform type 1 builds a new PTZControl for each query instead of using ptzControl; other
     * types ask the native live player.
     */
    public int getPtzReq() {
        if (mDeviceInfo.getPlatformType() == 1) {
            return new PTZControl().getPtzAbility(mDeviceInfo.getLoginHandle(), mDeviceInfo.getVideoChannelId());
        }
        return LiveVideoPlayer.getInstant().getPtzReq(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
    }

    /**
     * Returns the wiper capability, cached in the caller's map under "ID-channel"; device A
     * channel 2 uses key "A-2". Otherwise it parses the native JSON answer and treats enable == 1
     * as supported. A missing or unparsable answer is stored as false, so it is not asked again
     * while the map lives.
     */
    public boolean getPztBrushCapability(HashMap<String, Boolean> map) {
        String key = mDeviceInfo.getID() + "-" + mDeviceInfo.getVideoChannelId();
        if (map != null && !map.isEmpty() && map.containsKey(key)) {
            return map.get(key);
        }
        String result = LiveVideoPlayer.getInstant().getPztBrushCapability(mDeviceInfo.getID(), mDeviceInfo.getVideoChannelId());
        Log.i("PTZ_Capability_Tag", "result: " + result);
        PtzBrushCapability ptzBrush = GsonUtils.fromJson(result, PtzBrushCapability.class);
        if (ptzBrush != null && ptzBrush.getBrush_para() != null) {
            boolean isCapability = ptzBrush.getBrush_para().getEnable() == 1;
            if (map != null) {
                map.put(key, isCapability);
            }
            return isCapability;
        }
        if (map != null) {
            map.put(key, false);
        }
        return false;
    }

    /**
     * Turns single-finger drags into digital pan steps. Each move sends the change since the
     * previous event, with y negated, and stretch 1. Example: moving 10 px right and 5 px down
     * sends (10, -5). The step is sent when either axis moved 50 px or less. The last point is
     * updated after every single-pointer move.
     */
    public void translation(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                last_Point_X = event.getRawX();
                last_Point_Y = event.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() == 1) {
                    move_x = event.getRawX();
                    move_y = event.getRawY();
                    move_x = move_x - last_Point_X;
                    move_y = move_y - last_Point_Y;
                    if (((Math.abs(move_x) >= 0) && (Math.abs(move_x) <= 50)) || ((Math.abs(move_y) >= 0) && (Math.abs(move_y) <= 50))) {
                        electronicAmplification(move_x, -move_y, 1, scale);
                    }
                    last_Point_X = event.getRawX();
                    last_Point_Y = event.getRawY();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Clears zoom, then gives the pan listener the new depth and recentres it so both stay
     * matched.
     */
    public void resetScale() {
        Log.i("Scale_TAG", "------------------这里被调用了?: " + getVideoWindowId());
        if (scaleGestureListener != null) {
            scaleGestureListener.resetScale();
            if (scrollGestureListener != null) {
                scrollGestureListener.setScale(scaleGestureListener.getDepth());
                scrollGestureListener.resetTranslation();
            }
        }
    }

    /**
     * true while either special view mode owns the touch handling in onTouchEvent.
     */
    public boolean fishOrPanoramicOpen() {
        return mIsOpenPanoramic || openFishEye;
    }

    public boolean isStopVideo() {
        return isStopVideo;
    }

    public boolean getIsRemoveWindow()
    {
        return mIsRemoveWindow;
    }

    /**
     * Asks LimitsManager whether the user may view this channel, using type 2 for playback and 1
     * for live. A limit of -1 or lower means no permission. A null device or an empty ID counts as
     * permitted.
     */
    private boolean hasDevicePlayLimit()
    {
        boolean have = true;
        if (mDeviceInfo == null || mDeviceInfo.getID().isEmpty()) return true;
        int type = mLiveOrPlayback ? 2 : 1;

        int limit = LimitsManager.getInstant().getDeviceHasLimit(mDeviceInfo.getID(),mDeviceInfo.getVideoChannelId(),type);
        Log.i("VIDEO_TAG", "----------openVideo----------权限limit: " + limit + ", type: " + type +" ,ID: "+mDeviceInfo.getID()+" , channelId: "+mDeviceInfo.getVideoChannelId());
        if (limit <= -1)
        {
            have = false;
        }
        return  have;
    }

    private boolean havPlayLimit()
    {
        return hasDevicePlayLimit();
    }

    public boolean isIsNeedPause() {
        return mIsNeedPause;
    }

    public void setIsNeedPause(boolean mIsNeedPause) {
        this.mIsNeedPause = mIsNeedPause;
    }

    public boolean isNeedPlay() {
        return mIsNeedPlay;
    }

    public void setIsNeedPlay(boolean mIsNeedPlay) {
        this.mIsNeedPlay = mIsNeedPlay;
    }

    public String getOpenVideoTime() {
        return openVideoTime;
    }

    public void setOpenVideoTime(String openVideoTime) {
        this.openVideoTime = openVideoTime;
    }

    /**
     * Cleared by stopVideo, openFail and each open or close callback; otherwise only set and read
     * through its accessors.
     */
    private boolean openCurrentTimeNoVideo = false;

    public boolean isOpenCurrentTimeNoVideo() {
        return openCurrentTimeNoVideo;
    }

    public void setOpenCurrentTimeNoVideo(boolean openCurrentTimeNoVideo) {
        this.openCurrentTimeNoVideo = openCurrentTimeNoVideo;
    }

    public void setNoRecord(boolean noRecord) {
        this.noRecord = noRecord;
    }

    /**
     * Failure layout: failure text without scrolling, the refresh button, and every other overlay
     * and the surface hidden.
     */
    public void showOpenError()
    {
        video_play_window_camera_tv.setMarqueeRepeatLimit(0);
        video_play_window_camera_tv.setText(OpenVideoFail.openFailText(mDeviceInfo));
        video_play_window_video_fresh.setVisibility(View.VISIBLE);
        video_play_window_progress.setVisibility(View.GONE);
        video_play_window_video_add.setVisibility(View.GONE);
        video_play_window_surface.setVisibility(View.GONE);

        video_play_window_transaction_img.setVisibility(View.GONE);
        ttf_video_play_window_transaction_icon.setVisibility(View.GONE);
    }

    /**
     * Posted to the UI thread, so it can be called from any thread.
     */
    public void showNoRecordTip()
    {
        this.post(() -> video_play_window_camera_tv.setText(getDeviceChannelName() + "-" + UIUtils.getString(R.string.TK_NoAlarmRecord)));

    }
}
