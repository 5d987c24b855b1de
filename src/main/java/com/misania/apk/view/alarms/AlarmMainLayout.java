/*
 * Builds the alarm screen: a three-tab drop-down filter for device, type and date, an alarm list,
 * a new-message banner, a more-actions dialog and a video-play window, with data work handed to
 * AlarmMainLayoutPre. Filter results from the three AlarmMenuSelectLayout instances go through
 * selectOK, allReset or the banner paths into resetAlarmAndRetrieve. That method clears or keeps
 * the shared alarmsListBeanList on the handler and schedules getAlarmFromDBRunnable so the
 * presenter can refill it. Pushed alarms enter through updateAlarm, which adds the alarm's date to
 * the date menu and then either zeroes the repository's new-message count or shows the banner. The
 * constructor's order of presenter, initData, initView and initViewListener is required, because
 * each step uses what the one before it created.
 */
package com.misania.apk.view.alarms;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.misania.apk.R;
import com.misania.apk.alarms.AlarmsGroup;
import com.misania.apk.alarms.AlarmsRepository;
import com.misania.apk.bean.AlarmDateMenu;
import com.misania.apk.bean.AlarmTypeMenu;
import com.misania.apk.bean.home.AlarmsListBean;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.mvp.presenter.AlarmMainLayoutPre;
import com.misania.apk.mvp.view.AlarmMainLayoutInterface;
import com.misania.apk.push.DevicePushControl;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own listener for five roles: clicks on the banner and the dialog buttons, results
 * from all three select menus, the drop-down's mask click, and closing the video window.
 */
public class AlarmMainLayout extends RelativeLayout implements AlarmMainLayoutInterface, View.OnClickListener, AlarmMenuSelectLayout.AlarmMenuResultListener, DropDownMenu.MenuListListener, AlarmVideoPlayWindow.CloseAlarmVideoListener {

    /**
     * 报警视频播放窗口
     */
    @BindView(R.id.alarm_main_layout_videoplay_window)
    AlarmVideoPlayWindow alarm_main_layout_videoplay_window;
    /**
     * 菜单
     */
    @BindView(R.id.alarm_main_layout_menu)
    DropDownMenu alarm_main_layout_menu;
    /**
     * 报警列表
     */
    @BindView(R.id.alarm_main_layout_list)
    AlarmsFragmentAlarmListView alarm_main_layout_list;
    /**
     * Banner shown when alarms arrive while the list is not taking them in live; clicking it runs
     * unReadMessageTipClick, and its close button only hides it.
     */
    @BindView(R.id.alarm_main_layout_tips_ui)
    LinearLayout alarm_main_layout_tips_ui;
    @BindView(R.id.alarm_main_layout_tips_ui_warn_iv)
    CustomTypefaceTextView alarm_main_layout_tips_ui_warn_iv;
    @BindView(R.id.alarm_main_layout_tips_ui_warn_tv)
    TextView alarm_main_layout_tips_ui_warn_tv;
    @BindView(R.id.alarm_main_layout_tips_ui_warn_close)
    CustomTypefaceTextView alarm_main_layout_tips_ui_warn_close;
    /**
     * This one list instance is given to the list view through setAlarmData and to the presenter's
     * getAlarmFromDB and loadMore, which fill it. It is never reassigned here, so clearing it in
     * clearAllData empties what the list view holds.
     */
    public volatile ArrayList<AlarmsListBean> alarmsListBeanList = new ArrayList<>();

    private Context context;
    /**
     * Created in the constructor before initData, because initData asks it for the device, type
     * and date menu lists.
     */
    private AlarmMainLayoutPre alarmMainLayoutPre;
    private List<DeviceInfos> deviceInfos;
    private ArrayList<AlarmTypeMenu> alarmTypeMenus;
    /**
     * Unlike the device and type lists, this list is built only on the first initData call; later
     * calls merge fresh dates into the same instance that the date menu layout already holds.
     */
    private ArrayList<AlarmDateMenu> alarmDateMenus;
    /**
     * These three layouts are added to menuList in the order device, type, date, matching the
     * order of tabTextList.
     */
    private AlarmMenuSelectLayout<DeviceInfos> alarmDeviceMenuLayout;
    private AlarmMenuSelectLayout<AlarmTypeMenu> alarmTypeMenuLayout;
    private AlarmMenuSelectLayout<AlarmDateMenu> alarmTimeMenuLayout;

    private List<View> menuList = new ArrayList<>();
    private ArrayList<String> tabTextList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs this view; the public update methods post
     * their UI work here so callers on other threads reach the views on that looper.
     */
    private Handler handler = new Handler();
    /**
     * Written from posted runnables and from callers on other threads, hence volatile; updateAlarm
     * reads it to decide whether the repository's new-message count is zeroed.
     */
    private volatile boolean receiveAlarm = true;
    /**
     * Field-by-field copy of the alarm whose more-actions dialog was last opened; the live,
     * playback and delete buttons act on this copy.
     */
    private AlarmsListBean alarmsListBean = null;
    /**
     * Read by getAlarmFromDBRunnable when it runs, not when it is scheduled, so a later
     * resetAlarmAndRetrieve call before the load fires overwrites the value that load uses.
     */
    private boolean mIsResetAlarmListRV = false;

    // dialog
    private Dialog alarmMoreOperateDialog;
    /**
     * These dialog views stay null until initAlarmMoreOperateDialog first builds the dialog.
     */
    private TextView alarm_more_operate_layout_name_tv;
    private TextView alarm_more_operate_layout_live_tv;
    private TextView alarm_more_operate_layout_playback_tv;
    private TextView alarm_more_operate_layout_delete_tv;
    private TextView alarm_more_operate_layout_cancel_tv;

    /**
     * Field initializers run before the constructor body, so this is false during the
     * constructor's initData call; the check there only acts on later initData calls, for example
     * from clearAllAlarm.
     */
    public boolean havePlayData = false;

    public AlarmMainLayout(Context context) {
        this(context, null);
    }

    /**
     * The order matters: the presenter feeds initData, initData's lists feed the menus built in
     * initView, and initViewListener needs the views bound and the menus created by initView.
     */
    public AlarmMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.alarmMainLayoutPre = new AlarmMainLayoutPre(getContext(), this);
        initData();
        initView();
        initViewListener();
    }

    /**
     * Must run after initView: every target here is either a ButterKnife-bound view or a menu
     * layout created there, and any of them would be null before it.
     */
    private void initViewListener() {
        alarm_main_layout_tips_ui_warn_close.setOnClickListener(this);
        alarm_main_layout_tips_ui.setOnClickListener(this);
        alarm_main_layout_menu.setMenuListAdapter(this);
        alarmDeviceMenuLayout.setAlarmMenuResultListener(this);
        alarmTypeMenuLayout.setAlarmMenuResultListener(this);
        alarmTimeMenuLayout.setAlarmMenuResultListener(this);
        alarm_main_layout_videoplay_window.setCloseAlarmVideoListener(this);
    }

    /**
     * Inflates the main layout detached, binds the annotated fields to it, builds the three filter
     * menus, themes the banner and list, wires the list callbacks, and only then attaches the
     * inflated tree as this view's child.
     */
    private void initView() {
        LayoutInflater layoutInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so nothing is attached yet; the tree becomes a child of this
        // RelativeLayout only through the addView call at the end of this method.
        View menuContentListView = layoutInflate.inflate(R.layout.alarm_main_layout, null);
        // Binds the annotated fields using the inflated tree as the source, so the fields are
        // filled before any of the setup below touches them.
        ButterKnife.bind(this, menuContentListView);
        alarmDeviceMenuLayout = new AlarmMenuSelectLayout<>(getContext());
        alarmDeviceMenuLayout.setDataList(deviceInfos);
        menuList.add(alarmDeviceMenuLayout);

        alarmTypeMenuLayout = new AlarmMenuSelectLayout<>(getContext());
        alarmTypeMenuLayout.setDataList(alarmTypeMenus);
        menuList.add(alarmTypeMenuLayout);

        alarmTimeMenuLayout = new AlarmMenuSelectLayout<>(getContext());
        alarmTimeMenuLayout.setDataList(alarmDateMenus);
        menuList.add(alarmTimeMenuLayout);
        View menuBottomLayout = layoutInflate.inflate(R.layout.alarm_menu_content_layout, null);
        // The drop-down pairs each tab title with the menu at the same index, so tabTextList and
        // menuList must stay the same length and in the same order.
        alarm_main_layout_menu.setDropDownMenu(tabTextList, menuList, menuBottomLayout);
        alarm_main_layout_tips_ui_warn_iv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_warning()));
        alarm_main_layout_tips_ui_warn_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText2()));

        alarm_main_layout_list.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray1()));
        // Passes the shared list instance itself, so the presenter's later fills and clears of
        // alarmsListBeanList show up in this view.
        alarm_main_layout_list.setAlarmData(alarmsListBeanList);
        alarm_main_layout_list.initAlarmListView();
        alarm_main_layout_list.setListener(new AlarmsFragmentAlarmListView.AlarmListener() {
            @Override
            public void onVideoPlayListener(AlarmsListBean bean) {
                openVideo(bean);
            }

            @Override
            public void onAlarmItemMoreButtonClick(AlarmsListBean alarmsListBean) {
                showMoreMenuDialog(alarmsListBean);
            }

            @Override
            public void onHideAlarmTipListener() {
                // Acts only while the banner is showing; the call does nothing when the banner is
                // hidden.
                if(AlarmMainLayout.this.alarm_main_layout_tips_ui.getVisibility() == View.VISIBLE) {
                    Log2.i("alarm_main_layout", "点击刷新，取消了过滤");
                    AlarmsRepository.INSTANCE.setFilter(false);
                    int selectType0 = alarmDeviceMenuLayout.getSelectType();
                    int selectType1 = alarmTypeMenuLayout.getSelectType();
                    int selectType2 = alarmTimeMenuLayout.getSelectType();

                    // All three selections at 0, or all three at 1, count as unfiltered: receiving
                    // resumes and a reload starts at once without resetting the list view. Any mix
                    // stops receiving and loads nothing here. Example: device 2, type 0, date 0 is
                    // a mix, so receiveAlarm becomes false.
                    if (((selectType0 == 0 && selectType1 == 0) && selectType2 == 0)
                        ||
                        ((selectType0 == 1 && selectType1 == 1) && selectType2 == 1)) {
                        receiveAlarm = true;
                        resetAlarmAndRetrieve(receiveAlarm, 0, 0, false);
                    }   else {
                        receiveAlarm = false;
                    }

                    // The count text caps at "99+" and shows a zero count as 1. Example: a count
                    // of 0 shows "1 ", 42 shows "42 " and 150 shows "99+ ", each followed by the
                    // new-message string.
                    int countText = 1;
                    if (AlarmsRepository.INSTANCE.getNewMessageCount() > 99) {
                        alarm_main_layout_tips_ui_warn_tv.setText("99+ " + UIUtils.getString(R.string.TK_NewMessage));
                    } else {
                        countText = AlarmsRepository.INSTANCE.getNewMessageCount() != 0 ? AlarmsRepository.INSTANCE.getNewMessageCount() : 1;
                        alarm_main_layout_tips_ui_warn_tv.setText(countText + " " + UIUtils.getString(R.string.TK_NewMessage));
                    }
                    // Switches the banner to a centered, non-clickable confirmation style with the
                    // icon and close button hidden, so it can't be tapped again during the delay.
                    AlarmMainLayout.this.alarm_main_layout_tips_ui.setClickable(false);
                    AlarmMainLayout.this.alarm_main_layout_tips_ui_warn_iv.setVisibility(View.GONE);
                    AlarmMainLayout.this.alarm_main_layout_tips_ui_warn_close.setVisibility(View.GONE);
                    AlarmMainLayout.this.alarm_main_layout_tips_ui_warn_tv.setGravity(Gravity.CENTER);
                    AlarmMainLayout.this.alarm_main_layout_tips_ui.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_warning()));
                    // After 3000 ms this restores receiving, hides the banner, makes it clickable
                    // again and zeroes the repository count, whichever branch was taken above.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            receiveAlarm  = true;
                            AlarmMainLayout.this.alarm_main_layout_tips_ui.setVisibility(View.GONE);
                            AlarmMainLayout.this.alarm_main_layout_tips_ui.setClickable(true);
                            AlarmsRepository.INSTANCE.setNewMessageCount(0);
                        }
                    }, 3000);
                }
            }

            @Override
            public void onAlarmLoadMoreListener() {
                // Gives the presenter the shared list, all three menus and the date list, so it
                // can append the next page under the current filters.
                AlarmMainLayout.this.alarmMainLayoutPre.loadMore(alarmsListBeanList, alarmDeviceMenuLayout, alarmTypeMenuLayout,
                        alarmTimeMenuLayout, alarm_main_layout_list, alarmDateMenus);
            }
        });
        addView(menuContentListView);

    }

    /**
     * Copies the tapped alarm's fields into a new bean kept as this.alarmsListBean, builds a title
     * from its channel, nickname and address fields, then shows the dialog, building it first if
     * it does not yet exist.
     */
    private void showMoreMenuDialog(AlarmsListBean alarmsListBean) {
        this.alarmsListBean = new AlarmsListBean();
        this.alarmsListBean.setRowId(alarmsListBean.getRowId());
        this.alarmsListBean.setDevice_id(alarmsListBean.getDevice_id());
        this.alarmsListBean.setSrc_id(alarmsListBean.getSrc_id());
        this.alarmsListBean.setMajor_type(alarmsListBean.getMajor_type());
        this.alarmsListBean.setMinor_type(alarmsListBean.getMinor_type());
        this.alarmsListBean.setDate(alarmsListBean.getDate());
        this.alarmsListBean.setTime(alarmsListBean.getTime());
        this.alarmsListBean.setDevice_type(alarmsListBean.getDevice_type());
        this.alarmsListBean.setIp(alarmsListBean.getIp());
        this.alarmsListBean.setNet_linktype(alarmsListBean.getNet_linktype());
        this.alarmsListBean.setNickname(alarmsListBean.getNickname());
        this.alarmsListBean.setChannelNickname(alarmsListBean.getChannelNickname());
        this.alarmsListBean.setUuid(alarmsListBean.getUuid());
        this.alarmsListBean.setPlayDate(alarmsListBean.getPlayDate());

        // Channel label: with no channel nickname, alarms of major/minor type 1/1 or 4/5 get an
        // empty label and others get the channel string, a colon and src_id; otherwise the
        // nickname is used. Example: no nickname and src_id 3 gives "<TK_Channel>:3".
        String channelName = alarmsListBean.getChannelNickname();
        int majorType = alarmsListBean.getMajor_type();
        int minorType = alarmsListBean.getMinor_type();
        if (channelName == null || channelName.length() == 0) {
            if ((majorType == 1 && minorType == 1) || (majorType == 4 && minorType == 5)) {
                channelName = "";
            } else {
                channelName = UIUtils.getString(R.string.TK_Channel) + ":" + alarmsListBean.getSrc_id();
            }
        } else {
            channelName = alarmsListBean.getChannelNickname();
        }
        String nickname = alarmsListBean.getNickname();
        // this.alarmsListBean was just set above, so the null guard in initAlarmMoreOperateDialog
        // passes and the dialog is built the first time this runs.
        if (alarmMoreOperateDialog == null) {
            initAlarmMoreOperateDialog();
        }
        // Title rules: when net_linktype is 1 the fallback name is the IP, otherwise it is the
        // UUID. Device-level alarms (device_type 1, types 1/1 or 4/5, or a negative src_id) show
        // just the name; others show "channel (name)". Example: link type 2, src_id 3, nickname
        // "Door" gives "<channel label> (Door)".
        if (!TextUtils.isEmpty(nickname)) {
            if (alarmsListBean.getNet_linktype() == 1) {
                if ((alarmsListBean.getDevice_type() == 1)
                        || (majorType == 1 && minorType == 1)
                        || (majorType == 4 && minorType == 5)
                        || (alarmsListBean.getSrc_id() < 0)) {
                    alarm_more_operate_layout_name_tv.setText(nickname.length() == 0 ? alarmsListBean.getIp() : nickname);
                } else {
                    alarm_more_operate_layout_name_tv.setText(channelName + " (" + (nickname.length() == 0 ? alarmsListBean.getIp() : nickname) + ")");
                }
            } else {
                if ((alarmsListBean.getDevice_type() == 1) || (majorType == 1 && minorType == 1) || (majorType == 4 && minorType == 5) || (alarmsListBean.getSrc_id() < 0)) {
                    alarm_more_operate_layout_name_tv.setText(nickname.length() == 0 ? alarmsListBean.getUuid() : nickname);
                } else {
                    alarm_more_operate_layout_name_tv.setText(channelName + " (" + (nickname.length() == 0 ? alarmsListBean.getUuid() : nickname) + ")");
                }
            }
        } else {
            // Reached when the nickname is null or empty, so each branch here shows the IP or the
            // UUID in place of a name.
            if (alarmsListBean.getNet_linktype() == 1) {
                if ((alarmsListBean.getDevice_type() == 1)
                        || (majorType == 1 && minorType == 1)
                        || (majorType == 4 && minorType == 5)
                        || (alarmsListBean.getSrc_id() < 0)) {
                    alarm_more_operate_layout_name_tv.setText(TextUtils.isEmpty(alarmsListBean.getNickname()) ? alarmsListBean.getIp() : alarmsListBean.getNickname());
                } else {
                    alarm_more_operate_layout_name_tv.setText(channelName + " (" + (TextUtils.isEmpty(alarmsListBean.getNickname()) ? alarmsListBean.getIp() : alarmsListBean.getNickname()) + ")");
                }
            } else {
                if ((alarmsListBean.getDevice_type() == 1) || (majorType == 1 && minorType == 1) || (majorType == 4 && minorType == 5)
                        || (alarmsListBean.getSrc_id() < 0)) {
                    alarm_more_operate_layout_name_tv.setText(TextUtils.isEmpty(alarmsListBean.getNickname()) ? alarmsListBean.getUuid() : alarmsListBean.getNickname());
                } else {
                    alarm_more_operate_layout_name_tv.setText(channelName + " (" + (TextUtils.isEmpty(alarmsListBean.getNickname()) ? alarmsListBean.getUuid() : alarmsListBean.getNickname()) + ")");
                }
            }
        }
        alarmMoreOperateDialog.show();
    }

    /**
     * Rebuilds the tab titles and the device and type menu lists on every call. The date list is
     * created once and afterwards only merged, so dates already held by the date menu survive a
     * clear.
     */
    private void initData() {
        tabTextList.clear();
        tabTextList.add(UIUtils.getString(R.string.TK_Device));
        tabTextList.add(UIUtils.getString(R.string.TK_Type));
        tabTextList.add(UIUtils.getString(R.string.TK_Date));

        deviceInfos = alarmMainLayoutPre.initDeviceMenu();
        alarmTypeMenus = alarmMainLayoutPre.initAlarmTypeMenu();
        if (alarmDateMenus == null) {
            alarmDateMenus = alarmMainLayoutPre.initAlarmDateMenu();
        } else {
            // the date menu holds this list: the stored dates join it
            for (AlarmDateMenu dateMenu : alarmMainLayoutPre.initAlarmDateMenu()) {
                // This branch runs only on calls after the first, when alarmTimeMenuLayout already
                // exists, so the presenter receives a non-null layout to update.
                alarmMainLayoutPre.updateAlarmDate(alarmTimeMenuLayout, alarmDateMenus, dateMenu.getAlarmDate());
            }
        }

        if (havePlayData) {
            alarm_main_layout_videoplay_window.showAlarmVideoPlayWindow();
        }

    }


    @Override
    public void onClick(View v) {

        // One handler serves both the banner views bound in initView and the dialog buttons wired
        // in initAlarmMoreOperateDialog, so the view ids must stay distinct.
        switch (v.getId()) {
            case R.id.alarm_main_layout_tips_ui:
                unReadMessageTipClick();
                break;
            case R.id.alarm_main_layout_tips_ui_warn_close:
                // Only hides the banner; the repository count and receiveAlarm are left as they
                // are.
                alarm_main_layout_tips_ui.setVisibility(GONE);
                break;

            case R.id.alarm_more_operate_layout_cancel_tv:
                // The dialog is built non-cancelable, so Cancel or one of the actions is the only
                // way it closes.
                alarmMoreOperateDialog.dismiss();
                break;
            case R.id.alarm_more_operate_layout_delete_tv:
                alarmMoreOperateDialog.dismiss();
                // Dismisses first, then has the presenter delete the copied bean; the video window
                // is passed along so the presenter can act on it as well.
                alarmMainLayoutPre.deleteAlarmItem(this, alarm_main_layout_videoplay_window, alarmsListBean);
                break;
            /**
             * In order to distinguish between 开启直播/ 录像回放 Api
             */
            case R.id.alarm_more_operate_layout_live_tv:

                // For alarms with major type 1 and minor type 22, live view only logs and returns,
                // and the dialog stays open.
                if (alarmsListBean.getMajor_type() == 1 && alarmsListBean.getMinor_type() == 22) {
                    Log2.i("NAT登录推送点击");
                    return;
                }

                // Closes any playing device and hides the inline window before starting, so two
                // players never run at once. The cast requires this view to have been built with
                // an Activity context; any other context throws ClassCastException.
                alarm_main_layout_videoplay_window.closeAllDevice();
                alarm_main_layout_videoplay_window.hideAlarmVideoPlayWindow();
                alarmMoreOperateDialog.dismiss();
                // false asks the presenter for live view; the playback button below passes true.
                alarmMainLayoutPre.onPreviewingVideo((Activity) context, alarmsListBean, false);
                break;
            case R.id.alarm_more_operate_layout_playback_tv:

                // Same major 1, minor 22 guard as for live view: a log line only, and the dialog
                // stays open.
                if (alarmsListBean.getMajor_type() == 1 && alarmsListBean.getMinor_type() == 22) {
                    Log2.i("NAT登录推送点击");
                    return;
                }

                alarm_main_layout_videoplay_window.closeAllDevice();
                alarm_main_layout_videoplay_window.hideAlarmVideoPlayWindow();
                alarmMoreOperateDialog.dismiss();
                alarmMainLayoutPre.onPreviewingVideo((Activity) context, alarmsListBean, true);
                break;
        }
    }

    /**
     * Pauses receiving, turns the banner into a centered count confirmation, and after 1500 ms
     * hides it, zeroes the count, clears every filter through allReset, resumes receiving and
     * scrolls to the current play item.
     */
    public void unReadMessageTipClick() {
        receiveAlarm = false;

        // Same count text rule as the list callback: above 99 shows "99+", and zero shows as 1.
        int countText = 1;
        if (AlarmsRepository.INSTANCE.getNewMessageCount() > 99) {
            alarm_main_layout_tips_ui_warn_tv.setText("99+ " + UIUtils.getString(R.string.TK_NewMessage));
        } else {
            countText = AlarmsRepository.INSTANCE.getNewMessageCount() != 0 ? AlarmsRepository.INSTANCE.getNewMessageCount() : 1;
            alarm_main_layout_tips_ui_warn_tv.setText(countText + " " + UIUtils.getString(R.string.TK_NewMessage));
        }
        this.alarm_main_layout_tips_ui.setClickable(false);
        this.alarm_main_layout_tips_ui_warn_iv.setVisibility(View.GONE);
        this.alarm_main_layout_tips_ui_warn_close.setVisibility(View.GONE);
        this.alarm_main_layout_tips_ui_warn_tv.setGravity(Gravity.CENTER);

        this.alarm_main_layout_tips_ui.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_warning()));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AlarmMainLayout.this.alarm_main_layout_tips_ui.setVisibility(View.GONE);
                AlarmMainLayout.this.alarm_main_layout_tips_ui.setClickable(true);
                AlarmsRepository.INSTANCE.setNewMessageCount(0);

                // allReset posts its reload onto the same handler, so that reload runs only after
                // this runnable finishes, after the scroll and filter reset below.
                allReset();

                receiveAlarm  = true;

                AlarmsRepository.scrollCurrentPlay();
                // RESET ALL FILTER.
                AlarmsRepository.resetAllFilter();
            }
        }, 1500);
    }

    /**
     * 关闭菜单
     */
    @Override
    public void onMaskViewClickListener() {
        // Restores the selections held before the menu opened and refreshes the tab counts,
        // without starting any reload; only the menu closes.
        alarmMainLayoutPre.menuCancelRestore(alarmDeviceMenuLayout, alarmTypeMenuLayout, alarmTimeMenuLayout);
        alarmMainLayoutPre.notifySelectNum(alarmDeviceMenuLayout, alarmTypeMenuLayout, alarmTimeMenuLayout, alarm_main_layout_menu);
        alarmDeviceMenuLayout.recoverySelectType();
        alarmTypeMenuLayout.recoverySelectType();
        alarmTimeMenuLayout.recoverySelectType();
        alarm_main_layout_menu.closeMenu();
    }

    /**
     * 重置操作按钮
     */
    @Override
    public void allReset() {
        // The null checks let this run before the menus exist, though the tab and banner calls
        // below still need the bound views.
        if (alarmDeviceMenuLayout != null) {
            alarmDeviceMenuLayout.reset();
        }
        if (alarmTypeMenuLayout != null) {
            alarmTypeMenuLayout.reset();
        }
        if (alarmTimeMenuLayout != null) {
            alarmTimeMenuLayout.reset();
        }
        // The drop-down's tab indices are 0, 2 and 4 for device, type and date;
        // resetAlarmMenuAndCloseAllDevice and updateLanguage use the same indices.
        alarm_main_layout_menu.changeTabMenuText(0, UIUtils.getString(R.string.TK_Device), false);
        alarm_main_layout_menu.changeTabMenuText(2, UIUtils.getString(R.string.TK_Type), false);
        alarm_main_layout_menu.changeTabMenuText(4, UIUtils.getString(R.string.TK_Date), false);
        if (alarm_main_layout_tips_ui.getVisibility() == View.VISIBLE) {
            alarm_main_layout_tips_ui.setVisibility(View.GONE);
        }
        alarm_main_layout_menu.closeMenu();

        // Clears the repository filter before the reload, so the reload starts at once and resets
        // the list view with no filter applied.
        AlarmsRepository.resetAllFilter();
        resetAlarmAndRetrieve(true, 0, 0, true);
        this.receiveAlarm = true;
    }


    /**
     * 准备更新列表UI
     */
    @Override
    public void selectOK() {
        // Applies the chosen filters: hides the banner, resumes receiving only when all three
        // selections are 0 or all are 1, sets the repository filter when any selection is 2, and
        // reloads after 300 ms with the list view reset.
        if (alarm_main_layout_tips_ui.getVisibility() == View.VISIBLE) {
            alarm_main_layout_tips_ui.setVisibility(View.GONE);
        }
        int selectType0 = alarmDeviceMenuLayout.getSelectType();
        int selectType1 = alarmTypeMenuLayout.getSelectType();
        int selectType2 = alarmTimeMenuLayout.getSelectType();

        if (((selectType0 == 0 && selectType1 == 0) && selectType2 == 0)
                ||
                ((selectType0 == 1 && selectType1 == 1) && selectType2 == 1)) {
            receiveAlarm = true;
        } else {
            receiveAlarm = false;
        }

        // Example: device 2, type 1, date 1 gives receiveAlarm false and needFilter true.
        boolean needFilter = selectType0 == 2 || selectType1 == 2 || selectType2 == 2;
        AlarmsRepository.INSTANCE.setFilter(needFilter);
        resetAlarmAndRetrieve(receiveAlarm, 0, 300,  true);
    }

    /**
     * 更新菜单选中数量
     */
    @Override
    public void notifySelectNum(int selectNum) {
        // The presenter recounts from the three menus themselves, so the count comes from the
        // menus and not from selectNum.
        alarmMainLayoutPre.notifySelectNum(alarmDeviceMenuLayout, alarmTypeMenuLayout, alarmTimeMenuLayout, alarm_main_layout_menu);
    }

    /**
     * Everything is posted to the handler so other threads can call this. With alarmStateCode 1
     * the data is kept and a load is scheduled only if the list is empty; any other code clears
     * everything (the date menu survives) and always schedules a load. Example: selectOK passes 0
     * and 300, giving a clear and then a load 300 ms later.
     */
    public void resetAlarmAndRetrieve(boolean isContinueReceiving, int alarmStateCode, int duration,  boolean isResetAlarmListRV) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                receiveAlarm = isContinueReceiving;
                mIsResetAlarmListRV = isResetAlarmListRV;
                // The menu selections are saved before the clear below rebuilds the menu data
                // through initData.
                alarmMainLayoutPre.saveMenuSelectStatus(alarmDeviceMenuLayout, alarmTypeMenuLayout, alarmTimeMenuLayout);
                if (alarmStateCode == 1) {
                    if (alarmsListBeanList.isEmpty()) {
                        // Removing the pending runnable first means repeated calls keep only one
                        // scheduled load, timed from the latest call.
                        handler.removeCallbacks(getAlarmFromDBRunnable);
                        handler.postDelayed(getAlarmFromDBRunnable, duration);
                    }
                } else {
                    clearAllAlarm(false);
                    handler.removeCallbacks(getAlarmFromDBRunnable);
                    handler.postDelayed(getAlarmFromDBRunnable, duration);
                }
                if(alarm_main_layout_menu != null) {
                    alarm_main_layout_menu.closeMenu();
                }
            }
        });
    }

    /**
     * 清空报警
     *
     * @param isClearLocalAlarms 是否同时清空日期菜单
     */
    public void clearAllAlarm(boolean isClearLocalAlarms) {
        // Runs initData again, which rebuilds the tab titles and the device and type lists and
        // merges dates. It then clears the repository events and the shared list; the date menu is
        // emptied only when asked and only when its layout exists.
        initData();
        AlarmsRepository.clearAllEvents();
        clearAllData();
        if (alarmTimeMenuLayout != null && isClearLocalAlarms) {
            alarmDateMenus.clear();
            alarmTimeMenuLayout.setDataList(alarmDateMenus);
        }
    }

    /**
     * Held as a single instance so removeCallbacks can find and cancel a pending load before a new
     * one is posted.
     */
    private Runnable getAlarmFromDBRunnable = new Runnable() {
        @Override
        public void run() {
            alarmMainLayoutPre.getAlarmFromDB(mIsResetAlarmListRV, alarmsListBeanList, alarmDeviceMenuLayout, alarmTypeMenuLayout, alarmTimeMenuLayout, alarm_main_layout_list, alarmDateMenus);
        }
    };

    /**
     * Posted so callers on other threads update the device menu on the handler's looper.
     */
    public void updateAlarmDeviceMenu(int device_id, int status) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                alarmMainLayoutPre.updateAlarmDeviceMenu(alarmDeviceMenuLayout, device_id, status);
            }
        });
    }

    /**
     * 更多操作Dialog
     */
    private void initAlarmMoreOperateDialog() {
        // Builds nothing until an alarm has been picked; showMoreMenuDialog sets alarmsListBean
        // before calling here.
        if (alarmsListBean == null) {
            return;
        }
        if (alarmMoreOperateDialog == null) {
            alarmMoreOperateDialog = new Dialog(context, R.style.AlarmDialogStyle);
            View alarmMenuDialogContentLayout = LayoutInflater.from(context).inflate(R.layout.dialog_alarm_more_operate_layout, null);
            alarm_more_operate_layout_name_tv = alarmMenuDialogContentLayout.findViewById(R.id.alarm_more_operate_layout_name_tv);
            alarm_more_operate_layout_live_tv = alarmMenuDialogContentLayout.findViewById(R.id.alarm_more_operate_layout_live_tv);
            alarm_more_operate_layout_playback_tv = alarmMenuDialogContentLayout.findViewById(R.id.alarm_more_operate_layout_playback_tv);
            alarm_more_operate_layout_delete_tv = alarmMenuDialogContentLayout.findViewById(R.id.alarm_more_operate_layout_delete_tv);
            alarm_more_operate_layout_cancel_tv = alarmMenuDialogContentLayout.findViewById(R.id.alarm_more_operate_layout_cancel_tv);
            //Set language
            alarm_more_operate_layout_live_tv.setText(UIUtils.getString(R.string.TK_Live));
            alarm_more_operate_layout_playback_tv.setText(UIUtils.getString(R.string.TK_Playback));
            alarm_more_operate_layout_delete_tv.setText(UIUtils.getString(R.string.TK_Delete));
            alarm_more_operate_layout_cancel_tv.setText(UIUtils.getString(R.string.TK_Cancel));

            //Set Theme
            alarm_more_operate_layout_name_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText3()));
            alarm_more_operate_layout_live_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            alarm_more_operate_layout_playback_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
            alarm_more_operate_layout_delete_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_danger()));
            alarm_more_operate_layout_cancel_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

            alarm_more_operate_layout_live_tv.setOnClickListener(this);
            alarm_more_operate_layout_playback_tv.setOnClickListener(this);
            alarm_more_operate_layout_delete_tv.setOnClickListener(this);
            alarm_more_operate_layout_cancel_tv.setOnClickListener(this);
            // GradientDrawable reads corner radii in pairs for top-left, top-right, bottom-right
            // and bottom-left, so only the top corners get the 15 dp rounding and the bottom ones
            // stay square.
            final int dialogRoundRadius = UIUtils.dip2px(15);
            float[] outerRadii = new float[]{
                    dialogRoundRadius, dialogRoundRadius,
                    dialogRoundRadius, dialogRoundRadius,
                    0, 0,
                    0, 0
            };
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadii(outerRadii);
            gradientDrawable.setColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
            alarmMenuDialogContentLayout.setBackground(gradientDrawable);
            // Not cancelable, so the back key and touches outside do not close it; the Cancel
            // button does.
            alarmMoreOperateDialog.setCancelable(false);
            alarmMoreOperateDialog.setContentView(alarmMenuDialogContentLayout);

            Window window = alarmMoreOperateDialog.getWindow();
            // With BOTTOM gravity, lp.y moves the window 20 px up from the bottom edge, and the
            // width is set to the full screen width in pixels.
            window.setGravity(Gravity.BOTTOM);
            DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
            int width = outMetrics.widthPixels;
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.y = 20;
            lp.width = width;
            window.setAttributes(lp);
        }
    }

    /**
     * Reads the alarm date straight from the raw payload text: it takes the ten characters after
     * the "date":" key, a yyyy-MM-dd value. Fewer than ten characters after the key throw
     * StringIndexOutOfBoundsException. It then updates the date menu and either zeroes the count
     * or shows the banner.
     */
    public void updateAlarm(String payload) {
        if (alarmDateMenus != null) {
            boolean bIsContain = false;

            String alarm_date = "";
            String[] split = payload.split("\"date\":\"");
            if (split != null && split.length > 1) {
                alarm_date = split[1].substring(0, 10);
            }
            // A known date matches when it appears anywhere in the payload text, not only in the
            // date field; the first match stops the loop.
            for (int i = 0, len = alarmDateMenus.size(); i < len; i++) {
                if (payload.contains(alarmDateMenus.get(i).getAlarmDate())) {
                    bIsContain = true;
                    break;
                } else {
                    if (split != null && split.length > 1) {
                        alarm_date = split[1].substring(0, 10);
                        Log.e("", "devuser_updateAlarm: " + alarm_date);
                    } 
                }
            }

            // An unknown date found in the payload is added to the menu. When no date is found and
            // the menu is empty, today's local date in yyyy-MM-dd form is added instead, so the
            // menu never stays empty after an alarm.
            if (!bIsContain && alarm_date.length() > 0) { //当前列表里面不包含最新消息的日期, 就需要重新加入更新报警列表
                alarmMainLayoutPre.updateAlarmDate(alarmTimeMenuLayout, alarmDateMenus, alarm_date);
            } else if (!bIsContain && alarm_date.length() == 0 && alarmDateMenus.size() == 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar cal = Calendar.getInstance();
                String alarmDate = sdf.format(cal.getTime());
                alarmMainLayoutPre.updateAlarmDate(alarmTimeMenuLayout, alarmDateMenus, alarmDate);
            }
        }
        // While the list is taking alarms in live, no banner is shown; the count is zeroed only if
        // receiveAlarm is also set.
        if (alarm_main_layout_list == null || alarm_main_layout_list.isContinueReceiving()) {
            if (receiveAlarm) {
                AlarmsRepository.INSTANCE.setNewMessageCount(0);
            }
            return;
        }
        // The visibility check runs on the calling thread; only the banner changes are posted to
        // the handler.
        if (alarm_main_layout_tips_ui.getVisibility() == GONE) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    AlarmMainLayout.this.alarm_main_layout_tips_ui.setVisibility(View.VISIBLE);
                    AlarmMainLayout.this.alarm_main_layout_tips_ui.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getWarning1()));
                    AlarmMainLayout.this.alarm_main_layout_tips_ui_warn_iv.setVisibility(View.VISIBLE);
                    AlarmMainLayout.this.alarm_main_layout_tips_ui_warn_close.setVisibility(View.VISIBLE);
                    AlarmMainLayout.this.alarm_main_layout_tips_ui_warn_tv.setGravity(Gravity.LEFT);
                    AlarmMainLayout.this.alarm_main_layout_tips_ui_warn_tv.setText(UIUtils.getString(R.string.TK_HaveNewMessageAlert));
                }
            });
        }
    }

    /**
     * 更新流量
     *
     * @param strFlow
     */
    public void upDataFlow(String strFlow) {
        // Posted so callers off the handler's thread can update the flow figure in the video
        // window.
        handler.post(new Runnable() {
            @Override
            public void run() {
                alarm_main_layout_videoplay_window.upDataFlow(strFlow);
            }
        });
    }

    /**
     * 视频状态回调
     *
     * @param deviceId  设备id
     * @param channelId 通道id
     * @param eventId   事件id
     * @param strData   事件数据
     */
    public void handleVideoState(String deviceId, int channelId, int eventId, String strData) {
        // Forwarded on the handler's looper, so the window sees events in the order they were
        // posted.
        handler.post(new Runnable() {
            @Override
            public void run() {

                alarm_main_layout_videoplay_window.handleVideoState(deviceId, channelId, eventId, strData);

            }
        });

    }


    /**
     * 显示报警播放窗口并播放视频
     *
     * @param alarmsListBean 报警数据
     */
    public void openVideo(AlarmsListBean alarmsListBean) {
        // Marks the item as the current play item, shows the window, then asks the presenter to
        // play with argument 1; the window must be visible before playback starts.
        LogUtils.iTag("Push_Tag", alarmsListBean.toString());
        alarm_main_layout_list.setCurrentPlayItem(alarmsListBean);

        this.alarm_main_layout_videoplay_window.showAlarmVideoPlayWindow();

        alarmMainLayoutPre.playVideo(alarm_main_layout_videoplay_window, alarmsListBean, 1);
    }

    /**
     * 清除当前播放项
     */
    public void clearCurrentPlay() {
        alarm_main_layout_list.setCurrentPlayItem(null);
    }

    /**
     * Resets the tab titles and menu selections, stops and hides the player and scrolls to the
     * top. Unlike allReset, it leaves the repository filter alone and starts no reload.
     */
    public void resetAlarmMenuAndCloseAllDevice() {
        alarm_main_layout_menu.changeTabMenuText(0, UIUtils.getString(R.string.TK_Device), false);
        alarm_main_layout_menu.changeTabMenuText(2, UIUtils.getString(R.string.TK_Type), false);
        alarm_main_layout_menu.changeTabMenuText(4, UIUtils.getString(R.string.TK_Date), false);
        alarm_main_layout_videoplay_window.closeAllDevice();
        alarmDeviceMenuLayout.reset();
        alarmTypeMenuLayout.reset();
        alarmTimeMenuLayout.reset();
        alarm_main_layout_videoplay_window.hideAlarmVideoPlayWindow();
        alarm_main_layout_list.alarmScrollToFirstOne();
    }

    public void resetSurface(boolean isReady) {
        // Waits 100 ms on the handler before handing the surface state to the window.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alarm_main_layout_videoplay_window.resetSurface(isReady);
            }
        }, 100);
    }

    public void showVideoPlayWindowCloseBt(boolean show) {
        if(alarm_main_layout_videoplay_window != null) {
            alarm_main_layout_videoplay_window.showVideoPlayWindowCloseBt(show);
        }
    }

    public void upDataAudioDB(String value) {
        if(alarm_main_layout_videoplay_window != null) {
            alarm_main_layout_videoplay_window.upDataAudioDB(value);
        }
    }

    /**
     * 设置报警播放器状态
     */
    public void onResume() {
        if (this.alarm_main_layout_videoplay_window != null) {
            this.alarm_main_layout_videoplay_window.onResume();
        }
    }

    /**
     * 设置报警播放器状态
     */
    public void onPause() {
        if (this.alarm_main_layout_videoplay_window != null) {
            this.alarm_main_layout_videoplay_window.onPause();
        }
    }

    public void setAlarmInfoShow(int p_nAllFlag, String p_strID, int p_nFlag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                alarm_main_layout_list.showAlarmEmptyView(p_nAllFlag, p_strID, p_nFlag);
            }
        });
    }

    /**
     * 更新语言
     */
    public void updateLanguage() {
        if (AlarmsRepository.INSTANCE.getNewMessageCount() > 99) {
            alarm_main_layout_tips_ui_warn_tv.setText("99+ " + UIUtils.getString(R.string.TK_NewMessage));
        } else {
            int countText = AlarmsRepository.INSTANCE.getNewMessageCount() != 0 ? AlarmsRepository.INSTANCE.getNewMessageCount() : 1;
            alarm_main_layout_tips_ui_warn_tv.setText(countText + " " + UIUtils.getString(R.string.TK_NewMessage));
        }
        // The dialog's texts are refreshed only if it has been built; otherwise they get the
        // current language when it is first built.
        if (alarmMoreOperateDialog != null) {
            alarm_more_operate_layout_live_tv.setText(UIUtils.getString(R.string.TK_Live));
            alarm_more_operate_layout_playback_tv.setText(UIUtils.getString(R.string.TK_Playback));
            alarm_more_operate_layout_delete_tv.setText(UIUtils.getString(R.string.TK_Delete));
            alarm_more_operate_layout_cancel_tv.setText(UIUtils.getString(R.string.TK_Cancel));
        }

        alarm_main_layout_menu.changeTabMenuText(0, UIUtils.getString(R.string.TK_Device), false);
        alarm_main_layout_menu.changeTabMenuText(2, UIUtils.getString(R.string.TK_Type), false);
        alarm_main_layout_menu.changeTabMenuText(4, UIUtils.getString(R.string.TK_Date), false);
        alarm_main_layout_tips_ui_warn_tv.setText(UIUtils.getString(R.string.TK_HaveNewMessageAlert));
        alarm_main_layout_videoplay_window.updateLanguage();
        alarm_main_layout_menu.updateLanguage();
        alarm_main_layout_list.updateLanguage();
        // The type list is rebuilt so its entries pick up the new language, and then handed back
        // to its layout; the device and date lists are not rebuilt, only their layouts are
        // refreshed.
        this.alarmTypeMenus = alarmMainLayoutPre.initAlarmTypeMenu();
        this.alarmTypeMenuLayout.setDataList(this.alarmTypeMenus);
        alarmDeviceMenuLayout.updateLanguage();
        alarmTypeMenuLayout.updateLanguage();
        alarmTimeMenuLayout.updateLanguage();
    }

    @Override
    public void onCloseAlarmVideoListener() {
        if (alarm_main_layout_videoplay_window != null) {
            alarm_main_layout_videoplay_window.hideAlarmVideoPlayWindow();
        }
        if (alarm_main_layout_list != null) {
            alarm_main_layout_list.resetPlayImg();
        }
        DevicePushControl.cancelWaitingDeviceOnlineJob();
    }

    /**
     * Sets the flag directly, without the filter checks that selectOK applies.
     */
    public void setContinueReceiving(boolean isContinueReceiving) {
        receiveAlarm = isContinueReceiving;
    }

    public void messageCacheNotifyAlarm(String result) {
        if (alarm_main_layout_list != null) {
            alarm_main_layout_list.messageCacheNotifyAlarm(result);
        }
    }

    public void scrollTop() {
        if(alarm_main_layout_list != null) {
            alarm_main_layout_list.alarmScrollToFirstOne();
        }
    }

    /**
     * Returns the bound list view, or null if binding has not happened.
     */
    public AlarmsFragmentAlarmListView getDataListView() {
        if (alarm_main_layout_list != null) {
            return alarm_main_layout_list;
        }
        return null;
    }

    public void setDataSource(List<AlarmsGroup> dataSource) {
        if(alarm_main_layout_list != null) {
            alarm_main_layout_list.setDataSource(dataSource);
        }
    }

    /**
     * Clears in place, so the list view sharing this instance sees an empty list at once.
     */
    public void clearAllData() {
        alarmsListBeanList.clear();
    }

    /**
     * Shows the banner in its alert style on the calling thread, matching the style updateAlarm
     * posts; nothing happens when the list view is null.
     */
    public void showMessageUnReadTip() {
        if(alarm_main_layout_list != null) {
            alarm_main_layout_tips_ui.setVisibility(View.VISIBLE);
            alarm_main_layout_tips_ui.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getWarning1()));
            alarm_main_layout_tips_ui_warn_iv.setVisibility(View.VISIBLE);
            alarm_main_layout_tips_ui_warn_close.setVisibility(View.VISIBLE);
            alarm_main_layout_tips_ui_warn_tv.setGravity(Gravity.LEFT);
            alarm_main_layout_tips_ui_warn_tv.setText(UIUtils.getString(R.string.TK_HaveNewMessageAlert));
        }
    }
}
