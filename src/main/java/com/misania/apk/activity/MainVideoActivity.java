/*
 * Runs the video player screen for a list of devices, showing them as play windows in a paged,
 * draggable grid that is either in live or in playback mode and split into several cells per page.
 * Lifecycle calls, grid callbacks and EventBus handlers change a few shared fields: the mode flag,
 * the live and playback screen-mode counts, the selected window index and the maximization flags.
 * They then hand those values to the presenter, which opens, stops and lays out the windows.
 * Rotation and pinch gestures move the same singleton-owned menu views between the portrait tool
 * area and the video frame. PTZ, wiper and talk-back abilities are fetched through debounced
 * RxJava triggers and fed back into the menus.
 */
package com.misania.apk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.misania.apk.EventBusBean.ActivityResumeEvent;
import com.misania.apk.EventBusBean.ActivityScreenOrientationEvent;
import com.misania.apk.EventBusBean.CloseAllChannelEvent;
import com.misania.apk.EventBusBean.CloseAllEventKt;
import com.misania.apk.EventBusBean.DownLoadViceoEvent;
import com.misania.apk.EventBusBean.FishPanormaicOpenEvent;
import com.misania.apk.EventBusBean.ItemClickEvent;
import com.misania.apk.EventBusBean.LiveIntercomStateEvent;
import com.misania.apk.EventBusBean.LiveLayoutChangeEvent;
import com.misania.apk.EventBusBean.LivePlayQualityEvent;
import com.misania.apk.EventBusBean.MiddleViewEvent;
import com.misania.apk.EventBusBean.PTZModeEvent;
import com.misania.apk.EventBusBean.PTZRootEvent;
import com.misania.apk.EventBusBean.PanelOperateEvent;
import com.misania.apk.EventBusBean.PanoramicEvent;
import com.misania.apk.EventBusBean.PlayWindowClickEvent;
import com.misania.apk.EventBusBean.RightPanelEvent;
import com.misania.apk.EventBusBean.VideoMoreQuickEvent;
import com.misania.apk.EventBusBean.VideoPlayBackQuickEvent;
import com.misania.apk.EventBusBean.VideoPlayLiveQuickEvent;
import com.misania.apk.EventBusBean.VideoPlayStateEvent;
import com.misania.apk.EventBusBean.VideoRollEnableEvent;
import com.misania.apk.EventBusBean.VideoScaleEvent;
import com.misania.apk.Listener.MainVideoSoftKeyboardListener;
import com.misania.apk.R;
import com.misania.apk.bean.RecordDateList;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.dialog.AddToFavoriteDialog;
import com.misania.apk.flutter.utils.DeviceManagerFlutterUtils;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.manager.SunellSensorManager;
import com.misania.apk.mvp.presenter.MainVideoActivityPre;
import com.misania.apk.mvp.view.AlarmPopupWindowListener;
import com.misania.apk.mvp.view.ImagePanelListener;
import com.misania.apk.mvp.view.MainVideoActivityInterface;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.GradientDrawableUtils;
import com.misania.apk.utils.PermissionUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.DraggableEvent;
import com.misania.apk.view.DraggableGridViewPager;
import com.misania.apk.view.video.MainVideoAppBar;
import com.misania.apk.view.video.MainVideoVerticalMiddleView;
import com.misania.apk.view.video.MainVideoVerticalTopView;
import com.misania.apk.view.video.VideoFishHorizontal;
import com.misania.apk.view.video.VideoFishVertical;
import com.misania.apk.view.video.VideoLiveHorizontalImage;
import com.misania.apk.view.video.VideoLiveHorizontalMiddleView;
import com.misania.apk.view.video.VideoLiveHorizontalQuickTool;
import com.misania.apk.view.video.VideoLiveImagePanel;
import com.misania.apk.view.video.VideoLiveMoreQuickOperator;
import com.misania.apk.view.video.VideoPlayBackMoreQuickOperator;
import com.misania.apk.view.video.VideoPlayWindow;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;
import com.misania.apk.viewdesturebinder.ViewGestureBinder;
import com.misania.apk.viewmodel.MainVideoViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页面视频
 */
public class MainVideoActivity extends BaseActivity implements MainVideoActivityInterface,
        MainVideoAppBar.OnMainVideoAppBarListener, AdapterView.OnItemClickListener,
        DraggableGridViewPager.OnDoubleClickListener, AdapterView.OnItemLongClickListener,
        DraggableGridViewPager.OnRearrangeListener, MainVideoVerticalTopView.OnVideoVerticalTopViewListener, DraggableGridViewPager.OnPageChangeListener, AlarmPopupWindowListener, VideoPlayWindow.DHVideoPlayWindowListener, DraggableGridViewPager.VideoControlInterface, VideoPlayWindow.OnVideoPlayWindowListener, ImagePanelListener, SunellSensorManager.PanoramicPlay {
    public static RecordDateList recordDateList;
    private static final String TAG = MainVideoActivity.class.getSimpleName();

    @BindView(R.id.video_main_root)
    RelativeLayout videoQuickToolRoot;

    @BindView(R.id.ptzZoomLine)
    View ptzZoomLine;

    @BindView(R.id.ptzZoomIrisFocus)
    LinearLayout ptzZoomIrisFocus;

    @BindView(R.id.ptzZoomIrisFocusIcon)
    CustomTypefaceTextView ptzZoomIrisFocusIcon;
    @BindView(R.id.large_screen_scale_tv)
    CustomTypefaceTextView largeScreenScaleTv;
    /**
     * Values kept in mPtzMode that decide whether the press-and-hold buttons drive zoom, iris or
     * focus. handlerPtzRootEvent also stores 5, 6 and 7 in mPtzMode, and the helper that steps the
     * PTZ matches none of those, so a hold then sends nothing.
     */
    private final int PTZ_MODE_ZOOM = 1;
    private final int PTZ_MODE_IRIS = 2;
    private final int PTZ_MODE_FOCUS = 3;

    private int mPtzMode;

    //视频播放窗口
    @BindView(R.id.main_video_scroll_view)
    DraggableGridViewPager main_video_scroll_view;

    //视频播放窗口总布局
    @BindView(R.id.main_video_layout_video)
    FrameLayout main_video_layout_video;

    // app bar
    @BindView(R.id.main_video_app_bar)
    MainVideoAppBar main_video_app_bar;

    //首页竖屏播放按钮(录像、对讲、信号采集、回放、暂停、收藏等)
    //main_video_layout_video里面
    MainVideoVerticalMiddleView main_video_middle_view;

    //首页竖屏视频快捷选项(3格式、流量等)
    @BindView(R.id.main_video_top_view)
    MainVideoVerticalTopView main_video_top_view;

    /**
     * Shared-element target named "jumpImage" that shows the snapshot passed in by the caller. It
     * is hidden and detached once the selected window reports playing, 500 ms after it reports
     * failure, or when close-all is active in live mode.
     */
    @BindView(R.id.main_video_window_transaction_img)
    ImageView main_video_window_transaction_img;

    /**
     * Page counter such as "2/4". onPageSelected and upDataScreenText set its text, and the
     * maximize and rotate paths move its bottom margin between 15 dp and 80 dp.
     */
    @BindView(R.id.ttf_main_video_window_num)
    CustomTypefaceTextView ttf_main_video_window_num;

    /**
     * Value label for the image-adjust panel. The presenter fills it from onProgressChanged and
     * hideImagePanelView hides it.
     */
    @BindView(R.id.tv_main_video_window_image_panel_value)
    CustomTypefaceTextView tv_main_video_window_image_panel_value;

    /**
     * Strip shown while a window is dragged. It is red-toned (danger colour) when
     * showDeleteVideItemUiListener gets isShow true and brand-coloured otherwise, and
     * actionUpOrCancel hides it.
     */
    @BindView(R.id.main_video_window_delete_layout)
    RelativeLayout main_video_window_delete_layout;

    @BindView(R.id.main_video_window_delete_layout_ttf)
    CustomTypefaceTextView main_video_window_delete_layout_ttf;

    private Context mContext;

    private MainVideoViewModel mViewModel;

    //实例化直播的更多菜单选项布局
    private VideoLiveMoreQuickOperator mLiveMoreQuickOperator;

    //实例化回放的更多菜单选项布局
    private VideoPlayBackMoreQuickOperator mPlayBackMoreQuickOperator;

    //视频播放实例
    private VideoPlayWindowSingleManager mPlayWindowSingleManager;

    //播放适配器
    private ArrayAdapter<DeviceInfos> mAdapter;

    //页面逻辑
    private MainVideoActivityPre mainVideoActivityPre;

    //跳转图片
    private String jumpImagePath;

    //软键盘实例
    private MainVideoSoftKeyboardListener softKeyboardListener;

    /**
     * Gesture binder for the maximized view. It is created on the first openScreenMaximization and
     * set to null whenever maximization ends or the mode switches, so the next maximization binds
     * a fresh one.
     */
    private ViewGestureBinder viewGestureBinder;

    /**
     * Created on the first favourite click and kept, so that rotation can switch a showing dialog
     * between its portrait and landscape layouts.
     */
    private AddToFavoriteDialog lFavoriteDialog;

    //设备列表
    private List<DeviceInfos> deviceList;

    /**
     * Main-thread handler for every delayed layout, playback and reconnection task. onDestroy
     * clears it, and onClickTopViewScreenMaximization also clears all pending tasks, including a
     * queued reconnection.
     */
    private Handler handler = new Handler();

    //是否为播放模式，false 为直播
    private boolean mLiveOrPlayback = false;

    //当前播放布局锁定
    private boolean mProhibitOperate = false;

    //当前播放模式等数据需要同步
    private boolean mIsSynchronization = true;

    //是否第一次打开视频
    public boolean mIsFirstOpenVideo = true;
    //当前选中的窗口
    private int mSelectedWindow = 0;

    //上次选中的视窗
    private int mLastSelectedWindow = -1;

    //直播播放布局
    private int mLiveScreenMode = 1;
    //上次直播播放布局
    private int mLastLiveScreenMode = 4;

    //回放播放布局
    private int mPlaybackScreenMode = 1;

    //跳转播放的设备的下标
    private int mDeviceIndex = 0;

    //当前页数
    private int mCurrentPager = 0;

    //横向滑动每一步的浮点
    private int mVideoScrollViewOffsetPixels = 0;
    //是否全屏幕放大
    private boolean isScreenMaximization = false;
    //屏幕的高度 宽度
    private int mScreenHeight = 0, mScreenWidth = 0;
    /**
     * initData overwrites this with the "alarmPlaybackTime" extra, which is null when the extra is
     * absent. The value is only handed to the presenter's initScreen.
     */
    private String alarmPlaybackTime = "";
    //对讲录音权限
    private static final String[] requestPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * Remembers whether maximization was on when the device turned to landscape. Returning to
     * portrait then re-enters maximization. Double-click and multi-screen switching clear it.
     */
    private boolean isConfigurationChangedScreenMax = false;
    /**
     * Last pinch scale seen while in landscape, where pinching is only recorded. On return to
     * portrait, a value above 3.1 (for example 3.4) enters maximization once and resets the value
     * to 0.
     */
    private float videoScale = 0;

    //重连播放
    private Runnable videoReconnectionRunnable = new Runnable() {
        // Posted 5 s after videoReconnection stops the windows, and replays them with
        // changePlayWindow true. playVideo removes this runnable first, and onRemoveReconnection,
        // selecteWindowMaxConnection and onDestroy cancel it.
        @Override
        public void run() {
            if (mainVideoActivityPre != null) {
                Log.i("VIDEO_TAG", "videoReconnectionRunnable**********");
                playVideo(true);
            }
        }
    };

    /**
     * Launches the player with the device JSON, the mode and the screen count. The selected window
     * is fixed at 0 and deviceIndex at -1. No alarmPlaybackTime or jumpImagePath extra is set, so
     * initData reads both as null and removes the snapshot view.
     */
    public static void start(Context context, String deviceInfos, boolean mLiveOrPlayback, int screenNum) {
        Intent intent = new Intent(context, MainVideoActivity.class);
        intent.putExtra("deviceInfo", deviceInfos);
        intent.putExtra("liveOrPlayback", mLiveOrPlayback);
        intent.putExtra("screenNum", screenNum);
        intent.putExtra("selecteWindow", 0); //默认播放第一个窗口
        intent.putExtra("deviceIndex", -1);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_main);
        // The ViewModel comes first because the limit observer below and the menu-type checks in
        // initView and the quick-menu setup read it.
        mViewModel = new ViewModelProvider(this).get(MainVideoViewModel.class);
        ButterKnife.bind(this);
        EventBusUtils.register(this);
        mContext = this;
        // initData runs later and sets mLiveOrPlayback from the intent again, so the restored flag
        // only stands when getIntent() returns null.
        if (savedInstanceState != null) {
            Log.e(TAG, "onCreate");
            mLiveOrPlayback = savedInstanceState.getBoolean("LiveOrBack");
        }
        mViewModel.initJsonConfig();
        // The presenter must exist before initData, which calls getPlayDevice to parse the device
        // JSON into deviceList.
        mainVideoActivityPre = new MainVideoActivityPre(this, this);

        mPlayWindowSingleManager = VideoPlayWindowSingleManager.getInstance();
        // The middle view comes from the singleton manager, so the same view can outlive this
        // activity. Giving it a new generated id keeps the RelativeLayout.BELOW rules that name it
        // pointing at this instance.
        main_video_middle_view = mPlayWindowSingleManager.getMiddleView(mContext);
        main_video_middle_view.setId(View.generateViewId());
        initData();
        initView();
        initViewListener();
        //初始化菜单
        if (mLiveOrPlayback) {
            initPlayBackQuick();
        } else {
            initLiveQuick();
        }
        // Watches the soft keyboard for this activity. onDestroy stops the listener.
        softKeyboardListener = new MainVideoSoftKeyboardListener(this);
        softKeyboardListener.startListener();
        // Orientation handling starts 500 ms after creation. Until isOpenSensor is set, onResume
        // and onConfigurationChanged skip their landscape and rotation work.
        handler.postDelayed(() -> {
            isOpenSensor = true;
            mainVideoActivityPre.startHorizontalAndVerticalScreenListener(this);
        }, 500);

        // Receives the result of each judgeCurrentVideoLimit call. It pushes the flag into the
        // manager and refreshes the menu for the current mode. In live mode it also refreshes the
        // landscape quick tool's adapter.
        mViewModel.getCurrentVideoLimit().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                LogUtils.iTag("Limit_TAG", "权限检查: " + aBoolean);
                VideoPlayWindowSingleManager.getInstance().setPlayLimit(aBoolean);
                if (mLiveOrPlayback) {
                    main_video_middle_view.setPlayBackToolPlayLimit(aBoolean);
                    mPlayBackMoreQuickOperator.notifyDataSetChanged();
                } else {
                    mLiveMoreQuickOperator.notifyDataSetChanged();
                    //横屏状态
                    mPlayWindowSingleManager.getLiveHorizontalQuickTool(mContext).notifyAdapterCloseAll();
                }
            }
        });
        // Before the grid has children getCurrentPlayWindow returns null, so this first check may
        // do nothing. Later checks run on window clicks, rearranges, page changes and mode
        // switches.
        judgeCurrentVideoLimit();
    }

    @Override
    public void initImmersionBar() {
        portraitStatusBar();
    }

    /**
     * Resets the bar settings, then applies themed bars. fitsSystemWindows(true) keeps the content
     * below the status bar, and only the navigation bar is hidden.
     */
    private void portraitStatusBar() {
        ImmersionBar.with(this).reset().init();
        ImmersionBar.with(this)
                .statusBarColorInt(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()))
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .navigationBarColorInt(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()))
                .barColorTransform(ColorManager.getInstant().getColorInfo().getContent1())
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).
                init();
    }

    /**
     * Same theming as portrait, but fitsSystemWindows(false) lets the video reach the screen
     * edges, and both system bars are hidden.
     */
    private void landScreenStatusBar() {
        ImmersionBar.with(this).reset().init();
        ImmersionBar.with(this)
                .statusBarColorInt(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()))
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .navigationBarColorInt(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()))
                .barColorTransform(ColorManager.getInstant().getColorInfo().getContent1())
                .hideBar(BarHide.FLAG_HIDE_BAR).
                init();
    }


    /**
     * 初始化Intent传进的数据
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // In live mode screenNum is used as the live layout directly. In playback mode it is
            // rounded to the live layout to return to later. For example, 3 gives 4, 7 gives 9 and
            // 12 gives 16, while 1 or exactly 5 leave it at 1.
            mLiveOrPlayback = intent.getBooleanExtra("liveOrPlayback", false);
            mSelectedWindow = intent.getIntExtra("selecteWindow", 0);
            mPlayWindowSingleManager.setSelectedWindowIndex(mSelectedWindow);
            int screenNum = intent.getIntExtra("screenNum", 1);
            if (!mLiveOrPlayback) {
                mLiveScreenMode = screenNum;
            } else {
                if (screenNum > 1 && screenNum < 5) {
                    mLiveScreenMode = 4;
                } else if (screenNum > 5 && screenNum < 10) {
                    mLiveScreenMode = 9;
                } else if (screenNum > 9) {
                    mLiveScreenMode = 16;
                }
            }
            // Any screenNum above 1 starts playback in the 4-window layout, whatever the starting
            // mode. Otherwise playback stays at a single window.
            if (screenNum > 1) {
                mPlaybackScreenMode = 4;
            }
            alarmPlaybackTime = intent.getStringExtra("alarmPlaybackTime");
            mDeviceIndex = intent.getIntExtra("deviceIndex", -1);

            // Without this extra deviceList stays null. The layout-switch paths call
            // deviceList.size(), so they rely on the extra being present.
            if (intent.hasExtra("deviceInfo")) {
                String deviceInfos = intent.getStringExtra("deviceInfo");
                deviceList = mainVideoActivityPre.getPlayDevice(deviceInfos);
            }
            jumpImagePath = intent.getStringExtra("jumpImagePath");
            if (jumpImagePath != null) {
                // The placeholder thumbnail is cropped to fill the view rather than shown with the
                // view's default scaling.
                if (jumpImagePath.contains("video_null_small_min")) {
                    main_video_window_transaction_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                main_video_window_transaction_img.setTransitionName("jumpImage");
                RequestManager with = Glide.with(this);
                // Skipping both the memory cache and the disk cache makes Glide decode the file
                // each time. A snapshot rewritten at the same path is therefore never replaced by
                // an older cached bitmap.
                RequestOptions skipMemoryCache = new RequestOptions().skipMemoryCache(true);
                RequestOptions options = skipMemoryCache.diskCacheStrategy(DiskCacheStrategy.NONE);
                with.load(jumpImagePath).apply(options).into(main_video_window_transaction_img);
            } else {
                // With no snapshot the image is detached at once. The later removal paths check
                // indexOfChild and do nothing.
                main_video_window_transaction_img.setVisibility(View.GONE);
                main_video_layout_video.removeView(main_video_window_transaction_img);
            }

        }
        // Screen size in pixels is read only here. openScreenMaximization and the expand and
        // collapse handlers size the maximized grid from these values.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenHeight = displayMetrics.heightPixels;
        mScreenWidth = displayMetrics.widthPixels;
        RightPanelEvent.INSTANCE.sendPanelOpen(true);
    }

    /**
     * 初始化UI
     */
    public void initView() {
        // Colours come from the theme in ColorManager as strings, and Color.parseColor converts
        // them.
        main_video_layout_video.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_grey_1()));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_bg_deepGrayBlack()));
        videoQuickToolRoot.setBackground(gradientDrawable);

        // controls the roundness of the corners
        int radius = UIUtils.dip2px(20);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText3()));
        drawable.setSize(SizeUtils.dp2px(40f), SizeUtils.dp2px(20f));
        // round-off
        float[] corners = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        drawable.setCornerRadii(corners);
        // 153 of 255 is 60 % opacity for the counter's background.
        drawable.setAlpha(153);
        ttf_main_video_window_num.setBackground(drawable);
        ttf_main_video_window_num.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));

        GradientDrawable drawable1 = new GradientDrawable();
        drawable1.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        drawable1.setSize(SizeUtils.dp2px(40f), SizeUtils.dp2px(20f));
        // round-off
        float[] corners1 = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        drawable1.setCornerRadii(corners1);
        tv_main_video_window_image_panel_value.setBackground(drawable1);
        tv_main_video_window_image_panel_value.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3()));


        int blackColor = getResources().getColor(android.R.color.black);
        // Black rounded background at alpha 154 (about 60 %) for the zoom-factor label shown in
        // maximized mode.
        largeScreenScaleTv.setBackground(GradientDrawableUtils.INSTANCE.getRoundedSolidRectangle(SizeUtils.dp2px(20f), blackColor, 154));
        //初始化布局adapter
        mAdapter = new ArrayAdapter<DeviceInfos>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                VideoPlayWindow videoPusherWindow;
                if (convertView == null) {
                    videoPusherWindow = new VideoPlayWindow(parent.getContext());
                    convertView = videoPusherWindow;
                    videoPusherWindow.setOnVideoPlayWindowListener(MainVideoActivity.this);
                    videoPusherWindow.setComeLive(true);
                    videoPusherWindow.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
                    ));
                }
                return convertView;
            }
        };
        main_video_scroll_view.setAdapter(mAdapter);
        // The presenter fills the adapter from deviceList, which decides how many cells the grid
        // has.
        mainVideoActivityPre.setAdapterData(mAdapter, deviceList);

        //得到视频播放实例
        mPlayWindowSingleManager.setGridViewPager(main_video_scroll_view);
        mPlayWindowSingleManager.setAdapter(mAdapter);
        mPlayWindowSingleManager.setSelectedWindowIndex(mSelectedWindow);

        //初始化播放数据
        //布置窗口，根据屏幕模式等
        mainVideoActivityPre.initScreen(main_video_scroll_view, mAdapter, mSelectedWindow,
                mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode, mLiveOrPlayback, alarmPlaybackTime, jumpImagePath == null);
        //判断设置标题
        mainVideoActivityPre.setTitle(deviceList,
                mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback);

        // White at alpha 25, since 255 × 0.1 = 25.5 is truncated, gives a faint divider line.
        int lineColor = Color.argb((int) (255 * 0.1), Color.red(Color.WHITE), Color.green(Color.WHITE), Color.blue(Color.WHITE));
        int bgColor = Color.parseColor(ColorManager.getInstant().getColorInfo().getText2());
        ptzZoomLine.setBackgroundColor(lineColor);
        GradientDrawable ptzZoomIrisFocusBgDrawable = GradientDrawableUtils.INSTANCE.getRoundedRectangle(UIUtils.dip2px(50), 0, lineColor, bgColor);

        ptzZoomIrisFocus.setBackground(ptzZoomIrisFocusBgDrawable);
        if (deviceList != null && deviceList.size() > 0) {
            // The flow readout is hidden when the first device's platformType is non-zero. Only
            // the first device is checked.
            main_video_top_view.hideVideoFlow(deviceList.get(0).getPlatformType() != 0);
        }
        ttf_main_video_window_num.setVisibility(View.VISIBLE);

        // The auto-hide of the on-screen controls is only wired when the live menu type is not 1.
        // In both branches the top view itself stays visible. Only its inner tool layout and the
        // page counter change.
        if (mViewModel.getLiveMenuUiType() != 1) {
            DraggableEvent.INSTANCE.getControlShowEvent().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean state) {
                    LogUtils.iTag("touch", "state:" + state);
                    View view = findViewById(R.id.main_video_top_view);
                    if (state) {
                        //显示
                        if (view != null) {
                            //应用栏
                            view.setVisibility(View.VISIBLE);
                            //屏幕放大按钮
                            if (ScreenUtils.isPortrait()) {
                                // The tool layout is shown again only in portrait. Hiding it
                                // happens in either orientation.
                                view.findViewById(R.id.video_vertical_tool_layout).setVisibility(View.VISIBLE);
                            }
                        }
                        ttf_main_video_window_num.setVisibility(View.VISIBLE);
                    } else {
                        //隐藏
                        if (view != null) {
                            //应用栏
                            view.setVisibility(View.VISIBLE);
                            //屏幕放大按钮
                            view.findViewById(R.id.video_vertical_tool_layout).setVisibility(View.INVISIBLE);
                        }
                        ttf_main_video_window_num.setVisibility(View.GONE);
                    }
                }
            });
            //打开时显示，5 秒后隐藏
            DraggableEvent.INSTANCE.initState();
        }
    }

    /**
     * 添加事件
     */
    private void initViewListener() {
        // The activity is the listener for every grid, app bar and top view callback. Each handler
        // below therefore reads and writes the same shared mode and selection fields.
        main_video_app_bar.setOnMainVideoAppBarListener(this);
        main_video_scroll_view.setOnItemClickListener(this);
        main_video_scroll_view.setOnDoubleClickListener(this);
        main_video_scroll_view.setOnItemLongClickListener(this);
        main_video_scroll_view.setOnRearrangeListener(this);
        main_video_scroll_view.setOnPageChangeListener(this);
        main_video_top_view.setOnVideoVerticalMiddleViewListener(this);
        main_video_scroll_view.setVideoControlInterface(this);
        //设置截屏过渡动画View OnTouchListener事件，防止点击穿透
        main_video_window_transaction_img.setOnTouchListener((v, event) -> true);
        //报警弹窗监听
        setAlarmPopupWindowListener(this);

    }

    /**
     * 初始化播放直播窗口快捷菜单
     */
    private void initLiveQuick() {
        // The operator is owned by the singleton manager. It is detached from whatever parent it
        // still has, because addView throws when a child already has a parent.
        if (mPlayWindowSingleManager != null) {
            mLiveMoreQuickOperator = mPlayWindowSingleManager.getLiveMoreQuickOperator(mContext);
            mLiveMoreQuickOperator.setImagePanelListener(this);
        }
        //设置播放界面中间按钮类型
        main_video_middle_view.setPlayType(false);
        ViewGroup viewParent = (ViewGroup) mLiveMoreQuickOperator.getParent();
        if (viewParent != null) {
            viewParent.removeView(mLiveMoreQuickOperator);
        }
        RelativeLayout.LayoutParams layoutParams;
        // With menu type 1 the operator fills the whole tool root and starts open. Otherwise the
        // middle view sits 100 dp from the top above a bottom-aligned operator that starts closed.
        if (mViewModel.getLiveMenuUiType() == 1) {
            mLiveMoreQuickOperator.setOpen(true);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            videoQuickToolRoot.addView(mLiveMoreQuickOperator, layoutParams);
        } else {
            mLiveMoreQuickOperator.setOpen(false);
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = SizeUtils.dp2px(100);
            parentRemoveChild(main_video_middle_view);
            videoQuickToolRoot.addView(main_video_middle_view, layoutParams);
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            videoQuickToolRoot.addView(mLiveMoreQuickOperator, layoutParams);
        }
        Log2.i("视频播放", "重新创建 initLiveQuick");
        // Posted 100 ms later so that listeners see the live layout after the menus are attached.
        // onLiveLayoutChangeEvent also exits PTZ mode for any layout above 1.
        handler.postDelayed(() -> EventBusUtils.postEvent(new LiveLayoutChangeEvent(mLiveScreenMode)), 100);
    }

    /**
     * Detaches a view from its current parent, if it has one, so it can be added elsewhere without
     * addView throwing.
     */
    private void parentRemoveChild(View childView) {
        if (childView.getParent() != null) {
            ViewGroup parent = (ViewGroup) childView.getParent();
            parent.removeView(childView);
        }
    }

    /**
     * 初始化播放回放窗口快捷菜单
     */
    private void initPlayBackQuick() {
        //设置播放界面中间按钮类型
        main_video_middle_view.setPlayType(true);
        RelativeLayout.LayoutParams layoutParams;
        mPlayBackMoreQuickOperator = mPlayWindowSingleManager.getPlayBackMoreQuickOperator(mContext);
        RelativeLayout.LayoutParams middleViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With type 1 the operator fills the tool root in state 1. It is added here, then detached
        // and re-added below with the same params.
        if (mViewModel.getPlaybackMenuUiType() == 1) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            middleViewLayoutParams.topMargin = SizeUtils.dp2px(25);
            middleViewLayoutParams.bottomMargin = SizeUtils.dp2px(25);
            mPlayBackMoreQuickOperator.setState(1);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            videoQuickToolRoot.addView(mPlayBackMoreQuickOperator, layoutParams);
        } else if (mViewModel.getPlaybackMenuUiType() == 0) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // Weights 3 and 4 give the video frame 3/7 and the tool area 4/7 of the space. The
            // maximized-mode handlers repeat this split as startHeight × 3 / 7.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) main_video_layout_video.getLayoutParams();
            layoutParams1.weight = 3;
            main_video_layout_video.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) videoQuickToolRoot.getLayoutParams();
            layoutParams2.weight = 4;
            videoQuickToolRoot.setLayoutParams(layoutParams2);
            middleViewLayoutParams.topMargin = SizeUtils.dp2px(100);
            ViewGroup vGroup = (ViewGroup) main_video_middle_view.getParent();
            if (vGroup != null) {
                vGroup.removeView(main_video_middle_view);
            }
            if (videoQuickToolRoot.indexOfChild(main_video_middle_view) < 0) {
                videoQuickToolRoot.addView(main_video_middle_view, middleViewLayoutParams);
            }
            mPlayBackMoreQuickOperator.setState(0);
        } else {
            // For any other menu type no params exist, so the playback operator is detached and
            // not added back.
            layoutParams = null;
        }
        ViewGroup vGroup = (ViewGroup) mPlayBackMoreQuickOperator.getParent();
        if (vGroup != null) {
            vGroup.removeView(mPlayBackMoreQuickOperator);
        }

        if (layoutParams != null) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            videoQuickToolRoot.addView(mPlayBackMoreQuickOperator, layoutParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusUtils.postEvent(new ActivityResumeEvent());
        if (isOpenSensor) {
            if (ScreenUtils.isLandscape()) {
                if (main_video_middle_view.getVisibility() == View.VISIBLE) {
                    main_video_middle_view.setVisibility(View.GONE);
                }
                if (videoQuickToolRoot.getVisibility() == View.VISIBLE) {
                    videoQuickToolRoot.setVisibility(View.GONE);
                }
            }
        }
    }

    public void playVideo(boolean changePlayWindow) {
        // Cancelling a queued reconnection first stops a retry from firing just after this play
        // call and restarting the windows twice.
        handler.removeCallbacks(videoReconnectionRunnable);
        //播放视频
        mainVideoActivityPre.playVideo(main_video_scroll_view,
                mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback, mIsSynchronization, changePlayWindow);
    }

    /**
     * Set by onPause so that the next focus gain replays the windows that onPause stopped.
     */
    private boolean isOnPause = false;

    @Override
    protected void onPause() {
        isOnPause = true;
        // Windows are stopped before super.onPause, with reconnection off (last argument false).
        mainVideoActivityPre.stopVideo(main_video_scroll_view,
                mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback, false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        Log2.i("视频播放", "onDestroy");
        mLastSelectedWindow = -1;
        mSelectedWindow = 0;
        // Pending posts are dropped before any view is torn down, so no delayed play, layout or
        // reconnection task touches released views.
        handler.removeCallbacksAndMessages(null);
        mainVideoActivityPre.release();
        EventBusUtils.unregister(this);
        // The middle view and quick operators belong to the singleton manager and are reused by
        // later instances. Emptying these containers frees them from this activity's layout.
        main_video_layout_video.removeAllViews();
        videoQuickToolRoot.removeAllViews();
        main_video_middle_view = null;
        mLiveMoreQuickOperator = null;
        mPlayBackMoreQuickOperator = null;
        viewGestureBinder = null;
        if (softKeyboardListener != null) {
            softKeyboardListener.stopListener();
            softKeyboardListener = null;
        }
        cancelAbilityDisposable();
        DraggableEvent.INSTANCE.resetCountDown();
        super.onDestroy();
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reads as (hasFocus && isOnPause) || mIsFirstOpenVideo, so the very first callback plays
        // even without focus. After that, only a focus gain that follows onPause replays. Playback
        // is skipped while close-all is active.
        if (hasFocus && isOnPause || mIsFirstOpenVideo) {
            Log.i("VIDEO_TAG", "-----------onWindowFocusChanged hasFocus: " + hasFocus);
            if (!VideoPlayWindowSingleManager.getInstance().isCloseAll()) playVideo(false);
            isOnPause = false;
        }
        mIsFirstOpenVideo = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The microphone that talk-back asked for (this screen's only request): talk-back starts once allowed.
        if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            mPermissionIntercom.onPermissionGranted(requestCode);
        }
    }

    @Override
    public void onGoBack() {
        // Result code 107 is set before either exit path.
        setResult(107);
        boolean isHome = false;
        StatusBarFlutterActivity statusBarFlutterActivity = AppActivityManager.getInstance().getActivity(StatusBarFlutterActivity.class);
        if (statusBarFlutterActivity != null) {
            String url = statusBarFlutterActivity.getUrl();
            // A null url, "/alarm_search" or "/favorites" counts as not coming from the home flow.
            // In that case the player just finishes and returns to that screen.
            if (url != null && !url.equals("/alarm_search") && !url.equals("/favorites")) {
                isHome = true;
            }
        }
        if (isHome) {
            List<Activity> activityLinkedList = AppActivityManager.getInstance().getActivityLinkedList();
            Iterator<Activity> iterator = activityLinkedList.iterator();
            // Every StatusBarFlutterActivity still in the activity manager's list is finished
            // before going home.
            while (iterator.hasNext()) {
                Activity a = iterator.next();
                if (a instanceof StatusBarFlutterActivity) {
                    a.finish();
                }
            }
            goBackToHome();
        } else {
            mainVideoActivityPre.stopVideo(main_video_scroll_view, mLiveOrPlayback ?
                    mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback, false);
            VideoPlayWindowSingleManager.getInstance().release();

            // With a snapshot passed in, the shared-element transition plays in reverse on exit.
            if (jumpImagePath != null) {
                finishAfterTransition();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // System back never calls super. It always goes home through goBackToHome, even when the
        // player was opened from alarm search or favourites.
        goBackToHome();
    }

    public void goBackToHome() {
        mainVideoActivityPre.stopVideo(main_video_scroll_view, mLiveOrPlayback ?
                mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback, false);
        VideoPlayWindowSingleManager.getInstance().release();
        CommUtils.getInstant().setFinishCurrentActivity("MainVideoActivity");
        Intent intent = new Intent(MainVideoActivity.this, HomeActivity.class);
        // CLEAR_TOP closes the activities above an existing HomeActivity in the task, including
        // this one, instead of stacking a new home screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }


    @Override
    public String getCurrentDevice() {
        // The device is looked up again by ID in DeviceManager, not taken from the window's copy,
        // and returned as Gson JSON. The result is null when the window has no device.
        DeviceInfos current = getCurrentPlayWindow().getDeviceInfo();
        String deviceStr = null;
        if (current != null) {
            DeviceInfos deviceInfos = DeviceManager.getInstant().getDeviceInfoByDeviceID(current.getID());
            deviceStr = CommUtils.getInstant().getGson().toJson(deviceInfos);
        }
        return deviceStr;
    }

    /**
     * Time of the last grid tap, for the 180 ms debounce. A rejected tap also updates it, so a
     * burst keeps being ignored. For taps at 0, 100 and 250 ms, the first is handled, the second
     * is dropped (100 < 180) and the third is dropped too (250 − 100 = 150 < 180).
     */
    private long onItemQuickTime = 0;

    //点击每个播放窗口
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //防快速点击
        if (onItemQuickTime != 0) {
            if (System.currentTimeMillis() - onItemQuickTime < 180) {
                onItemQuickTime = System.currentTimeMillis();
                return;
            }
        }
        onItemQuickTime = System.currentTimeMillis();
        //viewPager切换的图标
        if (position == -1) {
            EventBusUtils.postEvent(new PlayWindowClickEvent(mSelectedWindow));
            return;
        }

        Log.e(TAG, "onItemClick");
        DeviceInfos deviceInfos = mAdapter.getItem(position);
        // An empty cell has no device. The tap is broadcast but the selection stays where it was.
        if (deviceInfos == null) {
            //通知点击
            EventBusUtils.postEvent(new PlayWindowClickEvent(mSelectedWindow));
            return;
        }
        //设置上次按键窗口
        mLastSelectedWindow = mSelectedWindow;
        //设置选中窗口
        mSelectedWindow = position;
        //判断窗口没有变化
        if (mSelectedWindow == mLastSelectedWindow) {
            //通知点击
            EventBusUtils.postEvent(new PlayWindowClickEvent(position));
            return;
        }
        mPlayWindowSingleManager.setSelectedWindowIndex(position);
        //通知点击
        EventBusUtils.postEvent(new PlayWindowClickEvent(mSelectedWindow));
        EventBusUtils.videoWindowStateRefreshEvent(2);
        // Focus moves to the new index within the current layout. The new window is then read back
        // from the pager.
        mainVideoActivityPre.focusWindow(main_video_scroll_view, mSelectedWindow, mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode);
        //得到当前窗口
        VideoPlayWindow videoWindow = getCurrentPlayWindow();
        //判断得到null
        if (videoWindow == null) {
            return;
        }

        EventBusUtils.videoWindowStateRefreshEvent(4);

        //设置按钮状态
        int videoStatus = videoWindow.getVideoStatus();
        // The first argument is true when the window is not playing (status 13). The second
        // carries the window's current audio state.
        main_video_top_view.setAudioBtImg(videoStatus != 13,
                videoWindow.getOpenAudioState());
        EventBusUtils.postEvent(new VideoMoreQuickEvent(0, mLiveOrPlayback, 0));

        EventBusUtils.videoPlayStateEvent(videoWindow.getVideoStatus(), videoWindow.getVideoWindowId());

        if (main_video_middle_view != null) {
            main_video_middle_view.setCurrentVideoStatus(videoWindow.getVideoStatus());
        }
        if (main_video_top_view != null) {
            main_video_top_view.setCurrentVideoStatus(videoWindow.getVideoStatus());
        }
        // Abilities are refetched only in live mode with more than one window per page. In
        // single-window live mode they arrive through countDownGetDeviceAbility when event 215
        // comes in.
        if (!mLiveOrPlayback && mLiveScreenMode != 1) {
            getDeviceAbility();
        }
        judgeCurrentVideoLimit();
    }

    @Override
    public void onDoubleClick() {
        //实时模式双击自动切换
        if (!mLiveOrPlayback) {
            // Going to 1 from any multi layout first sets the remembered layout to 1, so the swap
            // below lands on 1 and remembers the old one. For example, from 9 the layout becomes 1
            // with 9 remembered, and a second double-click swaps back to 9. From 1 it swaps to the
            // remembered layout, which starts at 4.
            if (mLiveScreenMode != 1) {
                mLastLiveScreenMode = 1;
            }

            int temp = mLastLiveScreenMode;
            mLastLiveScreenMode = mLiveScreenMode;
            mLiveScreenMode = temp;
            EventBusUtils.postEvent(new LiveLayoutChangeEvent(temp));
        } //回放模式 一分屏和四分屏之间切换
        else if (mPlaybackScreenMode == 1) {
            mPlaybackScreenMode = 4;
        } else {
            mPlaybackScreenMode = 1;
        }
        isConfigurationChangedScreenMax = false;
        // Lays the grid out again for the new count. deviceList must be non-null here.
        mainVideoActivityPre.setScreenNum(main_video_scroll_view, mAdapter, deviceList.size(), mLiveOrPlayback ?
                mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback, mIsSynchronization);
        mainVideoActivityPre.setTitle(deviceList, mLiveOrPlayback ?
                mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        Log.e("linrendi", "linrendi_onItemLongClick");
        // Returning true consumes the long press. The grid's own drag handling is what reports
        // rearranges.
        return true;
    }

    //拖动
    @Override
    public void onRearrange(int oldIndex, int newIndex) {

        // After the presenter moves a window, the selection follows the window that holds focus.
        // Its new child index becomes mSelectedWindow and the manager is updated.
        mainVideoActivityPre.rearrangeWindow(main_video_scroll_view, oldIndex, newIndex);
        //遍历 检测是否改变了位置，把选中的重新赋值
        int childCount = main_video_scroll_view.getChildCount();
        for (int i = 0; i < childCount; i++) {
            VideoPlayWindow videoPusherWindow = (VideoPlayWindow) main_video_scroll_view.getChildAt(i);
            if (videoPusherWindow != null && videoPusherWindow.isFocusWindow()) {
                mSelectedWindow = i;
                mPlayWindowSingleManager.setSelectedWindowIndex(mSelectedWindow);
                judgeCurrentVideoLimit();
                Log.i("CLICK_TAG", "当前选中的位置: " + mSelectedWindow);
                break;
            }
        }
    }

    @Override
    public void onPageSelected(int currenPager, boolean touching, boolean mPagerSwitch, int positionOffsetPixels) {
        //锁屏 或者当前页没变化 or first open video 不处理滑动
        if (mProhibitOperate || (mCurrentPager == currenPager && mPagerSwitch) || mIsFirstOpenVideo) {
            mCurrentPager = currenPager;
            return;
        }

        //页面切换完成
        if (mPagerSwitch) {
            cancelAbilityDisposable();
            mVideoScrollViewOffsetPixels = 0;
            mCurrentPager = currenPager;
            mLastSelectedWindow = mSelectedWindow;
            // The first window of the new page becomes selected. For example, page 2 in the
            // 4-window layout selects window 8.
            mSelectedWindow = currenPager * (mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode);
            //设置页数
            int size = mAdapter.getCount();
            // Page text is (page + 1) / (cells ÷ layout), with integer division. For example, 16
            // cells in 4-window layout on page 2 reads "3/4".
            String str = "" + (currenPager + 1) + "/" + size / (mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode);
            ttf_main_video_window_num.setText(str);
            main_video_top_view.setAudioBtImg(true, false);
            main_video_top_view.setRecordSignState(false, 0);

            mainVideoActivityPre.focusWindow(main_video_scroll_view, mSelectedWindow, mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode);
            //停止播放
            mainVideoActivityPre.stopVideo(main_video_scroll_view, mLiveOrPlayback ?
                    mPlaybackScreenMode : mLiveScreenMode, mLastSelectedWindow, mLiveOrPlayback, false);
            mainVideoActivityPre.setTitle(deviceList, mLiveOrPlayback ?
                            mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow,
                    mLiveOrPlayback);

            mPlayWindowSingleManager.setSelectedWindowIndex(mSelectedWindow);
            EventBusUtils.videoWindowStateRefreshEvent(1);
            handler.postDelayed(() -> {
                playVideo(false);
                VideoPlayWindow videoWindow = getCurrentPlayWindow();
                if (videoWindow != null) {
                    judgeCurrentVideoLimit();
                    //通知播放状态
                    EventBusUtils.videoPlayStateEvent(videoWindow.getVideoStatus(), videoWindow.getVideoWindowId());
                }
            }, 100);
        } else {//设置当前滚动位置
            // Mid-swipe, only the pixel offset is kept. No window changes until the switch
            // completes.
            mVideoScrollViewOffsetPixels = positionOffsetPixels;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.e("linrendi", "linrendi_onPageScrolled " + " onPageScrollStateChanged state = " + state + " mVideoScrollViewOffsetPixels = " + mVideoScrollViewOffsetPixels + " mCurrentPager = " + mCurrentPager + " PageCount = " + main_video_scroll_view.getPageCount());
        // When scrolling settles (state 0) and a deviceIndex was given, an overscroll past the
        // first page (negative offset) or the last page (positive offset) is cleared back to 0.
        if (state == 0 && mDeviceIndex != -1) {
            if (mVideoScrollViewOffsetPixels < 0 && mCurrentPager == 0) {
                mVideoScrollViewOffsetPixels = 0;
            } else if (mVideoScrollViewOffsetPixels > 0 && mCurrentPager + 1 == main_video_scroll_view.getPageCount()) {
                mVideoScrollViewOffsetPixels = 0;
            }
        }
        Log.e("linrendi", "linrendi_onPageScrollStateChanged state = " + state + " currenPager = " + mCurrentPager);
    }

    @Override
    public void onClickTopViewAudio() {
        // The presenter toggles audio on the selected window and returns the new state, which
        // drives the button icon.
        boolean newState = mainVideoActivityPre.operateAudio(main_video_scroll_view, mSelectedWindow);
        main_video_top_view.setAudioBtImg(false, newState);
        EventBusUtils.videoWindowStateRefreshEvent(4);

    }

    @Override
    public void onClickTopViewScreenMaximization(boolean maximization) {
        //如果是直播模式并且非1模式
        if (!mLiveOrPlayback) {
            // Maximization always works on a single window. A multi layout is first collapsed to
            // 1, and in live mode the old layout is remembered.
            if (mLiveScreenMode != 1) {//切换为一屏
                mLastLiveScreenMode = mLiveScreenMode;
                mLiveScreenMode = 1;
                EventBusUtils.postEvent(new LiveLayoutChangeEvent(mLiveScreenMode));
                mainVideoActivityPre.setScreenNum(main_video_scroll_view, mAdapter, deviceList.size(), mLiveOrPlayback ?
                        mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback, mIsSynchronization);
            }//回放模式
        } else if (mPlaybackScreenMode != 1) {
            mPlaybackScreenMode = 1;
            mainVideoActivityPre.setScreenNum(main_video_scroll_view, mAdapter, deviceList.size(), mLiveOrPlayback ?
                    mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback, mIsSynchronization);

        }
        isScreenMaximization = maximization;
        main_video_scroll_view.resetSaleView();
        main_video_scroll_view.setScreenMaximization(isScreenMaximization);
        // All pending handler work is dropped, including a queued reconnection or delayed play.
        // The open or close then waits 200 ms so the single-window layout is in place first.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            if (maximization) {
                openScreenMaximization();
            } else {
                closeScreenMaximization();
            }
        }, 200);
    }

    /**
     * Pinch scale at the start of a shrink while maximized. Each smaller scale replaces it, and
     * dropping below 0.5 leaves maximization.
     */
    private float maxScreenLastScale = 0;


    /**
     * Leaves maximized mode. It re-enables paging, restores the 3:4 split and the grid's size and
     * transforms, and puts the middle view back into the tool area for menu type 0. For menu type
     * 1 the operator is just reopened. The page counter returns to a 15 dp margin and the pager is
     * realigned after 20 ms.
     */
    private void closeScreenMaximization() {
        largeScreenScaleTv.setVisibility(View.GONE);
        main_video_scroll_view.setIsProhibitScroll(false);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) main_video_layout_video.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) videoQuickToolRoot.getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) ttf_main_video_window_num.getLayoutParams();

        //实例化其余视频播放快捷选项布局
        main_video_layout_video.removeView(main_video_middle_view);
        viewGestureBinder = null;

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (mLiveOrPlayback) {//回放模式
            layoutParams.weight = 3;
            layoutParams1.weight = 4;
            layoutParams1.height = 0;
            // An open menu (state 1) squeezes the middle view to 15 dp margins. A closed one
            // leaves it 100 dp from the top.
            if (mPlayBackMoreQuickOperator.getState() == 1) {
                lp.topMargin = SizeUtils.dp2px(15);
                lp.bottomMargin = SizeUtils.dp2px(15);
            } else {
                lp.topMargin = SizeUtils.dp2px(100);
                lp.bottomMargin = 0;
            }
            //设置播放快捷回放显示
            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) mPlayBackMoreQuickOperator.getLayoutParams();
            // The operator sits below the middle view and against the bottom, so it fills the
            // space the middle view leaves.
            layoutParams5.addRule(RelativeLayout.BELOW, main_video_middle_view.getId());
            layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mPlayBackMoreQuickOperator.setLayoutParams(layoutParams5);
            mPlayBackMoreQuickOperator.setGravity(Gravity.BOTTOM);
        } else {//直播模式
            layoutParams.weight = 3;
            layoutParams1.weight = 4;
            layoutParams1.height = 0;
            if (mLiveMoreQuickOperator.isOpen()) {
                lp.topMargin = SizeUtils.dp2px(15);
                lp.bottomMargin = SizeUtils.dp2px(15);
            } else {
                lp.topMargin = SizeUtils.dp2px(100);
                lp.bottomMargin = 0;
            }
            //设置播放快捷直播显示
            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) mLiveMoreQuickOperator.getLayoutParams();
            layoutParams5.addRule(RelativeLayout.BELOW, main_video_middle_view.getId());
            layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mLiveMoreQuickOperator.setLayoutParams(layoutParams5);
            mLiveMoreQuickOperator.setGravity(Gravity.BOTTOM);
        }
        resetVideoScrollView();
        // The new margins and weights are only applied on the menu type 0 path. Type 1 only
        // reopens the operator.
        if ((!mLiveOrPlayback && mViewModel.getLiveMenuUiType() == 1) || (mLiveOrPlayback && mViewModel.getPlaybackMenuUiType() == 1)) {
            if (mLiveOrPlayback) {
                mPlayBackMoreQuickOperator.setState(1);
            } else {
                mLiveMoreQuickOperator.setOpen(true);
            }
        } else if ((!mLiveOrPlayback && mViewModel.getLiveMenuUiType() == 0) || (mLiveOrPlayback && mViewModel.getPlaybackMenuUiType() == 0)) {
            ViewGroup vgParent = (ViewGroup) main_video_middle_view.getParent();
            if (vgParent != null) {
                vgParent.removeView(main_video_middle_view);
            }
            videoQuickToolRoot.addView(main_video_middle_view, lp);
            main_video_middle_view.setLayoutParams(lp);
            main_video_layout_video.setLayoutParams(layoutParams);
            videoQuickToolRoot.setLayoutParams(layoutParams1);
            // Full opacity again. In maximized mode the middle view was drawn at 127, about half
            // opacity.
            main_video_middle_view.resetAllAlpha(255);
        }

        layoutParams2.bottomMargin = SizeUtils.dp2px(15);
        ttf_main_video_window_num.setLayoutParams(layoutParams2);
        resetVideoScrollViewCurrentItemPosition(20);
        main_video_scroll_view.resetSaleView();
        maxScreenLastScale = 0;
        lastScale = 0;
    }

    /**
     * Undoes the pinch transforms and the widened width set by openScreenMaximization, and resets
     * both pinch baselines.
     */
    private void resetVideoScrollView() {
        main_video_scroll_view.setScaleX(1);
        main_video_scroll_view.setScaleY(1);
        main_video_scroll_view.setTranslationX(0);
        main_video_scroll_view.setTranslationY(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) main_video_scroll_view.getLayoutParams();
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
        main_video_scroll_view.setLayoutParams(lp);
        maxScreenLastScale = 0;
        lastScale = 0;
    }

    /**
     * After time ms, sets mCurrentPager again as the pager's current item, so the grid shows the
     * same page after its size has changed.
     */
    private void resetVideoScrollViewCurrentItemPosition(long time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                main_video_scroll_view.setCurrentItemInternal(mCurrentPager, false, true, 1, 0);
            }
        }, time);
    }

    /**
     * Enters maximized mode. It closes the quick menu, binds pinch gestures to the grid, stops
     * paging, gives the video frame all the weight and widens the grid to keep its aspect ratio.
     * The middle view then floats at the bottom of the video at half opacity.
     */
    private void openScreenMaximization() {
        if (mLiveOrPlayback) {
            if (mPlayBackMoreQuickOperator != null) {
                mPlayBackMoreQuickOperator.defaultOperatorClose();
            }
        } else {
            if (mLiveMoreQuickOperator != null) {
                mLiveMoreQuickOperator.defaultOperatorClose();
            }
        }

        if (viewGestureBinder == null) {
            viewGestureBinder = ViewGestureBinder.bind(this, main_video_layout_video, main_video_scroll_view);
            viewGestureBinder.setFullGroup(true);
        }
        viewGestureBinder.initGesture();

        main_video_scroll_view.setIsProhibitScroll(true);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) main_video_layout_video.getLayoutParams();
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) videoQuickToolRoot.getLayoutParams();
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) ttf_main_video_window_num.getLayoutParams();

        //重新添加中间布局功能栏
        videoQuickToolRoot.removeView(main_video_middle_view);

        main_video_layout_video.removeView(main_video_middle_view);
        if (mLiveOrPlayback) {//回放模式
            // State 1 means the menu is open and keeps its measured height. Otherwise only the
            // closed strip height is reserved below the video.
            if (mPlayBackMoreQuickOperator.getState() == 1) {
                layoutParams.weight = 1;
                layoutParams.height = 0;
                layoutParams1.weight = 0;
                layoutParams1.height = mPlayBackMoreQuickOperator.getHeight();
            } else {
                layoutParams.weight = 1;
                layoutParams1.weight = 0;
                layoutParams1.height = mPlayBackMoreQuickOperator.getViewCloseHeight();
            }
        } else {//直播模式
            if (mLiveMoreQuickOperator.isOpen()) {
                layoutParams.weight = 1;
                layoutParams.height = 0;
                layoutParams1.weight = 0;
                layoutParams1.height = mLiveMoreQuickOperator.getHeight();
            } else {
                layoutParams.weight = 1;
                layoutParams1.weight = 0;
                layoutParams1.height = mLiveMoreQuickOperator.getViewCloseHeight();
            }
        }
        int viewAppBarHeight = main_video_app_bar.getHeight();
        float viewQuickHeight = mLiveOrPlayback ? mPlayBackMoreQuickOperator.getViewCloseHeight() : mLiveMoreQuickOperator.getTopLiveMenuHeight();
        float mvScrollViewHeight = main_video_scroll_view.getHeight();

        // The grid is widened by the ratio of the free height to its current height. For example,
        // screen 1080x2000, app bar 150, menu 250 and grid 700 give 1600 / 700 ≈ 2.29, so the
        // width becomes about 2468 px. Centre gravity crops the overflow equally on both sides.
        float curHeight = mScreenHeight - viewAppBarHeight - viewQuickHeight;
        float scale = curHeight / mvScrollViewHeight;
        float scaleWidth = mScreenWidth * scale;
        FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) main_video_scroll_view
                .getLayoutParams();
        //android:layout_gravity 不能少
        frameLayout.gravity = Gravity.CENTER;
        frameLayout.width = (int) scaleWidth;
        main_video_scroll_view.setLayoutParams(frameLayout);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                , RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = SizeUtils.dp2px(15);
        main_video_middle_view.setGravity(Gravity.BOTTOM);
        main_video_layout_video.addView(main_video_middle_view, lp);
        main_video_middle_view.resetAllAlpha(127);
        layoutParams2.bottomMargin = SizeUtils.dp2px(80);

        main_video_layout_video.setLayoutParams(layoutParams);
        videoQuickToolRoot.setLayoutParams(layoutParams1);
        resetVideoScrollViewCurrentItemPosition(20);
        main_video_scroll_view.resetSaleView();
        maxScreenLastScale = 0;
        lastScale = 0;

    }

    @Override
    public void onClickTopViewFullScreen() {
        //设置横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Rotation is requested first. The presenter is then told about the switch to landscape.
        mainVideoActivityPre.setLandscapeScreen(false);
    }

    /**
     * Turns a native play event into a UI update. recordEvent 1 marks a live event and any other
     * value a playback event, and events for the mode not on screen are dropped. The work is
     * posted to the main handler, so callers on other threads never touch views directly.
     */
    private synchronized void notifyPlayState(final String p_deviceId, final int p_nChannelID, final int p_nEventID, int p_recordEvent) {
        //根据状态处理录像按钮
        int state;
        if (p_recordEvent == 1) {
            state = 1;//直播模式
        } else {
            state = 2;//回放模式
        }
        if (mLiveOrPlayback != (state != 1)) return;

        if (mainVideoActivityPre != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    countDownGetDeviceAbility(p_deviceId, p_nChannelID, p_nEventID);
                    mainVideoActivityPre.notifyPlayState(main_video_scroll_view, p_deviceId, p_nChannelID, p_nEventID, mSelectedWindow, mLiveOrPlayback);
                }
            });
        }
    }


    /**
     * Only events for the device ID and channel of the manager's current window count. Event 215
     * starts a fresh ability fetch. Events 101, 102, 210 and -511 cancel pending fetches and clear
     * the PTZ, wiper and talk-back abilities. The PTZ panels close and the menus refresh only when
     * PTZ or wiper actually changed and the activity is still alive.
     */
    private void countDownGetDeviceAbility(String p_deviceId, int p_nChannelID, int p_nEventID) {
        // 只处理当前播放窗口的设备通道
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow == null) return;
        DeviceInfos deviceInfo = playWindow.getDeviceInfo();
        if (deviceInfo == null) return;
        if (!deviceInfo.getID().equals(p_deviceId)) return;
        if (deviceInfo.getVideoChannelId() != p_nChannelID) return;
        if (p_nEventID == 215) {
            getDeviceAbility();
        } else if (p_nEventID == 102
                || p_nEventID == 101
                || p_nEventID == 210
                || p_nEventID == -511) {
            boolean notifyMenu = false;
            cancelAbilityDisposable();
            if (VideoPlayWindowSingleManager.getInstance().isPtzAbility()) {
                VideoPlayWindowSingleManager.getInstance().setPtzAbility(false);
                EventBusUtils.closeAllEvent(CloseAllEventKt.CLOSE_PTZ);
                //断开连接无法继续进行云台操作
                EventBusUtils.setPTZRootEvent(4);
                EventBusUtils.postEvent(new ItemClickEvent());

                notifyMenu = true;
            }
            if (VideoPlayWindowSingleManager.getInstance().isPtzWiperAbility()) {
                VideoPlayWindowSingleManager.getInstance().setPtzWiperAbility(false);
                notifyMenu = true;
            }
            if (VideoPlayWindowSingleManager.getInstance().getIntercomCapability() == 1) {
                VideoPlayWindowSingleManager.getInstance().setIntercomCapability(0);
            }
            //如果菜单发生变化
            if (notifyMenu && !isFinishing() && !isDestroyed()) {
                if (mLiveMoreQuickOperator != null) {
                    mLiveMoreQuickOperator.ptzNotifyDataChanged();
                }
                if (ScreenUtils.isLandscape()) {
                    mPlayWindowSingleManager.getLiveHorizontalQuickTool(mContext).notifyMenuAdapter();
                }
            }
        }
    }

    /**
     * Flow text can arrive off the main thread, so the top view update is posted to the handler.
     */
    private void notifyPpDataFlow(String p_strFlow) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (main_video_top_view != null) {
                    main_video_top_view.notifyPpDataFlow(p_strFlow);
                }
            }
        });
    }


    /**
     * Fans a native play event out to each open screen that shows video, found through the
     * activity manager rather than through this instance. Each receiver filters the event by mode
     * and device itself.
     */
    public void notificationCallback(String p_deviceId, int p_nChannelID, int p_nEventID, String p_strFlow, int recordEvent) {
        Activity activity = AppActivityManager.getInstance().getActivity(MainVideoActivity.class);
        if (activity != null) {
            ((MainVideoActivity) activity).notifyPlayState(p_deviceId, p_nChannelID, p_nEventID, recordEvent);
        }

        //区域设置页面
        activity = AppActivityManager.getInstance().getActivity(RegionConfActivity.class);
        if (activity != null) {
            ((RegionConfActivity) activity).notifyPlayState(p_deviceId, p_nChannelID, p_nEventID, recordEvent);
        }

        //预览区域入侵
        activity = AppActivityManager.getInstance().getActivity(InvadeActivity.class);
        if (activity != null) {
            ((InvadeActivity) activity).notifyPlayState(p_deviceId, p_nChannelID, p_nEventID, recordEvent);
        }

        // 过线统计界面
        activity = AppActivityManager.getInstance().getActivity(CordonActivity.class);
        if (activity != null) {
            ((CordonActivity) activity).notifyPlayState(p_deviceId, p_nChannelID, p_nEventID, recordEvent);
        }
        // 图像调节
        activity = AppActivityManager.getInstance().getActivity(ImageAdjustmentActivity.class);
        if (activity != null) {
            ((ImageAdjustmentActivity) activity).notifyPlayState(p_deviceId, p_nChannelID, p_nEventID, recordEvent);
        }
    }

    /**
     * Forwards flow text to the live MainVideoActivity from the activity manager, whichever
     * instance that is.
     */
    public void upDataFlow(String p_strFlow) {
        Activity activity = AppActivityManager.getInstance().getActivity(MainVideoActivity.class);
        if (activity != null && activity instanceof MainVideoActivity) {
            ((MainVideoActivity) activity).notifyPpDataFlow(p_strFlow);
        }
    }

    /**
     * A null level means talk-back ended. Otherwise the level is shown only while the selected
     * window is actually talking back, and any other state shows the intercom as off.
     */
    public void upDataAudioDB(final String p_strAudioDB) {
        Log.e("linrendi", "linrendi_upDataAudioDB: p_strAudioDB = " + p_strAudioDB);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (p_strAudioDB == null) {
                    //对讲关闭
                    main_video_top_view.setIntercomImg(false, "");
                } else {
                    VideoPlayWindow videoWindow = getCurrentPlayWindow();
                    if (videoWindow == null) {
                        return;
                    }

                    if (videoWindow.getIsStartTalkBack()) {
                        //对讲开启
                        main_video_top_view.setIntercomImg(true, p_strAudioDB);
                    } else {
                        //对讲关闭
                        main_video_top_view.setIntercomImg(false, "");
                    }
                }
            }
        });
    }


    /**
     * 中间view点击
     *
     * @param middleViewEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMiddleViewClick(MiddleViewEvent middleViewEvent) {
        LogUtils.iTag("LHTAG", "--------handleMiddleViewClick: " + middleViewEvent.getOnClickType());
        // Click types from the middle view: 1 switches to playback, 2 captures, 3 toggles
        // talk-back, 4 toggles recording, 5 switches to live, 7 plays or pauses playback and 8
        // opens the favourites dialog.
        switch (middleViewEvent.getOnClickType()) {
            case 1:
                clickLiveToPlayback();
                break;
            case 2://抓拍
                mainVideoActivityPre.capture(main_video_scroll_view, mSelectedWindow);
                break;
            case 3://对讲
                VideoPlayWindow current = getCurrentPlayWindow();
                if (current != null) {
                    // Talk-back needs capability 1 and a playing window (status 13). A capable
                    // window that is not playing does nothing, with no toast. The microphone
                    // permission request leads to mPermissionIntercom, which does the toggle.
                    if (current.getIntercomCapability() == 1) {
                        if (current.getVideoStatus() == 13) {
                            //权限判断
                            PermissionUtils.requestMultiPermissions(this, mPermissionIntercom, requestPermissions);
                        }
                    } else {
                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_TheDeviceDoesNotHaveThisFunction));
                    }
                }
                break;
            case 4://录像
                boolean newState = mainVideoActivityPre.operateRecord(main_video_scroll_view, mSelectedWindow);
                // In landscape the quick menu is told the new record state: 1 when recording
                // started and 2 when it stopped.
                if (ScreenUtils.isLandscape())
                    EventBusUtils.postEvent(new VideoMoreQuickEvent(0, mLiveOrPlayback, newState ? 1 : 2));
                EventBusUtils.videoWindowStateRefreshEvent(4);
                onRecord(newState);
                break;
            case 5:
                clickPlayBackToLive();
                break;
            case 7:
                // Play state 1 resumes and anything else pauses. The playback operator then syncs
                // its time bar or its pause icon.
                boolean inPlay = middleViewEvent.getPlayState() == 1;
                mainVideoActivityPre.operatePlaybackState(main_video_scroll_view, mSelectedWindow, inPlay);
                if (mPlayBackMoreQuickOperator != null) {
                    if (inPlay) {
                        mPlayBackMoreQuickOperator.synchronizationPlayTime();
                    } else {
                        mPlayBackMoreQuickOperator.synchronizationPauseState();
                    }
                }
                break;
            case 8:
                // The dialog is built once and reused. Each show passes the current orientation so
                // the right layout is used.
                if (lFavoriteDialog == null) lFavoriteDialog = new AddToFavoriteDialog(this);
                boolean isPortrait = ScreenUtils.isPortrait();
                lFavoriteDialog.show(isPortrait);
                break;
        }
    }

    /**
     * 录像操作回调处理
     *
     * @param isOpen
     */
    private void onRecord(boolean isOpen) {
        VideoPlayWindow videoWindow = getCurrentPlayWindow();
        if (videoWindow == null) {
            return;
        }
        // The top view's record timer is shown only when one window fills the page. In multi
        // layouts it is cleared and the presenter places the sign on the window itself.
        if (!mLiveOrPlayback) {
            if (mLiveScreenMode == 1) {
                main_video_top_view.setRecordSignState(isOpen, isOpen ? videoWindow.getRecordTime() : 0);
            } else {
                main_video_top_view.setRecordSignState(false, 0);
            }
        } else {
            if (mPlaybackScreenMode == 1) {
                main_video_top_view.setRecordSignState(isOpen, isOpen ? videoWindow.getRecordTime() : 0);
            } else {
                main_video_top_view.setRecordSignState(false, 0);
            }
        }
        mainVideoActivityPre.setRecordSignFollowScreenNum(main_video_scroll_view, mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow);
    }

    /**
     * 直播的时候点击切换到回放
     */
    private void clickLiveToPlayback() {
        if (mLiveMoreQuickOperator != null) {
            mLiveMoreQuickOperator.moreOperatorContentRemoveAllViews();
        }
        // The flag flips first so that every layout helper below reads playback mode. Because of
        // this, the stop call further down passes the live layout and false explicitly.
        mLiveOrPlayback = true;
        //判断当前模式
        if (ScreenUtils.isPortrait()) {
            main_video_top_view.setNormalScreen();
        }
        main_video_middle_view.setPlayType(true);
        // Maximization is dropped without the usual close path. The grid's transforms are reset
        // directly and the gesture binder is discarded.
        if (isScreenMaximization) {
            viewGestureBinder = null;
            isScreenMaximization = false;
            //缩放恢复成原始大小
            resetVideoScrollView();

        }
        largeScreenScaleTv.setVisibility(View.GONE);
        main_video_scroll_view.resetSaleView();


        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) ttf_main_video_window_num.getLayoutParams();
        frameLayoutParams.bottomMargin = SizeUtils.dp2px(15f);
        ttf_main_video_window_num.setLayoutParams(frameLayoutParams);


        RelativeLayout.LayoutParams lp;
        //实例化首页竖屏视频可视化快捷回放操作视图
        if (mLiveMoreQuickOperator != null) {
            main_video_layout_video.removeView(main_video_middle_view);
            videoQuickToolRoot.removeAllViews();
        }
        mPlayBackMoreQuickOperator = mPlayWindowSingleManager.getPlayBackMoreQuickOperator(mContext);
        videoQuickToolRoot.removeAllViews();
        if (mPlayBackMoreQuickOperator != null && mPlayBackMoreQuickOperator.getParent() != null) {
            ViewGroup parent = (ViewGroup) mPlayBackMoreQuickOperator.getParent();
            parent.removeView(mPlayBackMoreQuickOperator);
        }
        // mLiveOrPlayback is already true here, so only the playback menu type decides these
        // branches.
        if ((!mLiveOrPlayback && mViewModel.getLiveMenuUiType() == 1)
                || (mLiveOrPlayback && mViewModel.getPlaybackMenuUiType() == 1)) {
            mPlayBackMoreQuickOperator.setState(1);
        } else if ((!mLiveOrPlayback && mViewModel.getLiveMenuUiType() == 0) || (mLiveOrPlayback && mViewModel.getPlaybackMenuUiType() == 0)) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = SizeUtils.dp2px(100);
            videoQuickToolRoot.addView(main_video_middle_view, lp);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) main_video_layout_video.getLayoutParams();
            layoutParams1.weight = 3;
            layoutParams1.height = 0;
            layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            main_video_layout_video.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) videoQuickToolRoot.getLayoutParams();
            layoutParams2.weight = 4;
            layoutParams2.height = 0;
            videoQuickToolRoot.setLayoutParams(layoutParams2);
        }
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, main_video_middle_view.getId());
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        videoQuickToolRoot.addView(mPlayBackMoreQuickOperator, lp);
        mPlayBackMoreQuickOperator.setGravity(Gravity.BOTTOM);

        main_video_scroll_view.setIsProhibitScroll(false);
        //停止播放
        mainVideoActivityPre.stopVideo(main_video_scroll_view, mLiveScreenMode, mSelectedWindow, false, false);
        //关闭所有设备
        mainVideoActivityPre.closAllDevice(false);
        //清空所有视窗handler
        mainVideoActivityPre.initPlayWindow(main_video_scroll_view, mLiveOrPlayback);
        //布置新窗口
        mainVideoActivityPre.setScreenNum(main_video_scroll_view, mAdapter, deviceList.size(),
                mPlaybackScreenMode, mSelectedWindow, mLiveOrPlayback, mIsSynchronization);
        //设置title
        mainVideoActivityPre.setTitle(deviceList, mPlaybackScreenMode, mSelectedWindow, mLiveOrPlayback);
        resetVideoScrollViewCurrentItemPosition(20);
        // In landscape the live horizontal tools are removed and setLandScape rebuilds the
        // controls for playback.
        if (!ScreenUtils.isPortrait()) {
            VideoLiveHorizontalQuickTool livehorizontalQuickTool = mPlayWindowSingleManager.getLiveHorizontalQuickTool(mContext);
            main_video_layout_video.removeView(livehorizontalQuickTool);
            VideoLiveHorizontalMiddleView livehorizontalMiddleView = mPlayWindowSingleManager.getLiveHorizontalMiddleView(mContext);
            main_video_layout_video.removeView(livehorizontalMiddleView);
            setLandScape();
        }
        // 检查当前设备是否支持 回放操作权限
        judgeCurrentVideoLimit();
    }

    /**
     * 检查当前选中的设备 是否支持回放 如果有 能否录像 云台 对讲等操作权限
     */
    private void judgeCurrentVideoLimit() {
        // The window's device info may be null. The result is not returned here but arrives
        // through the limit LiveData observed in onCreate.
        VideoPlayWindow current = getCurrentPlayWindow();
        if (current == null) return;
        DeviceInfos deviceInfo = current.getDeviceInfo();
        mViewModel.judgeVideoLimit(deviceInfo, mLiveOrPlayback);
    }

    /**
     * 回放的时候点击切换到直播
     */
    private void clickPlayBackToLive() {
        if (mPlayBackMoreQuickOperator != null) {
            mPlayBackMoreQuickOperator.moreOperatorContentRemoveAllViews();
        }
        // Mirror of the live-to-playback switch. The flag flips first, and the old playback
        // windows are stopped with the playback layout and true passed explicitly.
        mLiveOrPlayback = false;

        //判断当前模式
        if (ScreenUtils.isPortrait()) {
            main_video_top_view.setNormalScreen();
        }
        main_video_middle_view.setPlayType(false);
        if (isScreenMaximization) {
            viewGestureBinder = null;
            isScreenMaximization = false;
            //缩放恢复成原始大小
            resetVideoScrollView();
        }
        largeScreenScaleTv.setVisibility(View.GONE);
        main_video_scroll_view.resetSaleView();
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) ttf_main_video_window_num.getLayoutParams();
        frameLayoutParams.bottomMargin = SizeUtils.dp2px(15f);
        ttf_main_video_window_num.setLayoutParams(frameLayoutParams);

        //实例化首页竖屏视频可视化快捷操作视图
        if (mPlayBackMoreQuickOperator != null) {
            // The playback operator is closed (state 0) before its container is emptied, so it
            // starts closed when it is attached again.
            mPlayBackMoreQuickOperator.setState(0);
            main_video_layout_video.removeView(main_video_middle_view);
            videoQuickToolRoot.removeAllViews();
        }
        videoQuickToolRoot.removeAllViews();
        initLiveMoreQuickOperator();
        main_video_scroll_view.setIsProhibitScroll(false);
        //停止播放
        mainVideoActivityPre.stopVideo(main_video_scroll_view, mPlaybackScreenMode, mSelectedWindow, true, false);
        //关闭所有设备
        mainVideoActivityPre.closAllDevice(true);
        //清空所有视窗handler
        mainVideoActivityPre.initPlayWindow(main_video_scroll_view, mLiveOrPlayback);
        //布置新窗口
        mainVideoActivityPre.setScreenNum(main_video_scroll_view, mAdapter, deviceList.size(),
                mLiveScreenMode, mSelectedWindow, mLiveOrPlayback, mIsSynchronization);
        //设置title
        mainVideoActivityPre.setTitle(deviceList, mLiveScreenMode, mSelectedWindow, mLiveOrPlayback);
        resetVideoScrollViewCurrentItemPosition(20);
        // Listeners learn the live layout. A layout above 1 also makes this activity leave PTZ
        // mode.
        EventBusUtils.postEvent(new LiveLayoutChangeEvent(mLiveScreenMode));
        if (!ScreenUtils.isPortrait()) {
            VideoPlayBackMoreQuickOperator horizontalQuickTool = mPlayWindowSingleManager
                    .getPlayBackMoreQuickOperator(mContext);
            main_video_layout_video.removeView(horizontalQuickTool);
            VideoLiveHorizontalMiddleView livehorizontalMiddleView = mPlayWindowSingleManager.getLiveHorizontalMiddleView(mContext);
            main_video_layout_video.removeView(livehorizontalMiddleView);
            setLandScape();
        }
        // 检查当前设备是否支持 实时操作权限
        judgeCurrentVideoLimit();
    }

    /**
     * init live more menu
     */
    private void initLiveMoreQuickOperator() {
        // Attaches the live menu for the current menu type. Type 1 fills the tool root below the
        // middle view and opens the menu. Type 0 puts the middle view 100 dp from the top and
        // restores the 3:4 split. Any other type attaches the menu bottom-aligned with wrap
        // height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLiveMoreQuickOperator = mPlayWindowSingleManager.getLiveMoreQuickOperator(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        if (mViewModel.getLiveMenuUiType() == 1) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mLiveMoreQuickOperator.setOpen(true);
            layoutParams.addRule(RelativeLayout.BELOW, main_video_middle_view.getId());
        } else if (mViewModel.getLiveMenuUiType() == 0) {
            lp.topMargin = SizeUtils.dp2px(100);
            videoQuickToolRoot.addView(main_video_middle_view, lp);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) main_video_layout_video.getLayoutParams();
            layoutParams1.weight = 3;
            layoutParams1.height = 0;
            layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            main_video_layout_video.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) videoQuickToolRoot.getLayoutParams();
            layoutParams2.weight = 4;
            layoutParams2.height = 0;
            videoQuickToolRoot.setLayoutParams(layoutParams2);
        }
        if (mLiveMoreQuickOperator.getParent() != null) {
            ViewGroup parent = (ViewGroup) mLiveMoreQuickOperator.getParent();
            parent.removeView(mLiveMoreQuickOperator);
        }
        videoQuickToolRoot.addView(mLiveMoreQuickOperator, layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handelCloseAllChannelEvent(CloseAllChannelEvent event) {
        if (event == null) {
            return;
        }
        if (event.getEventType() == CloseAllChannelEvent.CHANNEL_CLOSE) {
            onCloseChannels(true);
        } else if (event.getEventType() == CloseAllChannelEvent.CHANNEL_RESTORE) {
            onCloseChannels(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMoreQuickPlayLiveClick(VideoPlayLiveQuickEvent event) {
        // Events from the live quick menu: 1 expands or collapses it, 2 pauses or plays, 3
        // switches quality, 4 cycles the layout, 7 edits the selected device, 9 forces a single
        // window, 12 and 14 toggle audio, and 13 rotates to landscape.
        switch (event.getEventType()) {
            case 1: {
                int state2 = event.getVideoState();

                if (isScreenMaximization) {
                    int viewAppBarHeight = main_video_app_bar.getHeight();

                    // While maximized, the grid is resized to fit the space the menu leaves. For
                    // example, screen 2000 with app bar 150 gives start 1850 and grid 1850 × 3/7 ≈
                    // 793. Opening the menu (state 1) at 3x density gives 1850 × 4/7 − 150 ≈ 907
                    // px of menu, leaving 943. The scale is 943 / 793 ≈ 1.19, so the width is
                    // about 1284 px on a 1080 px screen.
                    float startHeight = (mScreenHeight - viewAppBarHeight);

                    float mvScrollViewHeight = startHeight * 3 / 7;

                    int quickHeight = 0;

                    float curHeight = 0;
                    if (state2 == 1) {
                        quickHeight = (int) (startHeight * 4 / 7 - SizeUtils.dp2px(50));
                        curHeight = startHeight - quickHeight;
                        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) main_video_layout_video.getLayoutParams();
                        layoutParams4.weight = 1;
                        layoutParams4.height = 0;
                        main_video_layout_video.setLayoutParams(layoutParams4);
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) videoQuickToolRoot.getLayoutParams();
                        layoutParams2.weight = 0;
                        layoutParams2.height = quickHeight;
                        videoQuickToolRoot.setLayoutParams(layoutParams2);
                    } else if (state2 == 2) {
                        quickHeight = mLiveMoreQuickOperator.getViewCloseHeight();
                        curHeight = startHeight - quickHeight;
                        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) main_video_layout_video.getLayoutParams();
                        layoutParams4.weight = 1;
                        main_video_layout_video.setLayoutParams(layoutParams4);
                        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) videoQuickToolRoot.getLayoutParams();
                        layoutParams3.weight = 0;
                        layoutParams3.height = mLiveMoreQuickOperator.getViewCloseHeight();
                        videoQuickToolRoot.setLayoutParams(layoutParams3);
                    }

                    float scale = curHeight / mvScrollViewHeight;
                    float scaleWidth = mScreenWidth * scale;
                    FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) main_video_scroll_view
                            .getLayoutParams();
                    frameLayout.width = (int) scaleWidth;
                    main_video_scroll_view.setLayoutParams(frameLayout);
                    main_video_scroll_view.setScaleX(1);
                    main_video_scroll_view.setScaleY(1);
                    main_video_scroll_view.setTranslationX(0);
                    main_video_scroll_view.setTranslationY(0);
                    resetVideoScrollViewCurrentItemPosition(20);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main_video_middle_view.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLiveMoreQuickOperator.getLayoutParams();

                    // Collapsed (state 2) drops the below-middle-view rule and pushes the middle
                    // view to 100 dp. Expanded stacks the menu directly under a middle view with
                    // 15 dp margins.
                    if (state2 == 2) {
                        params.topMargin = SizeUtils.dp2px(100);
                        layoutParams.removeRule(RelativeLayout.BELOW);
                    } else {
                        params.topMargin = SizeUtils.dp2px(15);
                        params.bottomMargin = SizeUtils.dp2px(15);
                        layoutParams.addRule(RelativeLayout.BELOW, main_video_middle_view.getId());
                    }
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    main_video_middle_view.setLayoutParams(params);
                    mLiveMoreQuickOperator.setLayoutParams(layoutParams);
                    mLiveMoreQuickOperator.setGravity(Gravity.BOTTOM);
                }
                break;
            }
            case 2:
                livePauseOrPlayHandler();
                break;
            case 3:
                liveHDHandler();
                break;
            case 4:
                liveMultiScreenHandler();
                break;
            case 7:
                if (deviceList == null) return;
                // The selected window index is used directly as an index into deviceList, so it
                // must lie within the list.
                String devicesInfo = CommUtils.getInstant().getGson().toJson(deviceList.get(mSelectedWindow));
                DeviceManagerFlutterUtils.INSTANCE.openDeviceEditIntent(devicesInfo);
                break;
            case 9:
                if (mLiveOrPlayback) {
                    // Already single-window, nothing to do. Otherwise maximization is closed first
                    // so the layout change starts from the normal size.
                    if (mPlaybackScreenMode == 1) return;
                } else {
                    if (mLiveScreenMode == 1) return;
                }
                if (isScreenMaximization) closeScreenMaximization();
                if (event.isProhibitSlide()) {
                    //禁止滚动
                    main_video_scroll_view.setIsProhibitScroll(true);
                }
                if (mLiveOrPlayback) {
                    mPlaybackScreenMode = 1;
                } else {
                    mLiveScreenMode = 1;
                    EventBusUtils.postEvent(new LiveLayoutChangeEvent(mLiveScreenMode));
                }
                // Resetting the remembered layout to 4 makes the next double-click return to four
                // windows.
                mLastLiveScreenMode = 4;
                //布置新窗口
                mainVideoActivityPre.setScreenNum(main_video_scroll_view, mAdapter, deviceList.size(),
                        mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback, mIsSynchronization);
                break;
            case 12:
                mainVideoActivityPre.operateAudio(main_video_scroll_view, mSelectedWindow);
                EventBusUtils.videoWindowStateRefreshEvent(4);
                break;
            case 13:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mainVideoActivityPre.setLandscapeScreen(false);
                break;
            case 14:
                // Same toggle as case 12, but the top view's audio button is also updated from the
                // returned state.
                boolean newState = mainVideoActivityPre.operateAudio(main_video_scroll_view, mSelectedWindow);
                main_video_top_view.setAudioBtImg(false, newState);
                EventBusUtils.videoWindowStateRefreshEvent(4);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMoreQuickPlayBackClick(VideoPlayBackQuickEvent event) {
        switch (event.getEventType()) {
            case 1: {
                int quickToolState = event.getQuickToolState();
                if (isScreenMaximization) {
                    int viewAppBarHeight = main_video_app_bar.getHeight();
                    // Same resizing as the live menu, but the open menu height is the full screen
                    // height minus the grid's 3/7 share, the middle view's playback height and 30
                    // dp.
                    int startHeight = mScreenHeight - viewAppBarHeight;
                    float mvScrollViewHeight = startHeight * 3f / 7;
                    float curHeight = 0;
                    if (quickToolState == 1) {
                        int quickHeight = (int) (mScreenHeight - mvScrollViewHeight - main_video_middle_view.getPlayBackHeight()
                                - SizeUtils.dp2px(30));
                        curHeight = startHeight - quickHeight;
                        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) main_video_layout_video.getLayoutParams();
                        layoutParams4.weight = 1;
                        layoutParams4.height = 0;
                        main_video_layout_video.setLayoutParams(layoutParams4);
                        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) videoQuickToolRoot.getLayoutParams();
                        layoutParams2.weight = 0;
                        layoutParams2.height = quickHeight;
                        videoQuickToolRoot.setLayoutParams(layoutParams2);
                    } else if (quickToolState == 2) {
                        curHeight = startHeight - mPlayBackMoreQuickOperator.getViewCloseHeight();
                        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) main_video_layout_video.getLayoutParams();
                        layoutParams4.weight = 1;
                        main_video_layout_video.setLayoutParams(layoutParams4);
                        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) videoQuickToolRoot.getLayoutParams();
                        layoutParams3.weight = 0;
                        layoutParams3.height = mPlayBackMoreQuickOperator.getViewCloseHeight();
                        videoQuickToolRoot.setLayoutParams(layoutParams3);
                    }

                    float scale = curHeight / mvScrollViewHeight;
                    float scaleWidth = mScreenWidth * scale;
                    FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) main_video_scroll_view
                            .getLayoutParams();
                    frameLayout.width = (int) scaleWidth;
                    main_video_scroll_view.setLayoutParams(frameLayout);
                    main_video_scroll_view.setScaleX(1);
                    main_video_scroll_view.setScaleY(1);
                    main_video_scroll_view.setTranslationX(0);
                    main_video_scroll_view.setTranslationY(0);
                    resetVideoScrollViewCurrentItemPosition(20);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) main_video_middle_view.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlayBackMoreQuickOperator.getLayoutParams();

                    if (quickToolState == 1) {
                        params.topMargin = SizeUtils.dp2px(15);
                        params.bottomMargin = SizeUtils.dp2px(15);
                        layoutParams.addRule(RelativeLayout.BELOW, main_video_middle_view.getId());
                    } else {
                        params.topMargin = SizeUtils.dp2px(100);
                        params.bottomMargin = SizeUtils.dp2px(0);
                    }
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    main_video_middle_view.setLayoutParams(params);
                    mPlayBackMoreQuickOperator.setLayoutParams(layoutParams);
                    mPlayBackMoreQuickOperator.setGravity(Gravity.BOTTOM);
                }
                break;
            }
            case 2:
                if (getCurrentPlayWindow() == null) return;
                getCurrentPlayWindow().playbackResume();
                break;
            case 3:
                if (getCurrentPlayWindow() == null) return;
                getCurrentPlayWindow().playbackPause();
                break;
            case 4:
                String devicesInfo = CommUtils.getInstant().getGson().toJson(deviceList.get(mSelectedWindow));
                DeviceManagerFlutterUtils.INSTANCE.openDeviceEditIntent(devicesInfo);
                break;
            case 5:
                mainVideoActivityPre.operateAudio(main_video_scroll_view, mSelectedWindow);
                EventBusUtils.videoWindowStateRefreshEvent(4);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerVideoRollEnableEvent(VideoRollEnableEvent event) {
        // Enabling restores paging only outside maximized mode. Disabling locks paging for scale
        // mode. Scale mode is always off while maximized.
        if (event.getEnable()) {
            if (!isScreenMaximization) {
                main_video_scroll_view.setIsProhibitScroll(false);
            }
            main_video_scroll_view.setScaleMode(false);
        } else {
            main_video_scroll_view.setIsProhibitScroll(true);
            main_video_scroll_view.setScaleMode(true);
        }
        if (isScreenMaximization) {
            main_video_scroll_view.setScaleMode(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerScaleEvent(VideoScaleEvent event) {
        // Pinch handling is skipped entirely for live menu type 1.
        if (mViewModel.getLiveMenuUiType() == 1) return;
        //横屏只记录缩放比例
        if (!ScreenUtils.isPortrait()) {
            videoScale = event.getMScale();
            return;
        }
        videoScale = 0;
        if (event.getMMode() == VideoScaleEvent.SCALE_DEFAULT_TYPE) {
            // The first scale seen becomes the baseline. Only growing scales move it, and scale
            // changes are ignored while PTZ mode is open.
            if (lastScale == 0) {
                lastScale = event.getMScale();
            }
            if (ptzModeOpen) return;
            //放大超过阈值进入最大化
            if (event.getMScale() - lastScale > 0) {
                lastScale = event.getMScale();
                // Spreading past 3.1 while not maximized enters maximized mode through the top
                // view's own button path, so the button state stays in sync. For example, 1.0 then
                // 2.0 then 3.2 triggers it on the last event.
                if (lastScale > 0 && !isScreenMaximization && event.getMScale() > 3.1f) {
                    main_video_top_view.maximizationClick(false);
                }
            }
        } else if (event.getMMode() == VideoScaleEvent.SCALE_MAX_SCREEN_TYPE) {
            if (!isScreenMaximization) return;
            if (maxScreenLastScale == 0) {
                maxScreenLastScale = event.getMScale();
            }
            // Below 1x the zoom label hides. Otherwise it shows one decimal, for example 2.46 as
            // "2.5X".
            if (event.getMScale() < 1) {
                largeScreenScaleTv.setVisibility(View.GONE);
            } else {
                largeScreenScaleTv.setVisibility(View.VISIBLE);
                largeScreenScaleTv.setText(String.format("%.1f", event.getMScale()) + "X");
            }
            //缩小到阈值以下退出最大化
            if (event.getMScale() - maxScreenLastScale < 0) {
                maxScreenLastScale = event.getMScale();
                // Shrinking past 0.5 while maximized leaves maximized mode through the same button
                // path.
                if (isScreenMaximization && event.getMScale() < 0.5f) {
                    main_video_top_view.maximizationClick(true);
                }
            }
        } else if (event.getMMode() == VideoScaleEvent.SCALE_MODE_EXIT) {
            exitScreenMaxMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFishPanormaicOpenEvent(FishPanormaicOpenEvent event) {
        // With menu type 1 only the zoom is reset. Otherwise maximization is allowed only while
        // neither fish-eye nor panoramic view is open on the current window.
        if ((!mLiveOrPlayback && mViewModel.getLiveMenuUiType() == 1)
                || (mLiveOrPlayback && mViewModel.getPlaybackMenuUiType() == 1)) {
            main_video_scroll_view.resetSaleView();
            maxScreenLastScale = 0;
            lastScale = 0;
        } else {
            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            if (playWindow != null) {
                //鱼眼或全景打开时禁止最大化
                if (!playWindow.isOpenFishEye() && !playWindow.isOpenPanoramic()) {
                    main_video_top_view.setScreenMaxEnableClick(true);
                } else {
                    main_video_top_view.setScreenMaxEnableClick(false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerPtzRootEvent(PTZRootEvent event) {
        int ptzEvent = event.getEvent();
        // Event 4 hides the zoom, iris and focus panel. Events 5 to 7 only record the mode, and 6
        // and 7 also start home position or wiper. Event 8 repositions the panel. Any other value,
        // normally 1 to 3, toggles the panel.
        if (ptzEvent == 4) {
            if (ptzZoomIrisFocus.getVisibility() == View.VISIBLE) {
                ptzZoomIrisFocus.setVisibility(View.GONE);
                EventBusUtils.ptzModeEvent(false);
            }
        } else if (ptzEvent == 5) {
            mPtzMode = ptzEvent;
        } else if (ptzEvent == 6) {
            mPtzMode = ptzEvent;
            mViewModel.openPtzHomePosition();
        } else if (ptzEvent == 7) {
            mPtzMode = ptzEvent;
            mViewModel.openPTZWiper();
        } else if (ptzEvent == 8) {
            setPtzZoomIrisFocusPanelPosition(event.getPanelWidthType());
        } else {
            // A hidden panel opens. A visible panel closes when the same mode is chosen again, and
            // PTZ closes too unless the PTZ panel still needs it. Choosing a different mode keeps
            // the panel open and only swaps the icon.
            if (ptzZoomIrisFocus.getVisibility() == View.GONE) {
                ptzZoomIrisFocus.setVisibility(View.VISIBLE);
                EventBusUtils.ptzModeEvent(true);
            } else if (mPtzMode == ptzEvent) {
                ptzZoomIrisFocus.setVisibility(View.GONE);
                EventBusUtils.ptzModeEvent(false);
                if (!mPlayWindowSingleManager.isPtzPanelOpen() && mPlayWindowSingleManager.getPlayWindow().isPtzOpened()) {
                    mPlayWindowSingleManager.getPlayWindow().closePTZ();
                }
            }
            if (ptzZoomIrisFocus.getVisibility() == View.VISIBLE) {
                if (ptzEvent == PTZ_MODE_ZOOM) {
                    ptzZoomIrisFocusIcon.setText(R.string.ttf_ptz_scale);
                } else if (ptzEvent == PTZ_MODE_IRIS) {
                    ptzZoomIrisFocusIcon.setText(R.string.ttf_ptz_iris);
                } else if (ptzEvent == PTZ_MODE_FOCUS) {
                    ptzZoomIrisFocusIcon.setText(R.string.ttf_ptz_focus);
                }
                mPtzMode = ptzEvent;
            }
        }
        // Every PTZ event leaves maximized mode.
        if (isScreenMaximization) {
            exitScreenMaxMode();
        }
        // Zoom, iris, focus and home position need a single window, so in a multi layout quick
        // event 9 collapses the grid to one window.
        if ((mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode) != 1
                && (ptzEvent == 1 || ptzEvent == 2 || ptzEvent == 3 || ptzEvent == 6)) {
            EventBusUtils.videoPlayLiveQuickEvent(9);
        }
    }

    /**
     * In landscape the panel's right margin clears the side panel named by panelWidthType (1 for
     * the root panel, 2 for presets) plus 10 dp. Any other type, and all of portrait, uses 10 dp
     * from the right and bottom.
     */
    private void setPtzZoomIrisFocusPanelPosition(int panelWidthType) {
        int margin = (int) mContext.getResources().getDimension(R.dimen.dp_10);
        if (ScreenUtils.isLandscape()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ptzZoomIrisFocus.getLayoutParams();
            layoutParams.bottomMargin = margin;
            if (panelWidthType == 1) {
                layoutParams.rightMargin = mPlayWindowSingleManager.getHorizontalPtzRootPanel(mContext).getWidth() + margin;
            } else if (panelWidthType == 2) {
                layoutParams.rightMargin = mPlayWindowSingleManager.getHorizontalPtzPresetPanel(mContext).getWidth() + margin;
            } else {
                layoutParams.rightMargin = margin;
            }
            ptzZoomIrisFocus.setLayoutParams(layoutParams);
        } else {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ptzZoomIrisFocus.getLayoutParams();
            layoutParams.bottomMargin = margin;
            layoutParams.rightMargin = margin;
            ptzZoomIrisFocus.setLayoutParams(layoutParams);
        }
    }

    //按住持续调节 变倍/光圈/聚焦
    @OnTouch({2131297221, 2131297223})
    public boolean ptzZoomIrisFocus(View view, MotionEvent event) {
        // Pressing opens PTZ if neither the panel nor the window has it open, sends one step at
        // once, then repeats every 100 ms on the main thread. Release disposes the repeats and
        // stops PTZ. Cancel only disposes the repeats. Returning true keeps the rest of the
        // gesture coming here.
        VideoPlayWindow currentPlayWindow = getCurrentPlayWindow();
        if (currentPlayWindow != null) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                if (!mPlayWindowSingleManager.isPtzPanelOpen()
                        && !mPlayWindowSingleManager.getPlayWindow().isPtzOpened()) {
                    mPlayWindowSingleManager.getPlayWindow().openPTZ();
                    EventBusUtils.ptzModeEvent(true);
                }
                ptzZoomIrisFocus(view, currentPlayWindow);
                compositeDisposable = new CompositeDisposable();
                Observable<Long> observable = Observable.interval(100, TimeUnit.MILLISECONDS, Schedulers.io());
                compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(l -> ptzZoomIrisFocus(view, currentPlayWindow)));
            } else if (action == MotionEvent.ACTION_UP) {
                compositeDisposable.dispose();
                currentPlayWindow.stopPTZ();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                compositeDisposable.dispose();
            }
        }
        return true;
    }

    /**
     * Sends one step for the mode stored in mPtzMode: +1 for the add button and -1 for any other
     * view. Modes other than 1 to 3 send nothing.
     */
    private void ptzZoomIrisFocus(View view, VideoPlayWindow window) {
        if (mPtzMode == PTZ_MODE_ZOOM) {
            if (view.getId() == R.id.ptzZoomIrisFocusAdd) {
                window.zoomPtz(1);
            } else {
                window.zoomPtz(-1);
            }
        } else if (mPtzMode == PTZ_MODE_IRIS) {
            if (view.getId() == R.id.ptzZoomIrisFocusAdd) {
                window.irisPtz(1);
            } else {
                window.irisPtz(-1);
            }
        } else if (mPtzMode == PTZ_MODE_FOCUS) {
            if (view.getId() == R.id.ptzZoomIrisFocusAdd) {
                window.focusPtz(1);
            } else {
                window.focusPtz(-1);
            }
        }
    }

    @OnClick(2131297222)
    public void ptzZoomIrisFocusIconClick() {
        // Closes PTZ on the window and leaves PTZ mode, but only when the PTZ panel is not also
        // open. The zoom, iris and focus panel hides in every case where a window exists.
        VideoPlayWindow playWindow = mPlayWindowSingleManager.getPlayWindow();
        if (playWindow != null) {
            if (!mPlayWindowSingleManager.isPtzPanelOpen() && playWindow.isPtzOpened()) {
                mPlayWindowSingleManager.getPlayWindow().closePTZ();
            }
            if (!mPlayWindowSingleManager.isPtzPanelOpen()) {
                EventBusUtils.ptzModeEvent(false);
            }
            ptzZoomIrisFocus.setVisibility(View.GONE);
        }
    }

    /**
     * The selected index is a child index in the pager. ViewGroup.getChildAt returns null when the
     * index is outside the child range, so callers must handle null.
     */
    private VideoPlayWindow getCurrentPlayWindow() {
        if (main_video_scroll_view != null) {
            return (VideoPlayWindow) main_video_scroll_view.getChildAt(mSelectedWindow);
        }
        return null;
    }

    @Override
    public void upDataScreenText(String text) {
        ttf_main_video_window_num.setText(text);
        mainVideoActivityPre.setRecordSignFollowScreenNum(main_video_scroll_view,
                mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow);
    }

    @Override
    public void scrollSwitchDeviceSuccess(int deviceIndex, int selectedWindow) {
        mDeviceIndex = deviceIndex;
        mSelectedWindow = selectedWindow;
        mLastSelectedWindow = -1;
        mCurrentPager = 0;
    }

    @Override
    public void setTitle(String title) {
        if (main_video_app_bar != null) {
            main_video_app_bar.setTitle(title);
        }
    }

    @Override
    public void freshPlaybackState(int state) {
        if (main_video_middle_view != null) {
            main_video_middle_view.setCurrentVideoStatus(state);
        }
        if (main_video_top_view != null) {
            main_video_top_view.setCurrentVideoStatus(state);
        }
    }

    /**
     * 直播暂停和恢复
     */
    private void livePauseOrPlayHandler() {
        // A playing window (status 13) is stopped with 15 and its button updated. Any other status
        // reopens the video. Both views then show the status the window reports afterwards.
        VideoPlayWindow videoWindow = getCurrentPlayWindow();
        if (videoWindow == null) return;
        //如果正在播放
        if (videoWindow.getVideoStatus() == 13) {
            //暂停播放
            videoWindow.stopVideo(15);
            //设置暂停状态
            main_video_middle_view.changeButtonStateByVideoState(true,
                    videoWindow.getVideoStatus());
        } else if (videoWindow.getVideoStatus() != 13) {
            videoWindow.openVideo();
        }
        if (main_video_middle_view != null) {
            main_video_middle_view.setCurrentVideoStatus(videoWindow.getVideoStatus());
        }
        if (main_video_top_view != null) {
            main_video_top_view.setCurrentVideoStatus(videoWindow.getVideoStatus());
        }
    }

    /**
     * 高清标清更换
     */
    private void liveHDHandler() {
        // Runs on a pool thread. Quality toggles between 1 and 2, and LivePlayQualityEvent is
        // posted only when setVideoQuality returns 0. Other quality values are left alone.
        ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                VideoPlayWindow videoWindow = getCurrentPlayWindow();
                if (videoWindow != null) {
                    int videoQuality = videoWindow.getVideoQuality();
                    if (videoQuality == 1) {
                        int result = videoWindow.setVideoQuality(2);
                        if (result == 0) {
                            EventBusUtils.postEvent(new LivePlayQualityEvent(2));
                        }
                    } else if (videoQuality == 2) {
                        int result = videoWindow.setVideoQuality(1);
                        if (result == 0) {
                            EventBusUtils.postEvent(new LivePlayQualityEvent(1));
                        }
                    }
                }
            }
        });
    }

    //退出最大化模式
    private void exitScreenMaxMode() {
        // Does nothing unless maximized. Otherwise it clears the flag on the grid, undoes the
        // layout, syncs the top view button and hides the zoom label.
        if (isScreenMaximization) {
            isScreenMaximization = false;
            main_video_scroll_view.setScreenMaximization(isScreenMaximization);
            closeScreenMaximization();
            main_video_top_view.setScreenMaximization(isScreenMaximization);
            maxScreenLastScale = 0;
            lastScale = 0;
            largeScreenScaleTv.setVisibility(View.GONE);
        }
    }

    //多屏适配handler
    private void liveMultiScreenHandler() {
        // With menu type 1 only the zoom is reset. Otherwise maximization is left before the
        // layout changes.
        if ((!mLiveOrPlayback && mViewModel.getLiveMenuUiType() == 1)
                || (mLiveOrPlayback && mViewModel.getPlaybackMenuUiType() == 1)) {
            main_video_scroll_view.resetSaleView();
            maxScreenLastScale = 0;
            lastScale = 0;
        } else {
            exitScreenMaxMode();
        }

        isConfigurationChangedScreenMax = false;
        if (ptzZoomIrisFocus.getVisibility() == View.VISIBLE) {
            ptzZoomIrisFocusIconClick();
        }
        // Cycles the live layout 1 → 4 → 9 → 16 → 1. Any other value, such as 6 taken straight
        // from the start intent, matches no case and stays as it is. In playback mode the live
        // value still changes, but the grid is laid out with the playback count.
        mLastLiveScreenMode = mLiveScreenMode;
        if (mLiveScreenMode != 1) {
            switch (mLiveScreenMode) {
                case 4:
                    mLiveScreenMode = 9;
                    break;
                case 9:
                    mLiveScreenMode = 16;
                    break;
                case 16:
                    mLiveScreenMode = 1;
                    break;
            }
        } else {
            mLiveScreenMode = 4;
        }
        //布置新窗口
        mainVideoActivityPre.setScreenNum(main_video_scroll_view, mAdapter,
                deviceList.size(), mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode,
                mSelectedWindow, mLiveOrPlayback, mIsSynchronization);
        EventBusUtils.postEvent(new LiveLayoutChangeEvent(mLiveScreenMode));
    }

    /**
     * @param p_index 状态
     */
    //全部关闭handler
    private void onCloseChannels(boolean p_index) {
        Log.i("VIDEO_TAG", "allCloseHandler:" + p_index);
        // true closes all: recording, talk-back and audio are turned off, every window is stopped
        // and all panels close. false restores: each window is reset and playback restarts.
        boolean refreshState = p_index;
        //隐藏设备状态--关闭状态时
        if (p_index) {
            //关闭录像
            mainVideoActivityPre.closeRecord(main_video_scroll_view);
            //关闭对讲
            mainVideoActivityPre.closeAllIntercom(main_video_scroll_view);
            //底部音频图标关闭
            main_video_top_view.setAudioBtImg(true, false);
            //关闭通话逻辑
            EventBusUtils.sendLiveIntercomStateCloseEvent();
            if (ScreenUtils.isLandscape()) {
                EventBusUtils.postEvent(new VideoMoreQuickEvent(0, mLiveOrPlayback, 1));
            }
            EventBusUtils.videoSyncCurrentStateEvent();
            onRecord(false);
        }
        //改变全部关闭状态
        VideoPlayWindowSingleManager.getInstance().setCloseAll(p_index);
        main_video_middle_view.setCloseAll();
        //关闭所有窗口
        if (main_video_scroll_view != null) {
            if (p_index) {
                for (int i = 0; i < main_video_scroll_view.getChildCount(); i++) {
                    closeVideo(i);
                }
            } else {
                //刷新状态
                for (int i = 0; i < main_video_scroll_view.getChildCount(); i++) {
                    VideoPlayWindow videoChild = (VideoPlayWindow) main_video_scroll_view.getChildAt(i);
                    if (videoChild != null) {
                        videoChild.resetVideoCloseAll();
                    }
                }
                playVideo(false);
            }
        }

        if (refreshState) {
            closeAllPanel();
        }
        mainVideoActivityPre.setTitle(deviceList, mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback);
    }

    private void closeAllPanel() {
        if (ptzZoomIrisFocus.getVisibility() == View.VISIBLE) {
            ptzZoomIrisFocus.setVisibility(View.GONE);
        }
        //关闭所有面板
        EventBusUtils.closeAllEvent(CloseAllEventKt.CLOSE_ALL);
    }

    @Override
    public void videoReconnection() {
        if (mainVideoActivityPre != null) {
            handler.removeCallbacks(videoReconnectionRunnable);
            mainVideoActivityPre.stopVideo(main_video_scroll_view, mLiveOrPlayback ?
                    mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback, true);
            handler.postDelayed(videoReconnectionRunnable, 5 * 1000);
        }
    }

    @Override
    public void onRemoveReconnection() {
        // Drops a queued retry without stopping anything.
        handler.removeCallbacks(videoReconnectionRunnable);
    }


    @Override
    public void selecteWindowOpenSuccess() {
        main_video_middle_view.setCurrentVideoStatus(13);
        main_video_top_view.setCurrentVideoStatus(13);

        main_video_top_view.setAudioBtImg(false, false);

        EventBusUtils.postEvent(new VideoMoreQuickEvent(0, mLiveOrPlayback, 0));

        EventBusUtils.postEvent(new PlayWindowClickEvent(mSelectedWindow));
        //取消当前窗口截图
        if (main_video_window_transaction_img.getVisibility() != View.GONE) {
            if (main_video_layout_video.indexOfChild(main_video_window_transaction_img) != -1) {
                main_video_window_transaction_img.setVisibility(View.GONE);
                main_video_layout_video.removeView(main_video_window_transaction_img);
            }
        }
    }

    @Override
    public void selecteWindowOpenFail() {
        main_video_middle_view.setCurrentVideoStatus(15);
        main_video_top_view.setCurrentVideoStatus(15);
        main_video_top_view.setAudioBtImg(true, false);

        EventBusUtils.postEvent(new VideoMoreQuickEvent(0, mLiveOrPlayback, 0));
        //先判断索引
        if (main_video_layout_video.indexOfChild(main_video_window_transaction_img) >= 0) {
            //延迟清理截屏
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (main_video_window_transaction_img.getVisibility() != View.GONE) {
                        if (main_video_layout_video.indexOfChild(main_video_window_transaction_img) != -1) {
                            main_video_window_transaction_img.setVisibility(View.GONE);
                            main_video_layout_video.removeView(main_video_window_transaction_img);
                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onRecordSignFollowScreenNum(boolean isOpen) {
        VideoPlayWindow videoWindow = getCurrentPlayWindow();
        if (videoWindow == null) {
            return;
        }
        main_video_top_view.setRecordSignState(isOpen, isOpen ? videoWindow.getRecordTime() : 0);
    }


    /**
     * 竖屏
     */
    @Override
    public void setVerticalScreen() {
        videoQuickToolRoot.setVisibility(View.VISIBLE);
        main_video_app_bar.setVisibility(View.VISIBLE);
        main_video_middle_view.setVisibility(View.VISIBLE);
        if (!mLiveOrPlayback && mLiveScreenMode == 1 ||
                mLiveOrPlayback && mPlaybackScreenMode == 1) {
            resetVideoScrollViewCurrentItemPosition(100);
        }
    }

    /**
     * 横屏
     */
    @Override
    public void setLandscapeScreen() {
        videoQuickToolRoot.setVisibility(View.GONE);
        main_video_app_bar.setVisibility(View.GONE);
        if (main_video_middle_view != null) {
            main_video_middle_view.setVisibility(View.GONE);
        }
        if (!mLiveOrPlayback && mLiveScreenMode == 1 ||
                mLiveOrPlayback && mPlaybackScreenMode == 1) {
            resetVideoScrollViewCurrentItemPosition(100);
        }
    }

    @Override
    public void setProhibitOperate(boolean prohibitOperate) {
        mProhibitOperate = prohibitOperate;
    }

    @Override
    public void delaySetProhibitOperate(boolean prohibitOperate) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProhibitOperate = prohibitOperate;
            }
        }, 200);
    }

    @Override
    public void delayHideTopView() {
        main_video_top_view.setVisibility(View.GONE);
    }


    /**
     * 横竖屏切换事件处理
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotations in the first 500 ms, before isOpenSensor is set, get only the default
        // handling.
        if (!isOpenSensor) return;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The maximized state is saved and then left, because landscape has its own control
            // layout. Auto-hide of the controls is off while in landscape.
            isConfigurationChangedScreenMax = isScreenMaximization;
            exitScreenMaxMode();
            setLandScape();
            DraggableEvent.INSTANCE.resetCountDown();
            DraggableEvent.INSTANCE.setEnable(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortrait();
            DraggableEvent.INSTANCE.resetCountDown();
            DraggableEvent.INSTANCE.setEnable(true);
            DraggableEvent.INSTANCE.startCountDown();
            // Back in portrait, maximized mode is re-entered if it was on before rotating, or if a
            // pinch in landscape passed 3.1.
            if (isConfigurationChangedScreenMax) main_video_top_view.maximizationClick(false);
            if (!isConfigurationChangedScreenMax && videoScale > 3.1f) {
                videoScale = 0;
                main_video_top_view.maximizationClick(false);
            }
        }

        // Playback restarts its scale panel updates. Live mode in portrait resyncs the talk-back
        // button with the current window.
        if (mLiveOrPlayback) {
            VideoPlayBackMoreQuickOperator playBackMoreQuickOperator = mPlayWindowSingleManager.getPlayBackMoreQuickOperator(this);
            playBackMoreQuickOperator.openStartUpdateScalePanleThread();
            playBackMoreQuickOperator.onConfigurationChanged();

        } else {
            VideoPlayWindow path = getCurrentPlayWindow();//实时
            if (path != null && ScreenUtils.isPortrait()) {
                VideoLiveMoreQuickOperator operator = mPlayWindowSingleManager.getLiveMoreQuickOperator(this);
                operator.setIntercomBtImg(path.getIsStartTalkBack());
            }
        }


        // Other views learn the new orientation only after this screen has rebuilt its own
        // controls.
        EventBusUtils.postEvent(new ActivityScreenOrientationEvent(newConfig.orientation));
    }

    //设置横屏控件
    private void setLandScape() {
        // Builds the landscape controls. The horizontal middle view is pinned right with a 54 dp
        // margin, and the mode's quick menu sits at the bottom of the video frame. A 40 dp back
        // arrow is placed 15 dp from the top left, and the favourites dialog switches to its
        // landscape layout.
        landScreenStatusBar();
        if (isScreenMaximization) {
            main_video_layout_video.removeView(main_video_middle_view);
        }
        main_video_top_view.setHorizontalScreen();
        videoQuickToolRoot.setVisibility(View.GONE);
        main_video_app_bar.setVisibility(View.GONE);
        ttf_main_video_window_num.setVisibility(View.GONE);
        // The horizontal middle view is shared, so it is removed and added again. Repeated
        // rotations leave one copy.
        VideoLiveHorizontalMiddleView livehorizontalMiddleView = mPlayWindowSingleManager.getLiveHorizontalMiddleView(mContext);
        main_video_layout_video.removeView(livehorizontalMiddleView);
        FrameLayout.LayoutParams layoutParams5 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams5.rightMargin = SizeUtils.dp2px(54);
        layoutParams5.gravity = Gravity.RIGHT;
        main_video_layout_video.addView(livehorizontalMiddleView, layoutParams5);
        livehorizontalMiddleView.setHorizontalPlaybackOrLiveType(mLiveOrPlayback);
        if (mLiveOrPlayback) {//播放模式
            // The playback operator moves from the tool area into the video frame, since the tool
            // area is hidden in landscape.
            videoQuickToolRoot.removeView(mPlayBackMoreQuickOperator);
            FrameLayout.LayoutParams playBackLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            playBackLayoutParams.gravity = Gravity.BOTTOM;
            main_video_layout_video.addView(mPlayBackMoreQuickOperator, playBackLayoutParams);
        } else {//直播模式
            VideoLiveHorizontalQuickTool livehorizontalQuickTool = mPlayWindowSingleManager.getLiveHorizontalQuickTool(mContext);
            livehorizontalQuickTool.setImagePanelListener(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            livehorizontalQuickTool.initLayoutType(mLiveScreenMode);
            params.gravity = Gravity.BOTTOM;
            ViewGroup parent = (ViewGroup) livehorizontalQuickTool.getParent();
            if (parent != null) {
                parent.removeView(livehorizontalQuickTool);
            }
            if (main_video_layout_video.indexOfChild(livehorizontalQuickTool) == -1) {
                main_video_layout_video.addView(livehorizontalQuickTool, params);
            }
        }
        FrameLayout.LayoutParams liveHorizontalBackArrowlp = new
                FrameLayout.LayoutParams(SizeUtils.dp2px(40), SizeUtils.dp2px(40));
        liveHorizontalBackArrowlp.topMargin = SizeUtils.dp2px(15);
        liveHorizontalBackArrowlp.leftMargin = SizeUtils.dp2px(15);
        CustomTypefaceTextView backArrow = mPlayWindowSingleManager.getHorizontalBackArrow(this);
        ViewGroup parentView = (ViewGroup) backArrow.getParent();
        if (parentView != null) {
            parentView.removeView(backArrow);
        }
        main_video_layout_video.addView(mPlayWindowSingleManager.getHorizontalBackArrow(this), liveHorizontalBackArrowlp);
        if (lFavoriteDialog != null && lFavoriteDialog.isShowing()) {
            lFavoriteDialog.landscapeUI();
        }
    }

    //设置竖屏控件
    private void setPortrait() {
        // Builds the portrait controls: portrait bars, the top view and tool area shown again and
        // the landscape back arrow removed. The playback operator goes back into the tool area if
        // it is missing there.
        portraitStatusBar();
        main_video_top_view.setVisibility(View.VISIBLE);
        main_video_top_view.setVerticalScreen();
        main_video_layout_video.removeView(mPlayWindowSingleManager.getHorizontalBackArrow(this));
        videoQuickToolRoot.setVisibility(View.VISIBLE);
        main_video_app_bar.setVisibility(View.VISIBLE);
        main_video_middle_view.setVisibility(View.VISIBLE);
        ttf_main_video_window_num.setVisibility(View.VISIBLE);
        if (mLiveOrPlayback) {//播放模式
            VideoPlayBackMoreQuickOperator moreQuickOperator = mPlayWindowSingleManager.getPlayBackMoreQuickOperator(this);
            main_video_layout_video.removeView(moreQuickOperator);
            if (videoQuickToolRoot.indexOfChild(moreQuickOperator) < 0) {
                RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // With menu type 0 the operator stacks below the middle view only if it was left
                // expanded. Otherwise it just hugs the bottom.
                if (mViewModel.getPlaybackMenuUiType() == 0) {
                    if (moreQuickOperator.isOperatorExpand()) {
                        layoutParams3.addRule(RelativeLayout.BELOW, main_video_middle_view.getId());
                    }
                }
                layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                videoQuickToolRoot.addView(moreQuickOperator, layoutParams3);
            }
            if (mViewModel.getPlaybackMenuUiType() == 0) {
                if (mViewModel.forceOpenOperator()) {
                    mPlayBackMoreQuickOperator.forceOpenOperator();
                }
            }

        } else {//实时模式
            VideoPlayBackMoreQuickOperator livehorizontalQuickTool = mPlayWindowSingleManager.getPlayBackMoreQuickOperator(this);
            main_video_layout_video.removeView(livehorizontalQuickTool);
            mLiveMoreQuickOperator.resetSecondaryMenu();
            if (mViewModel.getLiveMenuUiType() == 0) {
                if (mViewModel.forceOpenOperator()) {
                    mLiveMoreQuickOperator.forceOpenOperator();
                }
            }
        }
        // When still maximized, the middle view goes back over the bottom of the video at half
        // opacity, and the page counter is centred.
        if (isScreenMaximization) {
            if (main_video_layout_video.indexOfChild(main_video_middle_view) == -1) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                lp.bottomMargin = SizeUtils.dp2px(15);
                main_video_layout_video.addView(main_video_middle_view, lp);
                main_video_middle_view.resetAllAlpha(127);
                FrameLayout.LayoutParams layoutParams6 = (FrameLayout.LayoutParams) ttf_main_video_window_num.getLayoutParams();
                layoutParams6.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                ttf_main_video_window_num.setLayoutParams(layoutParams6);
            }
        }
        resetVideoScrollViewCurrentItemPosition(100);

        if (lFavoriteDialog != null && lFavoriteDialog.isShowing()) {
            lFavoriteDialog.portraitUI();
        }
    }

    /**
     * 对讲权限申请回调
     */
    private PermissionUtils.PermissionGrant mPermissionIntercom = new PermissionUtils.PermissionGrant() {
        // Runs once RECORD_AUDIO is granted. It toggles talk-back on the selected window,
        // broadcasts state 1 if it ended open and 0 otherwise, and resets the audio button.
        @Override
        public void onPermissionGranted(int requestCode) {
            boolean isOpen = mainVideoActivityPre.operateIntercom(main_video_scroll_view, mSelectedWindow);
            LiveIntercomStateEvent event = new LiveIntercomStateEvent(0);
            event.setIntercomState(isOpen ? 1 : 0);
            EventBusUtils.postEvent(event);
            main_video_top_view.setAudioBtImg(false, false);
        }
    };

    @Override
    public void onPopupWindowClick(String confirmTag) {
        if (ScreenUtils.isLandscape()) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mainVideoActivityPre.stopVideo(main_video_scroll_view, mLiveOrPlayback ?
                mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow, mLiveOrPlayback, false);
        mainVideoActivityPre.closAllDevice(mLiveOrPlayback);
    }

    @Override
    public void onClosePopupWindow() {
        //清空当前窗口重新播放
        if (mainVideoActivityPre != null) {
            mainVideoActivityPre.initPlayWindow(main_video_scroll_view, mLiveOrPlayback);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playVideo(false);
                }
            }, 200);
        }
    }

    public DraggableGridViewPager getMainVideoScrollView() {
        return main_video_scroll_view;
    }

    @Override
    public void dahuaVideoStatus(int status, int windowIndex) {
        if (windowIndex == mSelectedWindow) {
            // Dahua sends no event 215: its window playing (13) asks for the abilities, closing or
            // failing clears them, on the UI thread as the native events do
            VideoPlayWindow window = getCurrentPlayWindow();
            if (window != null && window.getDeviceInfo() != null) {
                DeviceInfos info = window.getDeviceInfo();
                runOnUiThread(() -> countDownGetDeviceAbility(info.getID(), info.getVideoChannelId(), status == 13 ? 215 : 101));
            }
            if (main_video_middle_view != null) {
                main_video_middle_view.setCurrentVideoStatus(status);
            }
            if (main_video_top_view != null) {
                main_video_top_view.setCurrentVideoStatus(status);
            }
            //取消当前窗口截图
            if (main_video_window_transaction_img.getVisibility() != View.GONE) {
                if (main_video_layout_video.indexOfChild(main_video_window_transaction_img) != -1) {
                    main_video_window_transaction_img.setVisibility(View.GONE);
                    main_video_layout_video.removeView(main_video_window_transaction_img);
                }
            }
        }
    }

    /**
     * 接收下载视频的EventBus请求
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void downLoadVideo(DownLoadViceoEvent event) {
        VideoPlayWindow currentPlayWindow = getCurrentPlayWindow();
        if (currentPlayWindow == null) {
            return;
        }
        final boolean hasTask = mainVideoActivityPre.downLoadVideo(currentPlayWindow, event);
        if (hasTask) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showTextToast(UIUtils.getString(R.string.TK_DownloadTaskHasAdded));
                }
            });
        }
    }

    //关闭窗口视频
    @Override
    public void closeVideo(int p_windowIndex) {
        if (main_video_scroll_view == null) {
            return;
        }
        // Active features are turned off by posting the same toggle events the buttons send: 4 for
        // recording, 3 for talk-back and 14 for audio. Each is sent only when that feature is on,
        // so the toggle switches it off.
        VideoPlayWindow videoChild = (VideoPlayWindow) main_video_scroll_view.getChildAt(p_windowIndex);
        if (null != videoChild) {
            final boolean isRecord = videoChild.getIsStartRecord();//录像
            final boolean isIntercom = videoChild.getIsStartTalkBack();//对讲
            final boolean isAudioState = videoChild.getOpenAudioState();//声音
            final boolean fishEyeIsPlay = videoChild.isOpenFishEye();//鱼眼全景
            final boolean openImageSensor = videoChild.getOpenImageSensor();// 智能感光
            if (isRecord) {
                //录像
                EventBusUtils.sendMiddleViewEvent(4);
            }
            if (isIntercom) {
                //对讲
                EventBusUtils.sendMiddleViewEvent(3);
            }
            if (isAudioState) {
                //音频
                EventBusUtils.videoPlayLiveQuickEvent(14);
            }

            // Open fish-eye and image panels are closed in whichever layout, portrait or
            // landscape, is on screen.
            if (fishEyeIsPlay) {
                if (ScreenUtils.isPortrait()) {
                    VideoFishVertical fishVertical = VideoPlayWindowSingleManager.getInstance().getFishVertical(this);
                    if (fishVertical != null) {
                        fishVertical.handleLiveFishPanelClose();
                    }
                } else {
                    VideoFishHorizontal fishHorizontal = VideoPlayWindowSingleManager.getInstance().getFishHorizontal(this);
                    if (fishHorizontal != null) {
                        fishHorizontal.handleLiveFishPanelClose();
                    }
                }

            }
            if (openImageSensor) {
                if (ScreenUtils.isPortrait()) {
                    VideoLiveImagePanel videoLiveImagePanel = VideoPlayWindowSingleManager.getInstance().getLiveImagePanel(this);
                    if (videoLiveImagePanel != null) {
                        videoLiveImagePanel.liveImagePanelClose();
                    }

                } else {
                    VideoLiveHorizontalImage horizontalImage = VideoPlayWindowSingleManager.getInstance().getHorizontalImage(this);
                    if (horizontalImage != null) {
                        horizontalImage.liveImagePanelClose();
                    }
                }

            }
            // The window is stopped with 15, the same value used for pausing, and its play UI is
            // removed.
            videoChild.stopVideo(15);
            videoChild.removeVideoUI();
        }
    }

    @Override
    public boolean showDeleteVideItemUiListener(boolean isShow, int position) {
        // Returns true, with no colour change, when no current window or device exists or the
        // dragged cell is empty. Otherwise the strip is shown in danger colour for isShow and
        // brand colour when not, and false is returned.
        VideoPlayWindow currentPlayWindow = getCurrentPlayWindow();
        if (currentPlayWindow == null || currentPlayWindow.getDeviceInfo() == null) {
            return true;
        }
        Object item = mAdapter.getItem(position);
        if (item == null) {
            return true;
        }
        if (isShow) {
            main_video_window_delete_layout.setVisibility(View.VISIBLE);
            main_video_window_delete_layout.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDanger()));
            main_video_window_delete_layout_ttf.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));

        } else {
            main_video_window_delete_layout.setVisibility(View.VISIBLE);
            main_video_window_delete_layout.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            main_video_window_delete_layout_ttf.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));

        }
        return false;
    }

    @Override
    public void actionUpOrCancel() {
        main_video_window_delete_layout.setVisibility(View.GONE);
    }

    @Override
    public void goToCameraList() {
        mainVideoActivityPre.goToCameraList(this, main_video_scroll_view, mLiveOrPlayback);

    }

    @Override
    public void onProgressChanged(int position, int progress) {
        mainVideoActivityPre.onProgressChanged(tv_main_video_window_image_panel_value, position, progress);
    }

    @Override
    public void hideImagePanelView() {
        tv_main_video_window_image_panel_value.setVisibility(View.GONE);
    }

    @Override
    public void selecteWindowMaxConnection() {
        // The retry is cancelled 300 ms from now, so one posted in that gap is also dropped.
        if (handler != null && videoReconnectionRunnable != null) {
            handler.postDelayed(() -> handler.removeCallbacks(videoReconnectionRunnable), 300);
        }
    }

    @Override
    public void getIntercomCapability(int value) {

    }

    public void changeVideoEncode() {
        if (mainVideoActivityPre != null) {
            mainVideoActivityPre.changeVideoEncode(main_video_scroll_view);
        }
    }

    /**
     * Stops all three ability chains. No ability result is delivered until setupRequests builds
     * them again.
     */
    private void cancelAbilityDisposable() {
        if (abilityDisposable != null && !abilityDisposable.isDisposed()) {
            abilityDisposable.dispose();
        }
    }

    /**
     * A new one is created on each press of a zoom, iris or focus button and disposed on release
     * or cancel.
     */
    private CompositeDisposable compositeDisposable = null;
    private CompositeDisposable abilityDisposable = new CompositeDisposable();
    /**
     * The triggers live as long as the activity. Each setupRequests attaches fresh chains to them.
     */
    private final PublishSubject<Object> ptzTrigger = PublishSubject.create();
    private final PublishSubject<Object> wiperTrigger = PublishSubject.create();
    private final PublishSubject<Object> intercomTrigger = PublishSubject.create();

    /**
     * Runs task on an io thread and delivers the value on the main thread, where the menus are
     * refreshed.
     */
    private <T> Observable<T> createAbilityObservable(Callable<T> task) {
        return Observable.fromCallable(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Rebuilds the three ability chains. Each waits 300 ms after its last trigger, and switchMap
     * drops an older in-flight result when a newer trigger wins. An error is logged and ends that
     * chain until the next call. A PublishSubject does not replay, so the triggers are fired only
     * after the chains subscribe, and the first results come at least 300 ms later.
     */
    public void setupRequests() {
        cancelAbilityDisposable();
        abilityDisposable = new CompositeDisposable();

        abilityDisposable.add(
                ptzTrigger
                        .debounce(300, TimeUnit.MILLISECONDS)
                        .switchMap(event -> createAbilityObservable(
                                () -> VideoPlayWindowSingleManager.getInstance().getPlayWindow()
                                        .getPtzReq()
                        ))
                        .subscribe(
                                s -> {
                                    Log.i("PTZ_TAG", "获取设备能力ptzRect: " + s);
                                    // A PTZ result of 1 means supported. Only a change refreshes
                                    // the menus. A change to 0 also closes the PTZ panels, while
                                    // ItemClickEvent is posted on every result.
                                    boolean ptzAbility = s == 1;
                                    if (VideoPlayWindowSingleManager.getInstance().isPtzAbility() != ptzAbility) {
                                        VideoPlayWindowSingleManager.getInstance().setPtzAbility(ptzAbility);
                                        mLiveMoreQuickOperator.ptzNotifyDataChanged();
                                        if (ScreenUtils.isLandscape()) {
                                            mPlayWindowSingleManager.getLiveHorizontalQuickTool(mContext).notifyMenuAdapter();
                                        }
                                        if (s == 0) {
                                            EventBusUtils.closeAllEvent(CloseAllEventKt.CLOSE_PTZ);
                                            EventBusUtils.setPTZRootEvent(4);
                                        }
                                    }
                                    EventBusUtils.postEvent(new ItemClickEvent());
                                }, e -> Log.e("PTZ_TAG", "获取ptzRect数据出现异常: " + e.getMessage()))
        );


        abilityDisposable.add(
                wiperTrigger
                        .debounce(300, TimeUnit.MILLISECONDS)
                        .switchMap(event -> createAbilityObservable(
                                () -> VideoPlayWindowSingleManager.getInstance().getPlayWindow()
                                        .getPztBrushCapability(mViewModel.getPtzWiperAbilityMap())
                        ))
                        .subscribe(
                                wiperAbility -> {
                                    Log.i("PTZ_TAG", "获取设备能力雨刷: " + wiperAbility);
                                    if (VideoPlayWindowSingleManager.getInstance().isPtzWiperAbility() != wiperAbility) {
                                        VideoPlayWindowSingleManager.getInstance().setPtzWiperAbility(wiperAbility);
                                        mLiveMoreQuickOperator.ptzNotifyDataChanged();
                                        if (ScreenUtils.isLandscape()) {
                                            mPlayWindowSingleManager.getLiveHorizontalQuickTool(mContext).notifyMenuAdapter();
                                        }
                                    }
                                }, e -> Log.e("PTZ_TAG", "获取雨刷能力数据出现异常: " + e.getMessage()))
        );

        abilityDisposable.add(
                intercomTrigger
                        .debounce(300, TimeUnit.MILLISECONDS)
                        .switchMap(event -> createAbilityObservable(
                                () -> VideoPlayWindowSingleManager.getInstance().getPlayWindow()
                                        .getIntercomCapability()
                        ))
                        .subscribe(
                                s -> {
                                    Log.i("PTZ_TAG", "获取设备能力对讲语音: " + s);
                                    // Only a changed talk-back capability updates the manager and
                                    // the middle view. Capability 1 enables the button.
                                    if (VideoPlayWindowSingleManager.getInstance().getIntercomCapability() != s) {
                                        VideoPlayWindowSingleManager.getInstance().setIntercomCapability(s);
                                        if (main_video_middle_view != null) {
                                            main_video_middle_view.notifyIntercomEnableState(s == 1);
                                        }
                                    }
                                }, e -> Log.e("PTZ_TAG", "获取对讲语音能力数据出现异常: " + e.getMessage()))
        );

        triggerPtzRequest();
        triggerWiperRequest();
        triggerIntercomRequest();
    }

    public void triggerPtzRequest() {
        ptzTrigger.onNext(new Object());
    }

    public void triggerWiperRequest() {
        wiperTrigger.onNext(new Object());
    }

    public void triggerIntercomRequest() {
        intercomTrigger.onNext(new Object());
    }

    //刷新能力
    private void getDeviceAbility() {
        // Rebuilding the chains also fires all three triggers, so one call refreshes every
        // ability.
        setupRequests();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoPlayStateEvent(VideoPlayStateEvent event) {
        // Only events for the selected window's id refresh the menus and image panels. Other
        // windows are ignored.
        VideoPlayWindow videoWindow = mainVideoActivityPre.indexGetPlayWindow(mSelectedWindow, main_video_scroll_view);
        if (videoWindow == null) {
            return;
        }
        if (videoWindow.getVideoWindowId() != event.getWindowId()) {
            return;
        }

        // 实时模式和回放模式下
        if (!mLiveOrPlayback) {
            mPlayWindowSingleManager.getLiveMoreQuickOperator(this).notifyDataSetChanged();
        } else {
            mPlayWindowSingleManager.getPlayBackMoreQuickOperator(this).notifyDataSetChanged();
        }
        // 实时 智能感光
        mPlayWindowSingleManager.getLiveImagePanel(this).notifyPlayStateChange();
        mPlayWindowSingleManager.getHorizontalImage(this).notifyPlayStateChange();

        Log.i("PTZ_TAG", "播放状态：" + event.getVideoState() + " ,mSelectedWindow: " + mSelectedWindow + " ,videostatus: " + videoWindow.getVideoStatus());
        if (mLiveOrPlayback) return;
        // 实时模式 当close all 时 清除当前窗口的背景
        if (VideoPlayWindowSingleManager.getInstance().isCloseAll() && main_video_window_transaction_img.getVisibility() == View.VISIBLE) {
            main_video_window_transaction_img.setVisibility(View.GONE);
            main_video_layout_video.removeView(main_video_window_transaction_img);
        }
    }

    public void updateDeviceInfo(DeviceInfos deviceInfos) {
        if (mainVideoActivityPre != null){
            // The presenter gets the current layout count and the selected window along with the
            // new device info.
            mainVideoActivityPre.updateDeviceInfo(this,deviceInfos,main_video_scroll_view,mLiveOrPlayback ? mPlaybackScreenMode : mLiveScreenMode, mSelectedWindow);
        }
    }


    /**
     * Set 500 ms after onCreate. It gates the landscape handling in onResume and
     * onConfigurationChanged.
     */
    private boolean isOpenSensor = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanoramicEvent(PanoramicEvent panoramicEvent) {
        // Registering makes this activity the rotation listener, so handleRoateMatrix receives the
        // sensor matrices.
        if (panoramicEvent.getState() == PanoramicEvent.PANORAMIC_SENSOR_REGISTER) {
            // 打开
            SunellSensorManager.getSunellSensorManager().registerSensor(this);
            SunellSensorManager.getSunellSensorManager().setPanoramicPlayListener(this);
        } else if (panoramicEvent.getState() == PanoramicEvent.PANORAMIC_SENSOR_UNREGISTER) {
            // 关闭
            SunellSensorManager.getSunellSensorManager().unregisterSensor();
        }
    }

    @Override
    public void handleRoateMatrix(float[] matrix) {
        // Each rotation matrix goes to the manager's current window. Nothing happens when there is
        // no window.
        VideoPlayWindow currentPlayWindow = mPlayWindowSingleManager.getPlayWindow();
        if (currentPlayWindow == null) return;
        currentPlayWindow.panoramicRotateMatrix(matrix);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveLayoutChangeEvent(LiveLayoutChangeEvent event) {
        // Any layout above one window leaves PTZ mode.
        if (event.getLayoutType() > 1) exitPtzMode();
    }

    /**
     * While true, pinch zoom does not trigger maximization and the maximize button is disabled.
     */
    private boolean ptzModeOpen = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPTZModeEvent(PTZModeEvent event) {
        // Opening PTZ mode disables maximization and leaves it if active. Closing PTZ mode enables
        // it again.
        ptzModeOpen = event.ptzModeOpen;
        if (event.ptzModeOpen) {
            main_video_top_view.setScreenMaxEnableClick(false);
            if (isScreenMaximization) exitScreenMaxMode();
        } else {
            main_video_top_view.setScreenMaxEnableClick(true);
        }
    }

    /**
     * Closes the PTZ panels, then the zoom, iris and focus panel, which also closes PTZ on the
     * window when no PTZ panel still uses it.
     */
    private void exitPtzMode() {
        EventBusUtils.closeAllEvent(CloseAllEventKt.CLOSE_PTZ);
        ptzZoomIrisFocusIconClick();
    }

    /**
     * Pinch scale baseline used while not maximized. The maximize, close and mode-switch paths
     * reset it to 0.
     */
    private float lastScale = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPanelOperateEvent(PanelOperateEvent event) {
        // Type 1003 counts a panel open and 1004 a panel close in the ViewModel. Other types are
        // ignored.
        if (event.type == 1003) {
            mViewModel.openPanelCountAdd();
        } else if (event.type == 1004) {
            mViewModel.openPanelCountReduce();
        }
    }

    @Override
    public boolean electronicAmplificationListener(MotionEvent event, int mMode) {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

}
