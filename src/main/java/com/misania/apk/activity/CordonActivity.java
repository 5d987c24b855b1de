/*
 * Lets the user draw and number up to MAX_RULE line-crossing rules for one camera channel over its
 * live preview, keeping the channel's rules in the rules list. showRule loads one rule into
 * CordonAereView for editing. Save and delete change the list and then call sendToPage, and they
 * undo their change when no configuration page is found. The lifecycle callbacks set up, start,
 * stop and finally release the preview windows held in cordon_view.
 */
package com.misania.apk.activity;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.misania.apk.R;
import com.misania.apk.base.APPType;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.CordonParam;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.mvp.presenter.RegionConfActivityPre;
import com.misania.apk.nativeFuntion.LimitsManager;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CordonAereView;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.PandaGridViewPager;
import com.misania.apk.view.video.VideoPlayWindow;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 警戒线 (tripwire) rules of one channel, opened by the configuration page with "deviceInfo" (JSON
 * array of DeviceInfos, the channel), "channelId" and "cordon" (JSON array of CordonParam, the
 * channel's rules, numbered by orderNum from 1). Over the live preview the line of the chosen rule
 * is drawn and moved; the rule number and the crossing direction are picked from lists. Save and
 * delete hand the channel's rules back to the page as handleCordon('[...]'); changes are refused
 * without the live right. The preview's player events arrive through notifyPlayState.
 */
public class CordonActivity extends BaseActivity {
    /** Rules a channel can have */
    public static final int MAX_RULE = 4;
    /**
     * Labels for the direction choices, indexed by CordonParam.direction: 0 is A→B, 1 is B→A and 2
     * is A↔B. The row picked in the dialog is stored as the direction itself.
     */
    private static final String[] DIRECTIONS = {"A→B", "B→A", "A↔B"};

    @BindView(R.id.cordon_back)
    CustomTypefaceTextView cordon_back;
    @BindView(R.id.cordon_title)
    CustomTypefaceTextView cordon_title;
    @BindView(R.id.cordon_save)
    CustomTypefaceTextView cordon_save;
    @BindView(R.id.cordon_view)
    PandaGridViewPager cordon_view;
    @BindView(R.id.cordon_area_view)
    CordonAereView cordon_area_view;
    @BindView(R.id.cordon_text_step)
    CustomTypefaceTextView cordon_text_step;
    @BindView(R.id.cordon_setting_layout)
    LinearLayout cordon_setting_layout;
    @BindView(R.id.cordon_select_layout)
    RelativeLayout cordon_select_layout;
    @BindView(R.id.cordon_select_bt)
    CustomTypefaceTextView cordon_select_bt;
    @BindView(R.id.cordon_select_num)
    CustomTypefaceTextView cordon_select_num;
    @BindView(R.id.cordon_select_right)
    CustomTypefaceTextView cordon_select_right;
    @BindView(R.id.cordon_direction_select_layout)
    RelativeLayout cordon_direction_select_layout;
    @BindView(R.id.cordon_direction_select_bt)
    CustomTypefaceTextView cordon_direction_select_bt;
    @BindView(R.id.cordon_direction_select_tv)
    CustomTypefaceTextView cordon_direction_select_tv;
    @BindView(R.id.cordon_direction_select_right)
    CustomTypefaceTextView cordon_direction_select_right;
    @BindView(R.id.cordon_delete)
    TextView cordon_delete;

    /**
     * The devices the preview plays, parsed from the extra and never null after initData. Only its
     * first entry is used for the live-right check.
     */
    private List<DeviceInfos> deviceInfoList;
    /**
     * The channel passed to the right check; it is 1 when the extra is absent.
     */
    private int channelId;
    /** The channel's rules as the page gave them, changed by save and delete */
    private final List<CordonParam> rules = new ArrayList<>();
    /** The rule shown, 1..MAX_RULE */
    private int orderNum = 1;
    /**
     * Gives the pager one VideoPlayWindow per device entry. onResume reads the devices back from
     * it by position.
     */
    private ArrayAdapter<DeviceInfos> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Phones are locked to portrait, while tablets keep their rotation.
        if (!UIUtils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cordon);
        // Binding must come before initView, initData and the listeners, because all of them touch
        // the bound views; initData also calls showRule, which fills them.
        ButterKnife.bind(this);
        initView();
        initData();
        initViewListener();
    }

    private void initView() {
        // The theme colors come from ColorManager as strings, and Color.parseColor throws on a
        // malformed one.
        int text = Color.parseColor(ColorManager.getInstant().getColorInfo().getText1());
        // The US63 app type gets its own title text; every other app type uses TK_Cordon.
        boolean us63 = APPType.US63.equals(CustomConfigureManager.getInstant().getApp_type());
        cordon_title.setText(UIUtils.getString(us63 ? R.string.TK_Cordon_US63 : R.string.TK_Cordon));
        cordon_text_step.setText(UIUtils.getString(R.string.TK_AddStep) + ": A → B");
        for (TextView tv : new TextView[]{cordon_back, cordon_title, cordon_text_step, cordon_select_bt, cordon_select_num,
                cordon_select_right, cordon_direction_select_bt, cordon_direction_select_tv, cordon_direction_select_right}) {
            tv.setTextColor(text);
        }
        cordon_save.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        cordon_delete.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDanger()));
        cordon_setting_layout.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
    }

    private void initData() {
        deviceInfoList = CommUtils.getInstant().getGson().fromJson(getIntent().getStringExtra("deviceInfo"),
                new TypeToken<List<DeviceInfos>>() {
                }.getType());
        if (deviceInfoList == null) {
            deviceInfoList = new ArrayList<>();
        }
        channelId = getIntent().getIntExtra("channelId", 1);
        List<CordonParam> given = CommUtils.getInstant().getGson().fromJson(getIntent().getStringExtra("cordon"),
                new TypeToken<List<CordonParam>>() {
                }.getType());
        if (given != null) {
            for (CordonParam param : given) {
                // Only rules numbered 1..MAX_RULE are kept. A rule with orderNum 0 or 5 from the
                // page is dropped here, so it is not part of the list sent back on the next save
                // or delete.
                if (param != null && param.orderNum >= 1 && param.orderNum <= MAX_RULE) {
                    rules.add(param);
                }
            }
        }
        // Resource id 0 is enough because getView is overridden and never inflates anything. A
        // recycled view is returned as it is, and a new one is an empty VideoPlayWindow whose
        // player is set up in onResume.
        mAdapter = new ArrayAdapter<DeviceInfos>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return convertView != null ? convertView : new VideoPlayWindow(CordonActivity.this);
            }
        };
        for (DeviceInfos deviceInfos : deviceInfoList) {
            if (deviceInfos != null) {
                mAdapter.add(deviceInfos);
            }
        }
        cordon_view.setAdapter(mAdapter);
        // Opens on the first rule in the page's order, not the lowest number: for rules numbered
        // [3, 1], rule 3 is shown. With no rules, number 1 is shown as a new rule.
        showRule(rules.isEmpty() ? 1 : rules.get(0).orderNum);
    }

    private void initViewListener() {
        cordon_back.setOnClickListener(v -> finish());
        cordon_save.setOnClickListener(v -> save());
        cordon_delete.setOnClickListener(v -> delete());
        cordon_select_layout.setOnClickListener(v -> {
            // The choices are "1" to "4". The preselected row is orderNum - 1, and picking row
            // which shows rule which + 1, so row 2 opens rule 3.
            String[] items = new String[MAX_RULE];
            for (int i = 0; i < MAX_RULE; i++) {
                items[i] = String.valueOf(i + 1);
            }
            new AlertDialog.Builder(this)
                    .setTitle(cordon_select_bt.getText())
                    .setSingleChoiceItems(items, orderNum - 1, (dialog, which) -> {
                        showRule(which + 1);
                        dialog.dismiss();
                    })
                    .show();
        });
        cordon_direction_select_layout.setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(cordon_direction_select_bt.getText())
                .setSingleChoiceItems(DIRECTIONS, cordon_area_view.getCordonParam().direction, (dialog, which) -> {
                    setDirection(which);
                    dialog.dismiss();
                })
                .show());
    }

    /** Shows rule number: its line and direction, or an empty line (direction both) for a new rule. */
    private void showRule(int number) {
        // orderNum is set first, so a later save stores the drawn line under this number even when
        // no rule exists for it yet.
        orderNum = number;
        CordonParam rule = rule(number);
        if (rule == null) {
            // A fresh CordonParam gives the view a rule to edit; it only enters rules when save is
            // pressed.
            rule = new CordonParam();
            rule.orderNum = number;
        }
        cordon_area_view.setCordonParam(rule);
        cordon_select_num.setText(String.valueOf(number));
        // The direction is clamped to 0..2 for the label only: -1 shows A→B and 5 shows A↔B, while
        // the rule keeps its own value.
        cordon_direction_select_tv.setText(DIRECTIONS[Math.max(0, Math.min(2, rule.direction))]);
        // The delete button shows only for a saved rule. INVISIBLE, rather than GONE, keeps its
        // space in the layout.
        cordon_delete.setVisibility(rule(number) != null ? View.VISIBLE : View.INVISIBLE);
    }

    private void setDirection(int direction) {
        // Changes only the rule inside the view; rules stays untouched until save.
        cordon_area_view.setDirection(direction);
        cordon_direction_select_tv.setText(DIRECTIONS[direction]);
    }

    /**
     * A linear search that returns the first rule with this orderNum, or null for a number not yet
     * saved.
     */
    private CordonParam rule(int number) {
        for (CordonParam param : rules) {
            if (param.orderNum == number) {
                return param;
            }
        }
        return null;
    }

    /**
     * With no device entry the check is skipped and changes are allowed. Otherwise, a result of 0
     * or more from getDeviceHasLimit counts as having the right; it is called with the first
     * device's ID, this channel and 1.
     */
    private boolean havLiveLimit() {
        if (deviceInfoList.isEmpty()) {
            return true;
        }
        return LimitsManager.getInstant().getDeviceHasLimit(deviceInfoList.get(0).getID(), channelId, 1) >= 0;
    }

    /** Keeps the line drawn as the shown rule and hands the rules to the page. */
    private void save() {
        if (!havLiveLimit()) {
            ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
            return;
        }
        if (!cordon_area_view.hasLine()) {
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_PleaseSetVideoParameters));
            return;
        }
        // The view's own rule object goes into rules, after it is stamped with the number shown.
        CordonParam param = cordon_area_view.getCordonParam();
        param.orderNum = orderNum;
        CordonParam old = rule(orderNum);
        // The index is kept so that a failed send can be undone exactly: an existing rule goes
        // back into its slot, and a new one, appended at rules.size(), is removed. Example: with
        // rules [1, 3], saving rule 2 appends it at index 2, and a failed send removes index 2.
        int index = old != null ? rules.indexOf(old) : rules.size();
        if (old != null) {
            rules.set(index, param);
        } else {
            rules.add(param);
        }
        boolean sent = sendToPage();
        if (!sent) {
            if (old != null) {
                rules.set(index, old);
            } else {
                rules.remove(index);
            }
        }
        ToastUtil.showTextToast(UIUtils.getString(sent ? R.string.TK_SetSuccessfully : R.string.TK_ModifyFail));
        // Reloads the shown number so the delete button and the direction label match the list as
        // it now stands.
        showRule(orderNum);
    }

    /** Removes the shown rule and hands the rules left to the page. */
    private void delete() {
        if (!havLiveLimit()) {
            ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
            return;
        }
        CordonParam old = rule(orderNum);
        // Nothing is saved under this number, so only the drawn line is cleared and the page is
        // not called.
        if (old == null) {
            cordon_area_view.clear();
            return;
        }
        rules.remove(old);
        if (!sendToPage()) {
            // The restored rule goes to the end of the list, so a failed delete can change the
            // order of the rules sent later.
            rules.add(old);
            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_DeleteFail));
        }
        // After a successful delete, the same number shows again as a new, empty rule.
        showRule(orderNum);
    }

    private boolean sendToPage() {
        // Returns false when no configuration page instance is registered. True only means the
        // script was passed to loadUrl, not that the page took the rules.
        ConfigurationMaintenanceActivity page = AppActivityManager.getInstance().getActivity(ConfigurationMaintenanceActivity.class);
        if (page == null) {
            return false;
        }
        // The whole list is serialized on every call, so the page always gets the full set of
        // rules.
        String json = CommUtils.getInstant().getGson().toJson(rules);
        page.loadUrl("javascript:handleCordon('" + ConfigurationMaintenanceActivity.jsString(json) + "')");
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only windows that have a device in the adapter are set up. Each resume sets every such
        // window again to live mode with its device and window index, before the first one alone
        // is opened.
        for (int i = 0; i < cordon_view.getChildCount() && i < mAdapter.getCount(); i++) {
            VideoPlayWindow window = (VideoPlayWindow) cordon_view.getChildAt(i);
            window.setLiveOrPlayback(false);
            window.initPlayer(mAdapter.getItem(i));
            window.setWindowId(i);
        }
        // getChildAt gives null when the pager has no child, so a preview with no devices opens
        // nothing.
        VideoPlayWindow window = (VideoPlayWindow) cordon_view.getChildAt(0);
        if (window != null && window.getDeviceInfo() != null) {
            window.openVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (int i = 0; i < cordon_view.getChildCount(); i++) {
            VideoPlayWindow window = (VideoPlayWindow) cordon_view.getChildAt(i);
            // Windows with no device, or whose status is already 15, are left alone; every other
            // window is stopped with 15.
            if (window != null && window.getDeviceInfo() != null && window.getVideoStatus() != 15) {
                window.stopVideo(15);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the application-wide flag and then releases all preview players through the
        // native call.
        MyApplication.isStartActivity = false;
        closeAllDevice();
    }

    /**
     * A player event of the preview (from MainVideoActivity.notificationCallback, any thread):
     * handled for the window of that device and channel on the UI thread.
     */
    public void notifyPlayState(String deviceId, int channelId, int eventId, int state) {
        // The event can come from any thread, so all view access runs on the UI thread.
        // cordon_view is checked first in case the views are gone by the time the work runs.
        runOnUiThread(() -> {
            if (cordon_view == null) {
                return;
            }
            for (int i = 0; i < cordon_view.getChildCount(); i++) {
                VideoPlayWindow window = (VideoPlayWindow) cordon_view.getChildAt(i);
                DeviceInfos deviceInfos = window == null ? null : window.getDeviceInfo();
                // Matches on device ID and channel, where the channelId parameter shadows the
                // field. Only the first matching window gets the event, and
                // RegionConfActivityPre.handlePlayState decides what each eventId does to it.
                if (deviceInfos != null && deviceId != null && deviceId.equals(deviceInfos.getID()) && deviceInfos.getVideoChannelId() == channelId) {
                    RegionConfActivityPre.handlePlayState(window, eventId);
                    return;
                }
            }
        });
    }

    /**
     * 释放所有的playApi
     */
    public native void closeAllDevice();
}
