/*
 * Runs the app's main screen. It holds three tab fragments (devices, alarms, me) in one container
 * and switches between them with hide and show. The bottom bar's icon selection and label colors
 * follow the selected tab and the app type, and a badge on the alarms tab counts unread alarms.
 * Native callbacks for device info, alarms and video state arrive here, and alarms are routed to
 * sound, vibration, the alarm list, a popup on whichever activity is on top, or the badge. At
 * creation it registers for EventBus login and device events, starts the presenter's services and
 * checks the account status, which can lead to an automatic re-login when the server's device sync
 * counts differ.
 */
package com.misania.apk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.misania.apk.EventBusBean.DeviceToFlutterEvent;
import com.misania.apk.EventBusBean.LoginResultEvent;
import com.misania.apk.Listener.LoginListener;
import com.misania.apk.NBZxing.CaptureScanActivity;
import com.misania.apk.R;
import com.misania.apk.alarms.AlarmsRepository;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.home.AlarmsListBean;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.bean.initAppInfo.InviewUserInfo;
import com.misania.apk.bean.login.CloudSyncResultBean;
import com.misania.apk.bean.login.DevSynLimitBean;
import com.misania.apk.broadcast.NetWorkChangReceiver;
import com.misania.apk.data.CloudDataHolder;
import com.misania.apk.dialog.PublicPromptDialog;
import com.misania.apk.dialog.ShareDeviceDialog;
import com.misania.apk.flutter.methodcall.LoginMethodCall;
import com.misania.apk.fragment.AlarmsFragment;
import com.misania.apk.fragment.DeviceManagerFragment;
import com.misania.apk.fragment.MeFragment;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.mvp.presenter.HomeActivityPre;
import com.misania.apk.mvp.view.HomeActivityInterface;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.nativeFuntion.LiveVideoPlayer;
import com.misania.apk.nativeFuntion.PlaybackVideoPlayer;
import com.misania.apk.network.HttpDisposable;
import com.misania.apk.network.HttpErrorCode;
import com.misania.apk.network.HttpRequest;
import com.misania.apk.network.ResponseData;
import com.misania.apk.network.ResultListener;
import com.misania.apk.popowindow.AlarmPopupWindow;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.push.DevicePushControl;
import com.misania.apk.push.PushMessageJumpHandler;
import com.misania.apk.utils.CloudDeviceUtils;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.DialogUtil;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.JsonUtils;
import com.misania.apk.utils.LoginUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.TouchTabAndPopLock;
import com.misania.apk.utils.PermissionUtils;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.view.badgeview.QBadgeView;
import com.misania.apk.view.video.VideoPlayWindowSingleManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view (HomeActivityInterface), as the click listener for the three
 * bottom-bar tabs and as a network-change listener. homeActivityPre is never created here: it must
 * be supplied through setHomeActivityPre before onCreate reaches initData, which uses it without a
 * null check.
 */
public class HomeActivity extends BaseActivity implements HomeActivityInterface, View.OnClickListener, NetWorkChangReceiver.NetEvevt {
    private final String TAG = HomeActivity.class.getSimpleName();
    @BindView(R.id.fragment_group)
    FrameLayout fragmentGroup;
    @BindView(R.id.home_activity_bottom_device_bt_layout)
    RelativeLayout home_activity_bottom_device_bt_layout;
    @BindView(R.id.home_activity_bottom_device_bt_img)
    ImageView home_activity_bottom_device_bt_img;
    @BindView(R.id.home_activity_bottom_device_bt_tv)
    TextView home_activity_bottom_device_bt_tv;
    @BindView(R.id.home_activity_bottom_alarm_bt_layout)
    RelativeLayout home_activity_bottom_alarm_bt_layout;
    @BindView(R.id.home_activity_bottom_alarm_bt_img)
    ImageView home_activity_bottom_alarm_bt_img;
    @BindView(R.id.home_activity_bottom_alarm_bt_tv)
    TextView home_activity_bottom_alarm_bt_tv;
    @BindView(R.id.home_activity_bottom_me_bt_layout)
    RelativeLayout home_activity_bottom_me_bt_layout;
    @BindView(R.id.home_activity_bottom_me_bt_img)
    ImageView home_activity_bottom_me_bt_img;
    @BindView(R.id.home_activity_bottom_me_bt_tv)
    TextView home_activity_bottom_me_bt_tv;
    @BindView(R.id.home_activity_bottom_layout)
    LinearLayout home_activity_bottom_layout;
    /**
     * Filled by initFragment. selectedFragment calls initFragment again if any of the three is
     * still null.
     */
    DeviceManagerFragment deviceManagerFragment;
    AlarmsFragment alarmsFragment;
    MeFragment meFragment;
    private HomeActivityPre homeActivityPre;
    /**
     * Tab indices passed to selectedFragment and stored in fragmentIndex. CCallJavaAlarmInfo also
     * compares fragmentIndex with the literal 1, which is FRAGMENT_ALARMS.
     */
    private final int FRAGMENT_HOME = 0;
    private final int FRAGMENT_ALARMS = 1;
    private final int FRAGMENT_ME = 2;
    /**
     * Starts at -1 so that the first selectedFragment(FRAGMENT_HOME) call cannot take the "same
     * tab already shown" early return. After each switch it holds the last selected index.
     */
    public int fragmentIndex = -1;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always shows the toast instead of exiting.
     */
    private long lastBackTime = 0;
    /**
     * Unread alarms counted while another tab is shown. CCallJavaAlarmInfo increments it and caps
     * it at 100, and tapping the alarms tab or a hidden badge resets it to 0.
     */
    public int alarmNum = 0;
    private QBadgeView qBadgeView;
    private final String TAG_HOME = "TAG_HOME";
    private final String TAG_ALARMS = "TAG_ALARMS";
    private final String TAG_ME = "TAG_ME";
    private ShareDeviceDialog shareDeviceDialog;
    /**
     * Alarm popups for Flutter pages and for ConfigurationMaintenanceActivity. Each is built the
     * first time an alarm arrives while such a page is on top, then reused. The half-screen status
     * and dialog getters read their dialogs from these fields.
     */
    public volatile AlarmPopupWindow flutterAlarmPopupWindow;
    public volatile AlarmPopupWindow htmlAlarmPopupWindow;
    /**
     * Created on the thread that builds the activity, so its delayed tasks run on the main thread.
     * onResume removes all its pending tasks when it jumps to the alarms tab.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // For FR01 the bottom bar color is applied right after the layout is set, before the views
        // are bound.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            setFR01BottomBarColor();
        }
        // Binding must come before initView and the other init calls, because the @BindView fields
        // are null until it runs.
        ButterKnife.bind(this);
        // Subscribes to onLoginEvent and handlerDeviceToFlutterEvent. onDestroy unregisters.
        EventBusUtils.register(this);
        initView();
        initViewListener();
        // Adds the three fragments and selects the devices tab. This runs before initColor, which
        // sets the same label colors the devices tab uses.
        initFragment();
        initData();
        initColor();
        // Only UVDN builds show the first-use tip, and only when the saved app info marks this as
        // the first open.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.UVDN)) {
            if (AppInfoManager.getInstant().getAppInfo().isFirstOpenApp()) {
                homeActivityPre.firstUseAppTipDialog(this);
            }
        }
        // Runs last, so the account check and any auto-login dialog start only after the screen is
        // fully set up.
        syncInfoOrLogin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initData() {
        // Both presenter calls run without a null check, so the presenter must already be set.
        homeActivityPre.startJWebSClientService(this);
        homeActivityPre.bindService(this);
    }

    public void initView() {
        home_activity_bottom_device_bt_tv.setText(UIUtils.getString(R.string.TK_Tabbar_MainTitle));
        home_activity_bottom_alarm_bt_tv.setText(UIUtils.getString(R.string.TK_Tabbar_AlarmsTitle));
        home_activity_bottom_me_bt_tv.setText(UIUtils.getString(R.string.TK_Tabbar_MeTitle));
        // Attaches the badge to the whole alarm tab layout at the top-end corner. Its exact offset
        // is set later in onWindowFocusChanged, once sizes are known.
        qBadgeView = new QBadgeView(this);
        qBadgeView.bindTarget(home_activity_bottom_alarm_bt_layout);
        qBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        qBadgeView.setBadgeTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        qBadgeView.setBadgeBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_danger()));
        qBadgeView.setBadgeTextSize(10, true);
    }

    private void initColor() {
        // Sets the starting colors for the devices tab as selected. FR01 uses a dark bar with a
        // red active label; other types use content1 as the bar color with a brand1 active label
        // and text2 for the others.
        if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
            home_activity_bottom_layout.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color()));
            home_activity_bottom_device_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
            home_activity_bottom_alarm_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            home_activity_bottom_me_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        } else {
            home_activity_bottom_layout.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            home_activity_bottom_device_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            home_activity_bottom_alarm_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            home_activity_bottom_me_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
        }
    }

    /**
     * All three tab layouts share onClick, which tells them apart by view id.
     */
    private void initViewListener() {
        home_activity_bottom_device_bt_layout.setOnClickListener(this);
        home_activity_bottom_alarm_bt_layout.setOnClickListener(this);
        home_activity_bottom_me_bt_layout.setOnClickListener(this);
    }

    private void initFragment() {
        // All three fragments are added in one transaction, each under its own tag. Later tab
        // switches only hide and show them, so every fragment keeps its state while hidden.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (deviceManagerFragment == null) {
            deviceManagerFragment = DeviceManagerFragment.getInstant();
        }
        if (alarmsFragment == null) {
            alarmsFragment = AlarmsFragment.getInstant();
        }
        if (meFragment == null) {
            meFragment = MeFragment.getInstant();
        }
        fragmentTransaction.add(R.id.fragment_group, deviceManagerFragment, TAG_HOME)
                .add(R.id.fragment_group, alarmsFragment, TAG_ALARMS)
                .add(R.id.fragment_group, meFragment, TAG_ME)
                .commit();

        // If getInstant returned null for any fragment, selectedFragment would call initFragment
        // again.
        selectedFragment(FRAGMENT_HOME, true);
    }

    public void selectedFragment(int selected, boolean isRequestDeviceList) {
        // The tab index is recorded in TouchTabAndPopLock before any check, so it is updated even
        // when the call returns early.
        TouchTabAndPopLock.INSTANCE.setCurrentTabIndex(selected);
        // The transaction is opened before the null check. On either early return below it is
        // dropped without a commit.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (deviceManagerFragment == null || alarmsFragment == null || meFragment == null) {
            initFragment();
            return;
        }
        // Tapping the tab that is already shown commits nothing. Only the alarms tab reacts, by
        // adding its main layout again.
        if (fragmentIndex == selected) {
            if (selected == FRAGMENT_ALARMS) {
                AlarmsFragment.getInstant().addAlarmMainLayout();
            }
            return;
        }
        // Devices tab: the device label gets the active color and the other two get the inactive
        // color. The alarm tab's menu is reset, its devices are closed and its unread items are
        // marked read.
        if (selected == FRAGMENT_HOME) {
            fragmentTransaction.hide(alarmsFragment);
            fragmentTransaction.hide(meFragment);
            fragmentTransaction.show(deviceManagerFragment);
            home_activity_bottom_device_bt_img.setSelected(true);
            home_activity_bottom_alarm_bt_img.setSelected(false);
            home_activity_bottom_me_bt_img.setSelected(false);

            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                home_activity_bottom_device_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
                home_activity_bottom_alarm_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
                home_activity_bottom_me_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            } else {
                home_activity_bottom_device_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
                home_activity_bottom_alarm_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
                home_activity_bottom_me_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            }

            AlarmsFragment.getInstant().resetAlarmMenuAndCloseAllDevice();
            AlarmsFragment.getInstant().setUnreadToRead();

        } else if (selected == FRAGMENT_ALARMS) {
            // Close the half-screen alarm dialog before showing the alarms tab
            if (getAlarmPopupWindow() != null) {
                if (getAlarmPopupWindow().alarmMainLayoutDialog != null) {
                    getAlarmPopupWindow().alarmMainLayoutDialog.dismiss();
                }
            }

            // Alarms tab: after the half-screen dialog is closed, new alarms are marked for
            // insertion at the top, the job waiting for a device to come online is cancelled, and
            // the main layout is added. The list is reset and fetched again only when
            // isRequestDeviceList is true.
            fragmentTransaction.hide(deviceManagerFragment);
            fragmentTransaction.hide(meFragment);
            fragmentTransaction.show(alarmsFragment);
            home_activity_bottom_device_bt_img.setSelected(false);
            home_activity_bottom_alarm_bt_img.setSelected(true);
            home_activity_bottom_me_bt_img.setSelected(false);
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                home_activity_bottom_device_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
                home_activity_bottom_alarm_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
                home_activity_bottom_me_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            } else {
                home_activity_bottom_device_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
                home_activity_bottom_alarm_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
                home_activity_bottom_me_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
            }

            AlarmsRepository.INSTANCE.setTopAddNew(true);
            DevicePushControl.cancelWaitingDeviceOnlineJob();

            AlarmsFragment.getInstant().addAlarmMainLayout();
            if (isRequestDeviceList) {
                AlarmsFragment.getInstant().resetAlarmAndRetrieve();
            }

        } else if (selected == FRAGMENT_ME) {
            // Me tab: refreshes the image count in the me fragment and applies the same alarm
            // reset and mark-as-read as the devices tab.
            fragmentTransaction.hide(deviceManagerFragment);
            fragmentTransaction.hide(alarmsFragment);
            fragmentTransaction.show(meFragment);
            home_activity_bottom_device_bt_img.setSelected(false);
            home_activity_bottom_alarm_bt_img.setSelected(false);
            home_activity_bottom_me_bt_img.setSelected(true);

            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01)) {
                home_activity_bottom_device_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
                home_activity_bottom_alarm_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
                home_activity_bottom_me_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getRed_color()));
            } else {
                home_activity_bottom_device_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
                home_activity_bottom_alarm_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));
                home_activity_bottom_me_bt_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            }

            MeFragment.getInstant().upDataImgNum();
            AlarmsFragment.getInstant().resetAlarmMenuAndCloseAllDevice();
            AlarmsFragment.getInstant().setUnreadToRead();
        }
        // Any other value of selected commits an empty transaction but is still stored in
        // fragmentIndex.
        fragmentTransaction.commit();
        fragmentIndex = selected;
    }

    @Override
    public void initImmersionBar() {
        // Resets the immersion bar, uses dark status-bar text and dark navigation icons, and
        // colors the navigation bar with content1 to match the bottom bar.
        ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .navigationBarColorInt(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()))
                .init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending jump to the alarms tab is handled here. Queued handler tasks are dropped, such
        // as the 400 ms list refresh from onActivityResult. The flag is cleared before switching
        // so the next resume does not repeat the jump. Then a null is posted to the play-again
        // event and the pushed message is handled.
        if (CommUtils.getInstant().isGoAlarmInterface()) {
            handler.removeCallbacksAndMessages(null);
            CommUtils.getInstant().setGoAlarmInterface(false);
            selectedFragment(FRAGMENT_ALARMS, true);
            DevicePushControl.INSTANCE.getPlayAgainEvent().postValue(null);
            PushMessageJumpHandler.INSTANCE.pushMessage(this);
        }
        // Each resume reloads the saved push subscribe queue and then starts it. onStop stops it
        // and then saves it, so what is saved is the state the queue had when it stopped.
        DevicePushControl.INSTANCE.getPushSubscribeQueue().readLocal();
        DevicePushControl.INSTANCE.getPushSubscribeQueue().start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DevicePushControl.INSTANCE.getPushSubscribeQueue().stop();
        DevicePushControl.INSTANCE.getPushSubscribeQueue().saveToLocal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's resources before leaving EventBus.
        homeActivityPre.onDestroy(this);
        EventBusUtils.unregister(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read before the branches: a value of "MainVideoActivity" selects the video-return
        // branch. It is reset to an empty string at the end even if a branch throws.
        String finishCurrentActivity = CommUtils.getInstant().getFinishCurrentActivity();
        Log.e("devlog", "devlog_onActivityResult:   resultCode = " + resultCode);
        try {
            if (data != null) {
                // The selectedAlarmFragment extra is checked whatever the result code is, so the
                // code branch below also runs afterwards.
                if (data.getBooleanExtra("selectedAlarmFragment", false)){
                    selectedFragment(FRAGMENT_ALARMS,true);
                }
            }
            // The result codes form one else-if chain and at most one branch runs. For example,
            // resultCode 100 with the MainVideoActivity marker set only refreshes the device list,
            // because the video branch is never reached. Any exception from a branch is printed
            // and ignored.
            if (resultCode == 100) {
                deviceManagerFragment.notifyDeviceListChanged(-1, 0, null);
            } else if (resultCode == 101) {
                // The position comes from the device_index extra and defaults to 0. It is passed
                // as the second argument, with 0 as the first argument of notifyDeviceListChanged.
                int status = data.getIntExtra("device_index", 0);
                deviceManagerFragment.notifyDeviceListChanged(0, status, null);
            } else if (resultCode == 102) {
                String deviceIDLists = data.getStringExtra("device_id_list");
                deviceManagerFragment.notifyDeviceListChanged(-3, 0, deviceIDLists);
            } else if (resultCode == 103) {
                int index = data.getIntExtra("groupPosition", 0);
                deviceManagerFragment.notifyFavoritesListChanged(index, 0);
            } else if (resultCode == 104) {
                // Sets the tab titles again from the string resources.
                home_activity_bottom_device_bt_tv.setText(UIUtils.getString(R.string.TK_Tabbar_MainTitle));
                home_activity_bottom_alarm_bt_tv.setText(UIUtils.getString(R.string.TK_Tabbar_AlarmsTitle));
                home_activity_bottom_me_bt_tv.setText(UIUtils.getString(R.string.TK_Tabbar_MeTitle));
            } else if (resultCode == 105) {
                deviceManagerFragment.notifyGroupShowAdapter(resultCode);
            } else if (resultCode == 106) {
                deviceManagerFragment.notifyGroupShowAdapter(resultCode);
            } else if ((finishCurrentActivity != null && finishCurrentActivity.equals("MainVideoActivity")) || resultCode == 107) {
                // Back from the video page: release players and refresh the lists
                VideoPlayWindowSingleManager.getInstance().release();
                // Closing the live and playback players runs on a pool thread. The list refresh is
                // posted separately on the main handler 400 ms later, and the two are not
                // otherwise synchronized.
                ThreadPoolProxyFactory.createNormalPoolProxy().execute(new Runnable() {
                    @Override
                    public void run() {
                        LiveVideoPlayer.getInstant().closeAllDevice();
                        PlaybackVideoPlayer.getInstant().closeAllDevice();
                    }
                });
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deviceManagerFragment.notifyDeviceListChanged(-3, 0, "0");
                        deviceManagerFragment.notifyFavoritesListChanged(-1, -1);
                    }
                }, 400);
            } else if (resultCode == 108) {
                deviceManagerFragment.notifyAutoPlayFavorite();
            } else if (resultCode == 109) {
            } else if (resultCode == CaptureScanActivity.RESULT_CODE_QR_SCAN) {
                // The scan result's text (StringResult) and UI type (uiType) are passed to the
                // presenter to handle.
                Bundle bundle = data.getExtras();
                String resultString = bundle.getString("StringResult");
                int typeNumber = bundle.getInt("uiType");
                homeActivityPre.processingQRCodes(resultString, typeNumber);
            } else if (resultCode == 120) {
                Log.e(TAG, "onActivityResult: 120");
                selectedFragment(FRAGMENT_ALARMS,true);
            } else if (resultCode == SunellAlbumActivity.RESULT_ALBUM_BACK) {
                // back from the album (started here): the Me tab refreshes its count
                meFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CommUtils.getInstant().setFinishCurrentActivity("");
    }

    @Override
    public void onBackPressed() {
        // Two presses must fall within 2000 ms to exit. Pressing at 10,000 ms shows the toast.
        // Pressing again at 11,500 ms gives a gap of 1,500, so the app exits; pressing at 12,500
        // ms gives 2,500 and shows the toast again.
        long dateTime = System.currentTimeMillis();
        if (dateTime - lastBackTime > 2000) {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_ExitTheApp));
            lastBackTime = dateTime;
        } else {
            AppActivityManager.getInstance().appExit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_activity_bottom_device_bt_layout:
                selectedFragment(FRAGMENT_HOME,true);
                break;
            // Opening the alarms tab hides the badge and clears the unread count.
            case R.id.home_activity_bottom_alarm_bt_layout:
                selectedFragment(FRAGMENT_ALARMS,true);
                qBadgeView.hide(false);
                alarmNum = 0;
                break;
            case R.id.home_activity_bottom_me_bt_layout:
                selectedFragment(FRAGMENT_ME,true);
                break;
        }
    }

    @Override
    public void continueToAddDevice(final int whereCome, final int index) {
        // Posted to the UI thread so the presenter can call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                deviceManagerFragment.notifyDeviceListChanged(whereCome, index, null);
            }
        });
    }

    @Override
    public void toastAlreadyAddedDeviceTip(final int type, final String alreadyAddedDeviceTip) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Type 0 shows one reused dialog with its text updated to the latest tip. Type 1
                // shows a toast. Other types do nothing.
                if (type == 0) {
                    if (shareDeviceDialog == null) {
                        shareDeviceDialog = new ShareDeviceDialog(HomeActivity.this, alreadyAddedDeviceTip);
                    }
                    shareDeviceDialog.setTextMag(alreadyAddedDeviceTip);
                    shareDeviceDialog.show();
                } else if (type == 1) {
                    ToastUtil.showTextToast(alreadyAddedDeviceTip);
                }
            }
        });
    }

    public void CCallJavaDeviceInfo(String p_strDeviceInfo) {
        // Returns without action once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // The device fragment returns an index from updating its device, and that index is passed
        // on to update the alarm fragment's device menu.
        int index = DeviceManagerFragment.getInstant().upDateDevice(p_strDeviceInfo);
        LogUtils.iTag("SDK update device", "updateDeviceMenu: index = " + index + "  p_strDeviceInfo = " + p_strDeviceInfo);
        AlarmsFragment.getInstant().updateAlarmDeviceMenu(index, 0);
    }

    public void handleTUTKPortMappingStatus(String tutkUid, int iStatus) {
        try {
            // Forwards to the presenter of the HomeActivity registered in AppActivityManager,
            // which is not necessarily this object. Nothing happens if none is registered, and any
            // exception is ignored.
            Activity activity = AppActivityManager.getInstance().getActivity(HomeActivity.class);
            if (activity != null) {
                HomeActivity homeActivity = (HomeActivity) activity;
                homeActivity.homeActivityPre.handleTUTKPortMappingStatus(tutkUid,iStatus);
            }
        } catch (Exception e) {
        }
    }

    public void CCallJavaAlarmInfo(String p_strAlarm) {
        // Stops once the activity is finishing or destroyed, before anything is parsed or stored.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        LogUtils.iTag("push sdk", p_strAlarm);
        Log.e("devlog", "devlog_setAlarmsLists: alarms_data = " + p_strAlarm);
        // A parse or storage failure drops the alarm here, so no sound, popup or badge fires for
        // an alarm that was never stored.
        try {
            AlarmsListBean currentMessagesInfo = JsonUtils.jsonToObject(p_strAlarm, AlarmsListBean.class);
            if (CustomConfigureManager.getInstant().getApp_type().equals(APPType.US63)) {
                int majorType = currentMessagesInfo.getMajor_type();
                int minorType = currentMessagesInfo.getMinor_type();
                // && binds tighter than ||, so this drops only the pairs (major 9, minor 6) and
                // (major 6, minor 41). It applies to US63 builds only.
                if (majorType == 9 && minorType == 6 || majorType == 6 && minorType == 41) {
                    return;
                }
            }
            // The alarm is stored before any UI routing. When no activity is on top, storing it is
            // all that happens.
            AlarmsRepository.addNowAlarm(currentMessagesInfo);
        } catch (Exception e) {
            return;
        }
        Activity topActivity = AppActivityManager.getInstance().getTopActivity();
        // The registered HomeActivity, not necessarily this object or the top activity. Sound,
        // vibration and list updates go through it.
        Activity activity = AppActivityManager.getInstance().getActivity(HomeActivity.class);
        // Alarms tab visible with a filter applied: only show the unread tip
        if (topActivity instanceof HomeActivity && ((HomeActivity) topActivity).fragmentIndex == 1 && AlarmsRepository.INSTANCE.getFilter()) {
            topActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlarmsFragment.getInstant().showMessageUnReadTip();
                }
            });
            Log2.i("alert event", "alert show un read message tip");
        } else if (topActivity != null) {
            // Runs on the top activity's UI thread, whatever that activity is.
            topActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        HomeActivity home = (HomeActivity) activity;
                        home.playAlarmAudio();
                        home.playAlarmShock();
                        // The list is updated only where it is visible: on the alarms tab, or
                        // while the half-screen alarm dialog shows on top.
                        if (home.fragmentIndex == FRAGMENT_ALARMS || home.getAlarmHalfScreenModeStatus() == 1) {
                            AlarmsFragment.getInstant().updateAlarm(p_strAlarm);
                        }
                    }

                    if (topActivity instanceof HomeActivity) {
                        HomeActivity alarmTopActivity = (HomeActivity) topActivity;
                        // A popup appears only when neither the alarms tab nor the half-screen
                        // dialog already shows alarms.
                        if (alarmTopActivity.fragmentIndex != FRAGMENT_ALARMS && alarmTopActivity.getAlarmHalfScreenModeStatus() != 1) {
                            alarmTopActivity.showPopupWindow(p_strAlarm);
                        }
                        // Update the unread badge on the alarms tab
                        boolean appRedNote = AppInfoManager.getInstant().getAppInfo().getAppRedNote();
                        if (alarmTopActivity.fragmentIndex != FRAGMENT_ALARMS && appRedNote) {
                            alarmTopActivity.alarmNum++;
                            QBadgeView qBadgeView = alarmTopActivity.getAlarmNumTextView();
                            if (alarmTopActivity.alarmNum > 0 && qBadgeView != null) {
                                // The count stops at 100. At 99 an alarm makes it 100 and the
                                // badge shows 100; the next alarm makes it 101, which is set back
                                // to 100.
                                if (alarmTopActivity.alarmNum > 99) {
                                    alarmTopActivity.alarmNum = 100;
                                    qBadgeView.setBadgeNumber(100);
                                } else {
                                    qBadgeView.setBadgeNumber(alarmTopActivity.alarmNum);
                                }
                            }
                        } else {
                            // On the alarms tab, or with the red note setting off, a visible badge
                            // is hidden and the count is reset.
                            QBadgeView qBadgeView = alarmTopActivity.getAlarmNumTextView();
                            if (qBadgeView != null && !qBadgeView.getIsHideo()) {
                                alarmTopActivity.alarmNum = 0;
                                alarmTopActivity.getAlarmNumTextView().hide(false);
                            }
                        }

                    } else {
                        // While the half-screen dialog of the top page is showing, no popup is
                        // added on top of it.
                        if (activity != null && ((HomeActivity) activity).getAlarmHalfScreenModeStatus() == 1) {
                            return;
                        }
                        // The popup needs the page to hold window focus and still be alive.
                        // Without focus the alarm gets no popup here, but it is already stored.
                        if (topActivity instanceof FlutterBoostActivity || topActivity instanceof StatusBarFlutterActivity) {
                            if (activity != null && topActivity.hasWindowFocus() && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
                                HomeActivity mainActivity = (HomeActivity) activity;
                                if (mainActivity.flutterAlarmPopupWindow == null) {
                                    // Built once with the current Flutter page as its host and
                                    // reused for later alarms.
                                    mainActivity.flutterAlarmPopupWindow = new AlarmPopupWindow(topActivity);
                                    mainActivity.flutterAlarmPopupWindow.showPopupWindow(p_strAlarm);
                                } else {
                                    mainActivity.flutterAlarmPopupWindow.showPopupWindow(p_strAlarm);
                                }
                            }
                        } else if (topActivity instanceof ConfigurationMaintenanceActivity) {
                            if (activity != null && topActivity.hasWindowFocus()) {
                                if (topActivity.isFinishing() || topActivity.isDestroyed())
                                    return;
                                HomeActivity mainActivity = (HomeActivity) activity;
                                if (mainActivity.htmlAlarmPopupWindow == null) {
                                    mainActivity.htmlAlarmPopupWindow = new AlarmPopupWindow(topActivity);
                                    mainActivity.htmlAlarmPopupWindow.showPopupWindow(p_strAlarm);
                                } else {
                                    mainActivity.htmlAlarmPopupWindow.showPopupWindow(p_strAlarm);
                                }
                            }
                        } else {
                            // Any other activity on top is assumed to extend BaseActivity, which
                            // supplies the popup.
                            BaseActivity baseActivity = (BaseActivity) topActivity;
                            baseActivity.showPopupWindow(p_strAlarm);
                        }
                    }
                }
            });
        }
    }

    public void upDataFlow(String netFlow) {
        // Network flow, video state and audio level updates are passed straight to the alarms
        // fragment.
        AlarmsFragment.getInstant().upDataFlow(netFlow);
    }

    public void handleVideoState(final String p_strDeviceID, final int p_iPlayChannel, final int p_i4Res1, final String p_strStateInfo) {
        AlarmsFragment.getInstant().handleVideoState(p_strDeviceID, p_iPlayChannel, p_i4Res1, p_strStateInfo);
    }

    public void CCallJavaNotifyAlarmInfo(String p_strAlarm) {
        // Skipped once the activity is finishing or destroyed. Otherwise the alarm is handed to
        // the alarms fragment's message cache.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        AlarmsFragment.getInstant().messageCacheNotifyAlarm(p_strAlarm);
    }

    /**
     * Returns 1 if the half-screen alarm dialog of the top activity is showing, otherwise 0.
     */
    public int getAlarmHalfScreenModeStatus() {
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        Dialog alarmMainLayoutDialog = null;
        // The dialog comes from the popup matching the top page's type. A Flutter or configuration
        // page with no popup built yet reports 0.
        if (activity instanceof FlutterBoostActivity) {//FlutterBoost Page
            if (flutterAlarmPopupWindow == null) {
                return 0;
            }
            alarmMainLayoutDialog = flutterAlarmPopupWindow.getAlarmMainLayoutDialog();
        } else if (activity instanceof ConfigurationMaintenanceActivity) {
            if (htmlAlarmPopupWindow == null) {
                return 0;
            }
            alarmMainLayoutDialog = htmlAlarmPopupWindow.getAlarmMainLayoutDialog();
        } else {
            // Any other top activity is cast to BaseActivity and asked for its own half-screen
            // dialog.
            BaseActivity topActivity = (BaseActivity) activity;
            alarmMainLayoutDialog = topActivity.getAlarmMainLayoutDialog();
            if (alarmMainLayoutDialog == null) {
                return 0;
            }
        }

        if (alarmMainLayoutDialog != null && alarmMainLayoutDialog.isShowing()) {
            return 1;
        }
        return 0;
    }

    /**
     * The badge is created in initView. Other HomeActivity references use this getter to reach it.
     */
    public QBadgeView getAlarmNumTextView() {
        return qBadgeView;
    }

    public void upDataAudioDB(String AudioDB) {
        AlarmsFragment.getInstant().upDataAudioDB(AudioDB);
    }

    public String getConfigurationMaintenanceDeviceID() {
        // Both configuration-maintenance values come from the presenter.
        return homeActivityPre.getConfigurationMaintenanceDeviceID();
    }

    public int getConfigurationMaintenanceType() {
        return homeActivityPre.getConfigurationMaintenanceType();
    }

    /**
     * Must be called before onCreate reaches initData.
     */
    public void setHomeActivityPre(HomeActivityPre mainActivityPre) {
        this.homeActivityPre = mainActivityPre;
    }

    public HomeActivityPre getHomeActivityPre() {
        return this.homeActivityPre;
    }

    /**
     * Both alarm feedback methods are private but are called on the registered HomeActivity from
     * CCallJavaAlarmInfo. They do nothing without a presenter.
     */
    private void playAlarmAudio() {
        if (homeActivityPre != null) {
            homeActivityPre.playAlarmAudio(this);
        }
    }

    private void playAlarmShock() {
        if (homeActivityPre != null) {
            homeActivityPre.playAlarmShock(this);
        }
    }

    public void updateLanguage() {
        // Posted to the UI thread so it can be called from any thread. It sets the tab titles
        // again and tells all three fragments to refresh their text.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                home_activity_bottom_device_bt_tv.setText(UIUtils.getString(R.string.TK_Tabbar_MainTitle));
                home_activity_bottom_alarm_bt_tv.setText(UIUtils.getString(R.string.TK_Tabbar_AlarmsTitle));
                home_activity_bottom_me_bt_tv.setText(UIUtils.getString(R.string.TK_Tabbar_MeTitle));
                deviceManagerFragment.updateLanguage();
                alarmsFragment.updateLanguage();
                meFragment.updateLanguage();
            }
        });
    }

    /**
     * One-shot guard: the badge offset is computed only on the first focus change, whether focus
     * is gained or lost.
     */
    private boolean isInitQBadgeView = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isInitQBadgeView) {
            isInitQBadgeView = true;
            // Place the badge relative to the alarm icon once the layout has been measured
            int alarmLayoutPX = home_activity_bottom_alarm_bt_layout.getWidth();
            int meImgPX = home_activity_bottom_me_bt_img.getWidth();
            int[] alarmLayout = new int[2];
            int[] alarmImg = new int[2];
            home_activity_bottom_alarm_bt_layout.getLocationInWindow(alarmLayout);
            home_activity_bottom_alarm_bt_img.getLocationInWindow(alarmImg);
            // The x offset is the alarm layout's right edge minus the alarm icon's left position,
            // minus the me icon's width, minus 35. For example, a layout at 360 px that is 360 px
            // wide, an icon at 520 px and a 72 px me icon give (360+360)-(520+72)-35 = 93.
            qBadgeView.setGravityOffset((alarmLayout[0] + alarmLayoutPX) - (alarmImg[0] + meImgPX) - 35, -2, false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 is forwarded to the device fragment; other codes go to the grant that asked.
        if (requestCode == PermissionUtils.CODE_MULTI_PERMISSION) {
            DeviceManagerFragment.getInstant().onRequestPermissionsResult();
        } else {
            PermissionUtils.requestPermissionsResult(requestCode, grantResults);
        }
        Log.e(TAG, "onRequestPermissionsResult: " + requestCode);

    }

    public Dialog getAlarmHalfScreenModeDialog() {
        // Uses the same dispatch on the top page as getAlarmHalfScreenModeStatus, but returns the
        // dialog itself. It returns null for a Flutter or configuration page whose popup has not
        // been built.
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity instanceof FlutterBoostActivity) {
            if (flutterAlarmPopupWindow != null) {
                return flutterAlarmPopupWindow.getAlarmMainLayoutDialog();
            }
        } else if (activity instanceof ConfigurationMaintenanceActivity) {
            if (htmlAlarmPopupWindow != null) {
                return htmlAlarmPopupWindow.getAlarmMainLayoutDialog();
            }
        } else {
            BaseActivity topActivity = (BaseActivity) activity;
            return topActivity.getAlarmMainLayoutDialog();
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginResultEvent event) {
        // Both login success and logout clear the cached sub-user list. Logout and state changes
        // also set the badge to 0.
        if (event == null) return;
        if (event.getLoginType() == LoginResultEvent.LOGIN_SUCCEED) {
            CloudDataHolder.INSTANCE.setSubUserList(null);
            loginSucceed();
        } else if (event.getLoginType() == LoginResultEvent.LOGIN_STATE_CHANGED || event.getLoginType() == LoginResultEvent.LOGIN_OUT) {
            CloudDataHolder.INSTANCE.setSubUserList(null);
            QBadgeView qBadgeView = getAlarmNumTextView();
            if (qBadgeView != null) {
                qBadgeView.setBadgeNumber(0);
            }
        }
        // Runs for every non-null event, whatever its type.
        DevicePushControl.INSTANCE.getPushSubscribeQueue().clearSubscribeQueue();
    }

    private void loginSucceed() {
        AppSettingInfo appSettingInfo = AppInfoManager.getInstant().getAppInfo();
        InviewUserInfo info = appSettingInfo.getInviewUser();

        // Nothing is offered when the local device list file holds no devices.
        if (DeviceManagerJni.getInstant().getLocalDeviceNumber(Util.devicePath + "/DeviceList.json") == 0) {
            return;
        }
        int deviceCount = DeviceManagerJni.getInstant().getAppPlatformDeviceNumber(Util.appPlatformDeviceInfoFilePath);

        // Only user type 3 continues. It needs platform user type 1 or a device-manager limit, and
        // both cases call syncDevMethod the same way.
        if (appSettingInfo.getUserType() == 3) {
            if (appSettingInfo.getAppPlatformUserType() == 1) {
                syncDevMethod(deviceCount, info, appSettingInfo.getAppPlatformUserType());
            } else if (appSettingInfo.isHasDeviceManagerLimit()) {
                syncDevMethod(deviceCount, info, appSettingInfo.getAppPlatformUserType());
            }

        }
    }

    private void syncDevMethod(int deviceCount, InviewUserInfo info, int accountType) {
        // With no devices in the platform file, the user is offered an upload to the cloud.
        // Otherwise a merge is offered, but only when isCloudDeviceHaveAll reports that the cloud
        // list lacks some local devices. Each prompt is skipped once its "don't ask again" choice
        // has been saved.
        if (deviceCount == 0) {
            if (CloudDeviceUtils.INSTANCE.getLocalHavCloudNoPrompt()) return;
            showCloudNoDeviceSyncDialog(info.getUser(), info.getPassword(), accountType);
        } else {
            if (CloudDeviceUtils.INSTANCE.getLocalMergeCloudNoPrompt()) return;
            List<DeviceInfos> lastLocalList = CloudDeviceUtils.INSTANCE.getLocalDeviceList();
            List<DeviceInfos> lastCloudList = CloudDeviceUtils.INSTANCE.getCloudDeviceList();
            if (!CloudDeviceUtils.INSTANCE.isCloudDeviceHaveAll(lastLocalList, lastCloudList)) {
                showSyncDevLocaleMergeCloudDialog(lastLocalList, lastCloudList, info.getUser(), info.getPassword(), accountType);
            }

        }
    }

    private void showSyncDevLocaleMergeCloudDialog(List<DeviceInfos> lastLocalList, List<DeviceInfos> lastCloudList, String userId, String password, int accountType) {
        PublicPromptDialog publicPromptDialog = new PublicPromptDialog(this);
        publicPromptDialog.setMessage(getString(R.string.TK_ManagedDevicesTitle));
        publicPromptDialog.setConfirmButton(getString(R.string.TK_Yes), dialog -> {
            // The checkbox saves the "don't ask again" choice whichever button is pressed.
            if (dialog.isCheck()) {
                CloudDeviceUtils.INSTANCE.saveLocalMergeCloudPrompt();
            }
            // The merge result decides whether anything follows. If mergeLocaleAndCloudUpdate
            // returns false, no sync request is made. If it returns true, the device list is
            // refreshed before the request is sent with the merge flag set to true.
            if (CloudDeviceUtils.INSTANCE.mergeLocaleAndCloudUpdate(lastLocalList, lastCloudList)) {
                DialogUtil.getInstance().showLoadDialog(HomeActivity.this, null);
                DeviceManagerFragment.getInstant().notifyDeviceList();
                HttpRequest.getInstance().syncDevToCloud(userId, password, true, accountType, new ResultListener<ResponseData<CloudSyncResultBean>>() {
                    @Override
                    public void succeed(ResponseData<CloudSyncResultBean> responseData) {
                        // This event arrives at handlerDeviceToFlutterEvent, which pushes the
                        // updated device list to Flutter.
                        EventBusUtils.sendDeviceToFlutterEvent(DeviceToFlutterEvent.DEVICE_NOTIFY_REFRESH);
                        DialogUtil.getInstance().hideLoadDialog();
                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_Success));
                    }

                    @Override
                    public void error(Throwable e, int errCode) {
                        DialogUtil.getInstance().hideLoadDialog();
                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_Failed));
                    }
                });
            }
            return null;
        });
        publicPromptDialog.setCancelButton(getString(R.string.TK_No), dialog -> {
            if (dialog.isCheck()) {
                CloudDeviceUtils.INSTANCE.saveLocalMergeCloudPrompt();
            }
            return null;
        });
        publicPromptDialog.showDialog();
    }

    private void showCloudNoDeviceSyncDialog(String userId, String password, int accountType) {
        PublicPromptDialog publicPromptDialog = new PublicPromptDialog(this);
        publicPromptDialog.setMessage(getString(R.string.TK_UpdateAppPlatformMsg));
        publicPromptDialog.setConfirmButton(getString(R.string.TK_Yes), dialog -> {
            if (dialog.isCheck()) {
                CloudDeviceUtils.INSTANCE.saveLocalHavCloudNoPrompt();
            }
            // Unlike the merge prompt, this sync sends false as the merge flag and does not
            // refresh the device list or notify Flutter.
            DialogUtil.getInstance().showLoadDialog(HomeActivity.this, null);
            HttpRequest.getInstance().syncDevToCloud(userId, password, false, accountType, new ResultListener<ResponseData<CloudSyncResultBean>>() {
                @Override
                public void succeed(ResponseData<CloudSyncResultBean> responseData) {
                    DialogUtil.getInstance().hideLoadDialog();
                    ToastUtil.showTextToast(UIUtils.getString(R.string.TK_Success));
                }

                @Override
                public void error(Throwable e, int errCode) {
                    DialogUtil.getInstance().hideLoadDialog();
                    ToastUtil.showTextToast(UIUtils.getString(R.string.TK_Failed));
                }
            });
            return null;
        });
        publicPromptDialog.setCancelButton(getString(R.string.TK_No), dialog -> {
            if (dialog.isCheck()) {
                CloudDeviceUtils.INSTANCE.saveLocalHavCloudNoPrompt();
            }
            return null;
        });
        publicPromptDialog.showDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerDeviceToFlutterEvent(DeviceToFlutterEvent event) {
        if (event == null) return;
        // Favorite refresh events update the favorites, and device refresh events send the device
        // list to Flutter. Any other type is ignored.
        if (event.getType() == DeviceToFlutterEvent.FAV_NOTIFY_REFRESH) {
            homeActivityPre.updateFavorite();
        } else if (event.getType() == DeviceToFlutterEvent.DEVICE_NOTIFY_REFRESH) {
            homeActivityPre.updateDeviceListToFlutter();
        }
    }


    /**
     * Network type changes are ignored.
     */
    @Override
    public void onMobileChange(int netType) {

    }

    private void syncInfoOrLogin() {
        AppSettingInfo appInfo = AppInfoManager.getInstant().getMemoryAppInfo();
        // Only runs for a saved account with a user name: user type 1, missing user info or an
        // empty name end it here.
        if (appInfo.getUserType() == 1) {
            return;
        }
        InviewUserInfo info = appInfo.getInviewUser();
        if (info == null) {
            return;
        }
        String userName = info.getUser();
        String password = info.getPassword();
        if (TextUtils.isEmpty(userName)) {
            return;
        }

        HttpRequest.getInstance().getUserStatus(userName, password).subscribe(new HttpDisposable<ResponseData<Object>>() {
            @Override
            public void success(ResponseData<Object> map) {
                // Code 0 goes on to compare the device sync counts. For a user that no longer
                // exists, the app logs out, clears the saved user name and shows a toast. On an
                // auth error it logs out from a new thread, and the logout results go to a
                // main-thread handler. Other codes and request errors are ignored.
                if (map.getCode() == 0) {
                    checkDevSynNo(userName);
                } else if (map.getCode() == HttpErrorCode.NO_USER_ERROR) {
                    LoginMethodCall.onLoginOutCall(null, null, new Handler(Looper.getMainLooper()));
                    LoginUtils.putLoginUserName("");
                    ToastUtil.showTextToast(HomeActivity.this.getString(R.string.TK_UserDeleted));
                } else if (map.getCode() == HttpErrorCode.AUTH_ERROR) {
                    new Thread(() -> {
                        LoginMethodCall.onLoginOutCall(null, null, new Handler(Looper.getMainLooper()));
                    }).start();

                }
            }

            @Override
            public void error(Throwable e, int code) {
            }
        });
    }

    private void checkDevSynNo(String userName) {
        HttpRequest.getInstance().getDevSynNo(userName).subscribe(new HttpDisposable<ResponseData<DevSynLimitBean>>() {
            @Override
            public void success(ResponseData<DevSynLimitBean> devSynLimitBeanResponseData) {
                // Reads the in-memory app info again when the response arrives and needs its user
                // info to be present.
                if (devSynLimitBeanResponseData.getCode() == 0) {
                    AppSettingInfo memoryAppInfo = AppInfoManager.getInstant().getMemoryAppInfo();
                    if (memoryAppInfo != null && memoryAppInfo.getInviewUser() != null) {
                        InviewUserInfo info = memoryAppInfo.getInviewUser();
                        boolean needSync = false;
                        // A different device sync number always triggers a sync. Otherwise, for
                        // platform user types other than 1, a different limits number does. For
                        // example, stored dev_no 5 against server 6 syncs. Equal numbers of 5 with
                        // limits 3 against 4 sync only when the platform user type is not 1.
                        if (info.getDevSyncNo() != devSynLimitBeanResponseData.getData().getDev_no()) {
                            needSync = true;
                        } else if (memoryAppInfo.getAppPlatformUserType() != 1
                                && info.getLimitsNo() != devSynLimitBeanResponseData.getData().getLimits_no()) {
                            needSync = true;
                        }
                        if (needSync) {// sync device
                            onAutoLogin();
                        }
                    }
                }
            }

            @Override
            public void error(Throwable e, int code) {

            }
        });
    }

    private void onAutoLogin() {
        AppSettingInfo memoryAppInfo = AppInfoManager.getInstant().getMemoryAppInfo();
        // The loading dialog stays up until auto-login reports success or failure, and both
        // outcomes hide it.
        DialogUtil.getInstance().showLoadDialog(HomeActivity.this, getString(R.string.TK_SyncLocalAndCloudData));
        LoginMethodCall.autoLogin(memoryAppInfo, new Handler(Looper.getMainLooper()), new LoginListener() {
            @Override
            public void onSucceed() {
                DialogUtil.getInstance().hideLoadDialog();
            }

            @Override
            public void onFailed() {
                DialogUtil.getInstance().hideLoadDialog();
            }
        });
    }
}
