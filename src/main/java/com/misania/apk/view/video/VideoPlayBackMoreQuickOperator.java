package com.misania.apk.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.misania.apk.EventBusBean.ActivityResumeEvent;
import com.misania.apk.EventBusBean.ActivityScreenOrientationEvent;
import com.misania.apk.EventBusBean.CloseAllChannelEvent;
import com.misania.apk.EventBusBean.FramePlayEvent;
import com.misania.apk.EventBusBean.MiddleViewEvent;
import com.misania.apk.EventBusBean.PanelOperateEvent;
import com.misania.apk.EventBusBean.PlayWindowClickEvent;
import com.misania.apk.EventBusBean.VideoMoreQuickEvent;
import com.misania.apk.EventBusBean.VideoWindowPlayStateEvent;
import com.misania.apk.EventBusBean.VideoWindowStateRefreshEvent;
import com.misania.apk.R;
import com.misania.apk.activity.BaseActivity;
import com.misania.apk.activity.DownloadActivity;
import com.misania.apk.adapter.AdapterForVideoMoreQuick;
import com.misania.apk.adapter.LiveOperatorTopPanelAdapter;
import com.misania.apk.adapter.PlayBackHorizontalBottomMenuAdapter;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.OperatorToolBean;
import com.misania.apk.bean.RecordData;
import com.misania.apk.bean.RecordTimeSegment;
import com.misania.apk.bean.TimeStruct;
import com.misania.apk.bean.custom.MenuItem;
import com.misania.apk.bean.custom.PlayBackMenu;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.dialog.CalendarViewDialog;
import com.misania.apk.dialog.DownLoadVideoDialog;
import com.misania.apk.dialog.PlayBackSpeedDialog;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.FlutterChannelManager;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.DateUtils;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.MemoryUtils;
import com.misania.apk.utils.MoreToolsMapping;
import com.misania.apk.utils.NavigationBarController;
import com.misania.apk.utils.PanoramicPanelUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Utils;
import com.misania.apk.view.DraggableGridViewPager;
import com.misania.apk.view.ScalePanel;

import io.flutter.plugin.common.MethodChannel;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to the timeline through ScalePanel.OnValueChangeListener (drag start, seek, hour change,
 * time text, touch end) and to the date dialogs through CalendarViewDialog.CalendarCallBack, whose
 * confirm arrives in onClickCalendarSaved; both feed the same seek path that ends in synchronize.
 */
public class VideoPlayBackMoreQuickOperator extends LinearLayout implements
        ScalePanel.OnValueChangeListener
        , CalendarViewDialog.CalendarCallBack {
    private final String TAG = VideoPlayBackMoreQuickOperator.class.getSimpleName();
    private Context mContext;
    @BindView(R.id.llPlayBackVerticalRoot)
    LinearLayout llPlayBackRoot; //左侧操作面板
    @BindView(R.id.rvPlayBackMoreQuick)
    RecyclerView rvPlayBackMoreQuick;

    /**
     * Root of the inflated layout; initConfig removes and re-adds some of its children, so child
     * order inside it depends on the configured ui_type.
     */
    private final ViewGroup rootView;
    private GridLayoutManager mGridLayoutManager;
    private AdapterForVideoMoreQuick mAdapter;
    /**
     * Backing list of mAdapter; the position passed to the quick-tool click callback indexes
     * straight into it, and getMoreToolsData reorders it in place before asking the adapter to
     * redraw.
     */
    private List<OperatorToolBean> mToolBeans;
    /**
     * Fish-eye and panoramic panels that this view added into playbackMoreOperatorContent, kept so
     * removeAllPanel can detach exactly those panels and nothing else in the container.
     */
    private List<ViewGroup> mVideoPanels = new ArrayList<>();
    // 1打开， 0关闭
    private int state = 0;
    @BindView(R.id.playbackMoreOperatorContent)
    RelativeLayout playbackMoreOperatorContent; //视频面板，可以展开和关闭

    @BindView(R.id.operator_menu_rv)
    RecyclerView operatorMenuRv; //中间可水平滑动的ui
    @BindView(R.id.menus_rv)
    RecyclerView menusRv; //最下面的ui
    @BindView(R.id.menus_expand_rv)
    RecyclerView menusExpandRv;

    private LiveOperatorTopPanelAdapter operatorTopPanelAdapter; //中间可水平滑动的ui
    private PlayBackHorizontalBottomMenuAdapter menuExpandAdapter;
    private PlayBackHorizontalBottomMenuAdapter menuAdapter;
    /**
     * Last known playback speed; 1.0f means normal speed. The pause path reopens the speed dialog
     * when this differs from 1.0f, and both the speed dialog and refreshCurrentSpeed overwrite it
     * from the current window.
     */
    private float speed = 1.0f;
    private PlayBackSpeedDialog playBackSpeedDialog;
    private DownLoadVideoDialog downLoadVideoDialog;
    @BindView(R.id.playbackScalePanel)
    ScalePanel playbackScalePanel;
    @BindView(R.id.playbackTimeRoot)
    LinearLayout playbackTimeRoot;
    @BindView(R.id.playBackLandSpaceOperation)
    LinearLayout playBackLandSpaceOperation;
    @BindView(R.id.tv_playback_year_month_data)
    TextView tv_playback_year_month_data;
    @BindView(R.id.tv_playback_hour_minutes_seconds)
    TextView tv_playback_hour_minutes_seconds;

    private Calendar mNormalCalendar;
    /**
     * Full timestamp formatter shared by the main thread, pool tasks and the refresh loop; the
     * overridden format and parse are synchronized because SimpleDateFormat keeps mutable state
     * per call, and concurrent use of one instance can corrupt results.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss") {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    };
    /**
     * Date-only formatter used to name a day when requesting its record list from a window, and to
     * derive gridViewSeekTime in synchronize.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String hours;
    String minutes;
    String seconds;
    /**
     * Latest play time written by the refresh loop in the "yyyy-MM-dd HH:mm:ss" pattern; it is
     * also pushed into every window as their choose date and play time.
     */
    public String strCurrentVideoTime = "";

    private VideoPlayWindowSingleManager mSingleManager;
    private DraggableGridViewPager mGridViewPager;
    private PlayBackMenu playBackMenu;
    private CalendarViewDialog lCalendarViewDialog;
    /**
     * When true, seek, speed and pause actions reach every window in the grid; when false, only
     * the window at the selected index. Starts true, flipped only by videoSyncClick.
     */
    private boolean isSynchronize = true;
    /**
     * Segments currently drawn on the timeline, sorted by start so synchronize can binary search
     * them. Volatile because pool tasks and the refresh loop read it while setDayRecord swaps in a
     * new list on the main thread.
     */
    private volatile List<RecordTimeSegment> mRecordTimeList = null;

    @BindView(R.id.moreQuickPlayBackBottomView)
    View moreQuickPlayBackBottomView; //下方分割线（竖屏才显示）

    /**
     * Checked by setDayRecord before it repositions the window; while true, new day data only
     * redraws the timeline.
     */
    private boolean isSelectedTime = false;

    /**
     * Run flag of the refresh loop: the loop exits once it reads false, and
     * startUpdateScalePanleThread refuses to queue a second loop while it is true.
     */
    private boolean mIsScaleThreadRun = false;

    /**
     * Gate that lets the refresh loop post only one UI update at a time: the loop clears it before
     * posting, and the posted runnable sets it again after drawing.
     */
    private boolean isContinue = true;

    /**
     * Main-thread handler that pool threads use to post UI work, and that debounces
     * seekTimeRunnable.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Time from the latest timeline drag, read by seekTimeRunnable when its 200 ms delay expires.
     */
    private TimeStruct mTime;
    /**
     * Mirrors state as a boolean; the open/close methods flip both together and push it into the
     * top menu adapter's expand flag.
     */
    private boolean isExpandAll = false;
    /**
     * Rounded background for the time box, built once in initView and applied or removed by
     * orientationSwitch.
     */
    private GradientDrawable lDrawableTime;
    @BindView(R.id.ll_playback_time)
    LinearLayout ll_playback_time; //录像时间框和时间轴的按钮

    /**
     * Target time of the most recent seek, pause or calendar pick in "yyyy-MM-dd HH:mm:ss";
     * synchronizationPlayTime re-aligns the other windows to it, and an empty value makes that a
     * no-op.
     */
    private String seekTime = "";
    /**
     * True while a calendar-picked seek runs on a pool thread; the refresh loop skips its updates
     * meanwhile so it cannot overwrite the chosen date and time with the old play position.
     */
    private boolean isClickCalendarSaved = false;
    /**
     * Last non-null play time the refresh loop read from the current window; videoSyncClick seeks
     * every window to it when sync is switched back on.
     */
    private TimeStruct currentVideoTime;

    /**
     * Run 200 ms after the last drag (see onSeekTime); it moves the actual seek off the main
     * thread, because synchronize sleeps and calls into every window.
     */
    private Runnable seekTimeRunnable = new Runnable() {
        @Override
        public void run() {
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG,"linrendi_synchronize 1");
                    synchronize(mTime,true);
                    Log.e(TAG,"linrendi_synchronize 2");
                }
            });
        }
    };
    /**
     * One worker thread for the refresh loop, so loops queued by repeated starts run one after
     * another, never side by side; it is shut down when the activity is destroyed.
     */
    private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    //隐藏操作面板
    private final Runnable hidden = () -> setOperatorViewGone();

    //刷新清晰度图标
    private final Runnable qualityNotifyRunnable = () -> {
        // Refreshes the rows with id 1 in the bottom or expand menu and in the top menu, where the
        // new quality set by clickQuality shows.
        findTypeInMenuNotifyChange(1);
        findTypeInOpTopAdapterNotifyChange(1);
    };

    //刷新各菜单适配器
    private Runnable notifyDataSetChangedRunnable = new Runnable() {
        @Override
        public void run() {
            // operatorTopPanelAdapter stays null when initMenu returns early on a missing sub
            // style, so each adapter is checked before redrawing.
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            if (operatorTopPanelAdapter != null) {
                operatorTopPanelAdapter.notifyDataSetChanged();
            }

            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }

            if (menuExpandAdapter != null) {
                menuExpandAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Builds the view in a fixed order: inflate and bind first, because every init step touches
     * the bound views; menus before initConfig, because initConfig reorders views the menus live
     * in; lifecycle hook last.
     */
    public VideoPlayBackMoreQuickOperator(Context context) {
        super(context);
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        mContext = contextWeakReference.get();
        mSingleManager = VideoPlayWindowSingleManager.getInstance();
        mGridViewPager = mSingleManager.getGridViewPager();
        playBackMenu = CustomConfigureManager.getInstant().getPlayBackMenu();
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout's own root layout params are dropped and
            // addView below gives it this LinearLayout's default params.
            rootView = (ViewGroup) mInflater.inflate(R.layout.video_playback_more_quick, null);
        ButterKnife.bind(this, rootView);
        addView(rootView);
        initMenu();
        initView();
        initData();
        initConfig();
        initActivityLifecycle();
    }

    //设置等级菜单
    private void initMenu() {

        // Re-reads the play-back menu configuration; when it has no sub style, the method returns
        // before creating any of the three menu adapters, and later calls on them will find null.
        PlayBackMenu playBackMenu = CustomConfigureManager.getInstant().getPlayBackMenu();
        PlayBackMenu.SubStyle subStyle = playBackMenu.getSub_style();
        if (subStyle == null) {
            return;
        }
        List<MenuItem> itemBottomMenus = subStyle.getItemBottomMenus();

        operatorTopPanelAdapter = new LiveOperatorTopPanelAdapter(getContext());
        operatorMenuRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        operatorTopPanelAdapter.setMenuList(itemBottomMenus);
        // Item titles are shown only for ui_type 1; other UI types get icon-only top menu items.
        operatorTopPanelAdapter.setShowName(playBackMenu.getUi_type() == 1);
        operatorMenuRv.setItemAnimator(null);
        operatorMenuRv.setAdapter(operatorTopPanelAdapter);
        // Top menu taps are bounds-checked against the adapter's current list; ids 0 and 17 both
        // map to pause/play, id 4 toggles the expandable panel, and ids not listed here do
        // nothing.
        operatorTopPanelAdapter.setItemListener(position -> {
            List<MenuItem> menuList = operatorTopPanelAdapter.getMenuList();
            if (position < 0 || position >= menuList.size()) {
                return;
            }
            MenuItem menuItem = menuList.get(position);
            LogUtils.iTag("Lh_Tag", "-MenuItem： " + menuItem.toString());
            switch (menuItem.getId()) {
                case 0:
                case 17://暂停开始视频
                    clickHorizontalPauseOrPlay();
                    break;
                case 1://流畅 高清 标清
                    clickQuality();
                    break;
                case 7://选择日期
                    moreQuickPlayBackDate();
                    break;
                case 3://关闭
                    clickMoreQuickPlayBackAllStop();
                    break;
                case 6:
                    onClickFramePlay();
                    break;
                case 5:
                    moreQuickPlayBackSpeed();
                    break;
                case 16:
                    playBackHorizontalScreen();
                    break;
                case 8://开关声音
                    clickHorizontalAudio();
                    break;
                case 4: //这时候应该弹出视频操作菜单
                    moreQuickPlayBackOpenOrClose();
                    break;
            }
        });


        //BOTTOM
        List<MenuItem> itemBottomLandMenus = subStyle.getItemBottomLandMenus();
        // The bottom adapter is created even when the configuration has no landscape list, but it
        // is attached to menusRv and given a listener only when the list exists.
        menuAdapter = new PlayBackHorizontalBottomMenuAdapter(getContext());
        if (itemBottomLandMenus!=null){
            menuAdapter.setMenuItemList(itemBottomLandMenus);
            menuAdapter.setIsLevel2View(false);
            menusRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            menusRv.setItemAnimator(null);
            menuAdapter.setIsSynchronize(isSynchronize);
            menusRv.setAdapter(menuAdapter);
            // A position outside the current list, for example a stale click after the list
            // shrank, is ignored.
            menuAdapter.setItemListener(position -> {
                int adapterItemCount = menuAdapter.getMenuItemList().size();
                if (position < 0 || position >= adapterItemCount) {
                    return;
                }
                menuItemClick(menuAdapter.getMenuItemList().get(position), false);
            });
        }



        //EXPAND
        List<MenuItem> itemBottomLandMenusMore = subStyle.getItemBottomLandMenusMore();
        // Marked as level 2, so menuItemClick treats id 4 from this list as collapse instead of
        // expand.
        menuExpandAdapter = new PlayBackHorizontalBottomMenuAdapter(getContext());
        if (itemBottomLandMenusMore != null) {
            menuExpandAdapter.setMenuItemList(itemBottomLandMenusMore);
            menuExpandAdapter.setIsLevel2View(true);
            menusExpandRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            menusExpandRv.setItemAnimator(null);
            menuExpandAdapter.setIsSynchronize(isSynchronize);
            menusExpandRv.setAdapter(menuExpandAdapter);
            menuExpandAdapter.setItemListener(position -> {
                menuItemClick(menuExpandAdapter.getMenuItemList().get(position), true);
            });
        }
    }

    /**
     * Shared dispatcher for the landscape bottom and expand menus; isLevel2Menu only matters for
     * id 4, which collapses the expand menu when tapped there and opens it when tapped in the
     * bottom menu. Any id not listed shows a placeholder toast.
     */
    private void menuItemClick(MenuItem menuItem, boolean isLevel2Menu) {

        switch (menuItem.getId()) {
            case 0://播放 停止 视频
            case 17:
                clickHorizontalPauseOrPlay();
                break;
            case 4: // 工具栏缩回
                if (isLevel2Menu) {
                    liveHorizontalClose();
                } else {
                    liveHorizontalToolOpen();
                }
                break;
            case 1: // 高清标清
                clickQuality();
                break;
            case 3://close。放到最后
                clickMoreQuickPlayBackAllStop();
                break;
            case 5://倍速
                moreQuickPlayBackSpeed();
                break;
            case 12:
                clickHorizontalFishMode();
                break;
            case 8://声音
                clickHorizontalAudio();
                break;
            case 7://选择日期
                moreQuickPlayBackDate();
                break;
            case 6: //单帧
                onClickFramePlay();
                break;
            case 19: //3D全景
                landSpacePanoramicPanel();
                break;
            case 13: //录像下载
                downloadVideo();
                break;
            case 18: //收藏
                liveFavorites();
                break;

            case 14://视频同步
                videoSyncClick();
                break;
            default:
                ToastUtil.showTextToast("Comming soon.");
                break;
        }
    }

    /**
     * ui_type 1 keeps the layout order and shows the divider with configured colors; any other
     * type moves the time row and timeline to the top of rootView, makes the time row transparent
     * and removes the divider.
     */
    private void initConfig() {
        if (playBackMenu != null && playBackMenu.getUi_type() == 1) {
            moreQuickPlayBackBottomView.setVisibility(View.VISIBLE);
            playbackTimeRoot.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            playbackScalePanel.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));
        } else {

            // A view must be detached from its parent before addView can place it again, otherwise
            // Android throws IllegalStateException, so both are removed before being re-added at
            // indexes 0 and 1.
            rootView.removeView(playbackTimeRoot);
            rootView.removeView(playbackScalePanel);

            playbackTimeRoot.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            rootView.addView(playbackTimeRoot, 0);
            rootView.addView(playbackScalePanel, 1);
            moreQuickPlayBackBottomView.setVisibility(View.GONE);
            rootView.removeView(moreQuickPlayBackBottomView);

        }
    }

    /**
     * Applies configured colors, builds the rounded time-box drawable, and starts the timeline and
     * both labels at the device's current time until playback supplies a real one.
     */
    private void initView() {
        GradientDrawable left_rootDrawable = new GradientDrawable();
        left_rootDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_quick_bg()));
        llPlayBackRoot.setBackground(left_rootDrawable);

        int cornerRadiusPx = UIUtils.dip2px(50);
        // Eight radii are four corners, each with an x and a y radius, all set to 50dp for a pill
        // shape.
        float[] mFloats = {cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx};
        lDrawableTime = new GradientDrawable();
        lDrawableTime.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText3()));
        lDrawableTime.setCornerRadii(mFloats);
        moreQuickPlayBackBottomView.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));

        mNormalCalendar = Calendar.getInstance();
        // The timeline starts at the device's current time; the false argument is passed as-is to
        // ScalePanel.setCalendar, and the calendar-pick path passes true instead.
        playbackScalePanel.setCalendar(mNormalCalendar, false);
        playbackScalePanel.setOnValueChangeListener(this);
        tv_playback_year_month_data.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray3()));
        // The hour label color depends on the configured app type: FR01 uses the red color, every
        // other type the brand color.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            tv_playback_hour_minutes_seconds.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
        } else {
            tv_playback_hour_minutes_seconds.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }

        tv_playback_year_month_data.setText(new SimpleDateFormat("yyyy-MM-dd").format(mNormalCalendar.getTime()));
        tv_playback_hour_minutes_seconds.setText(new SimpleDateFormat("HH:mm:ss").format(mNormalCalendar.getTime()));
    }

    /**
     * Builds the quick-tool grid: one OperatorToolBean per configured bottom item, four columns,
     * vertical scrolling, 18dp under each cell.
     */
    private void initData() {
        mToolBeans = new ArrayList<>();

        mGridLayoutManager = new GridLayoutManager(mContext, 4);
        mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

        List<MenuItem> item_bottom_list = CustomConfigureManager.getInstant().getPlayBackMenu().getSub_style().getItem_bottom_list();
        if (!item_bottom_list.isEmpty()) {
            for (int i = 0; i < item_bottom_list.size(); i++) {
                String title = item_bottom_list.get(i).getTitle();
                title = Utils.ttParseResources(mContext, title);
                // String.replace removes every "0x" in the icon name, not only a leading one, so a
                // name written as 0x followed by hex digits keeps just the digits.
                OperatorToolBean operatorToolBean = new OperatorToolBean(title, item_bottom_list.get(i).getImg().replace("0x", ""));
                operatorToolBean.setSelIconName(item_bottom_list.get(i).getSelect_img().replace("0x", ""));
                operatorToolBean.setIconName(item_bottom_list.get(i).getImg().replace("0x", ""));
                operatorToolBean.setID(item_bottom_list.get(i).getId());
                mToolBeans.add(operatorToolBean);
            }
        }
        mAdapter = new AdapterForVideoMoreQuick(mToolBeans, mContext, true);
        adapterItemClick();
        rvPlayBackMoreQuick.setLayoutManager(mGridLayoutManager);
        rvPlayBackMoreQuick.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = ConvertUtils.dp2px(18);
            }
        });
        rvPlayBackMoreQuick.setAdapter(mAdapter);
    }

    /**
     * 操作菜单的事件触发
     */
    private void adapterItemClick() {
        // Wires the quick-tool grid: onItemClick returns false when an action is refused
        // (recording and talk need video status 13, fish eye needs the checks in onFishEye) and
        // true otherwise; the three getters report the current window's talk, record and video
        // state for drawing.
        mAdapter.setItemClick(new AdapterForVideoMoreQuick.ItemClick() {
            @Override
            public boolean onItemClick(int position) {
                // The position comes from the adapter and indexes mToolBeans directly, so the
                // adapter and mToolBeans must hold the same list order.
                OperatorToolBean operatorToolBean = mToolBeans.get(position);
                Log.i("Test", "---onPageItemClick(): " + operatorToolBean.toString());
                VideoPlayWindow currentPlayWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();

                switch (operatorToolBean.getID()) {
                    case 8://声音
                        clickHorizontalAudio();
                        break;
                    case 11://录制
                        // Recording and talk are only sent while the current window reports status
                        // 13; otherwise the tap is refused and no event goes out.
                        if (currentPlayWindow == null || currentPlayWindow.getVideoStatus() != 13) return false;
                        EventBusUtils.sendMiddleViewEvent(4);
                        break;
                    case 9: //TALK 对讲
                        if (currentPlayWindow == null || currentPlayWindow.getVideoStatus() != 13) return false;
                        EventBusUtils.sendMiddleViewEvent(2);
                        break;
                    case 7:
                        EventBusUtils.sendMiddleViewEvent(8);
                        break;

                    case 0://关闭面板
                        EventBusUtils.videoPlayBackQuickEvent(4);
                        break;

                    case 25: //录像下载
                        downloadVideo();
                        break;
                    case 27: //视频同步
                        videoSyncClick();
                        break;

                    case 26: //自定义日期选择弹窗
                        // The dialog is created once with the labels' current text; later opens
                        // call initData instead of rebuilding it.
                        if (lCalendarViewDialog == null) {
                            lCalendarViewDialog = new CalendarViewDialog(mContext , tv_playback_year_month_data.getText().toString(), tv_playback_hour_minutes_seconds.getText().toString(),false, VideoPlayBackMoreQuickOperator.this);

                        } else {
                            lCalendarViewDialog.initData();
                        }
                        lCalendarViewDialog.show(false);
                        break;
                    case 12: //一键关闭
                        clickMoreQuickPlayBackAllStop();
                        break;
                    case 4://全景
                        verticalPanoramicPanel();
                        break;
                    case 3://鱼眼模式
                        // onFishEye returns true when it did not open the panel, which turns into
                        // a refused tap here.
                        if (onFishEye(currentPlayWindow)) return false;
                        break;
                    default:
                        ToastUtil.showTextToast("Comming soon.");
                }
                return true;
            }

            @Override
            public int getCurrentWindowTalkStatus() {
                // Returns -1 when the manager reports intercom capability 0, otherwise 1 or 0 from
                // the window's talk flag; with no current window it returns 0.
                VideoPlayWindow currentPlayWindow = mSingleManager.getPlayWindow();
                if (currentPlayWindow != null) {
                    if (mSingleManager.getIntercomCapability() == 0){
                        return -1;
                    }
                    return currentPlayWindow.getIsStartTalkBack() ? 1 : 0;
                }
                return 0;
            }

            @Override
            public boolean getCurrentWindowRecordStatus() {
                VideoPlayWindow currentPlayWindow = mSingleManager.getPlayWindow();
                if (currentPlayWindow != null) {
                    return currentPlayWindow.getIsStartRecord();
                }
                return false;
            }

            @Override
            public int getCurrentVideoStatus() {
                VideoPlayWindow currentPlayWindow = mSingleManager.getPlayWindow();
                if (currentPlayWindow != null) {
                    return currentPlayWindow.getVideoStatus();
                }
                return 0;
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleActivityResume(ActivityResumeEvent pEvent) {
        // Refetches the tool list only once per request: the manager flag is cleared right after
        // the fetch is started.
        if (VideoPlayWindowSingleManager.getInstance().isGetMoreTools()) {
            getMoreToolsData();
            VideoPlayWindowSingleManager.getInstance().setGetMoreTools(false);
        }
    }

    /**
     * 获取更新操作按钮列表
     */
    private void getMoreToolsData() {
        // Only ui_type 0 uses the tool list returned through the Flutter channel; other UI types
        // keep the configured list.
        if (CustomConfigureManager.getInstant().getPlayBackMenu().getUi_type() != 0) {
            return;
        }
        List<Integer> liveBaseBottomFlutterList = CustomConfigureManager.getInstant().getLiveBaseBottomFlutterList();
        // The channel call is asynchronous; success receives the decoded result, and error and
        // notImplemented leave the current list unchanged.
        FlutterChannelManager.getInstance().getFlutterMethodChannel("sv_sdk_method_channel").invokeMethod("sdk_get_video_menu_with_ids", liveBaseBottomFlutterList, new MethodChannel.Result() {
            @Override
            public void success(Object o) {
                Type type = new TypeToken<List<OperatorToolBean>>() {
                }.getType();
                Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
                // The result is re-serialized to JSON and parsed back into typed beans;
                // LAZILY_PARSED_NUMBER keeps numbers from turning into doubles during that round
                // trip.
                List<OperatorToolBean> operatorToolBeans = gson.fromJson(gson.toJson(o), type);
                if (operatorToolBeans != null) {
                    VideoPlayWindowSingleManager.getInstance().setOperatorMenuList(operatorToolBeans);

                    // Entries equal to beans built from ids 0, 3 and 4 are removed first; then
                    // each returned bean with one of those ids is removed if present and appended,
                    // so those tools end up last, in the order the channel returned them.
                    mToolBeans.remove(new OperatorToolBean(0));
                    mToolBeans.remove(new OperatorToolBean(3));
                    mToolBeans.remove(new OperatorToolBean(4));
                    for (int i = 0; i < operatorToolBeans.size(); i++) {
                        final OperatorToolBean operatorToolBean = operatorToolBeans.get(i);
                        if (operatorToolBean.getID() == 0 || operatorToolBean.getID() == 3 || operatorToolBean.getID() == 4) {
                            mToolBeans.remove(operatorToolBean);
                            mToolBeans.add(operatorToolBean);
                        }
                    }

                    mAdapter.notifyDataSetChanged();
                    //当底部按钮UI改变，底部点击扩展列表发生改变  底部扩展列表相对于快捷操作列表做减法
                    inMoreToolsSetMenu();
                }
            }

            @Override
            public void error(String code, String message, Object details) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }

    /**
     * Rebuilds the expand menu from the quick-tool list: every item except id 4 is dropped, then
     * each tool bean other than id 0 becomes a MenuItem inserted in front. Example: expand [a, b,
     * 4] with tool ids [8, 11, 0] becomes [item(8), item(11), 4].
     */
    private void inMoreToolsSetMenu() {

        if (menuExpandAdapter == null || mToolBeans == null) {
            return;
        }
        List<MenuItem> menuItemList = menuExpandAdapter.getMenuItemList();
        for (Iterator<MenuItem> it = menuItemList.listIterator();it.hasNext();) {
            MenuItem item = it.next();
            // Removing through the iterator avoids the ConcurrentModificationException that
            // removing from the list inside a for-each would raise.
            if (item.getId() != 4){
                it.remove();
            }
        }
        int size = mToolBeans.size();
        List<MenuItem> tempList = new ArrayList<>();
        for (int index = 0;index < size;index ++) {
            OperatorToolBean itemData = mToolBeans.get(index);
            if (itemData.getID() != 0) {
                MenuItem item = new MenuItem();
                // Quick-tool ids and menu ids are numbered differently, so MoreToolsMapping
                // translates the id before the item is handed to menuItemClick's switch.
                item.setId(MoreToolsMapping.INSTANCE.getId(itemData.getID()));
                item.setImg(itemData.getIconName());
                item.setSelect_img(itemData.getSelIconName());
                item.setTitle(itemData.getTitle());
                item.setSelectTitle(itemData.getTitle());
                tempList.add(item);
            }
        }
        menuItemList.addAll(0, tempList);
        // The adapter gets a fresh copy, so later edits to menuItemList do not change the
        // adapter's list.
        List<MenuItem> list = new ArrayList<MenuItem>(menuItemList);
        this.menuExpandAdapter.setMenuItemList(list);
        this.menuExpandAdapter.notifyDataSetChanged();

    }

    /**
     * Keeps the close-all tool (id 12) selected exactly when the manager says all channels are
     * closed; on a change, a selected recording tool is cleared and middle-view event 4 is sent.
     */
    private void updateOperatorCloseStatus() {
        OperatorToolBean operatorToolBean = byIdFindOperatorBean(12);
        if (operatorToolBean != null) {
            boolean closeAll = VideoPlayWindowSingleManager.getInstance().isCloseAll();
            if (closeAll != operatorToolBean.isIsSelected()) {
                operatorToolBean.setIsSelected(closeAll);
                if (mAdapter.isSelectRecord()) {
                    mAdapter.setSelectRecord(false);
                    OperatorToolBean operatorToolBean1 = byIdFindOperatorBean(11);
                    if (operatorToolBean1 != null) {
                        operatorToolBean1.setIsSelected(false);
                        EventBusUtils.sendMiddleViewEvent(4);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Linear scan returning the first bean with that id, or null when none matches, for example
     * when the configured list has no such tool.
     */
    private OperatorToolBean byIdFindOperatorBean(int pId) {
        for (OperatorToolBean mToolBean : mToolBeans) {
            if (mToolBean.getID() == pId) {
                return mToolBean;
            }
        }
        return null;
    }

    /**
     * 视频同步、异步
     */
    private void videoSyncClick() {
        // Only the first bean with id 27 is updated, and only that row is redrawn instead of the
        // whole grid.
        for (int i = 0; i < mToolBeans.size(); i++) {
            if (mToolBeans.get(i).getID() == 27) {
                // 更新Adapter
                OperatorToolBean toolBean = mToolBeans.get(i);
                if (toolBean != null) {
                    // The title and icon are set before the flag flips, so they show the mode a
                    // tap would switch to: while synchronized the button offers async, and the
                    // other way round.
                    if (isSynchronize) {
                        toolBean.setTitle(mContext.getString(R.string.TK_Async));
                        toolBean.setIconName("E949");
                    } else {
                        toolBean.setTitle(mContext.getString(R.string.TK_Sync));
                        toolBean.setIconName("E948");
                    }
                    mAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
        // The flag is flipped after the button update; both bottom adapters receive it, and the id
        // 14 row is redrawn.
        isSynchronize = !isSynchronize;
        menuAdapter.setIsSynchronize(isSynchronize);
        menuExpandAdapter.setIsSynchronize(isSynchronize);
        findTypeInMenuNotifyChange(14);
        // Turning sync back on seeks every window to the last play time the refresh loop saw;
        // turning it off leaves the windows where they are.
        if (isSynchronize) {
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> synchronize(currentVideoTime, true));
        }
    }

    /**
     * fish mode 鱼眼的展示
     */
    private boolean onFishEye(VideoPlayWindow currentPlayWindow) {
        // Opens the vertical fish-eye panel only when the window's status is 13 or 16 and its
        // device reports platform type 0; returns false when opened and true in every other case,
        // including a null window.
        DeviceInfos infos = currentPlayWindow != null ? currentPlayWindow.getDeviceInfo() : null;
        if (currentPlayWindow != null && (currentPlayWindow.getVideoStatus() == 13 || currentPlayWindow.getVideoStatus() == 16)){
            if (infos != null && infos.getPlatformType() == 0) {
                EventBusUtils.videoPlayLiveQuickEvent(9);
                VideoFishVertical lFishVertical = mSingleManager.getFishVertical(mContext);
                // The panel is added and tracked in mVideoPanels only when it is not already a
                // child, so repeated taps do not stack copies.
                if (playbackMoreOperatorContent.indexOfChild(lFishVertical) < 0) {
                    RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    lLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    playbackMoreOperatorContent.addView(lFishVertical, lLayoutParams);
                    mVideoPanels.add(lFishVertical);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Refuses when MemoryUtils.getFreeMemory reports 2 or less; an exception from that check is
     * printed and the download dialog still opens.
     */
    private void downloadVideo() {
        //检查可用空间
        try {
            if (MemoryUtils.getFreeMemory()<=2) {
                ToastUtil.showTextToast(UIUtils.getString(R.string.TK_Phone_No_Cache));
                return;
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }

        //更新数据
        VideoPlayWindow videoPlayWindow = (VideoPlayWindow) mGridViewPager.getChildAt(mSingleManager.getSelectedWindowIndex());
        if (videoPlayWindow == null) {
            return;
        }
        DeviceInfos deviceInfo = videoPlayWindow.getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        String deviceName = deviceInfo.getNickName();
        int netLinkType = deviceInfo.getNetLinkType();
        // The dialog's device name falls back to the address when netLinkType is 1 and to the UUID
        // otherwise, and only when the nickname is null or empty.
        if (netLinkType == 1) {
            if (deviceName == null || deviceName.length() == 0) {
                deviceName = deviceInfo.getAddress();
            }
        } else {
            if (deviceName == null || deviceName.length() == 0) {
                deviceName = deviceInfo.getUUID();
            }
        }

        boolean isInit = false;

        // The dialog is built once; its download listener waits 200 ms, switches to portrait when
        // in landscape, then starts DownloadActivity, which requires mContext to be a
        // BaseActivity.
        if (downLoadVideoDialog == null) {
            downLoadVideoDialog = new DownLoadVideoDialog(mContext, deviceName, getCurrentPanelTime());
            downLoadVideoDialog.setOnDownloadListener(() -> mHandler.postDelayed(() -> {
                if (ScreenUtils.isLandscape()) { //横屏时先切回竖屏
                    ScreenUtils.setPortrait((BaseActivity) mContext);
                }
                Intent lIntent = new Intent(mContext, DownloadActivity.class);
                mContext.startActivity(lIntent);
            }, 200));
            isInit = true;
        } else {
            downLoadVideoDialog.setDeviceName(deviceName);
            downLoadVideoDialog.setPanelCurrentDate(getCurrentPanelTime());
        }
        // isInit is true only on the call that built the dialog, so the dialog can tell its first
        // show from later ones.
        downLoadVideoDialog.show(ScreenUtils.isPortrait(), isInit);
    }

    /**
     * Toggles the current window between paused and playing; it does nothing while all channels
     * are closed.
     */
    public void clickHorizontalPauseOrPlay() {
        if (mSingleManager.isCloseAll()){
            return;//全部关闭也不能暂停播放
        }
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow != null) {
            // The status read and the pause call run on a pool thread; every view change is posted
            // back to the main thread.
            ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
                int lVideoStatus = playWindow.getVideoStatus();
                Log.e(TAG,"lVideoStatus:" + lVideoStatus);
                if (lVideoStatus == 13) { //当前状态是播放中，执行暂停
                    int lResult = playWindow.playbackPause();
                    // On a successful pause (result 0), an open audio channel is toggled off, the
                    // speed dialog is opened when speed is not 1.0f, icons switch to paused, and
                    // seekTime remembers where playback stopped.
                    post(() -> {
                        if (lResult == 0) {
                            VideoPlayWindow playWindow1 = mSingleManager.getPlayWindow();
                            if (playWindow1 != null && playWindow1.getOpenAudioState()) {
                                clickHorizontalAudio();
                            }
                            if (speed != 1.0f) {
                                moreQuickPlayBackSpeed();
                            }
                            playOrPauseSetOperatorIcon(false);
                            seekTime = playWindow1.getPlayTime();
                        }
                        // Runs even when the pause call failed, so the other windows are paused
                        // either way.
                        synchronizationPauseState();
                    });
                } else { //非播放中状态，改为播放中
                    post(() -> {
                        // The resume is skipped when the window was flagged as not needing play,
                        // which synchronize does when no recording covers the target time.
                        if (!playWindow.isNeedPlay()) return;
                        int result = playWindow.playbackResume();
                        if (result == 0){
                            playOrPauseSetOperatorIcon(true);
                        }
                        // After resuming, the other windows are re-aligned to seekTime without
                        // seeking the current window again.
                        synchronizationPlayTime();
                    });
                }
            });
        }
    }


    /**
     * Toggles the expandable operator panel and tells listeners through videoPlayBackQuickEvent(1,
     * 1) on open and (1, 2) on close; it then rebuilds this view's RelativeLayout rules, so the
     * parent must be a RelativeLayout.
     */
    public void moreQuickPlayBackOpenOrClose() {

        RelativeLayout parentView = (RelativeLayout) getParent();
        MainVideoVerticalMiddleView liveMiddleView = VideoPlayWindowSingleManager.getInstance().getMiddleView(mContext);
        boolean isAddMiddleView = false; //没有中间控制面板
        // The middle view counts as missing when the parent does not hold it as a child; only then
        // is the BELOW rule adjusted.
        if (parentView.indexOfChild(liveMiddleView) == -1) {
            isAddMiddleView = true;
        }

        if (!isExpandAll) {
            playbackMoreOperatorContent.setVisibility(VISIBLE);
            state = 1;
            isExpandAll = true;
            EventBusUtils.videoPlayBackQuickEvent(1, 1);
        } else {
            playbackMoreOperatorContent.setVisibility(GONE);
            state = 0;
            isExpandAll = false;
            EventBusUtils.videoPlayBackQuickEvent(1, 2);
        }
        // The top menu's expand flag follows the panel and its id 4 row is redrawn.
        operatorTopPanelAdapter.setExpand(isExpandAll);
        findTypeInOpTopAdapterNotifyChange(4);

        RelativeLayout.LayoutParams currModeLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        boolean finalIsAddMiddleView = isAddMiddleView;

        // ALIGN_PARENT_BOTTOM is removed and added back around the rule changes, and
        // setLayoutParams is called so the parent lays this view out again.
        currModeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        if (finalIsAddMiddleView){
            // The BELOW rule is changed in a posted runnable, after the current layout pass; it
            // reads state at that time, so a close that comes before the post runs leaves BELOW
            // unset.
            post(()->{
                currModeLayoutParams.removeRule(RelativeLayout.BELOW);
                if (state == 1) {
                    currModeLayoutParams.addRule(RelativeLayout.BELOW, liveMiddleView.getId());
                }
            });
        }
        currModeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        setLayoutParams(currModeLayoutParams);
    }

    //强制打开，用于播放的时候切换设备加载下一个视频
    public void forceOpenOperator(){
        // Same as the open branch of moreQuickPlayBackOpenOrClose, but it does nothing when the
        // panel is already open, and it applies the BELOW rule at once instead of posting it.
        if (!isExpandAll) {
            playbackMoreOperatorContent.setVisibility(VISIBLE);
            state = 1;
            isExpandAll = true;
            EventBusUtils.videoPlayBackQuickEvent(1, 1);
            operatorTopPanelAdapter.setExpand(isExpandAll);
            findTypeInOpTopAdapterNotifyChange(4);

            RelativeLayout parentView = (RelativeLayout) getParent();
            MainVideoVerticalMiddleView liveMiddleView = VideoPlayWindowSingleManager.getInstance().getMiddleView(mContext);
            boolean isAddMiddleView = false; //没有中间控制面板
            if (parentView.indexOfChild(liveMiddleView) == -1) {
                isAddMiddleView = true;
            }

            RelativeLayout.LayoutParams currModeLayoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

            currModeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            if (isAddMiddleView){
                currModeLayoutParams.removeRule(RelativeLayout.BELOW);
                if (state == 1) {
                    currModeLayoutParams.addRule(RelativeLayout.BELOW, liveMiddleView.getId());
                }
            }
            currModeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            setLayoutParams(currModeLayoutParams);
        }
    }


    /**
     * Collapses the expand menu back to the bottom menu with slide animations, and restarts the
     * 6-second auto-hide so the bar stays visible while it is being used.
     */
    public void liveHorizontalClose() {
        removeCallbacks(hidden);
        postDelayed(hidden, 6000);
        menusRv.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.video_bottom_in);
        menusRv.startAnimation(animation);
        menusExpandRv.setVisibility(View.GONE);
        Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.video_bottom_out);
        menusExpandRv.startAnimation(animation1);
    }

    /**
     * Mirror of liveHorizontalClose: hides the bottom menu, shows the expand menu, and restarts
     * the 6-second auto-hide.
     */
    public void liveHorizontalToolOpen() {
        removeCallbacks(hidden);
        postDelayed(hidden, 6000);
        menusRv.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.video_bottom_out);
        menusRv.startAnimation(animation);
        menusExpandRv.setVisibility(View.VISIBLE);
        Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.video_bottom_in);
        menusExpandRv.startAnimation(animation1);
    }

    /**
     * Restarts the auto-hide and sends middle-view event 8, the same event the quick-tool id 7
     * sends.
     */
    public void liveFavorites() {
        removeCallbacks(hidden);
        postDelayed(hidden, 6000);
        EventBusUtils.sendMiddleViewEvent(8);
    }

    // 切换流畅 高清 标清
    public void clickQuality() {

        // Runs on a pool thread: quality 1 becomes 2 and 2 becomes 1; any other value is left
        // unchanged, yet the icon refresh is still posted to the main thread.
        ThreadPoolProxyFactory.createNormalPoolProxy().execute(() -> {
            VideoPlayWindow videoPlayWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            if (videoPlayWindow != null) {
                int lCurrentVideoQuality = videoPlayWindow.getVideoQuality();
                int lNewVideoQuality;
                if (lCurrentVideoQuality == 1) { //标清
                    lNewVideoQuality = 2;
                    videoPlayWindow.setVideoQuality(lNewVideoQuality);
                } else if (lCurrentVideoQuality == 2) {
                    lNewVideoQuality = 1;
                    videoPlayWindow.setVideoQuality(lNewVideoQuality);
                }

                // Clears only a pending quality icon refresh; other posts on mHandler are kept.
                mHandler.removeCallbacks(qualityNotifyRunnable);
                mHandler.post(qualityNotifyRunnable);
            }
        });
    }

    /**
     * The dialog is created once; its listener applies the chosen speed, and every call ends by
     * showing the dialog with a label for the current window's speed.
     */
    public void moreQuickPlayBackSpeed() {
        if (playBackSpeedDialog == null) {
            playBackSpeedDialog = new PlayBackSpeedDialog(mContext);
            playBackSpeedDialog.setPlayBackSpeedListener(new PlayBackSpeedDialog.PlayBackSpeedListener() {
                @Override
                public void onPlayBackSpeedChange(float speedValue, String iconTypeFace) {
                    VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                    if (playWindow == null){
                        return;
                    }
                    // Any speed other than 1.0f disables the recording tool here and in both
                    // middle views; speed 1.0f enables it again.
                    prohibitPlayBackRecord(speedValue != 1.0f);
                    VideoLiveHorizontalMiddleView videoLiveHorizontalMiddleView = VideoPlayWindowSingleManager.getInstance().getLiveHorizontalMiddleView(mContext);
                    if (videoLiveHorizontalMiddleView != null) {
                        videoLiveHorizontalMiddleView.prohibitPlayBackRecord(speedValue != 1.0f);
                    }
                    MainVideoVerticalMiddleView mainMiddleView = VideoPlayWindowSingleManager.getInstance().getMiddleView(mContext);
                    if (mainMiddleView != null) {
                        mainMiddleView.prohibitPlayBackRecordBySpeed(speedValue != 1.0f);
                    }
                    // A recording already running is stopped through middle-view event 4 when the
                    // speed moves away from 1.
                    if (playWindow != null && playWindow.getIsStartRecord() && speedValue != 1) {
                        EventBusUtils.sendMiddleViewEvent(4);
                    }
                    speed = speedValue;
                    menuAdapter.setSpeedTTf(iconTypeFace);
                    operatorTopPanelAdapter.setSpeedTTf(iconTypeFace);
                    findTypeInMenuNotifyChange(5);
                    findTypeInOpTopAdapterNotifyChange(5);
                    DraggableGridViewPager gridViewPager = VideoPlayWindowSingleManager.getInstance().getGridViewPager();
                    int childCount = gridViewPager.getChildCount();
                    // In sync mode every grid child gets the new speed; otherwise only the current
                    // window.
                    if (isSynchronize){
                        for (int i = 0; i < childCount; i++) {
                            VideoPlayWindow childAt = (VideoPlayWindow) gridViewPager.getChildAt(i);
                            childAt.setPlayBackPlaySpeed(speedValue);
                        }
                    } else {
                        playWindow.setPlayBackPlaySpeed(speedValue);
                    }


                    NavigationBarController.INSTANCE.hideNavigationBar(ActivityUtils.getTopActivity().getWindow(), 2);

                }
            });
        }
        // The label is chosen by exact float comparison, which works because each listed speed is
        // a power of two and so exactly representable; for example 0.25f gives "1/4X", and any
        // other value keeps "1X".
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        String speedStr = "1X";
        if (playWindow != null) {
            speed = playWindow.getPlayBackSpeed();
            if (speed == 0.0625f) {
                speedStr = "1/16X";
            } else if (speed == 0.125f) {
                speedStr = "1/8X";
            } else if (speed == 0.25f) {
                speedStr = "1/4X";
            } else if (speed == 0.5f) {
                speedStr = "1/2X";
            } else if (speed == 1f) {
                speedStr = "1X";
            } else if (speed == 2f) {
                speedStr = "2X";
            } else if (speed == 4f) {
                speedStr = "4X";
            } else if (speed == 8f) {
                speedStr = "8X";
            } else if (speed == 16f) {
                speedStr = "16X";
            }
        }
        playBackSpeedDialog.show(ScreenUtils.isPortrait(), speedStr);

    }

    /**
     * Pauses a window reporting status 13 and posts FramePlayEvent, stops a running recording, and
     * then switches the window to frame playback; with no current window nothing happens.
     */
    public void onClickFramePlay(){
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow == null){
            return;
        }
        if (playWindow.getVideoStatus() == 13){
            playWindow.playbackPause();
            playOrPauseSetOperatorIcon(false);
            EventBusUtils.postEvent(new FramePlayEvent());
        }

        if (playWindow.getIsStartRecord()){
            playWindow.stopRecord();
        }
        playWindow.setFramePlay();
    }


    /**
     * Opens the date page of the calendar dialog, built once from the labels' text and
     * re-initialized on later opens.
     */
    public void moreQuickPlayBackDate() {
        if (lCalendarViewDialog == null) {
            lCalendarViewDialog = new CalendarViewDialog(mContext , tv_playback_year_month_data.getText().toString(), tv_playback_hour_minutes_seconds.getText().toString(),false, VideoPlayBackMoreQuickOperator.this);
        } else {
            lCalendarViewDialog.initData();
        }
        lCalendarViewDialog.show(false);
    }

    /**
     * 选择小时 {时分秒}
     */
    @OnClick(R.id.tv_playback_hour_minutes_seconds)
    public void tv_playback_hour_minutes_seconds() {

        // Tapping the time label opens the same dialog with true, where the date menu entry passes
        // false.
        if (lCalendarViewDialog == null) {
            lCalendarViewDialog = new CalendarViewDialog(mContext , tv_playback_year_month_data.getText().toString(), tv_playback_hour_minutes_seconds.getText().toString(),false, VideoPlayBackMoreQuickOperator.this);
        } else {
            lCalendarViewDialog.initData();
        }
        lCalendarViewDialog.show(true);
    }

    /**
     * Forwards configuration changes to the calendar dialog only when it has been created.
     */
    public void onConfigurationChanged() {
        if (lCalendarViewDialog != null) {
            lCalendarViewDialog.onConfigurationChanged();
        }
    }


    /**
     * Hides the landscape controls, then shows the fish-eye panel for the current orientation: the
     * vertical one inside the operator content, or the horizontal one attached to the right edge
     * of this view's parent.
     */
    public void clickHorizontalFishMode() {
        removeCallbacks(hidden);
        setOperatorViewGone();
        // In portrait the vertical panel is added only when it is not already a child, and is
        // tracked for removeAllPanel.
        if (!ScreenUtils.isLandscape()) { //竖屏模式，展示竖屏的鱼眼模式
            VideoFishVertical lFishVertical = mSingleManager.getFishVertical(mContext);
            if (playbackMoreOperatorContent.indexOfChild(lFishVertical) < 0) {
                RelativeLayout.LayoutParams lLayoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                lLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                playbackMoreOperatorContent.addView(lFishVertical, lLayoutParams);
                mVideoPanels.add(lFishVertical);
            }
        } else {
            VideoFishHorizontal mFishHorizontal = mSingleManager.getFishHorizontal(mContext);
            ViewGroup lParent = (ViewGroup) this.getParent();
            // In landscape the method returns when the horizontal panel is already in the parent,
            // so it is never added twice.
            if (lParent.indexOfChild(mFishHorizontal) != -1) {
                return;
            }
            FrameLayout.LayoutParams lLayoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
            lLayoutParams.gravity = Gravity.RIGHT;
            lParent.addView(mFishHorizontal,lLayoutParams);
            EventBusUtils.videoPlayLiveQuickEvent(9);
            removeCallbacks(hidden);
            setOperatorViewGone();
        }
    }

    /**
     * Fish mode counts as open when the horizontal fish panel is a child of this view's parent;
     * the cast assumes that parent is a FrameLayout.
     */
    private boolean isOpenFishMode() {
        VideoFishHorizontal mFishHorizontal = mSingleManager.getFishHorizontal(mContext);
        FrameLayout lParent = (FrameLayout) this.getParent();
        return lParent.indexOfChild(mFishHorizontal) != -1;
    }

    /**
     * Toggles close-all by posting an event instead of changing state directly;
     * handelCloseAllChannelEvent then updates the manager and every menu. Closing first turns off
     * an open audio channel.
     */
    public void clickMoreQuickPlayBackAllStop() {
        if (!mSingleManager.isCloseAll()) {// 关闭
            VideoPlayWindow playWindow = mSingleManager.getPlayWindow();
            if (playWindow != null && playWindow.getOpenAudioState()) {
                clickHorizontalAudio();
            }
            EventBusUtils.closeAllChannelEvent(CloseAllChannelEvent.CHANNEL_CLOSE);
        } else { //打开
            EventBusUtils.closeAllChannelEvent(CloseAllChannelEvent.CHANNEL_RESTORE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handelCloseAllChannelEvent(CloseAllChannelEvent pEvent){
        if (pEvent == null) {
            return;
        }
        // Event types other than CHANNEL_CLOSE and CHANNEL_RESTORE leave the manager flag alone
        // but still refresh the menus.
        if (pEvent.getEventType() == CloseAllChannelEvent.CHANNEL_CLOSE) {//关闭
            mSingleManager.setCloseAll(true);
        } else if (pEvent.getEventType() == CloseAllChannelEvent.CHANNEL_RESTORE) {
            mSingleManager.setCloseAll(false);
        }
        notifyAdapterCloseAll();
    }

    public void notifyAdapterCloseAll() {
        // Each adapter is given the close-all flag and redrawn only when its flag differs; the
        // final debounced call redraws all of them after 600 ms.
        updateOperatorCloseStatus();

        if (menuAdapter.getIsCloseAll() != mSingleManager.isCloseAll()) {
            menuAdapter.setIsCloseAll(mSingleManager.isCloseAll());
            menuAdapter.notifyDataSetChanged();
        }
        if (menuExpandAdapter.getIsCloseAll() != mSingleManager.isCloseAll()) {
            menuExpandAdapter.setIsCloseAll(mSingleManager.isCloseAll());
            menuExpandAdapter.notifyDataSetChanged();
        }
        if (operatorTopPanelAdapter.getIsCloseAll() != mSingleManager.isCloseAll()) {
            operatorTopPanelAdapter.setIsCloseAll(mSingleManager.isCloseAll());
            operatorTopPanelAdapter.notifyDataSetChanged();
        }
        notifyDataSetChanged();
    }

    public void playOrPauseSetOperatorIcon(boolean isPlay) {
        // Redraws the play/pause rows, ids 0 and 17, in the top menu and in the bottom or expand
        // menu; the isPlay argument does not change which rows are redrawn.
        findTypeInOpTopAdapterNotifyChange(0);
        findTypeInOpTopAdapterNotifyChange(17);

        findTypeInMenuNotifyChange(17);
        findTypeInMenuNotifyChange(0);

    }

    private void findTypeInOpTopAdapterNotifyChange(int pPlayBackConstants) {
        // Redraws only the first top-menu row with this id; an id missing from the menu is
        // ignored.
        int index = findTypeInMenu(pPlayBackConstants, operatorTopPanelAdapter.getMenuList());

        if (index>-1){
            operatorTopPanelAdapter.notifyItemChanged(index);
        }
    }

    private void findTypeInMenuNotifyChange(int pPlayBackConstants) {

        // Searches the bottom menu first and stops there when found; the expand menu is checked
        // only when the id is missing from the bottom menu.
        int index = findTypeInMenu(pPlayBackConstants, menuAdapter.getMenuItemList());
        if (index>-1){
            menuAdapter.notifyItemChanged(index);
            return;
        }

        index = findTypeInMenu(pPlayBackConstants, menuExpandAdapter.getMenuItemList());

        if (index>-1){
            menuExpandAdapter.notifyItemChanged(index);
        }
    }

    private int findTypeInMenu(int pPlayBackConstants, List<MenuItem> itemBottomMenus) {
        // Linear search returning the first index whose menu id matches, or -1.
        for (int i = 0; i < itemBottomMenus.size(); i++) {
            if (itemBottomMenus.get(i).getId() == pPlayBackConstants) {
                return i;
            }
        }
        return -1;
    }

    public void clickHorizontalAudio() {
        // Audio is toggled through an event instead of here, so the same call both opens and
        // closes the channel.
        EventBusUtils.videoPlayBackQuickEvent(5);
    }

    public void playBackHorizontalScreen() {
        EventBusUtils.videoPlayLiveQuickEvent(13);
    }


    public void setState(int pState) {
        // Any value other than 1 closes the panel; the visibility, isExpandAll and the top menu
        // flag are all set from it at once.
        state = pState;
        playbackMoreOperatorContent.setVisibility(state == 1 ? VISIBLE : GONE);
        isExpandAll = state == 1;
        operatorTopPanelAdapter.setExpand(state == 1);
        findTypeInOpTopAdapterNotifyChange(4);
    }


    public int getState() {
        return state;
    }

    /**
     * Starting a drag needs no work; the seek waits for onSeekTime.
     */
    @Override
    public void onStartSeekTime() {

    }

    /**
     * 拖动结束，播放回放
     */
    @Override
    public void onSeekTime(TimeStruct pTime) {
        // Debounced seek: each call cancels the pending seekTimeRunnable and schedules it again
        // 200 ms later, so three drag ends 100 ms apart seek only once, 200 ms after the last one,
        // using the last time stored here.
        mTime = pTime;

        VideoPlayWindow playWindow = mSingleManager.getPlayWindow();
        if (playWindow == null) {
            return;
        }
        // The window's seek flag is set first so the refresh loop stops moving the timeline to the
        // old play time while the seek is pending.
        playWindow.setSeek(true); //拖动标志设置为true
        mHandler.removeCallbacks(seekTimeRunnable);
        mHandler.postDelayed(seekTimeRunnable, 200);
    }

    /**
     * 时间轴跨天时加载相邻一天的录像
     * @param pCalendar
     */
    @Override
    public void onChangeHour(Calendar pCalendar) {
        // When the timeline crosses into a new day, loads that day's segments into the timeline:
        // hour 11 loads the next day, hour 13 the previous one; other hours do nothing.
        int hour = pCalendar.get(Calendar.HOUR_OF_DAY);

        //当前播放窗口
        VideoPlayWindow playbackWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        // Returns when the grid is empty, when the selected index has no device, or before any day
        // list has been loaded.
        if (VideoPlayWindowSingleManager.getInstance().getAdapter().getCount() == 0) {
            return;
        }

        DeviceInfos deviceInfos = VideoPlayWindowSingleManager.getInstance().getAdapter().getItem(mSingleManager.getSelectedWindowIndex());
        if (deviceInfos == null) return;
        if (mRecordTimeList == null)  return;

        // The extra day is loaded only while the current window reports status 13 and some
        // segments are already shown.
        if (playbackWindow.getVideoStatus() == 13) {
            if (mRecordTimeList != null && mRecordTimeList.size() > 0) {

                ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (hour == 11) { //右移
                            // Day plus one relies on Calendar's default leniency: a 31st plus one
                            // rolls over to the first day of the next month.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, pCalendar.get(Calendar.YEAR));
                            calendar.set(Calendar.MONTH, pCalendar.get(Calendar.MONTH));
                            calendar.set(Calendar.DAY_OF_MONTH, pCalendar.get(Calendar.DAY_OF_MONTH) + 1);
                            Date afterDate = calendar.getTime();
                            String dataNext = sdf.format(afterDate);
                            String dayRecordeList = playbackWindow.getDayRecordList(dataNext);
                            RecordData recordData = GsonUtils.fromJson(dayRecordeList, RecordData.class);
                            if (recordData == null) return;
                            List<RecordData.Data> recordTimeSegmentList = recordData.getData();
                            // New segments are appended after the existing ones, skipping any
                            // already present; in sync mode the other playing windows are asked
                            // for the same day too.
                            setTimeStructNextDay(mRecordTimeList, recordTimeSegmentList);

                            playbackScalePanel.setRecordTime(mRecordTimeList);
                            if (isSynchronize) {
                                for (int i = 0; i < mGridViewPager.getChildCount(); i++) {
                                    if (i == VideoPlayWindowSingleManager.getInstance().getSelectedWindowIndex()) {
                                        continue;
                                    }
                                    VideoPlayWindow videoPlayWindow = (VideoPlayWindow) mGridViewPager.getChildAt(i);
                                    if (videoPlayWindow.getVideoStatus() == 13 ||
                                            videoPlayWindow.getVideoStatus() == 16) {
                                        videoPlayWindow.getDayRecordList(dataNext);
                                    }
                                }
                            }
                        } else if (hour == 13) { //左移
                            // Same as the next-day branch, but for the day before, with the new
                            // segments inserted in front of the existing ones.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, pCalendar.get(Calendar.YEAR));
                            calendar.set(Calendar.MONTH, pCalendar.get(Calendar.MONTH));
                            calendar.set(Calendar.DAY_OF_MONTH, pCalendar.get(Calendar.DAY_OF_MONTH) - 1);
                            Date beforeDate = calendar.getTime();
                            String dataBefore = sdf.format(beforeDate);

                            String dayRecordeList = playbackWindow.getDayRecordList(dataBefore);
                            RecordData recordData = GsonUtils.fromJson(dayRecordeList, RecordData.class);
                            if (recordData == null) return;
                            List<RecordData.Data> recordTimeSegmentList = recordData.getData();
                            setTimeStructBeforeDay(mRecordTimeList, recordTimeSegmentList);
                            playbackScalePanel.setRecordTime(mRecordTimeList);
                            if (isSynchronize) {
                                for (int i = 0; i < mGridViewPager.getChildCount(); i++) {
                                    if (i == VideoPlayWindowSingleManager.getInstance().getSelectedWindowIndex()) {
                                        continue;
                                    }
                                    VideoPlayWindow videoPlayWindow = (VideoPlayWindow) mGridViewPager.getChildAt(i);
                                    if (videoPlayWindow.getVideoStatus() == 13 ||
                                            videoPlayWindow.getVideoStatus() == 16) {
                                        videoPlayWindow.getDayRecordList(dataBefore);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 更新时间显示值
     */
    @Override
    public void onTimeChange(String pCurrentDate, String pCurrentTime) {
        // Keeps both labels in step with the timeline while it moves; in landscape the time label
        // is shown and the auto-hide is cancelled so the bar stays up during the drag.
        tv_playback_year_month_data.setText(pCurrentDate);
        tv_playback_hour_minutes_seconds.setText(pCurrentTime);

        if (!ScreenUtils.isPortrait()) {
            removeCallbacks(hidden);
            tv_playback_hour_minutes_seconds.setVisibility(VISIBLE);
        }
    }

    /**
     * 时间轴拖动结束
     */
    @Override
    public void onTimeTouchEnd() {
        // In landscape a finished drag hides the time label again and restarts the 6-second
        // auto-hide.
        if (!ScreenUtils.isPortrait()) {
            removeCallbacks(hidden);
            postDelayed(hidden, 6000);
            tv_playback_hour_minutes_seconds.setVisibility(GONE);
        }
    }

    /**
     * 选择年月日确认事件触发
     */
    @Override
    public void onClickCalendarSaved(Date date, String time) {
        // The flag set here stops the refresh loop from redrawing the labels until the seek below
        // finishes; the finally block clears it.
        isClickCalendarSaved = true;

        String choose_data = sdf.format(date);
        // The picked date and time are joined with a space into the same "yyyy-MM-dd HH:mm:ss"
        // pattern that simpleDateFormat parses.
        String selectTime = choose_data + " " + time;
        tv_playback_year_month_data.setText(choose_data);
        tv_playback_hour_minutes_seconds.setText(time);

        // 更新拖拽时间
        seekTime = selectTime;

        // Everything after the label update runs on a pool thread, because it requests three day
        // lists and ends in synchronize, which sleeps and seeks windows.
        ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int startIndex = 0;
                    int endIndex = 0;
                    // The windows updated below are all grid children in sync mode, or only the
                    // selected one otherwise; the range is half-open, so endIndex itself is
                    // excluded.
                    if (isSynchronize) {
                        startIndex = 0;
                        endIndex = mGridViewPager.getChildCount();
                    } else {
                        startIndex = mSingleManager.getSelectedWindowIndex();
                        endIndex = mSingleManager.getSelectedWindowIndex() + 1;
                    }

                    VideoPlayWindow currentPlayWindow = null;
                    for (int i = startIndex; i < endIndex; i++) {
                        // An adapter that is missing or empty ends the whole task here, so no
                        // timeline reload or seek follows.
                        if (VideoPlayWindowSingleManager.getInstance().getAdapter() == null)
                            return;
                        if (VideoPlayWindowSingleManager.getInstance().getAdapter().getCount() == 0)
                            return;
                        VideoPlayWindow playWindow = (VideoPlayWindow) VideoPlayWindowSingleManager.getInstance().getGridViewPager().getChildAt(i);
                        if (playWindow != null) {
                            playWindow.setChooseData(choose_data);
                            playWindow.setPlayTime(seekTime);
                        }
                    }

                    /**
                     * 更新时间刻度尺
                     */
                    currentPlayWindow = (VideoPlayWindow) mGridViewPager.getChildAt(mSingleManager.getSelectedWindowIndex());

                    // The timeline is rebuilt only when the selected grid child exists; the seek
                    // at the end runs even without one.
                    if (currentPlayWindow != null) {
                        VideoPlayWindow finalCurrentPlayWindow = currentPlayWindow;
                        // The timeline is moved to the picked time on the main thread; true is
                        // passed where the refresh loop passes false.
                        playbackScalePanel.post(() -> {
                            Calendar calendar1 = Calendar.getInstance();
                            Date parseS = null;
                            try {
                                parseS = simpleDateFormat.parse(selectTime);
                            } catch (ParseException pE) {
                            }
                            calendar1.setTime(parseS);
                            playbackScalePanel.setCalendar(calendar1, true);
                        });

                        // 请求前一天和后一天的数据
                        Calendar beforeCalendar = Calendar.getInstance();
                        // Subtracting one day and then adding two gives the day before and the day
                        // after the picked date, so the timeline can be scrolled across midnight
                        // in both directions.
                        beforeCalendar.setTime(simpleDateFormat.parse(selectTime));
                        beforeCalendar.add(Calendar.DAY_OF_MONTH, -1);
                        String bFortoday = sdf.format(beforeCalendar.getTime());
                        beforeCalendar.add(Calendar.DAY_OF_MONTH, 2);
                        String afterToday = sdf.format(beforeCalendar.getTime());
                        String dayRecordList = finalCurrentPlayWindow.getDayRecordList(choose_data);
                        String bDayRecordeList = finalCurrentPlayWindow.getDayRecordList(bFortoday);
                        String aDayRecordeList = finalCurrentPlayWindow.getDayRecordList(afterToday);

                        RecordData recordData = null;
                        RecordData recordData_b = null;
                        RecordData recordData_a = null;

                        // An empty string for a day means no data, and that day is left out of the
                        // merge.
                        if (!dayRecordList.isEmpty()) {
                            recordData = GsonUtils.fromJson(dayRecordList, RecordData.class);
                        }
                        if (!bDayRecordeList.isEmpty()) {
                            recordData_b = GsonUtils.fromJson(bDayRecordeList, RecordData.class);
                        }
                        if (!aDayRecordeList.isEmpty()) {
                            recordData_a = GsonUtils.fromJson(aDayRecordeList, RecordData.class);
                        }
                        // The shared list is reused and cleared in place, so readers holding it
                        // see it emptied until the merge refills it.
                        if (mRecordTimeList == null) {
                            mRecordTimeList = new ArrayList<>();
                        }
                        mRecordTimeList.clear();

                        List<RecordData.Data> recordTimeSegmentList = null;
                        if (recordData != null){
                            recordTimeSegmentList = recordData.getData();
                        }

                        // Merge order is previous day, chosen day, next day; for example [P1],
                        // [C1, C2], [N1] give [P1, C1, C2, N1]. With no chosen-day data the
                        // previous day's list becomes the base, and failing that the next day's.
                        if (recordTimeSegmentList == null && recordData_b != null){
                            recordTimeSegmentList = recordData_b.getData();
                        } else if (recordTimeSegmentList != null && recordData_b != null && recordData_b.getData() != null){
                            recordTimeSegmentList.addAll(0, recordData_b.getData());
                        }
                        //添加后一天的数据
                        if (recordTimeSegmentList == null && recordData_a != null){
                            recordTimeSegmentList = recordData_a.getData();
                        } else if (recordTimeSegmentList != null && recordData_a != null && recordData_a.getData() != null){
                            recordTimeSegmentList.addAll(recordData_a.getData());
                        }


                        // With no segments at all the shared list stays cleared, so the timeline
                        // is drawn empty.
                        if (recordTimeSegmentList != null && recordTimeSegmentList.size() > 0) {

                            setTimeStruct(mRecordTimeList, recordTimeSegmentList);
                        }
                        llPlayBackRoot.post(() -> {
                            playbackScalePanel.setRecordTime(mRecordTimeList);
                        });
                        currentPlayWindow.setNoRecord(false);
                    }
                    // The seek time is converted to a TimeStruct with a 1-based month, because
                    // Calendar months start at 0, and synchronize then seeks with pIsResponse
                    // true.
                    Date date1 = simpleDateFormat.parse(seekTime);
                    Calendar instance = Calendar.getInstance();
                    instance.setTime(date1);
                    TimeStruct time = new TimeStruct();
                    time.setYear(instance.get(Calendar.YEAR));
                    time.setMonth(instance.get(Calendar.MONTH) + 1);
                    time.setDay(instance.get(Calendar.DAY_OF_MONTH));
                    time.setHour(instance.get(Calendar.HOUR_OF_DAY));
                    time.setMinute(instance.get(Calendar.MINUTE));
                    time.setSecond(instance.get(Calendar.SECOND));
                    synchronize(time,true);

                } catch (Exception pE) {
                    pE.printStackTrace();
                } finally {
                    isClickCalendarSaved = false;
                }
            }
        });

    }

    /**
     * pTime 回放时间
     * pIsResponse 为false时不对当前窗口做定位跳转
     */
    private void synchronize(TimeStruct pTime, boolean pIsResponse) {
        // Seeks the windows in range to pTime. The current window is handled first, only when
        // pIsResponse is true, against mRecordTimeList; the other windows then each search their
        // own day list. A window inside a recording seeks there; one in a gap is paused and may be
        // told to play on.
        if (pTime == null){
            Log.e(TAG,"pTime is null" , new IllegalArgumentException());
            return;
        }

        // A time whose year is 1970 is ignored.
        if (pTime.getYear() == 1970)return;

        int startIndex = 0;
        int endIndex = 0;
        // All grid children in sync mode, only the selected one otherwise; the current window is
        // skipped later in the loop, since it is handled first.
        if (isSynchronize) {
            startIndex = 0;
            endIndex = mGridViewPager.getChildCount();
        } else {
            startIndex = mSingleManager.getSelectedWindowIndex();
            endIndex = mSingleManager.getSelectedWindowIndex() + 1;
        }

        // 组装 时间
        Calendar calendar = playbackScalePanel.timeStructToCalendar(pTime); //yyyy-mm-dd hh:MM:ss 年月日时分秒
        // seekTime is overwritten with the target, so a later synchronizationPlayTime re-aligns
        // the windows to this same moment.
        seekTime = simpleDateFormat.format(calendar.getTime());
        // The date alone names the day whose record list each other window is asked for.
        String gridViewSeekTime = sdf.format(calendar.getTime());
        //regin=============================   针对当前窗口  播放时间的处理======================================
        VideoPlayWindow currentPlayWindow = mSingleManager.getPlayWindow(); //当前窗口
        // The current window is repositioned only when it has a device, segments are loaded, it
        // reports status 13 or 16 or waits in no-video mode, and the caller asked for a response.
        if (currentPlayWindow != null
                && currentPlayWindow.getDeviceInfo() != null
                && mRecordTimeList != null
                && mRecordTimeList.size() > 0
                && (currentPlayWindow.getVideoStatus() == 13
                    || currentPlayWindow.getVideoStatus() == 16
                    || currentPlayWindow.isOpenCurrentTimeNoVideo())
                && pIsResponse) {

            // Assumed playable until the search finds a gap with no usable segment after it.
            currentPlayWindow.setIsNeedPlay(true);
            boolean isNeedPause = true; //是否暂停
            boolean isNeedOpen = true; //是否打开

            int location = -1;
            //二分查找法搜索录像段 记录时间段是按照先后顺序一一排列的
            int l = 0, r = mRecordTimeList.size()-1;
            // Binary search over segments sorted by start. Example: [08:00–09:00], [10:00–11:00],
            // [13:00–14:00] with target 11:30: mid 1 ends before the target so l becomes 2; mid 2
            // starts after it, so location becomes 2 and r drops to 1. The loop ends with location
            // 2, the next segment.
            while (l <= r) {

                int mid = (l + r) >> 1;
                RecordTimeSegment timeSegment = mRecordTimeList.get(mid);

                TimeStruct recordBeginTime = timeSegment.getRecordBeginTime();
                TimeStruct recordEndTime = timeSegment.getRecordEndTime();
                Calendar recordBeginTimeCalendar = playbackScalePanel.timeStructToCalendar(recordBeginTime);
                Calendar recordEndTimeCalendar = playbackScalePanel.timeStructToCalendar(recordEndTime);

                // A hit inside a segment, both ends included, seeks directly and breaks out; both
                // flags drop to false, so neither gap branch below runs.
                if (calendar.getTime().getTime() >= recordBeginTimeCalendar.getTime().getTime() && calendar.getTime().getTime() <= recordEndTimeCalendar.getTime().getTime()) {
                    isNeedPause = false;//不需要暂停
                    isNeedOpen = false;//
                    //更新后，立即发生drawLine，主动调用  、
                    currentPlayWindow.setChooseData(seekTime);
                    currentPlayWindow.setPlayTime(seekTime);
                    try {
                        // A 20 ms pause between storing the play time and starting playback; an
                        // interrupt during it is ignored.
                        Thread.sleep(20);
                    } catch (InterruptedException pE) {
                    }
                    // A window waiting in no-video mode is opened again at the stored time, while
                    // a playing one is seeked, and its button and icon updates are posted to the
                    // main thread.
                    if (currentPlayWindow.isOpenCurrentTimeNoVideo()) {
                        mHandler.post(()->{
                            currentPlayWindow.openVideo();
                        });
                    } else {
                        mHandler.post(()->{
                            EventBusUtils.videoPlayBackQuickEvent(2);
                            mSingleManager.getMiddleView(mContext).changeButtonStateByVideoState(false,currentPlayWindow.getVideoStatus());
                            playOrPauseSetOperatorIcon(true);
                        });
                        currentPlayWindow.playBackSeek(seekTime);
                    }
                    currentPlayWindow.setOpenCurrentTimeNoVideo(false);
                    currentPlayWindow.setSeek(true);
                    break;//直接返回 不执行以下逻辑
                } else if (calendar.getTime().getTime() <= recordBeginTimeCalendar.getTime().getTime()
                        && calendar.getTime().getTime() <= recordEndTimeCalendar.getTime().getTime()) {// 找左区间
                    // The target lies before this segment's start, so this segment becomes the
                    // best next one, and the search continues to the left for an earlier
                    // candidate.
                    location = mid;//[l,mid)
                    r = mid - 1;
                } else{// 找右区间 注意：r和mid中间也是排除的
                    l = mid + 1;
                }
            }

            Log.e(TAG,"linrenedi_synchronize: isNeedPause = " + isNeedPause);
            // No segment contains the target and none starts after it, so the current window shows
            // the no-record tip and is marked not to play.
            if (isNeedPause && location == -1){
                currentPlayWindow.showNoRecordTip();
                currentPlayWindow.setIsNeedPlay(false);
                mHandler.post(()->{
                    if (!currentPlayWindow.isOpenCurrentTimeNoVideo()) {
                        EventBusUtils.videoPlayBackQuickEvent(3);
                    }
                    playOrPauseSetOperatorIcon(false);
                    mSingleManager.getMiddleView(mContext).changeButtonStateByVideoState(false,currentPlayWindow.getVideoStatus());
                });
            } else if (isNeedOpen && location!=-1 && location < mRecordTimeList.size()){
                // The target is in a gap before segment location. If that segment's start lies
                // within 30% of the width right of the timeline center, playback jumps to it; for
                // example with width 1000 a start at x 750 gives (750-500)/1000 = 0.25 and seeks,
                // while x 1250 gives 0.75 and shows the no-record tip.
                try {
                    RecordTimeSegment timeSegment_open = mRecordTimeList.get(location);
                    TimeStruct recordBeginTime_open = timeSegment_open.getRecordBeginTime();
                    float openVideoPercent = 0.3f;
                    float mWidth = playbackScalePanel.getMWidth();
                    Calendar recordBeginTimeCalendar_open = playbackScalePanel.timeStructToCalendar(recordBeginTime_open);
                    float calendarPoint = playbackScalePanel.getPositionByTime(recordBeginTimeCalendar_open);
                    float currentPercent = (calendarPoint - mWidth / 2) / mWidth;
                    if (currentPercent <= openVideoPercent) {
                        seekTime = simpleDateFormat.format(recordBeginTimeCalendar_open.getTime());
                        gridViewSeekTime = sdf.format(recordBeginTimeCalendar_open.getTime());
                        // In no-video mode the window is reopened at the segment start; otherwise
                        // it is seeked there, and the resume event is sent only when it reports
                        // status 16.
                        if (currentPlayWindow.isOpenCurrentTimeNoVideo()) {
                            currentPlayWindow.setIsNeedPause(false);
                            currentPlayWindow.setPlayTime(seekTime);
                            Thread.sleep(20);
                            //选择年月日确认事件触发时  可以直接调用  openVideo()
                            mHandler.post(()->{
                                currentPlayWindow.openVideo();
                            });
                        } else {
                            mHandler.post(()->{
                                if (currentPlayWindow.getVideoStatus() == 16) {
                                    EventBusUtils.videoPlayBackQuickEvent(2);
                                    mSingleManager.getMiddleView(mContext).changeButtonStateByVideoState(false,currentPlayWindow.getVideoStatus());
                                }
                                playOrPauseSetOperatorIcon(true);
                            });
                            currentPlayWindow.playBackSeek(seekTime);
                        }
                    } else {
                        currentPlayWindow.showNoRecordTip();
                        mHandler.post(()->{
                            if (!currentPlayWindow.isOpenCurrentTimeNoVideo()) {
                                EventBusUtils.videoPlayBackQuickEvent(3);
                            }
                            mSingleManager.getMiddleView(mContext).changeButtonStateByVideoState(false,currentPlayWindow.getVideoStatus());
                            playOrPauseSetOperatorIcon(false);
                        });
                        currentPlayWindow.setIsNeedPlay(false);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
        //endregion================  针对 视频同步 播放时间的处理 ======================================
        for (int i = startIndex; i < endIndex; i++) { // 区间[起点 重点)
            // A missing or empty adapter ends synchronize here, including the remaining windows.
            if (VideoPlayWindowSingleManager.getInstance().getAdapter() == null) {
                return;
            }
            if (VideoPlayWindowSingleManager.getInstance().getAdapter().getCount() == 0) {
                return;
            }
            VideoPlayWindow videoPlayWindow = (VideoPlayWindow) VideoPlayWindowSingleManager.getInstance().getGridViewPager().getChildAt(i);
            // Null children and the current window are skipped; the current window was handled
            // above.
            if (videoPlayWindow == null || videoPlayWindow.getVideoWindowId() == currentPlayWindow.getVideoWindowId()) {
                continue; //进入下一个循环
            }
            // Only windows reporting status 13 or 16, or waiting in no-video mode, are searched
            // and seeked; every other window just receives the new time for later use.
            if (videoPlayWindow.getVideoStatus() == 13 || videoPlayWindow.getVideoStatus() == 16 || videoPlayWindow.isOpenCurrentTimeNoVideo()) {
                videoPlayWindow.setIsNeedPlay(true);
                // Each window's own record list for the target day is searched, not
                // mRecordTimeList.
                String dayRecordeList = videoPlayWindow.getDayRecordList(gridViewSeekTime);
                RecordData recordData = null;
                List<RecordData.Data> recordTimeSegmentList = null;
                // Strings of length 0 or 1 are treated as no data and skip parsing.
                if (dayRecordeList != null && dayRecordeList.length() > 1) {
                    recordData = GsonUtils.fromJson(dayRecordeList, RecordData.class);
                }
                if (recordData != null) {
                    recordTimeSegmentList = recordData.getData();
                }

                //播放中或者停止，但是需要播放
                boolean isNeedPause = true;
                if (recordTimeSegmentList != null && recordTimeSegmentList.size() > 0) {
                    int notice = -1;//提醒
                    try {
                        // Same binary search as for the current window, but over the raw start and
                        // end strings parsed with simpleDateFormat; a parse failure counts as a
                        // miss.
                        long currentTime = simpleDateFormat.parse(seekTime).getTime();

                        int l = 0, r = recordTimeSegmentList.size()-1;
                        while (l <= r) {

                            int mid = (l + r) >> 1;

                            RecordData.Data timeSegment = recordTimeSegmentList.get(mid);
                            String recordBeginTime = timeSegment.getS_time();
                            String recordEndTime = timeSegment.getE_time();
                            Date dateStart = simpleDateFormat.parse(recordBeginTime);
                            Date dateEnd = simpleDateFormat.parse(recordEndTime);
                            long startTime = dateStart.getTime();
                            long endTime = dateEnd.getTime();

                            // On a hit, the window is resumed first and then seeked, or reopened
                            // when it waits in no-video mode, and is marked as not needing a
                            // pause.
                            if (currentTime >= startTime && currentTime <= endTime) {

                                videoPlayWindow.setChooseData(seekTime);
                                videoPlayWindow.setPlayTime(seekTime);
                                videoPlayWindow.setIsNeedPause(false);
                                Thread.sleep(20);
                                if (videoPlayWindow.isOpenCurrentTimeNoVideo()) {
                                    videoPlayWindow.setNoRecord(false);
                                    mHandler.post(() -> videoPlayWindow.openVideo());
                                } else {//开始播放
                                    videoPlayWindow.playbackResume();//先恢复
                                    videoPlayWindow.playBackSeek(seekTime);
                                }
                                isNeedPause = false;//有录像
                                break;
                            }else if (currentTime <= startTime && currentTime <= endTime) {
                                notice = mid;
                                r = mid - 1;
                            }else{
                                l = mid + 1;
                            }
                        }
                    } catch (Exception e) {
                        Log2.e("synchronize e: " + e.toString());
                        isNeedPause = true;
                    }

                    if (isNeedPause) {//需要暂停
                        try {
                            // On a miss the window shows the no-record tip and is paused. notice
                            // -1 means no segment starts after the target, so the window may play
                            // only when the target is before the last segment's end; otherwise it
                            // may play when the next start lies within 30% of the width right of
                            // the center.
                            videoPlayWindow.showNoRecordTip();
                            if (notice == -1){
                                Date parse = simpleDateFormat.parse(seekTime);
                                RecordData.Data data = recordTimeSegmentList.get(recordTimeSegmentList.size() - 1);
                                Date parse1 = simpleDateFormat.parse(data.getE_time());
                                videoPlayWindow.setIsNeedPlay(parse.getTime()<parse1.getTime());
                            } else if (notice != -1 && notice < recordTimeSegmentList.size()){
                                String recordBeginTime = recordTimeSegmentList.get(notice).getS_time();
                                Date parse = simpleDateFormat.parse(recordBeginTime);
                                Calendar recordBeginTimeCalendar = Calendar.getInstance();
                                recordBeginTimeCalendar.setTime(parse);
                                float openVideoPercent = 0.3f;
                                float mWidth = playbackScalePanel.getMWidth();
                                float calendarPoint = playbackScalePanel.getPositionByTime(recordBeginTimeCalendar);
                                float currentPercent = (calendarPoint - mWidth / 2) / mWidth;
                                videoPlayWindow.setIsNeedPlay(currentPercent <= openVideoPercent);
                            }
                        } catch (Exception e) {
                            Log2.e("synchronize e: " + e.toString());
                        }
                        //播放时间即将到录像缺省部分 需要暂停窗口播放
                        videoPlayWindow.playbackPause();
                    }
                }
                Log.e(TAG,"linrenedi_synchronize: isNeedPause = " + isNeedPause);
            } else {
                // Windows that are not playing get the time stored, so they start from it when
                // opened.
                videoPlayWindow.setChooseData(seekTime);
                videoPlayWindow.setPlayTime(seekTime);
            }
        }
    }

    //更新 每天的 时间戳   录像数据
    public void setDayRecord(String pStyleResult, String pNetGetResult, String pNextResult, boolean pIsResponse, boolean isPlay) {
        // Takes up to three JSON day lists: the first is used as the base only when the second is
        // empty or unparsable, and otherwise is prepended to the second; the third is appended.
        // The merged list replaces the timeline on the main thread. Any exception is printed, and
        // the timeline then keeps its previous segments.
        try {

            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            if (playWindow == null) return;

            RecordData styleRecordData = null;
            RecordData netRecordData = null;
            RecordData nextRecordData = null;
            // Empty strings are not parsed; with neither the first nor the second list present the
            // method returns without touching the timeline.
            if (pStyleResult.length() > 0) {
                styleRecordData = GsonUtils.fromJson(pStyleResult, RecordData.class);
            }
            if (pNetGetResult.length() > 0) {
                netRecordData = GsonUtils.fromJson(pNetGetResult, RecordData.class);
            }
            if (pNextResult.length() > 0) {
                nextRecordData = GsonUtils.fromJson(pNextResult, RecordData.class);
            }
            RecordData finalRecordData = netRecordData;
            if (finalRecordData == null) {
                if (styleRecordData == null) {
                    return;
                }
                finalRecordData = styleRecordData;
            }

            List<RecordData.Data> finalRecordTimeSegmentList = finalRecordData.getData();
            //填充
            if (playWindow.getVideoStatus() != 15 && !isSelectedTime && pIsResponse) {
                // When repositioning is wanted (status not 15, isSelectedTime false, pIsResponse
                // true), a play time outside every segment is moved to the start of the next
                // segment, or to the last segment's start when none follows; both modes run the
                // same search.
                if (isSynchronize) {
                    // Example: segments [10:00–10:30] and [11:00–11:30], play time 10:45. mid 0
                    // ends before it, so l becomes 1; mid 1 starts after it, so notice becomes 1
                    // and r becomes 0. The window seeks to 11:00.
                    if (finalRecordTimeSegmentList.size() > 0) {
                        boolean isStart = false;
                        int notice = -1;
                        try {
                            String currentTime = playWindow.getPlayTime();
                            long currentPlayTime = simpleDateFormat.parse(currentTime).getTime();

                            int l = 0, r = finalRecordTimeSegmentList.size()-1;
                            while (l <= r) {

                                int mid = (l + r) >> 1;
                                RecordData.Data recordTimeSegment = finalRecordTimeSegmentList.get(mid);

                                String recordBeginTime = recordTimeSegment.getS_time();
                                String recordEndTime = recordTimeSegment.getE_time();
                                Date dateStart = simpleDateFormat.parse(recordBeginTime);
                                Date dateEnd = simpleDateFormat.parse(recordEndTime);
                                long startTime = dateStart.getTime();
                                long endTime = dateEnd.getTime();
                                if (currentPlayTime >= startTime && currentPlayTime <= endTime) {
                                    isStart = true;//找到录像区间 只用于判断需要需要播放
                                    break;
                                } else if (currentPlayTime <= startTime && currentPlayTime <= endTime) {
                                    notice = mid;
                                    r = mid - 1;
                                }else{
                                    l = mid + 1;
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log2.e("setDayRecord e: " + e.toString());
                        }

                        // A parse failure leaves isStart false and notice -1, which also sends the
                        // window to the last segment's start.
                        if (!isStart) {//需要pause
                            int noticeIndex = notice;
                            if (noticeIndex == -1){//没有找到 往最后一个播放片段定位
                                noticeIndex = finalRecordTimeSegmentList.size() - 1;
                            }
                            playWindow.setChooseData(finalRecordTimeSegmentList.get(noticeIndex).getS_time());
                            playWindow.playBackSeek(finalRecordTimeSegmentList.get(noticeIndex).getS_time());
                        }
                    }
                } else {
                    if (finalRecordTimeSegmentList.size() > 0) {
                        boolean isStart = false;
                        int notice = -1;
                        try {
                            String currentTime = playWindow.getPlayTime();
                            long currentPlayTime = simpleDateFormat.parse(currentTime).getTime();

                            int l = 0, r = finalRecordTimeSegmentList.size()-1;
                            while (l <= r) {
                                int mid = (l + r) >> 1;
                                RecordData.Data recordTimeSegment = finalRecordTimeSegmentList.get(mid);

                                String recordBeginTime =  recordTimeSegment.getS_time();
                                String recordEndTime = recordTimeSegment.getE_time();
                                Date dateStart = simpleDateFormat.parse(recordBeginTime);
                                Date dateEnd = simpleDateFormat.parse(recordEndTime);
                                long startTime = dateStart.getTime();
                                long endTime = dateEnd.getTime();
                                if (currentPlayTime >= startTime && currentPlayTime <= endTime) {

                                    isStart = true;
                                    break;
                                }else if (currentPlayTime <= startTime && currentPlayTime <= endTime) {
                                    notice = mid;
                                    r = mid - 1;
                                }else{
                                    //l~mid的左区间和右区间排除
                                    l = mid + 1;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log2.e("setDayRecord e: " + e.toString());
                        }

                        if (!isStart) {//需要暂停
                            int noticeIndex = notice;
                            if (noticeIndex == -1){//往最后一个播放片段定位
                                noticeIndex = finalRecordTimeSegmentList.size() - 1;
                            }
                            playWindow.setChooseData(finalRecordTimeSegmentList.get(noticeIndex).getS_time());
                            playWindow.playBackSeek(finalRecordTimeSegmentList.get(noticeIndex).getS_time());
                        }
                    }
                }
            }
            List<RecordData.Data> styleRecordTimeSegmentList = null;
            if (styleRecordData != null) {
                styleRecordTimeSegmentList = styleRecordData.getData();
            }
            List<RecordData.Data> recordTimeSegmentList = finalRecordData.getData();
            // The first list is prepended only when it was not already picked as the base, so it
            // is never added twice; the merge extends the parsed list in place.
            if (styleRecordTimeSegmentList != null && finalRecordData != styleRecordData) {  //添加前一天的数据
                recordTimeSegmentList.addAll(0, styleRecordTimeSegmentList);
            }

            //添加后一天的数据
            if (nextRecordData != null) {
                if (nextRecordData.getData() != null) {
                    recordTimeSegmentList.addAll(recordTimeSegmentList.size(),nextRecordData.getData());
                }
            }

            // A new list is filled here and swapped in on the main thread, so the ScalePanel gets
            // the new contents with the posted setRecordTime.
            List<RecordTimeSegment> newRecordTimeList = new ArrayList<>();
            // setTimeStruct returns early on an empty merge, so the timeline is then swapped to an
            // empty list.
            setTimeStruct(newRecordTimeList, recordTimeSegmentList);
            playbackScalePanel.post(new Runnable() {
                @Override
                public void run() {
                    mRecordTimeList = newRecordTimeList;
                    playbackScalePanel.setRecordTime(mRecordTimeList);
                }
            });
        } catch (Exception pE) {
            pE.printStackTrace();

        }
    }

    /**
     * Converts raw start and end strings into RecordTimeSegment objects with TimeStruct fields. An
     * empty input returns before clearing, so the target list keeps what it had; otherwise the
     * target is cleared and refilled in input order.
     */
    private void setTimeStruct(List<RecordTimeSegment> pSegmentList, List<RecordData.Data> pTimeSegmentList) {
        if (pTimeSegmentList.size() == 0) return;
        pSegmentList.clear();
        for (int i = 0; i < pTimeSegmentList.size(); i++) {

            RecordData.Data timeSegment = pTimeSegmentList.get(i);
            boolean isAlarm = timeSegment.getIs_alarm() == true;
            String recordBeginTime = timeSegment.getS_time();
            String recordEndTime = timeSegment.getE_time();
            Date dateStart = stringToDate(recordBeginTime);
            Calendar recordBeginInstance = Calendar.getInstance();
            recordBeginInstance.setTime(dateStart);
            Date dateEnd = stringToDate(recordEndTime);
            Calendar recordEndInstance = Calendar.getInstance();
            recordEndInstance.setTime(dateEnd);

            RecordTimeSegment recordTimeSegment = new RecordTimeSegment();
            recordTimeSegment.setAlarmRecordFlag(isAlarm);
            recordTimeSegment.setRecord_type(timeSegment.getRecord_type());

            TimeStruct recordBeginTime_timeStruct = new TimeStruct();
            recordBeginTime_timeStruct.setDay(recordBeginInstance.get(Calendar.DAY_OF_MONTH));
            recordBeginTime_timeStruct.setHour(recordBeginInstance.get(Calendar.HOUR_OF_DAY));
            recordBeginTime_timeStruct.setMinute(recordBeginInstance.get(Calendar.MINUTE));
            // TimeStruct months are 1-based, so the 0-based Calendar month gets 1 added here; code
            // turning a TimeStruct back into a Calendar subtracts it again.
            recordBeginTime_timeStruct.setMonth(recordBeginInstance.get(Calendar.MONTH) + 1);
            recordBeginTime_timeStruct.setSecond(recordBeginInstance.get(Calendar.SECOND));
            recordBeginTime_timeStruct.setYear(recordBeginInstance.get(Calendar.YEAR));
            TimeStruct recordEndTime_timeStruct = new TimeStruct();
            recordEndTime_timeStruct.setDay(recordEndInstance.get(Calendar.DAY_OF_MONTH));
            recordEndTime_timeStruct.setHour(recordEndInstance.get(Calendar.HOUR_OF_DAY));
            recordEndTime_timeStruct.setMinute(recordEndInstance.get(Calendar.MINUTE));
            recordEndTime_timeStruct.setMonth(recordEndInstance.get(Calendar.MONTH) + 1);
            recordEndTime_timeStruct.setSecond(recordEndInstance.get(Calendar.SECOND));
            recordEndTime_timeStruct.setYear(recordEndInstance.get(Calendar.YEAR));

            recordTimeSegment.setRecordBeginTime(recordBeginTime_timeStruct);
            recordTimeSegment.setRecordEndTime(recordEndTime_timeStruct);
            pSegmentList.add(recordTimeSegment);
        }
    }

    /**
     * 将字符串转化为Date
     */
    public static Date stringToDate(String stringDate) {
        // A new formatter per call avoids sharing state with other threads; on a parse failure the
        // error is logged and null is returned.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    //加上时间

        Date date = null;
        try {
            date = simpleDateFormat.parse(stringDate);
        } catch (ParseException e) {
            e.printStackTrace();
            Log2.e("stringToDate e: " + e.toString());
        }
        return date;
    }


    public void openStartUpdateScalePanleThread() {
        // Clears the run flag first, so the start below goes through even after the previous loop
        // stopped itself, for example after close-all. With one worker thread, the queued loop
        // begins only once an earlier loop has returned.
        mIsScaleThreadRun = false;
        startUpdateScalePanleThread();
    }

    //刷新时间轴
    private void startUpdateScalePanleThread() {
        // A second start while the flag is true is ignored, so at most one loop task is queued at
        // a time.
        if (mIsScaleThreadRun) {
            return;
        }
        mIsScaleThreadRun = true;
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                while (mIsScaleThreadRun) {
                    // With no current window the loop retries at once, without the sleep below.
                    VideoPlayWindow currentPlayWindow = mSingleManager.getPlayWindow();
                    if (currentPlayWindow == null){
                        continue;
                    }
                    // Close-all or a removed window empties the timeline, stops the loop and
                    // clears the flag, so the next start can queue a new loop.
                    if (VideoPlayWindowSingleManager.getInstance().isCloseAll() || currentPlayWindow.getIsRemoveWindow()) {
                        playbackScalePanel.clearList();
                        playbackScalePanel.postInvalidate();
                        mIsScaleThreadRun = false;
                        return;
                    }
                    try {
                        float playBackSpeed = currentPlayWindow.getPlayBackSpeed();
                        // A finishing or destroyed activity ends the loop without clearing the
                        // flag.
                        if (getContext() instanceof Activity && (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed())) {
                            return; //页面已结束，退出当前线程
                        }
                        // At speed 4 and above the timeline is refreshed every 250 ms, otherwise
                        // every 1000 ms; at speed 4 the play time moves about 1 s between
                        // refreshes.
                        if (playBackSpeed >= 4) { //4倍速及以上时每250毫秒刷新一次
                            Thread.sleep(1000 / 4);
                        } else {
                            Thread.sleep(1000);
                        }
                    } catch (InterruptedException pE) {
                        // The interrupt status is restored after the catch; shutdownNow on destroy
                        // interrupts this sleep, and the loop then stops on the run flag cleared
                        // beside it.
                        pE.printStackTrace();
                        Thread.currentThread().interrupt();
                    }

                    // Stored for videoSyncClick; a null value or a year of 1970 skips this round.
                    currentVideoTime = currentPlayWindow.getCurrentVideoTime();
                    if (currentVideoTime == null) continue;
                    if (currentVideoTime.getYear() == 1970) continue;
                    // Works only while the window reports status 13 and the previous posted update
                    // has run; calendar-picked seeks pause it entirely.
                    if (currentPlayWindow.getVideoStatus() == 13 && isContinue) {
                        if (isClickCalendarSaved) {
                            continue;
                        }
                        isContinue = false;
                        // The month is taken back to 0-based for Calendar before the time is
                        // formatted.
                        mNormalCalendar.set(Calendar.YEAR, currentVideoTime.getYear());
                        mNormalCalendar.set(Calendar.MONTH, currentVideoTime.getMonth() - 1);
                        mNormalCalendar.set(Calendar.DAY_OF_MONTH, currentVideoTime.getDay());
                        mNormalCalendar.set(Calendar.HOUR_OF_DAY, currentVideoTime.getHour());
                        mNormalCalendar.set(Calendar.MINUTE, currentVideoTime.getMinute());
                        mNormalCalendar.set(Calendar.SECOND, currentVideoTime.getSecond());
                        strCurrentVideoTime = simpleDateFormat.format(mNormalCalendar.getTime());
                        seekTime = strCurrentVideoTime;
                        Log2.e("linrendi_strCurrentVideoTime = " + strCurrentVideoTime);
                        // In the pattern "yyyy-MM-dd HH:mm:ss", the first 10 characters are the
                        // date and the rest is " HH:mm:ss" with a leading space, so the three time
                        // pieces come out as " HH", ":mm" and ":ss".
                        String datePart = strCurrentVideoTime.substring(0, 10);//yyyy-MM-dd
                        String timePart = strCurrentVideoTime.substring(10); // HH:mm:ss
                        hours = timePart.substring(0, 3);
                        minutes = timePart.substring(3, 6);
                        seconds = timePart.substring(6);
                        try {

                            //时间轴->滑动到录像尾段，再请求一天新的录像记录时间戳数据
                            if (mRecordTimeList != null && mRecordTimeList.size() > 0) {
                                // When the play time reaches the end of the last loaded segment,
                                // today's list is fetched and new segments are appended, so the
                                // timeline keeps extending during playback.
                                RecordTimeSegment timeSegmentRight = mRecordTimeList.get(mRecordTimeList.size() - 1);
                                TimeStruct timeStruct = timeSegmentRight.getRecordEndTime();
                                Calendar calendarTemp = Calendar.getInstance();
                                calendarTemp.set(Calendar.YEAR, timeStruct.getYear());
                                calendarTemp.set(Calendar.MONTH, timeStruct.getMonth() - 1);
                                calendarTemp.set(Calendar.DAY_OF_MONTH, timeStruct.getDay());
                                calendarTemp.set(Calendar.HOUR_OF_DAY, timeStruct.getHour());
                                calendarTemp.set(Calendar.MINUTE, timeStruct.getMinute());
                                calendarTemp.set(Calendar.SECOND, timeStruct.getSecond());

                                long segmentEndMillis = calendarTemp.getTime().getTime();
                                long playTimeMillis = mNormalCalendar.getTime().getTime();
                                if (playTimeMillis >= segmentEndMillis) {
                                    String dataToday = sdf.format(mNormalCalendar.getTime());
                                    RecordData recordData = GsonUtils.fromJson(currentPlayWindow.getDayRecordList(dataToday), RecordData.class);
                                    // The append is applied only when the current window's id
                                    // equals the selected index.
                                    if (recordData != null && currentPlayWindow.getVideoWindowId() == mSingleManager.getSelectedWindowIndex()) {
                                        List<RecordData.Data> recordTimeSegmentList = recordData.getData();
                                        setTimeStructNextDay(mRecordTimeList, recordTimeSegmentList);
                                        playbackScalePanel.setRecordTime(mRecordTimeList);
                                    }
                                }
                            }
                        } catch (Exception pE) {
                            pE.printStackTrace();
                        }
                        // Right after a seek the loop waits one second, clears the window's seek
                        // flag and skips this round, so the timeline does not jump back to the old
                        // play time.
                        if (currentPlayWindow.isSeek()) {
                            try {
                                Thread.sleep(1 * 1000);
                                currentPlayWindow.setSeek(false); //设置为false
                                isContinue = true;
                                continue;
                            } catch (Exception pE) {
                                pE.printStackTrace();
                            }
                        }


                        try {
                            // Labels and timeline are updated on the main thread, unless a
                            // calendar pick started meanwhile; isContinue is set again in every
                            // case, so the loop can go on.
                            llPlayBackRoot.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isClickCalendarSaved) {
                                        tv_playback_year_month_data.setText(datePart);
                                        tv_playback_hour_minutes_seconds.setText(timePart);
                                        playbackScalePanel.setCalendar(mNormalCalendar, false); //调用drawLine
                                    }
                                    isContinue = true;
                                }
                            });

                            // At speeds of 1 and above, every grid window receives the current
                            // play time; slower speeds leave the other windows' stored times
                            // alone.
                            if (!currentPlayWindow.isSeek() && currentPlayWindow.getPlayBackSpeed() >= 1) {
                                for (int j = 0; j < mGridViewPager.getChildCount(); j++) {
                                    VideoPlayWindow playWindow = (VideoPlayWindow) mGridViewPager.getChildAt(j);
                                    playWindow.setChooseData(strCurrentVideoTime);
                                    playWindow.setPlayTime(strCurrentVideoTime);
                                }
                            }
                        } catch (Exception pE) {
                            pE.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 追加后一天的录像段
     */
    public synchronized void setTimeStructNextDay(List<RecordTimeSegment> pList, List<RecordData.Data> pTimeSegmentList) {
        // Appends a day's segments to pList after removing from the incoming list every segment
        // whose formatted start and end equal an existing one; the caller's list is modified. A
        // null or empty incoming list leaves pList unchanged.
        try {
            if (pTimeSegmentList == null || pTimeSegmentList.size() == 0)
                return;
            //删除已有的
            for (int i = 0; i < pList.size(); i++) {
                // Each existing segment is turned back into two strings in the same pattern as the
                // raw data, so duplicates are matched by exact string equality; j is stepped back
                // after each removal so the next element is not skipped.
                RecordTimeSegment recordTimeSegment = pList.get(i);
                TimeStruct recordBeginTime_timeStruct = recordTimeSegment.getRecordBeginTime();
                TimeStruct recordEndTime_timeStruct = recordTimeSegment.getRecordEndTime();
                Calendar beginTimeStruct = Calendar.getInstance();
                beginTimeStruct.set(Calendar.YEAR, recordBeginTime_timeStruct.getYear());
                beginTimeStruct.set(Calendar.MONTH, recordBeginTime_timeStruct.getMonth() - 1);
                beginTimeStruct.set(Calendar.DAY_OF_MONTH, recordBeginTime_timeStruct.getDay());
                beginTimeStruct.set(Calendar.HOUR_OF_DAY, recordBeginTime_timeStruct.getHour());
                beginTimeStruct.set(Calendar.MINUTE, recordBeginTime_timeStruct.getMinute());
                beginTimeStruct.set(Calendar.SECOND, recordBeginTime_timeStruct.getSecond());
                Calendar endTimeStruct = Calendar.getInstance();
                endTimeStruct.set(Calendar.YEAR, recordEndTime_timeStruct.getYear());
                endTimeStruct.set(Calendar.MONTH, recordEndTime_timeStruct.getMonth() - 1);
                endTimeStruct.set(Calendar.DAY_OF_MONTH, recordEndTime_timeStruct.getDay());
                endTimeStruct.set(Calendar.HOUR_OF_DAY, recordEndTime_timeStruct.getHour());
                endTimeStruct.set(Calendar.MINUTE, recordEndTime_timeStruct.getMinute());
                endTimeStruct.set(Calendar.SECOND, recordEndTime_timeStruct.getSecond());
                String beginTimeStr = simpleDateFormat.format(beginTimeStruct.getTime());
                String endTimeStr = simpleDateFormat.format(endTimeStruct.getTime());

                for (int j = 0; j < pTimeSegmentList.size(); j++) {
                    RecordData.Data data = pTimeSegmentList.get(j);
                    String s_time = data.getS_time();
                    String e_time = data.getE_time();
                    if (beginTimeStr.equals(s_time) && endTimeStr.equals(e_time)) {
                        pTimeSegmentList.remove(j);
                        j--;
                    }
                }
            }

            // Remaining segments are converted the same way setTimeStruct converts them and added
            // at the end in their original order.
            for (int i = 0; i < pTimeSegmentList.size(); i++) {

                RecordData.Data timeSegment = pTimeSegmentList.get(i);
                boolean isAlarm = timeSegment.getIs_alarm() == true;

                String recordBeginTime = timeSegment.getS_time();
                String recordEndTime = timeSegment.getE_time();
                Date dateStart = stringToDate(recordBeginTime);
                Calendar beginTimeStruct = Calendar.getInstance();
                beginTimeStruct.setTime(dateStart);
                Date dateEnd = stringToDate(recordEndTime);
                Calendar endTimeStruct = Calendar.getInstance();
                endTimeStruct.setTime(dateEnd);

                RecordTimeSegment recordTimeSegment = new RecordTimeSegment();
                recordTimeSegment.setAlarmRecordFlag(isAlarm);
                recordTimeSegment.setRecord_type(timeSegment.getRecord_type());

                TimeStruct recordBeginTime_timeStruct = new TimeStruct();
                recordBeginTime_timeStruct.setDay(beginTimeStruct.get(Calendar.DAY_OF_MONTH));
                recordBeginTime_timeStruct.setHour(beginTimeStruct.get(Calendar.HOUR_OF_DAY));
                recordBeginTime_timeStruct.setMinute(beginTimeStruct.get(Calendar.MINUTE));
                recordBeginTime_timeStruct.setMonth(beginTimeStruct.get(Calendar.MONTH) + 1);
                recordBeginTime_timeStruct.setSecond(beginTimeStruct.get(Calendar.SECOND));
                recordBeginTime_timeStruct.setYear(beginTimeStruct.get(Calendar.YEAR));
                TimeStruct recordEndTime_timeStruct = new TimeStruct();
                recordEndTime_timeStruct.setDay(endTimeStruct.get(Calendar.DAY_OF_MONTH));
                recordEndTime_timeStruct.setHour(endTimeStruct.get(Calendar.HOUR_OF_DAY));
                recordEndTime_timeStruct.setMinute(endTimeStruct.get(Calendar.MINUTE));
                recordEndTime_timeStruct.setMonth(endTimeStruct.get(Calendar.MONTH) + 1);
                recordEndTime_timeStruct.setSecond(endTimeStruct.get(Calendar.SECOND));
                recordEndTime_timeStruct.setYear(endTimeStruct.get(Calendar.YEAR));

                recordTimeSegment.setRecordBeginTime(recordBeginTime_timeStruct);
                recordTimeSegment.setRecordEndTime(recordEndTime_timeStruct);
                pList.add(recordTimeSegment);
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }

    /**
     * 在前面插入前一天的录像段
     */
    public synchronized void setTimeStructBeforeDay(List<RecordTimeSegment> pList, List<RecordData.Data> pTimeSegmentList) {

        // Same duplicate removal as setTimeStructNextDay, but the new segments go in front of
        // pList; an empty incoming list returns at once.
        try {
            if (pTimeSegmentList.size() == 0)
                return;
            for (int i = 0; i < pList.size(); i++) {
                RecordTimeSegment recordTimeSegment = pList.get(i);
                TimeStruct recordBeginTime_timeStruct = recordTimeSegment.getRecordBeginTime();
                TimeStruct recordEndTime_timeStruct = recordTimeSegment.getRecordEndTime();
                Calendar beginTimeStruct = Calendar.getInstance();
                beginTimeStruct.set(Calendar.YEAR, recordBeginTime_timeStruct.getYear());
                beginTimeStruct.set(Calendar.MONTH, recordBeginTime_timeStruct.getMonth() - 1);
                beginTimeStruct.set(Calendar.DAY_OF_MONTH, recordBeginTime_timeStruct.getDay());
                beginTimeStruct.set(Calendar.HOUR_OF_DAY, recordBeginTime_timeStruct.getHour());
                beginTimeStruct.set(Calendar.MINUTE, recordBeginTime_timeStruct.getMinute());
                beginTimeStruct.set(Calendar.SECOND, recordBeginTime_timeStruct.getSecond());
                Calendar endTimeStruct = Calendar.getInstance();
                endTimeStruct.set(Calendar.YEAR, recordEndTime_timeStruct.getYear());
                endTimeStruct.set(Calendar.MONTH, recordEndTime_timeStruct.getMonth() - 1);
                endTimeStruct.set(Calendar.DAY_OF_MONTH, recordEndTime_timeStruct.getDay());
                endTimeStruct.set(Calendar.HOUR_OF_DAY, recordEndTime_timeStruct.getHour());
                endTimeStruct.set(Calendar.MINUTE, recordEndTime_timeStruct.getMinute());
                endTimeStruct.set(Calendar.SECOND, recordEndTime_timeStruct.getSecond());
                String beginTimeStr = simpleDateFormat.format(beginTimeStruct.getTime());
                String endTimeStr = simpleDateFormat.format(endTimeStruct.getTime());

                for (int j = 0; j < pTimeSegmentList.size(); j++) {
                    RecordData.Data data = pTimeSegmentList.get(j);
                    String s_time = data.getS_time();
                    String e_time = data.getE_time();
                    if (beginTimeStr.equals(s_time) && endTimeStr.equals(e_time)) {
                        pTimeSegmentList.remove(j);
                        j--;
                    }
                }
            }

            // Walking backward and inserting each at index 0 keeps the original order: [A, B]
            // added to [X] becomes [B, X] and then [A, B, X].
            for (int i = pTimeSegmentList.size() - 1; i >= 0; i--) {

                RecordData.Data timeSegment = pTimeSegmentList.get(i);
                boolean isAlarm = timeSegment.getIs_alarm() == true;

                String recordBeginTime = timeSegment.getS_time();
                String recordEndTime = timeSegment.getE_time();
                Date dateStart = stringToDate(recordBeginTime);
                Calendar beginTimeStruct = Calendar.getInstance();
                beginTimeStruct.setTime(dateStart);
                Date dateEnd = stringToDate(recordEndTime);
                Calendar endTimeStruct = Calendar.getInstance();
                endTimeStruct.setTime(dateEnd);

                RecordTimeSegment recordTimeSegment = new RecordTimeSegment();
                recordTimeSegment.setAlarmRecordFlag(isAlarm);
                recordTimeSegment.setRecord_type(timeSegment.getRecord_type());

                TimeStruct recordBeginTime_timeStruct = new TimeStruct();
                recordBeginTime_timeStruct.setDay(beginTimeStruct.get(Calendar.DAY_OF_MONTH));
                recordBeginTime_timeStruct.setHour(beginTimeStruct.get(Calendar.HOUR_OF_DAY));
                recordBeginTime_timeStruct.setMinute(beginTimeStruct.get(Calendar.MINUTE));
                recordBeginTime_timeStruct.setMonth(beginTimeStruct.get(Calendar.MONTH) + 1);
                recordBeginTime_timeStruct.setSecond(beginTimeStruct.get(Calendar.SECOND));
                recordBeginTime_timeStruct.setYear(beginTimeStruct.get(Calendar.YEAR));
                TimeStruct recordEndTime_timeStruct = new TimeStruct();
                recordEndTime_timeStruct.setDay(endTimeStruct.get(Calendar.DAY_OF_MONTH));
                recordEndTime_timeStruct.setHour(endTimeStruct.get(Calendar.HOUR_OF_DAY));
                recordEndTime_timeStruct.setMinute(endTimeStruct.get(Calendar.MINUTE));
                recordEndTime_timeStruct.setMonth(endTimeStruct.get(Calendar.MONTH) + 1);
                recordEndTime_timeStruct.setSecond(endTimeStruct.get(Calendar.SECOND));
                recordEndTime_timeStruct.setYear(endTimeStruct.get(Calendar.YEAR));

                recordTimeSegment.setRecordBeginTime(recordBeginTime_timeStruct);
                recordTimeSegment.setRecordEndTime(recordEndTime_timeStruct);
                pList.add(0, recordTimeSegment);
            }
        } catch (Exception pE) {
            pE.printStackTrace();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        // Registers for events, loads the tool list and applies the orientation layout, makes this
        // view visible with the 6-second auto-hide, syncs close-all state into the menus, then
        // restores any fish-eye or panoramic panel the current window still has open.
        super.onAttachedToWindow();
        EventBusUtils.register(this);
        getMoreToolsData();

        orientationSwitch();
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        postDelayed(hidden, 6000);
        notifyAdapterCloseAll();

        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        VideoLiveHorizontalMiddleView liveHorizontalMiddleView = VideoPlayWindowSingleManager.getInstance().getLiveHorizontalMiddleView(mContext);
        // The right-side horizontal middle view is shown together with this bar; the call assumes
        // the manager returns one.
        liveHorizontalMiddleView.setVisibility(VISIBLE);

        if (playWindow != null) {
            if (playWindow.isOpenFishEye()) {
                clickHorizontalFishMode();
            }
            if (playWindow.isOpenPanoramic()){
                landSpacePanoramicPanel();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the refresh loop and the auto-hide and resets state to closed; the posted
        // auto-hide would otherwise run on a detached view.
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
        state = 0;
        mIsScaleThreadRun = false;
        removeCallbacks(hidden);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePlayState(VideoWindowPlayStateEvent pEvent) {
        // Events for another device or another channel than the current window's are ignored.
        VideoPlayWindow mVideoPlayWindow = mSingleManager.getPlayWindow();
        DeviceInfos deviceInfo = mVideoPlayWindow != null ? mVideoPlayWindow.getDeviceInfo() : null;
        if (mVideoPlayWindow == null || deviceInfo == null
                || !deviceInfo.getID().equals(pEvent.getDevicesId())
                || deviceInfo.getVideoChannelId() != pEvent.getChannelId() ) {
            return;
        }

        switch (pEvent.getState()) {
            // States 17 and 101 switch the icons to paused and empty the timeline.
            case 17: //暂停视频
            case 101:
                playOrPauseSetOperatorIcon(false);
                //重置
                if (mRecordTimeList == null) {
                    mRecordTimeList = new ArrayList<>();
                }
                mRecordTimeList.clear();
                playbackScalePanel.setRecordTime(mRecordTimeList);
                break;
            // State 100 reloads everything on a pool thread: play time, icons, speed, recording
            // permission, then the day record list; the refresh loop is started and close-all is
            // deselected at once, without waiting.
            case 100:
                //开始播放视频
                ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        // seekTime takes the window's own play time, so a later
                        // synchronizationPlayTime aligns the other windows to it.
                        seekTime = mVideoPlayWindow.getPlayTime();
                        int videoStatus = mVideoPlayWindow.getVideoStatus();
                        post(()->{
                            playOrPauseSetOperatorIcon(videoStatus == 13);
                            findTypeInOpTopAdapterNotifyChange(1);
                            findTypeInMenuNotifyChange(1);
                            refreshCurrentSpeed();
                            prohibitPlayBackRecord(false);
                            VideoLiveHorizontalMiddleView videoLiveHorizontalMiddleView = VideoPlayWindowSingleManager.getInstance().getLiveHorizontalMiddleView(mContext);
                            if (videoLiveHorizontalMiddleView != null) {
                                videoLiveHorizontalMiddleView.prohibitPlayBackRecord(false);
                            }
                            MainVideoVerticalMiddleView mainMiddleView = VideoPlayWindowSingleManager.getInstance().getMiddleView(mContext);
                            if (mainMiddleView != null) {
                                mainMiddleView.prohibitPlayBackRecordBySpeed(false);
                            }
                        });
                        String result = mVideoPlayWindow.getDayRecordeList();

                        // A list string shorter than 10 characters is treated as no recordings and
                        // the window is told so; a longer one marks a non-playing window as status
                        // 13 unless it was stopped.
                        if (result != null && result.length() >= 10) {
                            int videoStatus1 = mVideoPlayWindow.getVideoStatus();
                            if (videoStatus1 != 13 && videoStatus1 != 16) {
                                //没有播放
                                Log.i("VIDEO_TAG", "xxxxxxxxxxxxx videoStatus: " + videoStatus1);

                                if (!mVideoPlayWindow.isStopVideo()) {
                                    mVideoPlayWindow.setVideoState(13);
                                }
                            }
                        } else {
                            //当前时间戳并没有录像
                            post(() -> mVideoPlayWindow.noRecord(true));
                        }


                        // The record string carries up to three day lists separated by "~", handed
                        // to setDayRecord in order. An empty string splits into one empty part,
                        // which falls through to the branch that empties the timeline.
                        String[] timeArr = result.split("~");
                        if (timeArr.length == 1 && timeArr[0].length() > 0) {
                            setDayRecord(timeArr[0], "", "", true, true);
                        } else if (timeArr.length == 2) {
                            setDayRecord(timeArr[0], timeArr[1], "", true, true);
                        } else if (timeArr.length == 3) {
                            setDayRecord(timeArr[0], timeArr[1], timeArr[2], true, true);
                        } else {
                            //时间轴更新
                            if (mRecordTimeList == null) {
                                mRecordTimeList = new ArrayList<>();
                            }
                            mRecordTimeList.clear();
                            playbackScalePanel.post(new Runnable() {
                                @Override
                                public void run() {
                                    playbackScalePanel.setRecordTime(mRecordTimeList);
                                }
                            });
                        }
                    }
                });
                startUpdateScalePanleThread();
                playOrPauseSetOperatorIcon(true);
                OperatorToolBean operatorToolBean = byIdFindOperatorBean(12);
                if (operatorToolBean != null) {
                    operatorToolBean.setIsSelected(false);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }


    /**
     * 刷新录像目录
     * @param pEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshPlayState(VideoWindowStateRefreshEvent pEvent) {
        // Type 1 resets and redraws quality and speed; type 2 resets and reloads the day lists
        // without repositioning, then applies the record-permission rule for the current speed;
        // type 4 only redraws speed.
        VideoPlayWindow currentPlayWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        switch (pEvent.getRefreshType()) {
            case 1:
                resetData();
                findTypeInOpTopAdapterNotifyChange(1);
                findTypeInMenuNotifyChange(1);
                refreshCurrentSpeed();
                break;
            case 2: //重新填充 刷新回放时间轴
                resetData();
                findTypeInOpTopAdapterNotifyChange(1);
                findTypeInMenuNotifyChange(1);
                setRecordDataAndStartUpdateThread();
                if (currentPlayWindow != null) {
                    float playBackSpeed = currentPlayWindow.getPlayBackSpeed();
                    prohibitPlayBackRecord(playBackSpeed != 1.0f);
                    VideoLiveHorizontalMiddleView videoLiveHorizontalMiddleView = VideoPlayWindowSingleManager.getInstance().getLiveHorizontalMiddleView(mContext);
                    if (videoLiveHorizontalMiddleView != null) {
                        videoLiveHorizontalMiddleView.prohibitPlayBackRecord(playBackSpeed != 1.0f);
                    }
                    MainVideoVerticalMiddleView mainMiddleView = VideoPlayWindowSingleManager.getInstance().getMiddleView(mContext);
                    if (mainMiddleView != null) {
                        mainMiddleView.prohibitPlayBackRecordBySpeed(playBackSpeed != 1.0f);
                    }
                }
                break;
            case 4:
                refreshCurrentSpeed();
                break;
        }
    }

    /**
     * Redraws audio, play/pause and speed; the speed label comes from a string resource per listed
     * speed, and any other speed produces an empty label.
     */
    private void refreshCurrentSpeed() {
        VideoPlayWindow currentPlayWindow;
        currentPlayWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (currentPlayWindow != null) {
            findTypeInMenuNotifyChange(8);
            findTypeInOpTopAdapterNotifyChange(8);
            playOrPauseSetOperatorIcon(currentPlayWindow.getVideoStatus() == 13);
            String speedStr = "";
            speed = currentPlayWindow.getPlayBackSpeed();

            if (speed == 0.0625f) {
                speedStr = mContext.getString(R.string.ttf_newspeed_1_16x);
            } else if (speed == 0.125f) {
                speedStr = mContext.getString(R.string.ttf_newspeed_1_8x);
            } else if (speed == 0.25f) {
                speedStr = mContext.getString(R.string.ttf_newspeed_1_4x);
            } else if (speed == 0.5f) {
                speedStr = mContext.getString(R.string.ttf_newspeed_1_2x);
            } else if (speed == 1f) {
                speedStr = mContext.getString(R.string.ttf_newspeed_1x);
            } else if (speed == 2f) {
                speedStr = mContext.getString(R.string.ttf_newspeed_2x);
            } else if (speed == 4f) {
                speedStr = mContext.getString(R.string.ttf_newspeed_4x);
            } else if (speed == 8f) {
                speedStr = mContext.getString(R.string.ttf_newspeed_8x);
            } else if (speed == 16f) {
                speedStr = mContext.getString(R.string.ttf_newspeed_16x);
            }
            menuAdapter.setSpeedTTf(speedStr);
            operatorTopPanelAdapter.setSpeedTTf(speedStr);
            findTypeInMenuNotifyChange(5);
            findTypeInOpTopAdapterNotifyChange(5);
        }
    }

    /**
     * Skipped entirely while all channels are closed; otherwise the current window's day lists are
     * loaded on a pool thread with pIsResponse false, so the timeline is redrawn but the window is
     * not moved.
     */
    private void setRecordDataAndStartUpdateThread() {
        if (VideoPlayWindowSingleManager.getInstance().isCloseAll()) //一键关闭
            return;

        ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                VideoPlayWindow videoPlayWindow = mSingleManager.getPlayWindow();
                if (videoPlayWindow == null) return;
                String result = videoPlayWindow.getDayRecordeList();
                String[] timeArr = result.split("~");
                if (timeArr.length == 1 && timeArr[0].length() > 0) {
                    setDayRecord(timeArr[0], "", "", false, true);
                } else if (timeArr.length == 2) {
                    setDayRecord(timeArr[0], timeArr[1], "", false, true);
                } else if (timeArr.length == 3) {
                    setDayRecord(timeArr[0], timeArr[1], timeArr[2], false, true);
                }
            }
        });
        // Started right after the reload is queued; resetData cleared the run flag just before, so
        // the start is not ignored.
        startUpdateScalePanleThread();
    }

    /**
     * Empties the shared segment list in place and clears the run flag, which stops a running
     * refresh loop at its next check.
     */
    private void resetData() {
        if (mRecordTimeList == null) {
            mRecordTimeList = new ArrayList<>();
        }
        mRecordTimeList.clear();
        mIsScaleThreadRun = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScreenOrientationChange(ActivityScreenOrientationEvent pEvent) {
        orientationSwitch();
    }

    /**
     * Re-applies the portrait or landscape layout on every orientation event and on attach.
     */
    private void orientationSwitch() {
        /*
            ScalePanel的样子会有变化，横竖屏的背景颜色有区别，
            所以需要区分横竖屏显示两套画布样式
         */
        playbackScalePanel.onConfigOrientationChanged(ScreenUtils.isPortrait());
        // Portrait shows the date and time labels and the left panel, sizes the timeline at dp_50,
        // and hides both landscape menus; the time box is rounded except in ui_type 1, where it
        // gets the configured colors and the divider.
        if (ScreenUtils.isPortrait()) { //如果当前是竖屏
            if (downLoadVideoDialog != null && downLoadVideoDialog.isShowing()) {  //Dialog
                downLoadVideoDialog.portraitUI();
            }
            if (playBackSpeedDialog != null && playBackSpeedDialog.isShowing()) { //Dialog
                playBackSpeedDialog.portraitUI();
            }
            tv_playback_year_month_data.setVisibility(VISIBLE); //上侧文本框
            tv_playback_hour_minutes_seconds.setVisibility(VISIBLE);
            if (playBackMenu != null && playBackMenu.getUi_type() == 1) {
                playbackTimeRoot.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
                playbackScalePanel.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));
                moreQuickPlayBackBottomView.setVisibility(VISIBLE);
                ll_playback_time.setBackground(null);
            } else {
                ll_playback_time.setBackground(lDrawableTime);
            }
            ViewGroup.LayoutParams layoutParams = playbackScalePanel.getLayoutParams();
            // Only the height field of the existing layout params is changed here.
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dp_50);
            llPlayBackRoot.setVisibility(VISIBLE);
            playBackLandSpaceOperation.setVisibility(GONE);
            menusRv.setVisibility(GONE);
            menusExpandRv.setVisibility(GONE);
        } else { //如果当前是横屏
            // Landscape hides the labels and the left panel, sizes the timeline at dp_40 on the
            // side background, shows the bottom menu with the expand menu collapsed, and posts a
            // play/pause icon refresh.
            if (downLoadVideoDialog != null && downLoadVideoDialog.isShowing()) { //Dialog
                downLoadVideoDialog.landscapeUI();
            }
            if (playBackSpeedDialog != null && playBackSpeedDialog.isShowing()) { //Dialog
                playBackSpeedDialog.landscapeUI();
            }
            tv_playback_year_month_data.setVisibility(GONE);
            tv_playback_hour_minutes_seconds.setVisibility(GONE);
            playbackTimeRoot.setBackground(null);

            playbackScalePanel.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getSideBg()));
            ViewGroup.LayoutParams layoutParams = playbackScalePanel.getLayoutParams();
            layoutParams.height = (int) mContext.getResources().getDimension(R.dimen.dp_40);

            moreQuickPlayBackBottomView.setVisibility(GONE);
            llPlayBackRoot.setVisibility(GONE);
            playBackLandSpaceOperation.setVisibility(VISIBLE);
            menusRv.setVisibility(VISIBLE);
            menusExpandRv.setVisibility(GONE);
            ll_playback_time.setBackground(lDrawableTime);
            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            if (playWindow != null){
                post(()-> playOrPauseSetOperatorIcon(playWindow.getVideoStatus() == 13));
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWindowClick(PlayWindowClickEvent pEvent) {
        // Window taps toggle this bar and the right panel only in landscape and only while no
        // horizontal fish panel is open; showing them restarts the 6-second auto-hide.
        if (ScreenUtils.isPortrait()) return;
        if (isOpenFishMode()) return;
        Log.i("CLICK_TAG", "回放接收到了单击事件 getSelectedWindow： " + pEvent.getSelectedWindow());
        removeCallbacks(hidden);
        if (GONE == getVisibility()) {
            setVisibility(VISIBLE);
            rightOperatorModeViewVisible(true);
            postDelayed(hidden, 6000);
        } else {
            setVisibility(GONE);
            rightOperatorModeViewVisible(false);
        }
    }

    private void verticalPanoramicPanel() {
        // Clears every panel this view added, then shows the vertical panoramic panel centered in
        // the operator content and tracks it.
        VideoPanoramicPanel mViewPanoramicPanel = mSingleManager.getVideoPanoramicPanel(mContext);

        mViewPanoramicPanel.setIsPlayBack(true);
        removeAllPanel();
        RelativeLayout.LayoutParams lLayoutParamsMoreOperator = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lLayoutParamsMoreOperator.addRule(RelativeLayout.CENTER_IN_PARENT);

        playbackMoreOperatorContent.addView(mViewPanoramicPanel, lLayoutParamsMoreOperator);
        mVideoPanels.add(mViewPanoramicPanel);
    }
    //横屏时显示横屏全景面板，否则显示竖屏全景面板
    private void landSpacePanoramicPanel() {

        // Outside landscape the vertical panel is used instead; in landscape the controls are
        // hidden first.
        if (!ScreenUtils.isLandscape()) {
            verticalPanoramicPanel();
            return;
        }
        removeCallbacks(hidden);
        setOperatorViewGone();

        VideoPanoramicHorizontalPanel mHorizontalPanoramicPanel = VideoPlayWindowSingleManager.getInstance().getVideoHorizontalPanoramicPanel(mContext);

        mHorizontalPanoramicPanel.setIsPlayBack(true);
        ViewGroup lParent = (ViewGroup) this.getParent();
        // The horizontal panel is removed and added again, so a repeated call leaves one copy,
        // attached to the right edge.
        if (lParent.indexOfChild(mHorizontalPanoramicPanel) != -1){
            lParent.removeView(mHorizontalPanoramicPanel);
        }
        FrameLayout.LayoutParams lLayoutParams = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lLayoutParams.gravity = Gravity.RIGHT;

        lParent.addView(mHorizontalPanoramicPanel, lLayoutParams);
    }


    private void setOperatorViewGone() {
        /**
         * 横屏操作隐藏
         */
        if (ScreenUtils.isLandscape()) {
            // Hiding applies only in landscape, so the posted auto-hide has no effect in portrait.
            setVisibility(View.GONE);
            rightOperatorModeViewVisible(false);
        }
    }

    private void rightOperatorModeViewVisible(boolean pIsVisible){
        // Shows or hides the right-side horizontal middle view together with this bar.
        VideoLiveHorizontalMiddleView liveHorizontalMiddleView = VideoPlayWindowSingleManager.getInstance().getLiveHorizontalMiddleView(mContext);
        liveHorizontalMiddleView.setVisibility(pIsVisible ? VISIBLE : GONE);
        LogUtils.iTag("LH_TAG", "右侧操作面板隐藏: " + pIsVisible +" , liveHorizontalMiddleView: " + liveHorizontalMiddleView.getVisibility());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVideoMoreQuickEvent(VideoMoreQuickEvent videoMoreQuickEvent) {
        // Ignored for ui_type 0 and for events whose isLiveOrPlayback is false; event type 0
        // redraws the quick-tool grid.
        if (playBackMenu != null && playBackMenu.getUi_type() == 0) { //如果目前是默认页面，那么返回 不需要做调整
            return;
        }
        if (!videoMoreQuickEvent.isLiveOrPlayback()) {
            return;
        }
        if (videoMoreQuickEvent.getEventType() == 0) { //操作面板的数据有所改变，需要重新加载

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

    }


    private void initActivityLifecycle() {
        // Only an AppCompatActivity context gets the destroy hook; with any other context the
        // loop's executor is not shut down here.
        if (mContext instanceof AppCompatActivity) {
            ((AppCompatActivity) mContext).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onActivityDestroyed() {
                    // The run flag is cleared before shutdownNow, so the interrupted loop sees
                    // false and exits instead of sleeping again.
                    mIsScaleThreadRun = false;
                    singleThreadExecutor.shutdownNow();
                }
            });
        }
    }

    public void notifyDataSetChanged() {
        // Debounces full redraws: calls less than 600 ms apart collapse into one run of
        // notifyDataSetChangedRunnable, 600 ms after the last call.
        removeCallbacks(notifyDataSetChangedRunnable);
        postDelayed(notifyDataSetChangedRunnable, 600);

    }

    public int getViewCloseHeight() {
        // Returns the measured height while the panel is closed and 0 while it is open.
        if (state != 1) {
            return getViewHeight(this);
        }
        return 0;
    }

    public int getViewHeight(View pView) {
        if (pView == null) {
            return 0;
        }
        // measure(0, 0) passes an UNSPECIFIED spec with size 0 in both directions, so the view
        // reports the size it wants without any parent limit.
        pView.measure(0, 0);
        int h = pView.getMeasuredHeight();
        return h;
    }

    public void prohibitPlayBackRecord(boolean pBoolean) {
        // Deselects the recording tool and sets whether it may be clicked; without a recording
        // tool in the list nothing changes.
        OperatorToolBean operatorToolBean = byIdFindOperatorBean(11);
        if (operatorToolBean == null) return;
        operatorToolBean.setIsSelected(false);
        if (pBoolean) {
            operatorToolBean.setProhibitClick(true);
        } else {
            operatorToolBean.setProhibitClick(false);
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 默认关闭操作面板
     */
    public void defaultOperatorClose() {
        Log.i("MAX_TAG", "------------defaultOperatorClose state: " + state);

        // Closes the panel only when it is open, going through the same toggle the menu uses.
        if (state == 1){
            moreQuickPlayBackOpenOrClose();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePanelCloseEvent(PanelOperateEvent pPanelOperateEvent) {
        // Type 1002 turns off playback mode on the vertical panoramic panel and detaches it from
        // the operator content.
        if (pPanelOperateEvent.type == 1002) {
            //全景
            VideoPanoramicPanel videoPanoramicPanel = mSingleManager.getVideoPanoramicPanel(mContext);
            videoPanoramicPanel.setIsPlayBack(false);
            removeViewPanel(videoPanoramicPanel);
        }
    }

    public void removeAllPanel() {
        // Detaches only the panels tracked in mVideoPanels, then forgets them.
        for (int i = 0; i < mVideoPanels.size(); i++) {
            playbackMoreOperatorContent.removeView(mVideoPanels.get(i));
        }
        mVideoPanels.clear();
    }

    public void removeViewPanel(ViewGroup panel) {
        // Works whether or not the panel is tracked or attached; both removals are tried.
        mVideoPanels.remove(panel);
        playbackMoreOperatorContent.removeView(panel);
    }

    public void moreOperatorContentRemoveAllViews() {
        // Has the manager release its panels first, then detaches the tracked ones here.
        VideoPlayWindowSingleManager.getInstance().releasePanel();
        removeAllPanel();
    }

    /**
     * 底部操作 关闭全景
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMiddleViewClick(MiddleViewEvent pMiddleViewEvent) {
        int onClickType = pMiddleViewEvent.getOnClickType();
        // Click types 1 and 5 close the panoramic view when the current window has it open.
        if (onClickType == 1 || onClickType == 5) {
            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            if (playWindow != null && playWindow.isOpenPanoramic()){
                PanoramicPanelUtils.INSTANCE.closePanoramic();
            }
            LogUtils.iTag("LH_TAG", "--------------回放pMiddleViewEvent.getOnClickType()： " + pMiddleViewEvent.getOnClickType());
        }
    }

    public boolean isOperatorExpand() {
        // Reports false when the top menu was never built, as when the configuration has no sub
        // style.
        if (operatorTopPanelAdapter == null) {
            return false;
        }
        return operatorTopPanelAdapter.getExpand();
    }

    public void synchronizationPlayTime() {
        // Re-aligns the other windows to seekTime with pIsResponse false, so the current window
        // keeps playing where it is; an empty or unparsable seekTime does nothing.
        if (seekTime!=null && seekTime.length()>0) {
            try {
                Date date1 = simpleDateFormat.parse(seekTime);
                Calendar instance = Calendar.getInstance();
                instance.setTime(date1);
                TimeStruct time = new TimeStruct();
                time.setYear(instance.get(Calendar.YEAR));
                time.setMonth(instance.get(Calendar.MONTH) + 1);
                time.setDay(instance.get(Calendar.DAY_OF_MONTH));
                time.setHour(instance.get(Calendar.HOUR_OF_DAY));
                time.setMinute(instance.get(Calendar.MINUTE));
                time.setSecond(instance.get(Calendar.SECOND));

                synchronize(time,false);//播放继续 不对当前窗口定位跳转
            } catch (ParseException e) {
                Log2.e("synchronizationPlayTime error: " + e);
            }
        }
    }

    public Date getCurrentPanelTime() {
        // Parses the two labels back into a Date, so the download dialog opens at the time the
        // timeline shows.
        Date dateByYearAndTime = DateUtils.getDateByYearAndTime(
                tv_playback_year_month_data.getText().toString(),
                tv_playback_hour_minutes_seconds.getText().toString());
        return dateByYearAndTime;
    }

    /**
     * 计算时间在刻度尺上相对中心的偏移比例
     * @param pCalendar
     * @return
     */
    public float getCurrentTimePercent(Calendar pCalendar) {
        // Offset of a time from the timeline center as a fraction of the width: width 1000 with
        // the time drawn at x 800 gives (800-500)/1000 = 0.3. A null calendar or timeline gives 0.
        if (pCalendar == null || playbackScalePanel == null) return 0;
        float mWidth = playbackScalePanel.getMWidth();
        float calendarPoint = playbackScalePanel.getPositionByTime(pCalendar);
        float currentPercent = (calendarPoint - mWidth / 2) / mWidth;
        return currentPercent;
    }

    public void synchronizationPauseState() {
        // Pauses the windows in range that report status 13, skipping the one whose id equals the
        // selected index; an empty adapter ends the loop.
        int startIndex = 0;
        int endIndex = 0;
        if (isSynchronize) {
            startIndex = 0;
            endIndex = mGridViewPager.getChildCount();
        } else {
            startIndex = mSingleManager.getSelectedWindowIndex();
            endIndex = mSingleManager.getSelectedWindowIndex() + 1;
        }

        for (int i = startIndex; i < endIndex; i++) {
            if (VideoPlayWindowSingleManager.getInstance().getAdapter().getCount() == 0) return;
            VideoPlayWindow playWindow = (VideoPlayWindow) VideoPlayWindowSingleManager.getInstance().getGridViewPager().getChildAt(i);
            if (playWindow != null && playWindow.getVideoWindowId() != mSingleManager.getSelectedWindowIndex()){
                if (playWindow.getVideoStatus() == 13){
                    playWindow.playbackPause();
                }
            }
        }
    }
}
