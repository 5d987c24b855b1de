/*
 * Drives the home screen's device list and its favorites folders. It loads the device list from
 * DeviceManager and the folder list from GroupManager, then shows both lists in a linear-mode set
 * of views and a grid-mode set of views inside two scroll containers, only one of which is visible
 * at a time. Clicks, swipes and menu actions are handed to DeviceManagerFragmentPre, which calls
 * back through the notify and refresh methods here. EventBus events also arrive through those
 * methods. The deviceList and groupList fields are the same list objects given to the adapters and
 * the presenter, so every change must be followed by a matching notify call. onCreateView must run
 * first: it binds the views, creates the presenter and fills both lists before any other method
 * touches them.
 */
package com.misania.apk.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.misania.apk.EventBusBean.CloudAccountDeviceManagerLimit;
import com.misania.apk.EventBusBean.DeviceMethodEvent;
import com.misania.apk.EventBusBean.DeviceToFlutterEvent;
import com.misania.apk.EventBusBean.FavoriteUpdateEvent;
import com.misania.apk.NBZxing.CaptureScanActivity;
import com.misania.apk.R;
import com.misania.apk.activity.SunellAlbumActivity;
import com.misania.apk.alarms.AlarmsRepository;
import com.misania.apk.base.APPType;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.custom.Home;
import com.misania.apk.bean.custom.HomeDeviceTile;
import com.misania.apk.bean.custom.HomeListFav;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.home.GroupListBean;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.DeviceManager;
import com.misania.apk.manager.GroupManager;
import com.misania.apk.mvp.presenter.DeviceManagerFragmentPre;
import com.misania.apk.mvp.view.DeviceManagerFragmentInterface;
import com.misania.apk.mvp.view.OnDeleteDevice;
import com.misania.apk.mvp.view.OnDeviceItemClick;
import com.misania.apk.mvp.view.OnFavoritesDel;
import com.misania.apk.mvp.view.OnFavoritesDelChildrenDevice;
import com.misania.apk.mvp.view.OnFavoritesDeviceSort;
import com.misania.apk.mvp.view.OnFavoritesItemClick;
import com.misania.apk.mvp.view.OnFavoritesRedact;
import com.misania.apk.mvp.view.OnModifyDevice;
import com.misania.apk.network.HttpRequest;
import com.misania.apk.utils.AddDeviceIconSizeAdapter;
import com.misania.apk.utils.ClickUtils;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.DrawableUtils;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomClassicsHeader;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.DynamicContentView;
import com.misania.apk.view.HomeFloatShareView;
import com.misania.apk.view.device.DeviceFragmentGridModeDeviceView;
import com.misania.apk.view.device.DeviceFragmentGridModeFavoritesView;
import com.misania.apk.view.device.DeviceFragmentLinearModeDeviceView;
import com.misania.apk.view.device.DeviceFragmentLinearModeFavoritesView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's view interface, so the presenter can push refreshes back here. Also
 * implements View.OnClickListener, which handles the layout-switch and add-device buttons in
 * onClick.
 */
public class DeviceManagerFragment extends Fragment implements DeviceManagerFragmentInterface, View.OnClickListener{
    @BindView(R.id.fragment_device_manager_app_bar)
    RelativeLayout fragment_device_manager_app_bar;
    @BindView(R.id.home_activity_smart_refresh_layout_header)
    CustomClassicsHeader home_activity_smart_refresh_layout_header;
    @BindView(R.id.home_activity_smart_refresh_layout)
    SmartRefreshLayout home_activity_smart_refresh_layout;
    /**
     * The linear and grid device views show the same deviceList. Each device-level refresh below
     * updates both views so they stay in step.
     */
    @BindView(R.id.dflmfv_linear_device)
    DeviceFragmentLinearModeDeviceView dflmfv_linear_device;
    /**
     * The linear and grid favorites views both show groupList. Their visibility depends on the
     * home-list favorites config, the ShowFavorite setting and whether any folder exists.
     */
    @BindView(R.id.dflmfv_linear_favorites)
    DeviceFragmentLinearModeFavoritesView dflmfv_linear_favorites;
    @BindView(R.id.dfgmfv_device)
    DeviceFragmentGridModeDeviceView dfgmfv_device;
    @BindView(R.id.dfgmfv_favorites)
    DeviceFragmentGridModeFavoritesView dfgmfv_favorites;
    /**
     * Empty-state panel. It is always toggled against the refresh layout and the share card: when
     * the panel is visible those two are gone, and the reverse.
     */
    @BindView(R.id.ll_home_null_device_info)
    LinearLayout llHomeNullDeviceInfo;
    @BindView(R.id.tv_home_fragment_add_new_device)
    CustomTypefaceTextView tv_home_fragment_add_new_device;
    @BindView(R.id.tv_home_title)
    CustomTypefaceTextView tv_home_title;
    @BindView(R.id.tv_home_fragment_add_device)
    CustomTypefaceTextView tv_home_fragment_add_device;
    /**
     * Icon-font button that switches layouts. Its glyph is ttf_nav_grid while the original-state
     * scroll view is showing and ttf_icon_list while the new-state one is.
     */
    @BindView(R.id.ttf_home_switchover_tv)
    CustomTypefaceTextView ttf_home_switchover_tv;
    /**
     * Its glyph or text, colour and size come from the home config's add-device entry, applied in
     * initColor and updateLanguage.
     */
    @BindView(R.id.ttf_home_add_tv)
    CustomTypefaceTextView ttf_home_add_tv;
    /**
     * nsvHomeNewState and nsvHomeOriginalState are shown one at a time. isHomeOriginalState
     * selects which, both at start-up and in onClick.
     */
    @BindView(R.id.nsv_home_new_state)
    NestedScrollView nsvHomeNewState;
    @BindView(R.id.nsv_home_original_state)
    NestedScrollView nsvHomeOriginalState;
    @BindView(R.id.fragment_device_manager_gridMode_layout)
    LinearLayout fragment_device_manager_gridMode_layout;
    @BindView(R.id.fragment_device_manager_linearMode_layout)
    LinearLayout fragment_device_manager_linearMode_layout;
    @BindView(R.id.fragment_device_manager_share_cv)
    HomeFloatShareView fragment_device_manager_share_cv;
    @BindView(R.id.fragment_device_manager_share_tv)
    CustomTypefaceTextView fragment_device_manager_share_tv;

    @BindView(R.id.homeLive)
    DynamicContentView homeLive;
    @BindView(R.id.homeLiveTitle)
    AppCompatTextView homeLiveTitle;
    @BindView(R.id.homePlayback)
    DynamicContentView homePlayback;
    @BindView(R.id.homePlaybackTitle)
    AppCompatTextView homePlaybackTitle;
    @BindView(R.id.homeFavorite)
    DynamicContentView homeFavorite;
    @BindView(R.id.homeFavoriteTitle)
    AppCompatTextView homeFavoriteTitle;
    @BindView(R.id.homeFileManager)
    DynamicContentView homeFileManager;
    @BindView(R.id.homeFileManagerTitle)
    AppCompatTextView homeFileManagerTitle;
    @BindView(R.id.ll_home_data)LinearLayout llHomeData;
    /**
     * Cached in initView. refreshAllDeviceAndFavorites reads it without a null check, so it must
     * not run before initView has.
     */
    AppSettingInfo appInfo;
    @BindView(R.id.device_frame_layout)
    LinearLayout deviceFrameLayout;
    private final String TAG = DeviceManagerFragment.class.getSimpleName();
    /**
     * Created in onCreateView before initData and the listeners, because both use it;
     * onPreviewingVideo is the only method that null-checks it.
     */
    public DeviceManagerFragmentPre deviceManagerFragmentPre;

    /**
     * Filled from CustomConfigureManager in initView. initColor and updateLanguage skip their
     * config-driven steps when it is null.
     */
    private Home homeConfig;
    /**
     * Holds the single instance handed out by getInstant.
     */
    private static DeviceManagerFragment deviceManagerFragment;
    /**
     * Replaced in initData and refreshAllDeviceAndFavorites with whatever GroupManager returns.
     * Adapters keep the list they were given, so after a reassignment they must be re-initialised,
     * as refreshAllDeviceAndFavorites does.
     */
    private List<GroupListBean> groupList = new ArrayList<>();
    /**
     * Same rule as groupList, with DeviceManager as the source. Index-based callbacks below read
     * from this list, so their positions must match it.
     */
    private List<DeviceInfos> deviceList = new ArrayList<>();

    /**
     * Persisted through AppSettingInfo.setHomeOriginalState on every toggle, and read back in
     * initView.
     */
    private boolean isHomeOriginalState = false;
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so the delayed auto-play in initData runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazy creation checked twice, with the class lock around the second check, so after the first
     * call every call returns the same instance.
     */
    public static DeviceManagerFragment getInstant() {
        if (deviceManagerFragment == null) {
            synchronized (DeviceManagerFragment.class) {
                if (deviceManagerFragment == null) {
                    deviceManagerFragment = new DeviceManagerFragment();
                }
            }
        }
        return deviceManagerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The setup order matters: views are bound first, then EventBus is registered, the presenter
     * is created, the lists are loaded, and only then are views configured, coloured and given
     * listeners.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fragment_device_manager,
                container, false);

        // Only non-FR01 app types get the configurable shallow-grey background; FR01 keeps the
        // layout's own background.
        if (!CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)){
            layout.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_bg_shallowGrayDeepGray()));
        }

        ButterKnife.bind(this, layout);
        // Paired with the unregister call in onDestroy; the @Subscribe handlers below receive
        // events only between these two calls.
        EventBusUtils.register(this);

        // Must come before initData, whose delayed auto-play calls the presenter, and before
        // initViewListener, whose callbacks all use it.
        deviceManagerFragmentPre = new DeviceManagerFragmentPre(getActivity(), this);
        // Runs before initView so that the counts, the empty state and the adapters see the loaded
        // lists rather than the empty initial ones.
        initData();
        // Sets a first favorites visibility from config alone; initView may then hide the views
        // again based on ShowFavorite and the folder count.
        homeListFavConfig();
        deviceTitleConfig();
        initView();
        initColor();
        initViewListener();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }


    /**
     * Applies the persisted layout mode, themes the shortcut tiles, sets counts and visibility,
     * gives adapters the current lists, then applies localized text. It reads homeConfig, which
     * initColor and updateLanguage rely on afterwards.
     */
    private void initView() {
        setTitleBarMarginTop();

        homeConfig = CustomConfigureManager.getInstant().getHomeConfig();

        // false shows the original-state scroll view with the grid glyph; true shows the new-state
        // view with the list glyph, mirroring the branches in onClick.
        isHomeOriginalState = AppInfoManager.getInstant().getAppInfo().isHomeOriginalState();
        if (!isHomeOriginalState) {
            ttf_home_switchover_tv.setText(UIUtils.getString(R.string.ttf_nav_grid));
            nsvHomeOriginalState.setVisibility(View.VISIBLE);
            nsvHomeNewState.setVisibility(View.GONE);
        } else {
            ttf_home_switchover_tv.setText(UIUtils.getString(R.string.ttf_icon_list));
            nsvHomeOriginalState.setVisibility(View.GONE);
            nsvHomeNewState.setVisibility(View.VISIBLE);

        }
        tv_home_title.setText(UIUtils.getString(R.string.TK_Tabbar_MainTitle));
        homeLiveTitle.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        homePlaybackTitle.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        homeFavoriteTitle.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        homeFileManagerTitle.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        // FR01 gives all four tiles one shared 45 dp square LayoutParams instance and a fixed
        // image, so their size ignores the layout XML.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.width=SizeUtils.dp2px(45);
            params.height=SizeUtils.dp2px(45);

            homeLive.setImageResource(R.mipmap.toolbar_live2);
            homeLive.setContentType(DynamicContentView.ContentType.IMAGE);
            homeLive.setLayoutParams(params);

            homePlayback.setImageResource(R.mipmap.toolbar_playback2);
            homePlayback.setContentType(DynamicContentView.ContentType.IMAGE);
            homePlayback.setLayoutParams(params);

            homeFavorite.setImageResource(R.mipmap.toolbar_fav);
            homeFavorite.setContentType(DynamicContentView.ContentType.IMAGE);
            homeFavorite.setLayoutParams(params);

            homeFileManager.setImageResource(R.mipmap.toolbar_files);
            homeFileManager.setContentType(DynamicContentView.ContentType.IMAGE);
            homeFileManager.setLayoutParams(params);
        }else {

            //基本属性
            int start_color = Color.parseColor(ColorManager.getInstant().getColorInfo().getBase_home_live_start_color());
            // end_color holds the playback tile's start colour. Each tile's gradient runs top-left
            // to bottom-right from its own start colour to the shared end_color2, at 0.6 alpha and
            // text size 20.
            int end_color = Color.parseColor(ColorManager.getInstant().getColorInfo().getBase_home_playback_start_color());
            int start_color2 = Color.parseColor(ColorManager.getInstant().getColorInfo().getBase_home_favorite_start_color());
            int start_color3 = Color.parseColor(ColorManager.getInstant().getColorInfo().getBase_home_file_start_color());
            int end_color2 = Color.parseColor(ColorManager.getInstant().getColorInfo().getBase_home_end_color());
            int content1 = Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1());
            homeLive.setBackground(DrawableUtils.homeTabItemDrawable(start_color, end_color2, GradientDrawable.Orientation.TL_BR, false,0));
            homeLive.setTextSize(20);
            homeLive.setTextColor(content1);
            homeLive.setAlpha(0.6f);

            homePlayback.setBackground(DrawableUtils.homeTabItemDrawable(end_color, end_color2, GradientDrawable.Orientation.TL_BR, false,0));
            homePlayback.setTextSize(20);
            homePlayback.setTextColor(content1);
            homePlayback.setAlpha(0.6f);

            homeFavorite.setBackground(DrawableUtils.homeTabItemDrawable(start_color2, end_color2, GradientDrawable.Orientation.TL_BR, false,0));
            homeFavorite.setTextSize(20);
            homeFavorite.setTextColor(content1);
            homeFavorite.setAlpha(0.6f);

            homeFileManager.setBackground(DrawableUtils.homeTabItemDrawable(start_color3, end_color2, GradientDrawable.Orientation.TL_BR, false,0));
            homeFileManager.setTextSize(20);
            homeFileManager.setTextColor(content1);
            homeFileManager.setAlpha(0.6f);
        }



        // Re-read here because the field is still unset when initView runs;
        // refreshAllDeviceAndFavorites relies on the value cached here.
        appInfo = AppInfoManager.getInstant().getAppInfo();
        //如果开启了首页列表收藏夹
        if(homeListFavOpen()){
            // Counts default to 0 when a list is null. For example, 4 devices and 2 folders show
            // "4" on the device header and "2" on the favorites header.
            int deviceSIze=0;
            int favoritesSIze=0;
            if(deviceList!=null){
                deviceSIze=deviceList.size();
            }
            if(groupList!=null){
                favoritesSIze=groupList.size();
            }
            dflmfv_linear_device.setTextNumber(""+deviceSIze);
            dflmfv_linear_favorites.setDeviceNumber(""+favoritesSIze);

            // Favorites views stay visible only when ShowFavorite is on and at least one folder
            // exists; otherwise both are hidden even though the feature is enabled.
            if (appInfo.getShowFavorite()) {
                if (groupList!=null&&groupList.size() > 0) {
                    dfgmfv_favorites.setVisibility(View.VISIBLE);
                    dflmfv_linear_favorites.setVisibility(View.VISIBLE);
                } else {
                    dfgmfv_favorites.setVisibility(View.GONE);
                    dflmfv_linear_favorites.setVisibility(View.GONE);
                }
            } else {
                dfgmfv_favorites.setVisibility(View.GONE);
                dflmfv_linear_favorites.setVisibility(View.GONE);
            }
        }
        // Only user type 3 has its add controls gated here, by isHasDeviceManagerLimit; other user
        // types keep the layout's default visibility. handleDeviceManagerLimit can change this
        // later for any user type.
        if (appInfo.getUserType()==3){
            if (appInfo.isHasDeviceManagerLimit()){
                ttf_home_add_tv.setVisibility(View.VISIBLE);
                tv_home_fragment_add_new_device.setVisibility(View.VISIBLE);
                tv_home_fragment_add_device.setVisibility(View.VISIBLE);
            }else {
                ttf_home_add_tv.setVisibility(View.GONE);
                tv_home_fragment_add_new_device.setVisibility(View.GONE);
                tv_home_fragment_add_device.setVisibility(View.GONE);
            }

        }
        // Favorites adapters are created only when the feature is enabled, which is why favorites
        // refreshes elsewhere first check homeListFavOpen.
        dfgmfv_device.initAdapter(getActivity(), deviceList);
        dflmfv_linear_device.initAdapter(getActivity(), deviceList);
        if(homeListFavOpen()){
            dfgmfv_favorites.initAdapter(getActivity(), groupList);
            // The linear favorites adapter also receives deviceList, so it reads device entries
            // from the same list the device views show.
            dflmfv_linear_favorites.initAdapter(getActivity(), groupList, deviceList);
        }

        fragment_device_manager_share_cv.setCardBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_bg_whiteDeepGray()));
        // A null or empty list shows the empty-state panel and hides the list and the share card.
        if (deviceList != null && !deviceList.isEmpty()) {
            llHomeNullDeviceInfo.setVisibility(View.GONE);
            home_activity_smart_refresh_layout.setVisibility(View.VISIBLE);
            fragment_device_manager_share_cv.setVisibility(View.VISIBLE);
        } else {
            llHomeNullDeviceInfo.setVisibility(View.VISIBLE);
            home_activity_smart_refresh_layout.setVisibility(View.GONE);
            fragment_device_manager_share_cv.setVisibility(View.GONE);
        }
        // The last-refresh timestamp line is turned off in the pull header.
        home_activity_smart_refresh_layout_header.setEnableLastTime(false);
        // Must follow the homeConfig assignment above, because updateLanguage picks the add-button
        // text from it.
        updateLanguage();
    }

    /**
     * Pads the top of the content by the status-bar height that ImmersionBar reports, so the title
     * bar sits below the status bar.
     */
    private void setTitleBarMarginTop() {
        int markTop = ImmersionBar.getStatusBarHeight(this);
        deviceFrameLayout.setPadding(0, markTop, 0, 0);
    }

    private void initColor() {
        // The eight-entry array gives an x and a y radius for each of the four corners, all 25 dp,
        // which makes the add-device button pill shaped.
        int radius = UIUtils.dip2px(25);
        GradientDrawable gradientDrawable = UIUtils.getGradientDrawable(new float[]{radius, radius, radius, radius, radius, radius, radius, radius},
                Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        tv_home_title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        tv_home_fragment_add_new_device.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        tv_home_fragment_add_new_device.setBackground(gradientDrawable);
        tv_home_fragment_add_device.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        home_activity_smart_refresh_layout_header.setAccentColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText3()));
        // FR01 uses its fixed dark colour for the header icons and share text. Other types take
        // the add-button colour from homeConfig, and Color.parseColor throws
        // IllegalArgumentException when that string is not a valid colour.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            ttf_home_switchover_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            ttf_home_add_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            llHomeNullDeviceInfo.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));
            fragment_device_manager_share_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
        }else {
            if(homeConfig!=null){
                String textColor = homeConfig.getAddDevice().getTextColor();
                Log.e(TAG, "initColor: "+textColor );
                ttf_home_add_tv.setTextColor(Color.parseColor(textColor));
            }
            ttf_home_switchover_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

            fragment_device_manager_share_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        }
    }

    /**
     * Routes every user action on the four list views, the share card and the pull-to-refresh to
     * the presenter or to Flutter pages, then loads stored alarm data.
     */
    private void initViewListener() {
        ttf_home_switchover_tv.setOnClickListener(this);
        ttf_home_add_tv.setOnClickListener(this);
        tv_home_fragment_add_new_device.setOnClickListener(this);

        fragment_device_manager_share_cv.setShareClickListener(() -> {
            deviceManagerFragmentPre.shareDevice();
        });
        // Menu positions index straight into deviceList, so the adapter's positions must match the
        // current list or get() throws.
        dfgmfv_device.setOnDeviceItemClick(new OnDeviceItemClick() {
            @Override
            public void onDeviceMenuClick(int pos) {
                Log.e("devlog", "devlog_onDeviceMenuClick: pos = " + pos);
                deviceManagerFragmentPre.showDeviceMenu(getActivity(), deviceList.get(pos), pos);
            }

            @Override
            public void onPreviewingVideo(View view, DeviceInfos infos, int streamType, int channelId, boolean refreshData) {
                // The grid view passes the clicked view on to the presenter; the linear view
                // passes null instead.
                deviceManagerFragmentPre.videoFlowTipDialog(view, getActivity(), false, "", infos, streamType, channelId, false, refreshData);
            }
        });
        dflmfv_linear_device.setOnDeviceItemClick(new OnDeviceItemClick() {
            @Override
            public void onDeviceMenuClick(int pos) {
                deviceManagerFragmentPre.showDeviceMenu(getActivity(), deviceList.get(pos), pos);
            }

            @Override
            public void onPreviewingVideo(View view, DeviceInfos infos, int streamType, int channelId, boolean refreshData) {
                deviceManagerFragmentPre.videoFlowTipDialog(null, getActivity(),
                        false, "", infos, streamType, channelId, false, refreshData);
            }
        });
        // Plays a whole folder: the group is looked up by id, a folder with devices is sent with
        // the favorites flag set and no single device, an empty folder shows a placeholder toast,
        // and an unknown id does nothing.
        dflmfv_linear_favorites.setOnFavoritesItemClick(new OnFavoritesItemClick() {
            @Override
            public void onPreviewingVideo(View view, String id, int streamType, int channelId) {
                GroupListBean groupInfoById = GroupManager.getInstant().getGroupInfoById(id);
                if (groupInfoById != null) {
                    List<GroupListBean.GroupBean> devices = groupInfoById.getDevices();
                    if (devices != null && devices.size() != 0) {
                        deviceManagerFragmentPre.videoFlowTipDialog(null, getActivity(),
                                true, id, null, streamType, channelId, false, true);
                    } else {
                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_FavoriteNullPlayceHold));
                    }
                }
            }
        });
        // Same folder-play behaviour as the linear favorites listener, so the two layouts act the
        // same way.
        dfgmfv_favorites.setOnFavoritesItemClick(new OnFavoritesItemClick() {
            @Override
            public void onPreviewingVideo(View view, String id, int streamType, int channelId) {
                GroupListBean groupInfoById = GroupManager.getInstant().getGroupInfoById(id);
                if (groupInfoById != null) {
                    List<GroupListBean.GroupBean> devices = groupInfoById.getDevices();
                    if (devices != null && devices.size() != 0) {
                        deviceManagerFragmentPre.videoFlowTipDialog(null, getActivity(),
                                true, id, null, streamType, channelId, false, true);
                    } else {
                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_FavoriteNullPlayceHold));
                    }
                }
            }
        });
        // Gives the presenter both lists and this fragment, so it can update the device list, the
        // folders that hold the device, and the views.
        dflmfv_linear_device.setOnDeleteDevice(new OnDeleteDevice() {
            @Override
            public void onDeleteDevice(int pos) {
                deviceManagerFragmentPre.deleteDevice(getActivity(), DeviceManagerFragment.this, deviceList, groupList, pos);
            }
        });
        dflmfv_linear_device.setOnModifyDevice(new OnModifyDevice() {
            @Override
            public void onModifyDevice(DeviceInfos infos, int pos) {
                deviceManagerFragmentPre.modifyDevice(infos);
            }
        });
        // -1 as the device position means the whole folder, which matches the childrenPos < 0
        // check in deleteFavoritesSuccess.
        dflmfv_linear_favorites.setFavoritesDel(new OnFavoritesDel() {
            @Override
            public void onFavoritesDel(int groupPosition) {
                deviceManagerFragmentPre.deleteFavorites(getActivity(), groupPosition, -1, groupList);
            }
        });
        // A real device position removes one device from inside a folder rather than the folder
        // itself.
        dflmfv_linear_favorites.setFavoritesDelChildrenDevice(new OnFavoritesDelChildrenDevice() {
            @Override
            public void onFavoritesDelChildrenDevice(int groupPosition, int devicePosition) {
                deviceManagerFragmentPre.deleteFavorites(getActivity(), groupPosition, devicePosition, groupList);
            }
        });
        // Opens the Flutter sort page with the folder ID under the key "devID". pos is checked
        // only against the upper bound of GroupManager's list; for example, pos 2 with 2 folders
        // does nothing.
        dflmfv_linear_favorites.setFavoritesDeviceSort(new OnFavoritesDeviceSort() {
            @Override
            public void onFavoritesDeviceSort(int pos) {
                List<GroupListBean> groupListBeans = GroupManager.getInstant().getGroupList();
                if (pos < groupListBeans.size()) {
                    GroupListBean groupListBean = groupListBeans.get(pos);
                    //增加传参
                    if (groupListBean == null) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("devID", groupListBean.getID());
                    String uniqueId = "/favorites/sort";
                    FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder().pageName(uniqueId).arguments(params).opaque(false).build();
                    FlutterBoost.instance().open(options);
                }
            }
        });
        // Same lookup and bounds rule as the sort listener, but it opens the folder edit page.
        dflmfv_linear_favorites.setFavoritesRedact(new OnFavoritesRedact() {
            @Override
            public void onFavoritesRedact(int pos) {

                List<GroupListBean> groupListBeans = GroupManager.getInstant().getGroupList();
                if (pos < groupListBeans.size()) {
                    GroupListBean groupListBean = groupListBeans.get(pos);
                    //增加传参
                    if (groupListBean == null) {
                        return;
                    }
                    Map<String, Object> params = new HashMap<>();
                    params.put("devID", groupListBean.getID());
                    String uniqueId = "/favorites/edite";
                    FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder().pageName(uniqueId).arguments(params).opaque(false).build();
                    FlutterBoost.instance().open(options);
                }
            }
        });

        home_activity_smart_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e(TAG, "devlog_refresh: onRefresh");
                // The spinner is closed after 2000 ms whatever the online check does;
                // judgeDeviceIsOnline is only started here, not awaited.
                refreshLayout.finishRefresh(2000);
                DeviceManager.getInstant().judgeDeviceIsOnline();
            }
        });
        // Reads stored alarm data once the listeners are in place.
        AlarmsRepository.readDBDAlarmsData();
    }



    /**
     * Initialises both managers before reading their lists, so the fields point at the loaded
     * data.
     */
    public void initData() {
        DeviceManager.getInstant().initDeviceManager();

        GroupManager.getInstant().initGroupManager();

        groupList = GroupManager.getInstant().getGroupList();
        deviceList = DeviceManager.getInstant().getDeviceList();
        //首次初始化且不进入告警界面时，延迟100毫秒按设置自动播放第一个收藏夹
        if (MyApplication.isInit) {
            // Clearing the flag at once means only the first fragment creation after the app
            // starts can trigger auto-play. It is skipped when CommUtils says the alarm screen is
            // about to open.
            MyApplication.isInit = false;
            if (!CommUtils.getInstant().isGoAlarmInterface()) {
                // After 100 ms the auto-play setting is checked when the task runs rather than
                // when it is posted, and the groupList field is read at that moment too.
                mHandler.postDelayed(() -> {
                    if (AppInfoManager.getInstant().getAppInfo().getAutoPlayFavoriteDevice()) {
                        deviceManagerFragmentPre.autoPlayFirstFavorites(getActivity(), groupList);
                    }
                }, 100);
            }
        }
    }



    /**
     * Handles the layout-switch button and both add-device buttons; other ids fall through and do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ttf_home_switchover_tv:
                if (isHomeOriginalState) {
                    ttf_home_switchover_tv.setText(UIUtils.getString(R.string.ttf_nav_grid));
                    isHomeOriginalState = false;

                    nsvHomeOriginalState.setVisibility(View.VISIBLE);
                    nsvHomeNewState.setVisibility(View.GONE);
                } else {
                    ttf_home_switchover_tv.setText(UIUtils.getString(R.string.ttf_icon_list));
                    isHomeOriginalState = true;
                    nsvHomeOriginalState.setVisibility(View.GONE);
                    nsvHomeNewState.setVisibility(View.VISIBLE);
                }
                // A local AppSettingInfo that hides the field of the same name. It is fetched
                // fresh, changed and saved, so the new mode survives restarts.
                AppSettingInfo appInfo = AppInfoManager.getInstant().getAppInfo();
                appInfo.setHomeOriginalState(isHomeOriginalState);
                AppInfoManager.getInstant().saveAppInfo(appInfo);
                break;
            case R.id.tv_home_fragment_add_new_device:
            case R.id.ttf_home_add_tv:
                // Repeated fast taps are dropped, so only one add-device dialog opens.
                if (ClickUtils.isFastDoubleClick()) return;
                deviceManagerFragmentPre.showAddDeviceDialog(getActivity());

                break;
        }
    }

    /**
     * The live tile and the playback tile share topJumpToPlay and differ only in the playback
     * flag.
     */
    @OnClick({R.id.homeLive})
    public void clickHomeLive(){
    topJumpToPlay(null,false);
    }

    @OnClick(R.id.homePlayback)
    public void clickHomePlayback(){
        topJumpToPlay(null,true);
    }
    /**
     * Starts with the first device when there is one; otherwise the presenter receives a null
     * device.
     */
    private void topJumpToPlay(View view, boolean backPlay){
        if(deviceList !=null&& deviceList.size()>0){
            deviceManagerFragmentPre.onPreviewingVideo(null, getActivity(), deviceList.get(0), 0, 0, backPlay,true);
        }else {
            deviceManagerFragmentPre.onPreviewingVideo(null, getActivity(), null, 0, 0, backPlay,true);
        }
    }


    /**
     * Opens the Flutter favorites page with no arguments, as a non-opaque route.
     */
    @OnClick(R.id.homeFavorite)
    public void clickFavorite(){
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder().pageName("/favorites").opaque(false).build();
        FlutterBoost.instance().open(options);
    }

    /**
     * Started from the host activity with request code 0, so the result goes to the activity's
     * onActivityResult rather than this fragment's; the scanner uses request code 1.
     */
    @OnClick(R.id.homeFileManager)
    public void clickHomeFileManager(){
        Intent intent = new Intent(getActivity(), SunellAlbumActivity.class);
        getActivity().startActivityForResult(intent, 0);
    }

    //刷新设备及收藏夹条目
    @Override
    public void refreshDeviceInfoAndFavorites(int index, List<Integer> needRefreshFavoritesIndex) {
        // Runs on the UI thread through runOnUiThread. If the fragment is detached, getActivity()
        // returns null, the exception is caught, and the refresh is dropped.
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checking the grid view guards against views that are not yet bound; the
                    // linear view is refreshed under the same check.
                    if (dfgmfv_device != null) {
                        dfgmfv_device.notifyItem(index);
                        dflmfv_linear_device.notifyItem(index);
                    }
                    if (needRefreshFavoritesIndex != null) {
                        //如果开启了首页列表收藏夹
                        if(homeListFavOpen()){
                            // Each folder index in the list is refreshed in both favorites layouts
                            // with both flags false.
                            Log.e("devlog", "devlog_run: 111111 index = " + index);
                            Log.e("devlog", "devlog_run: 111111 size = " + needRefreshFavoritesIndex.size());
                            for (int i = 0; i < needRefreshFavoritesIndex.size(); i++) {
                                dfgmfv_favorites.notifyFavoritesItem(needRefreshFavoritesIndex.get(i), false, false);
                                dflmfv_linear_favorites.notifyFavoritesItem(needRefreshFavoritesIndex.get(i), false, false);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Moves the device in both layouts, then scrolls both scroll views to the top so the moved
     * item can be seen whichever mode is showing.
     */
    @Override
    public void topDevice(int pos, String id) {
        dfgmfv_device.topDevice(pos, id);
        dflmfv_linear_device.topDevice(pos, id);
        nsvHomeNewState.scrollTo(0, 0);
        nsvHomeOriginalState.scrollTo(0, 0);
    }

    /**
     * Hides the favorites views once no folders remain, refreshes the affected item, tells the
     * Flutter side with FAV_NOTIFY_REFRESH, updates the folder count, and then starts a sync to
     * the cloud.
     */
    @Override
    public void deleteFavoritesSuccess(int pos, int childrenPos) {
        if (groupList != null && groupList.size() == 0) {
            dfgmfv_favorites.setVisibility(View.GONE);
            dflmfv_linear_favorites.setVisibility(View.GONE);
        }

        // The third flag is true only for whole-folder deletes, where childrenPos is negative.
        dflmfv_linear_favorites.notifyFavoritesItem(pos, false, childrenPos < 0);
        dfgmfv_favorites.notifyFavoritesItem(pos, false, childrenPos < 0);
        EventBusUtils.sendDeviceToFlutterEvent(DeviceToFlutterEvent.FAV_NOTIFY_REFRESH);
        dflmfv_linear_favorites.setDeviceNumber("" + groupList.size());

        HttpRequest.getInstance().onCollectSyncDevToCloud();
    }

    /**
     * Synchronized on the fragment instance, so concurrent callers run one at a time. It returns
     * whatever the presenter reports after applying the JSON to both lists.
     */
    public synchronized int upDateDevice(String jsonStr) {
        return deviceManagerFragmentPre.upDateDeviceAndFavorites(jsonStr, deviceList, groupList);
    }

    /**
     * Switches the empty-state panel only when the device list changes between empty and
     * non-empty, then refreshes by type. Any exception, such as an index outside deviceList, is
     * logged rather than thrown.
     */
    public void notifyDeviceListChanged(int type, int index, String devID) {
        Log.e("devlog", "devlog_addDevicenotifyDeviceListChanged: devicelist_size = " + deviceList.size() + " index = " + index + " type = " + type);
        try {
            if (deviceList.size() == 0) {
                if (llHomeNullDeviceInfo.getVisibility() == View.GONE) {
                    llHomeNullDeviceInfo.setVisibility(View.VISIBLE);
                    home_activity_smart_refresh_layout.setVisibility(View.GONE);
                    fragment_device_manager_share_cv.setVisibility(View.GONE);
                }
            } else {
                if (llHomeNullDeviceInfo.getVisibility() == View.VISIBLE) {
                    llHomeNullDeviceInfo.setVisibility(View.GONE);
                    home_activity_smart_refresh_layout.setVisibility(View.VISIBLE);
                    fragment_device_manager_share_cv.setVisibility(View.VISIBLE);
                }
            }
            if (type == -1) {
                // type -1 refreshes the item at position size. For example, with 5 devices,
                // notifyItem(5) is called and the header shows "5".
                dfgmfv_device.notifyItem(deviceList.size());
                dflmfv_linear_device.notifyItem(deviceList.size());
                dflmfv_linear_device.setTextNumber("" + deviceList.size());
            } else if (type == -2) {
                dfgmfv_device.notifyData();
                dflmfv_linear_device.notifyData();
                dflmfv_linear_device.setTextNumber("" + deviceList.size());
            } else if (type == -3) {
                dfgmfv_device.notifyData();
                dflmfv_linear_device.notifyData();
            } else if (type == -4) {
                // 不刷新UI
            } else {
                // Any other type is treated as a device index. For example, index 3 refreshes row
                // 3 in both views, and the presenter updates the folders that hold
                // deviceList.get(3).
                dfgmfv_device.notifyItem(index);
                dflmfv_linear_device.notifyItem(index);
                deviceManagerFragmentPre.notifyFavoritesItemChanged(dflmfv_linear_favorites.rv_home_group_list, groupList, deviceList.get(index));
            }
        } catch (Exception e) {
            Log.e(TAG, "notifyDeviceListChanged: type = " + type + " index = " + index, e);
        }
    }

    /**
     * Only a type of 105 shows the favorites views; every other value hides them. This method does
     * nothing when home-list favorites are disabled.
     */
    public void notifyGroupShowAdapter(int type) {
        //如果没有开启首页列表收藏夹
        if(!homeListFavOpen()){
            return;
        }
        if (type == 105) {
            dfgmfv_favorites.setVisibility(View.VISIBLE);
            dflmfv_linear_favorites.setVisibility(View.VISIBLE);
        } else {
            dfgmfv_favorites.setVisibility(View.GONE);
            dflmfv_linear_favorites.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when detached; otherwise refreshes the favorites on the UI thread. The log
     * line after it may run before the posted runnable.
     */
    public void notifyFavoritesListChanged(final int groupPosition, final int type) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(homeListFavOpen()){
                    // -1 rebuilds both views; -2 refreshes the folder with the second flag set; -3
                    // with the third flag set; any other value with both flags false.
                    if (type == -1) {
                        dfgmfv_favorites.notifyData();
                        dflmfv_linear_favorites.notifyData();
                    } else if (type == -2) {
                        dfgmfv_favorites.notifyFavoritesItem(groupPosition, true, false);
                        dflmfv_linear_favorites.notifyFavoritesItem(groupPosition, true, false);
                    } else if (type == -3) {
                        dfgmfv_favorites.notifyFavoritesItem(groupPosition, false, true);
                        dflmfv_linear_favorites.notifyFavoritesItem(groupPosition, false, true);
                    } else {
                        dfgmfv_favorites.notifyFavoritesItem(groupPosition, false, false);
                        dflmfv_linear_favorites.notifyFavoritesItem(groupPosition, false, false);
                    }
                    // Here visibility depends only on the folder count; the ShowFavorite setting
                    // is not consulted, unlike in initView.
                    if (groupList != null && groupList.size() != 0) {
                        dfgmfv_favorites.setVisibility(View.VISIBLE);
                        dflmfv_linear_favorites.setVisibility(View.VISIBLE);
                    } else {
                        dfgmfv_favorites.setVisibility(View.GONE);
                        dflmfv_linear_favorites.setVisibility(View.GONE);
                    }
                    dflmfv_linear_favorites.setDeviceNumber("" + groupList.size());
                }

            }
        });
        Log.e("devlog", "devlog_notifyFavoritesListChanged: " + groupPosition);
    }

    /**
     * Re-reads every visible string from resources, so it can be called again after a language
     * change, not just from initView.
     */
    public void updateLanguage() {
        tv_home_title.setText(UIUtils.getString(R.string.TK_Tabbar_MainTitle));
        tv_home_fragment_add_device.setText(UIUtils.getString(R.string.TK_AddDevicePlaceHold));
        homeLiveTitle.setText(UIUtils.getString(R.string.TK_Live));
        homePlaybackTitle.setText(UIUtils.getString(R.string.TK_Playback));
        homeFavoriteTitle.setText(UIUtils.getString(R.string.TK_Favorites));
        homeFileManagerTitle.setText(UIUtils.getString(R.string.TK_File));
        dflmfv_linear_favorites.setTextValue();
        dflmfv_linear_device.setTextValue();
        dfgmfv_favorites.setTextValue();
        dfgmfv_device.setTextValue();

        home_activity_smart_refresh_layout_header.setTextPulling(UIUtils.getString(R.string.TK_PullDownToRefresh));
        home_activity_smart_refresh_layout_header.setTextRefreshing(UIUtils.getString(R.string.TK_Refreshing));
        home_activity_smart_refresh_layout_header.setTextRelease(UIUtils.getString(R.string.TK_PullDownToRefresh));
        home_activity_smart_refresh_layout_header.setTextFinish("");

        //更新添加设备按钮语言
        int identifier;
        // With ui_type 1 the text is a string resource name resolved at runtime; getIdentifier
        // returns 0 when no resource has that name.
        if (homeConfig != null && homeConfig.getUi_type() == 1) {
            identifier = getContext().getResources().getIdentifier(homeConfig.getAddDevice().getText(), "string", getContext().getPackageName());
            ttf_home_add_tv.setText(UIUtils.getString(identifier));
            ttf_home_add_tv.setTextSize(homeConfig.getAddDevice().getFont());
        } else if (homeConfig != null && homeConfig.getUi_type() == 0) {
            // For ui_type 0 the text is a hex code point rendered as one glyph, e.g. "0xE001"
            // becomes "&#xE001;".
            String hexCode = homeConfig.getAddDevice().getText().replace("0x", "");
            // Html.fromHtml turns the numeric character reference into the single glyph the icon
            // font draws.
            ttf_home_add_tv.setText(Html.fromHtml("&#x" + hexCode + ";"));
        }
        // Runs after the ui_type branches and overrides their size: a non-empty text that
        // AddDeviceIconSizeAdapter does not treat as an icon is set to the sp_5 dimension in
        // pixels.
        if (homeConfig != null && homeConfig.getAddDevice() != null) {
            String text = homeConfig.getAddDevice().getText();
            if (!TextUtils.isEmpty(text) && !AddDeviceIconSizeAdapter.isIcon(text)) {
                ttf_home_add_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_5));
            }

        }
    }

    /**
     * Plays one device, passing -1 where topJumpToPlay passes 0 and false as the final flag. It
     * does nothing if the presenter is not yet created.
     */
    public void onPreviewingVideo(DeviceInfos item, boolean back) {
        if (null != deviceManagerFragmentPre)
            deviceManagerFragmentPre.onPreviewingVideo(null, getActivity(), item, -1, 0, back, false);
    }

    /**
     * Opens the QR scanner from the host activity with request code 1, so its result is handled by
     * the activity.
     */
    public void onRequestPermissionsResult() {
        Intent intent = new Intent(getActivity(), CaptureScanActivity.class);
        getActivity().startActivityForResult(intent, 1);
    }

    /**
     * Re-fetches both lists and re-initialises every adapter, so the views follow the new list
     * references. It uses the appInfo cached by initView.
     */
    public void refreshAllDeviceAndFavorites() {
        groupList = GroupManager.getInstant().getGroupList();
        deviceList = DeviceManager.getInstant().getDeviceList();

        if (deviceList.size() == 0) {
            llHomeNullDeviceInfo.setVisibility(View.VISIBLE);
            home_activity_smart_refresh_layout.setVisibility(View.GONE);
            fragment_device_manager_share_cv.setVisibility(View.GONE);
        } else {
            llHomeNullDeviceInfo.setVisibility(View.GONE);
            home_activity_smart_refresh_layout.setVisibility(View.VISIBLE);
            fragment_device_manager_share_cv.setVisibility(View.VISIBLE);
        }
        //如果开启了首页列表收藏夹
        if(homeListFavOpen()){
            if (appInfo.getShowFavorite()) {
                if (groupList!=null&&groupList.size() > 0) {
                    dfgmfv_favorites.setVisibility(View.VISIBLE);
                    dflmfv_linear_favorites.setVisibility(View.VISIBLE);
                } else {
                    dfgmfv_favorites.setVisibility(View.GONE);
                    dflmfv_linear_favorites.setVisibility(View.GONE);
                }
            } else {
                dfgmfv_favorites.setVisibility(View.GONE);
                dflmfv_linear_favorites.setVisibility(View.GONE);
            }
            // Counts and adapters for favorites are refreshed only when the feature is enabled,
            // matching how initView created them.
            dflmfv_linear_favorites.setDeviceNumber("" + groupList.size());
            dfgmfv_favorites.initAdapter(getActivity(), groupList);
            dfgmfv_favorites.notifyData();
            dflmfv_linear_favorites.initAdapter(getActivity(), groupList, deviceList);
            dflmfv_linear_favorites.notifyData();
        }

        dflmfv_linear_device.setTextNumber("" + deviceList.size());
        dfgmfv_device.initAdapter(getActivity(), deviceList);
        dfgmfv_device.notifyData();
        dflmfv_linear_device.initAdapter(getActivity(), deviceList);
        dflmfv_linear_device.notifyData();
    }

    /**
     * Delivered on the main thread. Unlike initView, it applies to any user type and shows or
     * hides all three add controls together; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDeviceManagerLimit(CloudAccountDeviceManagerLimit cloudAccountDeviceManagerLimit) {
        Log.e(TAG, "handleDeviceManagerLimit: " );
        if (null != cloudAccountDeviceManagerLimit) {
            if (cloudAccountDeviceManagerLimit.isShowUserDevMan()) {
                ttf_home_add_tv.setVisibility(View.VISIBLE);
                tv_home_fragment_add_new_device.setVisibility(View.VISIBLE);
                tv_home_fragment_add_device.setVisibility(View.VISIBLE);
            } else {
                ttf_home_add_tv.setVisibility(View.GONE);
                tv_home_fragment_add_new_device.setVisibility(View.GONE);
                tv_home_fragment_add_device.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only DEVICE_NOTIFY_UPDATE is acted on; other method types and null events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDeviceMethodEvent(DeviceMethodEvent deviceMethodEvent) {
        if (null == deviceMethodEvent) {
            return;
        }
        if (deviceMethodEvent.getMethodType() == DeviceMethodEvent.DEVICE_NOTIFY_UPDATE) {
            notifyDeviceList();
        }
    }

    //实现设备标题栏功能
    private void deviceTitleConfig() {
        // Both device views show or hide their title row together; a missing HomeDeviceTile counts
        // as unsupported.
        HomeDeviceTile homeDeviceTile = CustomConfigureManager.getInstant().getHomeConfig().getHomeDeviceTitle();
        if ((homeDeviceTile!=null)&&(homeDeviceTile.getSupport())){
            dfgmfv_device.setHomeDeviceTitleLayoutVisible(true);
            dflmfv_linear_device.setHomeDeviceTitleLayoutVisible(true);
        }else {
            dfgmfv_device.setHomeDeviceTitleLayoutVisible(false);
            dflmfv_linear_device.setHomeDeviceTitleLayoutVisible(false);
        }
    }

    //收藏夹功能启用配置
    private void homeListFavConfig(){
        // Sets a first visibility from config alone; initView and the refresh methods then also
        // weigh ShowFavorite and the folder count.
        if(homeListFavOpen()){
            dflmfv_linear_favorites.setVisibility(View.VISIBLE);
            dfgmfv_favorites.setVisibility(View.VISIBLE);
        }else {
            dflmfv_linear_favorites.setVisibility(View.GONE);
            dfgmfv_favorites.setVisibility(View.GONE);
        }
    }
    //收藏夹功能APP端配置
    private boolean homeListFavOpen(){
        // Reads the config on every call, so a config change takes effect at the next check. A
        // missing HomeListFav means the feature is off.
        HomeListFav homeListFav = CustomConfigureManager.getInstant().getHomeConfig().getHomeListFav();
        if(homeListFav==null){
            return false;
        }else {
            return homeListFav.getSupport();
        }
    }


    //收藏夹新增设备后刷新对应条目
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFavoriteUpdate(FavoriteUpdateEvent event) {
        // Only type 1 is handled. The device is added to the folder inside groupList in place,
        // then that row is refreshed in each adapter that exists. An index outside the list is
        // ignored; for example, folderIndex 2 with 2 folders changes nothing.
        if (event.getType() == 1) {
            int folderIndex = event.getFolderIndex();

            if (groupList != null && !groupList.isEmpty() && folderIndex >= 0 && folderIndex < groupList.size()) {
                groupList.get(folderIndex).getDevices().add(event.getAddGroupBean());

                if (dfgmfv_favorites.newGroupListAdapter != null) {
                    dfgmfv_favorites.newGroupListAdapter.notifyItemChanged(folderIndex);
                }

                if (dflmfv_linear_favorites.groupListAdapter != null) {
                    dflmfv_linear_favorites.groupListAdapter.notifyItemChanged(folderIndex);
                }
            }
        }
    }
    /**
     * Refreshes only the linear device view and its count, and does nothing when the list is null
     * or empty.
     */
    public void notifyDeviceList() {
        if (deviceList != null && !deviceList.isEmpty()) {
            dflmfv_linear_device.setTextNumber(deviceList.size()+"");
            dflmfv_linear_device.notifyData();
        }
    }

    public void notifyAutoPlayFavorite() {
    }
}
