/*
 * Builds the live-video operator area: a horizontal top menu, a ViewPager2 of tool pages, and a
 * content frame (liveMoreOperatorContent) that holds tool panels. Taps on the menu and the tool
 * buttons become EventBus posts, or they add panels to the frame. Those panels are shared
 * instances fetched from VideoPlayWindowSingleManager. mVideoPanels records every panel added to
 * the frame, so removeAllPanel can clear them. While the view is attached, EventBus subscriptions
 * feed play state, close-all state and panel-close requests back into the menu and the pages. Tool
 * pages are filled into the shared mRvViews list by the presenter, and getMoreToolsDataSuccess
 * then redraws the pager and the indicator.
 */
package com.misania.apk.view.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.misania.apk.EventBusBean.ActivityResumeEvent;
import com.misania.apk.EventBusBean.CloseAllChannelEvent;
import com.misania.apk.EventBusBean.LightPanelEvent;
import com.misania.apk.EventBusBean.LiveImageEvent;
import com.misania.apk.EventBusBean.LiveLayoutChangeEvent;
import com.misania.apk.EventBusBean.LivePlayQualityEvent;
import com.misania.apk.EventBusBean.MiddleViewEvent;
import com.misania.apk.EventBusBean.PTZPresetEvent;
import com.misania.apk.EventBusBean.PTZRootEvent;
import com.misania.apk.EventBusBean.PanelOperateEvent;
import com.misania.apk.EventBusBean.PlayWindowClickEvent;
import com.misania.apk.EventBusBean.VideoMoreQuickEvent;
import com.misania.apk.EventBusBean.VideoWindowPlayStateEvent;
import com.misania.apk.EventBusBean.VideoWindowStateRefreshEvent;
import com.misania.apk.R;
import com.misania.apk.adapter.AdapterForVideoLiveOperatorRootVP;
import com.misania.apk.adapter.AdapterForVideoMoreQuick;
import com.misania.apk.adapter.LiveOperatorTopPanelAdapter;
import com.misania.apk.bean.OperatorToolBean;
import com.misania.apk.bean.OperatorToolRvViewBean;
import com.misania.apk.bean.custom.LiveMenu;
import com.misania.apk.bean.custom.MenuItem;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.video.LightParamBean;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.mvp.presenter.VideoLiveMoreQuickOperatorPre;
import com.misania.apk.mvp.view.ImagePanelListener;
import com.misania.apk.mvp.view.VideoLiveMoreQuickOperatorPreInterface;
import com.misania.apk.utils.DialogUtil;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.LightUtils;
import com.misania.apk.utils.PanoramicPanelUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomIndicatorView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//实时视频右边工具属性
public class VideoLiveMoreQuickOperator extends LinearLayout implements ImagePanelListener, VideoLiveMoreQuickOperatorPreInterface {
    private final String TAG = VideoLiveMoreQuickOperator.class.getSimpleName();
    private Context mContext;
    /**
     * Tracks whether the content frame is shown. Only setOpen changes it. operatorClose,
     * forceOpenOperator and getViewCloseHeight read it.
     */
    private boolean isOpen = false;
    private VideoLivePtzRootPanel mLivePtzRootPanel;
    private VideoLivePtzPresetPanel mPtzPresetPanel;
    private AdapterForVideoLiveOperatorRootVP mAdapter;
    private VideoLiveImagePanel mLiveImagePanel;
    @BindView(R.id.vpOperatorTools)
    ViewPager2 mPager2;
    @BindView(R.id.indicator)
    CustomIndicatorView indicatorView;
    @BindView(R.id.liveMoreOperatorContent)
    RelativeLayout liveMoreOperatorContent;
    @BindView(R.id.quickLiveRoot)
    LinearLayout quickLiveRoot;
    @BindView(R.id.operator_menu_rv)
    RecyclerView operatorMenuRv;
    /**
     * Last window index handled by handleWindowClick. It starts at -1, so a first click on any
     * non-negative index is not treated as a repeat.
     */
    int selectedWindow = -1;
    /**
     * Panels this view has added to liveMoreOperatorContent. Every addView into the frame in this
     * class is followed by an add here, and removeAllPanel removes exactly these views.
     */
    private List<ViewGroup> mVideoPanels = new ArrayList<>();
    /**
     * One entry per pager page, each carrying its tool beans and the RecyclerView adapter that
     * renders them. The same list instance goes to the pager adapter and to the presenter, so it
     * is cleared and refilled in place rather than replaced.
     */
    private List<OperatorToolRvViewBean> mRvViews;
    /**
     * Process-wide manager holding the current play window, the shared panel instances and the
     * open or close flags that resetSecondaryMenu restores from.
     */
    private VideoPlayWindowSingleManager mSingleManager;
    private VideoLiveMoreQuickOperatorPre mOperatorPre;
    private LiveOperatorTopPanelAdapter operatorTopPanelAdapter;
    /**
     * Subscription for a pending light-ability load. It is kept so that a new load, or detaching
     * the view, can dispose it.
     */
    private Disposable disposable;


    public VideoLiveMoreQuickOperator(@NonNull Context context) {
        this(context, null);
    }

    public VideoLiveMoreQuickOperator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. initView must bind mPager2 and the other views before initData sets the
     * adapter, and the presenter must exist before initData, because initData ends by asking it
     * for tool pages.
     */
    public VideoLiveMoreQuickOperator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = new WeakReference<>(context).get();
        mSingleManager = VideoPlayWindowSingleManager.getInstance();
        mOperatorPre = new VideoLiveMoreQuickOperatorPre(mContext, this);
        initView();
        initData();
    }

    private void initView() {
        // Inflates the root layout without a parent, binds the @BindView fields against it, then
        // adds it as this layout's child. Color.parseColor throws IllegalArgumentException if the
        // configured quick-bar colour string cannot be parsed.
        LayoutInflater inflate = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflate.inflate(R.layout.video_live_operator_root, null);
        ButterKnife.bind(this, view);
        addView(view);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_quick_bg()));
        quickLiveRoot.setBackground(gradientDrawable);
        initOperatorMenuRv();
    }

    //实时视频预览控制栏头部
    private void initOperatorMenuRv() {
        // The top menu comes from CustomConfigureManager: the items are the live menu's bottom
        // menus of its sub style, and item names are shown only when ui_type is 1.
        LiveMenu liveMenu = CustomConfigureManager.getInstant().getLiveMenu();
        List<MenuItem> itemBottomMenus = liveMenu.getSub_style().getItemBottomMenus();
        operatorTopPanelAdapter = new LiveOperatorTopPanelAdapter(getContext());
        operatorMenuRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        operatorTopPanelAdapter.setMenuList(itemBottomMenus);
        operatorTopPanelAdapter.setShowName(liveMenu.getUi_type() == 1);
        // With no item animator, a notifyItemChanged on a single menu entry rebinds it without the
        // default change animation.
        operatorMenuRv.setItemAnimator(null);
        operatorMenuRv.setAdapter(operatorTopPanelAdapter);
        // The tapped entry's configured id, not its position, selects the action, and ids without
        // a case do nothing. For example, with a menu configured as [id 3, id 4], a tap at
        // position 1 calls operatorClose. Taps are dropped when the list is empty or the position
        // is -1.
        operatorTopPanelAdapter.setItemListener(pos -> {
            if (!operatorTopPanelAdapter.getMenuList().isEmpty() && pos <= operatorTopPanelAdapter.getMenuList().size() && pos != -1)
                switch (operatorTopPanelAdapter.getMenuList().get(pos).getId()) {
                    case 0:
                        livePauseOrPlay();
                        break;
                    case 1:
                        liveToHD();
                        break;
                    case 2:
                        liveChangeLayout();
                        break;
                    case 3:
                        liveCloseAll();
                        break;
                    case 8:
                        clickLiveAudio();
                        break;
                    case 4:
                        operatorClose();
                        break;
                    case 16:
                        liveHorizontalScreen();
                        break;
                }
        });
    }

    private void initData() {
        // The pager adapter is created on the still-empty mRvViews, so pages appear once the
        // presenter fills that same list and getMoreToolsDataSuccess notifies the adapter.
        mRvViews = new ArrayList<>();
        mAdapter = new AdapterForVideoLiveOperatorRootVP(mRvViews);
        mPager2.setAdapter(mAdapter);
        //处理点击事
        mAdapter.setPageItemClick(new AdapterForVideoLiveOperatorRootVP.OnPageItemClick() {
            @Override
            public boolean onPageItemClick(int pagePosition, int itemPosition) {
                // The tool is looked up by page and item index. The returned boolean tells the
                // pager adapter whether the click took effect: false means that a precondition
                // failed, such as no play window or a status other than 13.
                OperatorToolBean toolBean = mRvViews.get(pagePosition).getToolBeans().get(itemPosition);
                Log.i("VideoOperator", "---onPageItemClick(): " + toolBean.toString());
                if (toolBean.getID() == 0) {
                    EventBusUtils.videoPlayLiveQuickEvent(7); //切换窗口
                } else if (toolBean.getID() == 1) { //图像显示
                    // openImagePanel returns true only when there is no play window, and the click
                    // then reports false.
                    if (openImagePanel()) return false;
                } else if (toolBean.getID() == 13) //PTZ Panel事件
                {
                    if (openPtzPanel()) return false;
                } else if (toolBean.getID() == 14) //Ptz Preset Panel
                {
                    VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                    // The preset panel opens only for a play window with status 13. Clearing the
                    // from-PTZ flag means that a later PTZPresetEvent of type 4 closes the preset
                    // panel without reopening the PTZ root panel.
                    if (playWindow != null && playWindow.getVideoStatus() == 13) {
                        mSingleManager.setPresetPanelFromPtz(false);
                        openPtzPresetPanel();
                    } else {
                        return false;
                    }
                } else if (toolBean.getID() == 2000) //OPEN MORE TOOLS
                {
                    // Opens the Flutter page /more_tools as a non-opaque route and sets the
                    // getMoreTools flag. When an ActivityResumeEvent arrives, handleActivityResume
                    // sees the flag and reloads the tool pages.
                    FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                            .pageName("/more_tools")
                            .opaque(false)
                            .build();
                    FlutterBoost.instance().open(options);
                    VideoPlayWindowSingleManager.getInstance().setGetMoreTools(true);
                } else if (toolBean.getID() == 3) { //FISH PANEL
                    // The fish panel needs a play window with status 13 and a device whose
                    // platform type is 0. Both image panels are closed and every tracked panel is
                    // removed before the fish panel is added.
                    VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                    DeviceInfos deviceInfo = playWindow == null ? null : playWindow.getDeviceInfo();
                    if (playWindow == null || playWindow.getVideoStatus() != 13) return false;
                    if (deviceInfo == null || deviceInfo.getPlatformType() != 0) return false;
                    EventBusUtils.videoPlayLiveQuickEvent(9, true);

                    VideoLiveHorizontalImage imagePanel = VideoPlayWindowSingleManager.getInstance().getHorizontalImage(mContext);
                    if (imagePanel != null) imagePanel.liveImagePanelClose();
                    VideoLiveImagePanel imagePanel1 = VideoPlayWindowSingleManager.getInstance().getLiveImagePanel(mContext);
                    if (imagePanel1 != null) imagePanel1.liveImagePanelClose();

                    removeAllPanel();
                    openFishPanel();
                } else if (toolBean.getID() == 2) //IO Control Items
                {
                    // onIoControlPanel returns true when there is no play window or its status is
                    // not 13, and the click then reports false.
                    if (onIoControlPanel()) return false;
                } else if (toolBean.getID() == 7) { //智能分析移动侦测按钮
                    EventBusUtils.sendMiddleViewEvent(8);
                } else if (toolBean.getID() == 8) { //全双工
                    EventBusUtils.sendMiddleViewEvent(1);
                } else if (toolBean.getID() == 9) { //录像事件
                    VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                    if (playWindow != null && playWindow.getVideoStatus() == 13) {
                        EventBusUtils.sendMiddleViewEvent(2);
                    } else {
                        return false;
                    }
                } else if (toolBean.getID() == 10) { //点击通话
                    VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                    if (playWindow != null && playWindow.getVideoStatus() == 13) {
                        // The talk tool also rebinds top-menu id 8, the id that the top menu maps
                        // to clickLiveAudio, so both places show the same talk state.
                        findTypeInMenuNotifyChange(8);
                        EventBusUtils.sendMiddleViewEvent(3);
                    } else {
                        return false;
                    }
                } else if (toolBean.getID() == 11) { //点击录像
                    VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                    if (playWindow != null && playWindow.getVideoStatus() == 13) {
                        EventBusUtils.sendMiddleViewEvent(4);
                    } else {
                        return false;
                    }
                } else if (toolBean.getID() == 12) { //关闭所有通道
                    // Before close-all is toggled, any talk or record selection held by this
                    // page's adapter is cleared. Its middle-view code is posted again, 3 for talk
                    // and 4 for record, the same codes that the talk and record tools send. The
                    // page is redrawn only if one of them changed.
                    boolean isNotify = false; //点击录像或通话时只需要更新列表，然后再关闭
                    AdapterForVideoMoreQuick moreQuickAdapterAdapter = (AdapterForVideoMoreQuick) mRvViews.get(pagePosition).getAdapter();
                    if (moreQuickAdapterAdapter != null) {
                        if (moreQuickAdapterAdapter.isSelectTalk()) {
                            moreQuickAdapterAdapter.setSelectTalk(false);
                            //发送全关事件
                            EventBusUtils.sendMiddleViewEvent(3);
                            isNotify = true;
                        }
                        if (moreQuickAdapterAdapter.isSelectRecord()) {
                            moreQuickAdapterAdapter.setSelectRecord(false);
                            //发送全关事件
                            EventBusUtils.sendMiddleViewEvent(4);
                            isNotify = true;
                        }
                    }
                    if (isNotify) {
                        mRvViews.get(pagePosition).getAdapter().notifyDataSetChanged();
                    }
                    // The tool's selected flag picks the direction: unselected posts CHANNEL_CLOSE
                    // and selected posts CHANNEL_RESTORE. handelCloseAllChannelEvent then stores
                    // the new state, and notifyCloseChannels moves this flag to match it.
                    if (!toolBean.isIsSelected()) {
                        EventBusUtils.closeAllChannelEvent(CloseAllChannelEvent.CHANNEL_CLOSE);
                    } else {
                        EventBusUtils.closeAllChannelEvent(CloseAllChannelEvent.CHANNEL_RESTORE);
                    }
                } else if (toolBean.getID() == 6) { //Light Panel Event
                    onLightPanelClick();
                } else if (toolBean.getID() == 4) {
                    openPanoramicPanel();
                } else if (toolBean.getID() == 17) {
                    // Tool ids 17, 18, 19, 16 and 21 map to PTZ root event codes 1, 2, 3, 6 and 7.
                    EventBusUtils.setPTZRootEvent(1);
                } else if (toolBean.getID() == 18) {
                    EventBusUtils.setPTZRootEvent(2);
                } else if (toolBean.getID() == 19) {
                    EventBusUtils.setPTZRootEvent(3);
                } else if (toolBean.getID() == 16) {
                    EventBusUtils.setPTZRootEvent(6);
                } else if (toolBean.getID() == 21) {
                    EventBusUtils.setPTZRootEvent(7);
                } else {
                    // Unknown ids show a toast but still return true.
                    ToastUtil.showTextToast("Comming soon.");
                }
                return true;
            }

            @Override
            public int getCurrentWindowTalkStatus() {
                // Has three results: -1 when intercom capability is not 1, otherwise 1 while
                // talk-back runs and 0 when it does not. With no play window it returns 0, not -1.
                VideoPlayWindow playWindow = mSingleManager.getPlayWindow();
                if (playWindow != null) {
                    if (mSingleManager.getIntercomCapability() != 1) {
                        return -1;
                    }
                    return playWindow.getIsStartTalkBack() ? 1 : 0;
                }
                return 0;
            }

            @Override
            public boolean getCurrentWindowRecordStatus() {
                VideoPlayWindow playWindow = mSingleManager.getPlayWindow();
                if (playWindow != null) return playWindow.getIsStartRecord();
                return false;
            }

            @Override
            public int getCurrentVideoStatus() {
                // Without a play window this returns 0, so any check for status 13 fails.
                VideoPlayWindow playWindow = mSingleManager.getPlayWindow();
                if (playWindow != null) return playWindow.getVideoStatus();
                return 0;
            }
        });
        mPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the custom indicator on the page that the pager shows, including pages
                // reached by swiping.
                indicatorView.setCurrentPage(position);
            }
        });
        // Tool pages are requested last, after the adapter and the click callbacks are in place.
        getMoreToolsData();
    }

    private void onLightPanelClick() {
        // There are three paths. If the light panel is already open, lightPanel(true) runs. If it
        // is closed and light params are cached, lightPanel(false) runs directly. If it is closed
        // and the cache is empty, the light ability is loaded on an io thread under a loading
        // dialog, and lightPanel(false) then runs on the main thread.
        if (!mSingleManager.isLightOpen()) {
            if (mSingleManager.getLightParamList().isEmpty()) {
                // Disposes any earlier pending load, so that only the newest load can reach onNext
                // and hide the dialog.
                if (disposable != null) disposable.dispose();
                DialogUtil.getInstance().showLoadDialog(getContext(), null);
                Observable.fromCallable(LightUtils.INSTANCE::getLightAbility)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<List<LightParamBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(List<LightParamBean> beans) {
                                // The emitted list is not read here. lightPanel decides from
                                // mSingleManager.getLightParamList(), and it shows the
                                // not-supported toast if that list is still empty.
                                DialogUtil.getInstance().hideLoadDialog();
                                lightPanel(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On failure the dialog is hidden and the not-supported toast is
                                // shown. The panel is not opened.
                                DialogUtil.getInstance().hideLoadDialog();
                                ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CordonNotSupportFundation));
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } else {
                lightPanel(false);
            }
        } else {
            lightPanel(true);
        }
    }

    private boolean openImagePanel() {
        // Returns true only when there is no play window, which means nothing was done. Otherwise
        // it closes both fish panels and sets the window's image-sensor flag, which
        // resetSecondaryMenu reads, and it re-adds the shared image panel. Unlike the other open
        // methods, it does not call removeAllPanel, so other panels stay in the frame.
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow == null) return true;

        VideoFishHorizontal fishHorizontal = VideoPlayWindowSingleManager.getInstance().getFishHorizontal(mContext);
        if (fishHorizontal != null) {
            fishHorizontal.closeFish();
        }
        VideoFishVertical fishVertical = VideoPlayWindowSingleManager.getInstance().getFishVertical(mContext);
        if (fishVertical != null) {
            fishVertical.closeFish();
        }

        playWindow.setOpenImageSensor(true);
        EventBusUtils.videoPlayLiveQuickEvent(9);
        mLiveImagePanel = mSingleManager.getLiveImagePanel(mContext);
        mLiveImagePanel.setImagePanelListener(this);
        // Takes the shared panel out first, so it is never added while it already has a parent.
        // addView would throw IllegalStateException in that case.
        removeViewPanel(mLiveImagePanel);
        mLiveImagePanel.initImagePanel();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        liveMoreOperatorContent.addView(mLiveImagePanel, params);
        mVideoPanels.add(mLiveImagePanel);
        return false;
    }

    private boolean openPtzPanel() {
        // Always returns false. The shared PTZ root panel ends up as the only tracked panel in the
        // frame.
        EventBusUtils.videoPlayLiveQuickEvent(9);

        mLivePtzRootPanel = mSingleManager.getLivePtzRootPanel(mContext);
        // The panel is removed explicitly as well, because removeAllPanel only removes views
        // listed in mVideoPanels, and the shared panel may still sit in the frame without being
        // listed.
        if (liveMoreOperatorContent.indexOfChild(mLivePtzRootPanel) >= 0) {
            liveMoreOperatorContent.removeView(mLivePtzRootPanel);
        }
        removeAllPanel();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        liveMoreOperatorContent.addView(mLivePtzRootPanel, params);
        mVideoPanels.add(mLivePtzRootPanel);
        return false;
    }

    private void openPtzPresetPanel() {
        // Uses the same pattern as openPtzPanel: the shared preset panel is detached if present,
        // every tracked panel is cleared, and the preset panel becomes the only tracked panel.
        EventBusUtils.videoPlayLiveQuickEvent(9);
        mPtzPresetPanel = mSingleManager.getPtzPresetPanel(mContext);

        if (liveMoreOperatorContent.indexOfChild(mPtzPresetPanel) > -1)
            liveMoreOperatorContent.removeView(mPtzPresetPanel);
        removeAllPanel();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        liveMoreOperatorContent.addView(mPtzPresetPanel, params);
        mVideoPanels.add(mPtzPresetPanel);
    }

    private boolean onIoControlPanel() {
        // Returns true, and adds nothing, when there is no play window or its status is not 13.
        // Otherwise the IO control panel replaces all tracked panels, centred in the frame, and
        // the method returns false.
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow == null || playWindow.getVideoStatus() != 13)
            return true;

        IoControlVerticalPanel ioControlVerticalPanel = mSingleManager.getIoControlVerticalPanel(mContext);
        if (liveMoreOperatorContent.indexOfChild(ioControlVerticalPanel) > -1)
            liveMoreOperatorContent.removeView(ioControlVerticalPanel);

        removeAllPanel();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        liveMoreOperatorContent.addView(ioControlVerticalPanel, params);
        mVideoPanels.add(ioControlVerticalPanel);
        return false;
    }

    private void lightPanel(boolean checked) {
        // checked is true when the light panel is already open, both from onLightPanelClick and
        // from resetSecondaryMenu. Both the play-window check and the light-param check end with
        // the not-supported toast and leave the frame unchanged.
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow == null
                || playWindow.getDeviceInfo() == null
                || playWindow.getDeviceInfo().equals("")) {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CordonNotSupportFundation));
            return;
        }

        // This path calls getLightAbility directly on the calling thread and does not use its
        // return value. The list check that follows decides whether the panel is shown.
        if (checked && !mSingleManager.isLightOpen()
                && mSingleManager.getLightParamList().isEmpty()) {

            LightUtils.INSTANCE.getLightAbility();
        }

        if (mSingleManager.getLightParamList().isEmpty()) {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_CordonNotSupportFundation));
            return;
        }

        // Tracked panels are cleared first. The shared light panel is then removed in case it is
        // in the frame without being tracked, and it is re-added vertically centred.
        removeAllPanel();
        LightPanel lightPanel = mSingleManager.getLightPanel(mContext);
        liveMoreOperatorContent.removeView(lightPanel);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        liveMoreOperatorContent.addView(lightPanel, params);
        mVideoPanels.add(lightPanel);
    }


    //暂停或播放
    public void livePauseOrPlay() {
        // Like the other top-menu actions below, this only posts a quick-event code (2 here). This
        // view keeps no play state of its own.
        EventBusUtils.videoPlayLiveQuickEvent(2);
    }

    public void liveToHD() {
        EventBusUtils.videoPlayLiveQuickEvent(3);
    }

    public void liveChangeLayout() {
        EventBusUtils.videoPlayLiveQuickEvent(4);
    }

    public void liveCloseAll() {
        // The direction comes from the manager's close-all flag: not closed posts CHANNEL_CLOSE
        // and closed posts CHANNEL_RESTORE. This view also receives the event while attached, and
        // that flips the flag and syncs the toggles.
        if (!mSingleManager.isCloseAll()) {
            EventBusUtils.closeAllChannelEvent(CloseAllChannelEvent.CHANNEL_CLOSE);
        } else {
            EventBusUtils.closeAllChannelEvent(CloseAllChannelEvent.CHANNEL_RESTORE);
        }
    }

    public void operatorClose() {
        // Toggles the frame. It posts quick-event (1, 1) when opening and (1, 2) when closing, so
        // listeners can track the expanded state.
        if (!isOpen) {
            setOpen(true);
            EventBusUtils.videoPlayLiveQuickEvent(1, 1);
        } else {
            setOpen(false);
            EventBusUtils.videoPlayLiveQuickEvent(1, 2);
        }
    }

    public void forceOpenOperator() {
        // Returns early when already open, so the open event is not posted twice.
        if (isOpen) return;
        setOpen(true);
        EventBusUtils.videoPlayLiveQuickEvent(1, 1);
    }

    public void defaultOperatorClose() {
        // Closes unconditionally and posts (1, 2) even when the frame was already closed.
        setOpen(false);
        EventBusUtils.videoPlayLiveQuickEvent(1, 2);
    }


    public void liveHorizontalScreen() {
        EventBusUtils.videoPlayLiveQuickEvent(13);
    }

    public void setLiveCloseAll(boolean isClose) {
    }

    public void notifyCloseChannels() {
        // Syncs the close-all toggles with the manager flag. The search stops at the first id-12
        // tool found across the pages, and the whole pager is refreshed only if that tool's flag
        // differed. The top menu's close-all state is then updated, and its id-3 entry is rebound,
        // only when it disagrees with the manager.
        List<OperatorToolBean> toolBeans;
        for (int i = 0; i < mRvViews.size(); i++) {
            toolBeans = mRvViews.get(i).getToolBeans();
            boolean isClose = false;
            for (OperatorToolBean bean : toolBeans) {
                if (bean.getID() == 12) {
                    boolean closeAll = VideoPlayWindowSingleManager.getInstance().isCloseAll();
                    if (bean.isIsSelected() != closeAll) {
                        bean.setIsSelected(closeAll);
                        mAdapter.notifyDataSetChanged();
                    }
                    isClose = true;
                    break;
                }
            }
            if (isClose) {
                break;
            }
        }
        if (operatorTopPanelAdapter != null && operatorTopPanelAdapter.getIsCloseAll() != mSingleManager.isCloseAll()) {
            operatorTopPanelAdapter.setIsCloseAll(mSingleManager.isCloseAll());
            findTypeInMenuNotifyChange(3);
        }
    }

    public void clickLiveAudio() {
        // When talk-back is running, it is stopped first. Then every id-10 talk tool on every page
        // has its adapter's talk selection cleared and its item rebound. Quick-event 14 is posted
        // whether or not talk-back was running.
        VideoPlayWindow playWindow = mSingleManager.getPlayWindow();
        if (playWindow != null && playWindow.getIsStartTalkBack()) {
            playWindow.stopTalkBack(); //先关闭对讲
            for (int i = 0; i < mRvViews.size(); i++) {
                List<OperatorToolBean> toolBeans = mRvViews.get(i).getToolBeans();
                for (int j = 0; j < toolBeans.size(); j++) {
                    if (toolBeans.get(j).getID() == 10) {
                        AdapterForVideoMoreQuick moreQuickAdapterAdapter = (AdapterForVideoMoreQuick) mRvViews.get(i).getAdapter();
                        if (moreQuickAdapterAdapter.isSelectTalk()) {
                            moreQuickAdapterAdapter.setSelectTalk(false);
                        }
                        moreQuickAdapterAdapter.notifyItemChanged(j);
                    }
                }
            }
        }
        EventBusUtils.videoPlayLiveQuickEvent(14);
    }

    private void findTypeInMenuNotifyChange(int type) {
        // Rebinds the first top-menu entry whose id equals type. If no entry has that id, nothing
        // happens; for example, a menu without id 17 ignores that call from setLivePlayState.
        int position = findTypeInMenu(type, operatorTopPanelAdapter.getMenuList());
        if (position > -1) operatorTopPanelAdapter.notifyItemChanged(position);
    }

    private int findTypeInMenu(int type, List<MenuItem> menuList) {
        // Linear search that returns the index of the first entry with a matching id, or -1 if
        // there is none.
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getId() == type) {
                return i;
            }
        }
        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePtzEvent(PTZRootEvent event) {
        // Event 4 removes the PTZ root panel. Event 5 opens the preset panel, which also clears
        // every other tracked panel. Other values are ignored.
        switch (event.getEvent()) {
            case 4 -> removeViewPanel(mLivePtzRootPanel);
            case 5 -> openPtzPresetPanel();
        }
    }

    private void setLiveHDState(int playQuality) {
        // Only rebinds the top-menu entry with id 1, the id that the menu maps to liveToHD. The
        // entry reads its state when it is bound.
        findTypeInMenuNotifyChange(1);
    }

    public void setOpen(boolean open) {
        // The only place that changes isOpen. It also passes the state to the top-menu adapter and
        // shows or hides the frame; GONE frees the frame's space. operatorTopPanelAdapter already
        // exists here, because initView creates it in the constructor.
        isOpen = open;
        operatorTopPanelAdapter.setExpand(open);
        liveMoreOperatorContent.setVisibility(open ? VISIBLE : GONE);
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePtzPreset(PTZPresetEvent event) {
        // Type 4 closes the preset panel and reopens the PTZ root panel only if the preset panel
        // was opened from PTZ. Type 2 closes the preset panel and posts PTZ root event 4, which
        // handlePtzEvent turns into removing the root panel, and it then removes the root panel
        // directly as well.
        switch (event.getEventType()) {
            case 4 -> {
                if (mPtzPresetPanel != null) {
                    removeViewPanel(mPtzPresetPanel);
                    if (VideoPlayWindowSingleManager.getInstance().isPresetPanelFromPtz()) {
                        openPtzPanel();
                    }
                }
            }
            case 2 -> {
                if (mPtzPresetPanel != null) {
                    removeViewPanel(mPtzPresetPanel);
                    EventBusUtils.setPTZRootEvent(4);
                }
                if (mLivePtzRootPanel != null) {
                    removeViewPanel(mLivePtzRootPanel);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePanelCloseEvent(PanelOperateEvent event) {
        // Type 1001 removes the shared light panel. Type 1002 resets the panoramic panel's
        // playback flag before removing it. Other types are ignored.
        switch (event.type) {
            case 1001 -> removeViewPanel(mSingleManager.getLightPanel(mContext));
            case 1002 -> {
                VideoPanoramicPanel panoramicPanel = mSingleManager.getVideoPanoramicPanel(mContext);
                panoramicPanel.setIsPlayBack(false);
                removeViewPanel(panoramicPanel);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleImageEvent(LiveImageEvent imageEvent) {
        // Only event type 1 is handled, and it removes the image panel that this view last opened
        // or restored.
        switch (imageEvent.getEventType()) {
            case 1 -> removeViewPanel(mLiveImagePanel);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes only while attached. Close-all state is then synced at once, because it may
        // have changed while this view was detached and missed the events.
        EventBusUtils.register(this);

        notifyCloseChannels();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // If a light-ability load is still pending, it is disposed and its loading dialog is
        // hidden, because neither onNext nor onError will run after disposal. setOpen(false) makes
        // the next attach start collapsed.
        EventBusUtils.unregister(this);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            DialogUtil.getInstance().hideLoadDialog();
        }
        setOpen(false);
        Log.i("CLOSE_TAG", "------onDetachedFromWindow");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handelCloseAllChannelEvent(CloseAllChannelEvent channelEvent) {
        // Event types other than CHANNEL_CLOSE and CHANNEL_RESTORE leave the flag alone but still
        // resync the toggles.
        if (channelEvent == null) return;
        if (channelEvent.getEventType() == CloseAllChannelEvent.CHANNEL_CLOSE) {
            VideoPlayWindowSingleManager.getInstance().setCloseAll(true);
        } else if (channelEvent.getEventType() == CloseAllChannelEvent.CHANNEL_RESTORE) {
            VideoPlayWindowSingleManager.getInstance().setCloseAll(false);
        }
        notifyCloseChannels();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePlayState(VideoWindowPlayStateEvent event) {
        Log.e(TAG, "handlePlayState:" + event.getState());
        // Events for another device id or another video channel are ignored. State 100 maps to
        // play state 13 and also refreshes the HD entry. States 101, 102 and 210 map to 15. The
        // horizontal quick tool, when it exists, receives the same value.
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow == null) return;
        DeviceInfos deviceInfo = playWindow.getDeviceInfo();
        if (playWindow == null || deviceInfo == null) return;
        if (!deviceInfo.getID().equals(event.getDevicesId())) return;
        if (deviceInfo.getVideoChannelId() != event.getChannelId()) return;


        VideoLiveHorizontalQuickTool liveHorizontalQuickTool = VideoPlayWindowSingleManager.getInstance().getLiveHorizontalQuickTool(mContext);

        switch (event.getState()) {
            case 100 -> {
                setLivePlayState(13);
                if (liveHorizontalQuickTool != null) {
                    liveHorizontalQuickTool.setLivePlayState(13);
                }
                setLiveHDState(playWindow.getVideoQuality());
            }
            case 101, 102, 210 -> {
                setLivePlayState(15);
                if (liveHorizontalQuickTool != null) {
                    liveHorizontalQuickTool.setLivePlayState(15);
                }
            }
        }
    }


    //刷新界面按钮布局的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshPlayState(VideoWindowStateRefreshEvent wseEvent) {
        // Rereads the status and quality from the current play window and rebinds top-menu id 8.
        // Nothing happens without a play window.
        VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
        if (playWindow != null) {
            setLivePlayState(playWindow.getVideoStatus());
            setLiveHDState(playWindow.getVideoQuality());
            findTypeInMenuNotifyChange(8);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLayoutChange(LiveLayoutChangeEvent event) {
        // Stores the new layout type in the manager before rebinding menu id 2, the entry mapped
        // to liveChangeLayout, so that the entry reads the new value when rebound.
        mSingleManager.setMultiSplitScreen(event.getLayoutType());
        findTypeInMenuNotifyChange(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePlayQuality(LivePlayQualityEvent event) {
        setLiveHDState(event.getPlayState());
    }

    public void setLivePlayState(int playState) {
        // Only status 13 clears a selected close-all tool (id 12) on every page, and it rebinds
        // just that item. Any status then rebinds top-menu ids 0, 17 and 8. For example,
        // handlePlayState with state 100 passes 13, which unselects a close-all tool that was left
        // selected.
        LogUtils.iTag("Lh_Tag", "setLivePlayState: " + playState);
        if (playState == 13) {
            if (mRvViews != null && mRvViews.size() > 0) {
                for (int i = 0; i < mRvViews.size(); i++) {
                    List<OperatorToolBean> toolBeans = mRvViews.get(i).getToolBeans();
                    for (int j = 0; j < toolBeans.size(); j++) {
                        if (toolBeans.get(j).getID() == 12) {
                            if (toolBeans.get(j).isIsSelected()) {
                                toolBeans.get(j).setIsSelected(false);
                                mRvViews.get(i).getAdapter().notifyItemChanged(j);
                            }
                        }
                    }
                }
            }
        }
        findTypeInMenuNotifyChange(0);
        findTypeInMenuNotifyChange(17);
        findTypeInMenuNotifyChange(8);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleActivityResume(ActivityResumeEvent event) {
        // Pairs with the /more_tools route. The flag is cleared after the reload, so later resumes
        // do not reload again.
        if (VideoPlayWindowSingleManager.getInstance().isGetMoreTools()) {
            getMoreToolsData();
            VideoPlayWindowSingleManager.getInstance().setGetMoreTools(false);
        }
    }

    private void getMoreToolsData() {
        // Empties mRvViews in place before the presenter refills it. If pages existed, the pager
        // is told at once so that it never binds stale entries. Pages and the indicator are
        // redrawn in getMoreToolsDataSuccess.
        boolean hasData = false;
        if (mRvViews.size() > 0) {
            hasData = true;
        }
        mRvViews.clear();
        if (hasData) {
            mAdapter.notifyDataSetChanged();
        }
        //Add More OperatorMenu Data Here
        mOperatorPre.getMoreToolsData(mRvViews);
    }

    @Override
    public void getMoreToolsDataSuccess() {
        // The indicator gets one dot per page and is shown only with two or more pages. The
        // horizontal quick tool, when it exists, is asked to rebuild its menu from the new data.
        mAdapter.notifyDataSetChanged();
        indicatorView.setCount(mRvViews.size());
        indicatorView.setVisibility(mRvViews.size() > 1 ? VISIBLE : GONE);
        VideoLiveHorizontalQuickTool liveHorizontalQuickTool = VideoPlayWindowSingleManager.getInstance().getLiveHorizontalQuickTool(mContext);
        if (liveHorizontalQuickTool != null) {
            liveHorizontalQuickTool.inMoreToolsSetMenu();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleVideoMoreQuickEvent(VideoMoreQuickEvent event) {
        // Runs only when the live menu ui_type is not 0, the event is not for playback, and pages
        // are loaded. Event type 0 with select type 0 only rebinds the first id-11 tool on each
        // page. Any other combination sets that tool's selected flag, and its adapter's record
        // selection, to selectType == 1 before rebinding.
        if (CustomConfigureManager.getInstant().getLiveMenu().getUi_type() != 0) {
            if (event.isLiveOrPlayback()) return;
            if (mRvViews == null || mRvViews.size() == 0) return;
            if (event.getEventType() == 0 && event.getSelectType() == 0) {
                if (mRvViews != null && mRvViews.size() > 0) {
                    for (int i = 0; i < mRvViews.size(); i++) {
                        List<OperatorToolBean> toolBeans = mRvViews.get(i).getToolBeans();
                        for (int j = 0; j < toolBeans.size(); j++) {
                            if (toolBeans.get(j).getID() == 11) {
                                mRvViews.get(i).getAdapter().notifyItemChanged(j);
                                break;
                            }
                        }
                    }
                }
            } else {
                if (mRvViews != null && mRvViews.size() > 0) {
                    for (int i = 0; i < mRvViews.size(); i++) {
                        List<OperatorToolBean> toolBeans = mRvViews.get(i).getToolBeans();
                        for (int j = 0; j < toolBeans.size(); j++) {
                            if (toolBeans.get(j).getID() == 11) {
                                OperatorToolBean operatorToolBean = toolBeans.get(j);
                                operatorToolBean.setIsSelected(event.getSelectType() == 1);
                                AdapterForVideoMoreQuick videoMoreQuickAdapter = (AdapterForVideoMoreQuick) mRvViews.get(i).getAdapter();
                                videoMoreQuickAdapter.setSelectRecord(event.getSelectType() == 1);
                                mRvViews.get(i).getAdapter().notifyItemChanged(j);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    //region 重制二级菜单
    public void resetSecondaryMenu() {
        // Rebuilds the frame from the state kept in the manager and the play window. It clears the
        // tracked panels, then re-adds the fish, image, panoramic, PTZ, PTZ preset, IO and light
        // panels, in that order, for each flag that is set. The panoramic, PTZ, preset, IO and
        // light paths call removeAllPanel themselves, so each of them drops the panels that this
        // pass added before it.
        if (mSingleManager == null) return;
        //如果父布局为空则不往下执行
        if (liveMoreOperatorContent == null) return;
        removeAllPanel();
        VideoPlayWindow playWindow = mSingleManager.getPlayWindow();
        if (playWindow == null) return;
        if (playWindow.isOpenFishEye()) {
            openFishPanel();
        }

        //region 图像显示每个窗口唯一因此，第一次添加就先判断一下父布局中有没有，
        if (mLiveImagePanel != null) {
            if (playWindow.getOpenImageSensor()) {
                if (liveMoreOperatorContent.indexOfChild(mLiveImagePanel) == -1) {
                    EventBusUtils.videoPlayLiveQuickEvent(9);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    liveMoreOperatorContent.addView(mLiveImagePanel, params);
                    mVideoPanels.add(mLiveImagePanel);
                } else {
                    if (mLiveImagePanel.getVisibility() == GONE) {
                        mLiveImagePanel.setVisibility(VISIBLE);
                    }
                }
            }
        } else {
            if (playWindow.getOpenImageSensor()) {
                EventBusUtils.videoPlayLiveQuickEvent(9);
                mLiveImagePanel = mSingleManager.getLiveImagePanel(mContext);
                mLiveImagePanel.setImagePanelListener(this);
                mLiveImagePanel.updateLanguage();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                liveMoreOperatorContent.addView(mLiveImagePanel, params);
                mVideoPanels.add(mLiveImagePanel);
            }
        }
        //endregion
        if (playWindow.isOpenPanoramic()) {
            openPanoramicPanel();
        }
        if (mSingleManager.isPtzPanelOpen()) {
            openPtzPanel();
        }
        if (mSingleManager.isPtzPresetOpen()) {
            openPtzPresetPanel();
        }
        if (mSingleManager.isIoControlOpen()) {
            onIoControlPanel();
        }
        if (mSingleManager.isLightOpen()) {
            lightPanel(true);
        }
    }

    private void openFishPanel() {
        // Adds the vertical fish panel, centred, without clearing the others. Both callers clear
        // tracked panels first.
        VideoFishVertical fishVertical = mSingleManager.getFishVertical(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        liveMoreOperatorContent.addView(fishVertical, params);
        mVideoPanels.add(fishVertical);
    }

    private void openPanoramicPanel() {
        // Replaces every tracked panel with the shared panoramic panel set to live mode.
        // handlePanelCloseEvent type 1002 resets the same flag before removing the panel.
        removeAllPanel();
        VideoPanoramicPanel panoramicPanel = mSingleManager.getVideoPanoramicPanel(mContext);
        panoramicPanel.setIsPlayBack(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        liveMoreOperatorContent.addView(panoramicPanel, params);
        mVideoPanels.add(panoramicPanel);
    }

    public void removeAllPanel() {
        // Removes only the views listed in mVideoPanels, then empties the list. Views added to the
        // frame without being tracked stay.
        for (int i = 0; i < mVideoPanels.size(); i++) {
            liveMoreOperatorContent.removeView(mVideoPanels.get(i));
        }
        mVideoPanels.clear();
    }

    public void removeViewPanel(ViewGroup viewPanel) {
        // Drops the panel from both the list and the frame. A panel that is missing from either
        // one is simply not removed from that side.
        mVideoPanels.remove(viewPanel);
        liveMoreOperatorContent.removeView(viewPanel);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWindowClick(PlayWindowClickEvent windowClickEvent) {
        // LightPanelEvent 4097 is posted on every click, even in landscape or for the same window.
        // After that, landscape and repeat clicks stop. If the image panel is in the frame and a
        // play window exists, the shared panel's listener is pointed back at this view.
        // selectedWindow changes only when the method reaches its end.
        EventBusUtils.postEvent(new LightPanelEvent(4097));
        if (ScreenUtils.isLandscape()) return;
        if (selectedWindow == windowClickEvent.getSelectedWindow()) return;
        Log.e(TAG, "linrendi_handleWindowClick: live");
        if (mLiveImagePanel != null && selectedWindow != windowClickEvent.getSelectedWindow()) {
            if (liveMoreOperatorContent.indexOfChild(mLiveImagePanel) != -1) {
                VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
                if (playWindow == null) return;
                VideoLiveImagePanel liveImagePanel = VideoPlayWindowSingleManager.getInstance().getLiveImagePanel(mContext);
                liveImagePanel.setImagePanelListener(this);
            }
        }
        selectedWindow = windowClickEvent.getSelectedWindow();
    }
    //endregion

    private ImagePanelListener listener;

    public void setImagePanelListener(ImagePanelListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(int leftProgress, int rightProgress) {
        // Progress is dropped when no outer listener has been set.
        if (listener != null) listener.onProgressChanged(leftProgress, rightProgress);
    }

    public void setIntercomBtImg(boolean start) {
        // Rebinds the first id-10 talk tool on each page, so that its adapter redraws from the
        // current talk status.
        if (mRvViews == null || mRvViews.size() == 0) return;
        for (int i = 0; i < mRvViews.size(); i++) {
            List<OperatorToolBean> toolBeans = mRvViews.get(i).getToolBeans();
            for (int j = 0; j < toolBeans.size(); j++) {
                if (toolBeans.get(j).getID() == 10) {
                    mRvViews.get(i).getAdapter().notifyItemChanged(j);
                    break;
                }
            }
        }
    }

    public void notifyDataSetChanged() {
        // Fully rebinds the pager and, if it exists, the top menu, for callers that changed shared
        // state behind the adapters.
        mAdapter.notifyDataSetChanged();
        if (operatorTopPanelAdapter != null) {
            operatorTopPanelAdapter.notifyDataSetChanged();
        }
    }

    public void ptzNotifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public int getViewCloseHeight() {
        // Returns 0 while open, otherwise the height the collapsed view wants.
        if (isOpen) return 0;
        return this.getViewHeight(this);
    }


    public int getViewHeight(View view) {
        if (view == null) return 0;
        // measure(0, 0) passes UNSPECIFIED specs of size 0, so the result is the view's desired
        // height, ignoring the parent's limits.
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    public int getTopLiveMenuHeight() {
        // This is the laid-out height, which stays 0 until the menu has been laid out.
        return operatorMenuRv.getHeight();
    }

    public void moreOperatorContentRemoveAllViews() {
        // The horizontal quick tool's panels are cleared first, the manager then releases its
        // shared panels, and this view last clears its own tracked list and frame.
        VideoLiveHorizontalQuickTool liveHorizontalQuickTool = VideoPlayWindowSingleManager.getInstance().getLiveHorizontalQuickTool(mContext);
        liveHorizontalQuickTool.removeAllPanel();
        VideoPlayWindowSingleManager.getInstance().releasePanel();
        removeAllPanel();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMiddleViewClick(MiddleViewEvent pMiddleViewEvent) {
        // Only click types 1 and 5 act here: they close panoramic mode when the current play
        // window has it open. Other types are ignored.
        int onClickType = pMiddleViewEvent.getOnClickType();
        if (onClickType == 1 || onClickType == 5) {
            VideoPlayWindow playWindow = VideoPlayWindowSingleManager.getInstance().getPlayWindow();
            if (playWindow != null && playWindow.isOpenPanoramic()) {
                PanoramicPanelUtils.INSTANCE.closePanoramic();
            }
            LogUtils.iTag("LH_TAG", "--------------pMiddleViewEvent.getOnClickType()： " + pMiddleViewEvent.getOnClickType());

        }

    }
}
