/*
 * Edits detection regions for one device channel, in one of two modes picked by the "isMoveAlarm"
 * intent extra: a cell grid for motion detection, or a list of coloured privacy-masking
 * rectangles. onCreate builds the views and a bottom dialog that holds the region list, then reads
 * the intent and passes views and data to RegionConfActivityPre, which does the device work. The
 * presenter, the colour view and the list adapter call back into this activity. Name, colour and
 * enable changes all go through regionSave, which can be reached from a click, a one-second typing
 * debounce on mHandler, or a pool thread. Add and delete outcomes return through
 * changePrivacyMaskingResult, which updates the adapter's list on the UI thread.
 */
package com.misania.apk.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.misania.apk.Listener.SoftKeyBoardListener;
import com.misania.apk.R;
import com.misania.apk.adapter.PrivacyMaskingColorAdapter;
import com.misania.apk.base.APPType;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.Region.ChnData;
import com.misania.apk.bean.VideoGridViewBean;
import com.misania.apk.bean.home.DeviceInfos;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.mvp.presenter.RegionConfActivityPre;
import com.misania.apk.mvp.view.RegionConfInterfase;
import com.misania.apk.proxy.ThreadPoolProxy;
import com.misania.apk.proxy.ThreadPoolProxyFactory;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.StringUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.view.CustomTypefaceTextView;
import com.misania.apk.view.PandaGridViewPager;
import com.misania.apk.view.RetCorlorView;
import com.misania.apk.view.VideoGridView;

import java.util.HashMap;
import java.util.List;

/**
 * Registered as the click listener for the buttons, the colour swatches, the enable switch and the
 * name field, so onClick dispatches on the view id.
 */
public class RegionConfActivity extends BaseActivity implements RegionConfInterfase, RetCorlorView.PrivacyMaskingRegionListener, PrivacyMaskingColorAdapter.SelectPrivacyMaskingRegionListener, View.OnClickListener {

    /**
     * Channel whose regions are edited; it is read from the intent with a default of 1 and passed
     * to every privilege check and presenter write.
     */
    private int channelId;
    /**
     * Parsed from the "deviceInfo" JSON extra; initData reads element 0's device style, so privacy
     * mode needs a non-empty list.
     */
    private List<DeviceInfos> deviceInfoList;
    private Dialog dialog;
    private RegionConfActivityPre regionConfActivityPre;
    /**
     * Read from the intent with a default of true, so a missing extra opens the motion-detection
     * mode.
     */
    private boolean isMoveAlarm; // 移动侦测/隐私区域
    private RelativeLayout region_cinf_app_bar;
    private CustomTypefaceTextView region_conf_title;
    private CustomTypefaceTextView region_privacy_masking_select_name;
    private CustomTypefaceTextView region_privacy_masking_select_corlor;
    private CustomTypefaceTextView region_privacy_masking_select_enable;
    private CustomTypefaceTextView region_cinf_clear;
    private CustomTypefaceTextView region_cinf_back;
    private CustomTypefaceTextView privacy_masking_title;
    private PandaGridViewPager region_cinf_view;
    private VideoGridView region_cinf_vgv;
    private LinearLayout region_privacy_masking_setting_layout;
    private LinearLayout region_privacy_masking_select_name_layout;
    private CustomTypefaceTextView region_privacy_masking_select_bt;
    private EditText region_privacy_masking_select_name_et;
    private RetCorlorView region_privacy_masking_corlor;
    private CustomTypefaceTextView region_privacy_masking_select_right;
    private CustomTypefaceTextView region_privacy_masking_text_layout_one;
    private CustomTypefaceTextView region_privacy_masking_text_layout_two;
    private LinearLayout region_corlor_list;
    private RecyclerView privacy_masking_corlor_list;
    private ArrayAdapter<VideoGridViewBean> viewBeanArrayAdapter = null;
    private ArrayAdapter<DeviceInfos> mAdapter;
    /**
     * Filled by the presenter's initColourList and handed back on each save and colour lookup, so
     * it must be populated before regionSave runs.
     */
    private HashMap<Integer, String> colourList = new HashMap<>();
    private Switch region_privacy_masking_select_enable_switch;
    /**
     * Flipped by changeShowColourListSelecteState; a call that finds it true triggers a save.
     * Selecting a region resets it to false.
     */
    private boolean isShowColourList = false;
    private CustomTypefaceTextView region_delete;
    /**
     * Index into the adapter's ChnData list of the region being edited; save and delete use it,
     * and a successful delete removes the entry at this index.
     */
    private int selectePosition = 0;
    /**
     * Colour index sent with each save: 0 is black and 1 to 8 are red through white, as set in
     * onClick; -1 means no colour has been picked yet.
     */
    private int selecteColourPosition = -1;
    /**
     * Gates the name debounce, so only typing while it is true schedules a save; it is cleared
     * before the field is filled from code.
     */
    private boolean isShowKeyboard = false;
    /**
     * Runs regionSave off the main thread when a colour pick completes.
     */
    private ThreadPoolProxy createNormalPoolProxy = ThreadPoolProxyFactory.createNormalPoolProxy();
    private CustomTypefaceTextView region_privacy_masking_select_num;
    private CustomTypefaceTextView region_privacy_masking_text_step;
    private int type = 1;
    private RelativeLayout region_privacy_masking_select_layout;
    private LinearLayout region_privacy_masking_text_step_layout;
    private RelativeLayout region_privacy_masking_select_corlor_layout;
    private RelativeLayout region_privacy_masking_select_enable_layout;

    /**
     * Created on the main thread while the activity is built, so message 0 runs regionSave on the
     * UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 0 is the only one handled; mRunnable sends it when the typing debounce
            // expires.
            if(msg.what == 0) {
                regionSave();
            }
        }
    };

    /**
     * Posted with a one-second delay by the text watcher and removed before each re-post, so only
     * the last keystroke's timer fires.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The orientation is requested before super.onCreate so phones start in portrait; tablets
        // may rotate.
        if(!UIUtils.isTablet(RegionConfActivity.this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_conf);
        regionConfActivityPre = new RegionConfActivityPre(this, this);
        // The dialog must exist before initData, because initData hands the dialog's
        // privacy_masking_corlor_list to the presenter.
        initView();
        initPrivacyMaskingDialog();
        initData();
        initViewListener();
        // Called after initData because the texts depend on isMoveAlarm, which initData reads from
        // the intent.
        setLanguage();
    }

    /**
     * 设置语言
     */
    private void setLanguage() {
        if(isMoveAlarm) {
            region_conf_title.setText(UIUtils.getString(R.string.TK_RegionSetting));
            region_cinf_clear.setText(UIUtils.getString(R.string.TK_Apply));
            // The app type is checked for null before equals, and only US63 labels the delete
            // button "Clear" in motion mode.
            if(CustomConfigureManager.getInstant().getApp_type()!= null && CustomConfigureManager.getInstant().getApp_type().equals(APPType.US63)) {
                region_delete.setText(UIUtils.getString(R.string.TK_Clear));
            }else {
                region_delete.setText(UIUtils.getString(R.string.TK_Delete));
            }
            region_cinf_clear.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
        }else {
            region_conf_title.setText(UIUtils.getString(R.string.TK_PrivacyMasking));
            region_cinf_clear.setText(UIUtils.getString(R.string.TK_Add));
            region_cinf_clear.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getBrand1()));
            region_delete.setText(UIUtils.getString(R.string.TK_DeleteRegion));
        }
        region_privacy_masking_select_name.setText(UIUtils.getString(R.string.TK_Name));
        region_privacy_masking_select_corlor.setText(UIUtils.getString(R.string.TK_Colour));
        region_privacy_masking_select_enable.setText(UIUtils.getString(R.string.TK_Enable));
        region_privacy_masking_select_bt.setText(UIUtils.getString(R.string.TK_Region));
        region_privacy_masking_text_step.setText(UIUtils.getString(R.string.TK_AddStep) + ":");
        region_privacy_masking_text_layout_one.setText(UIUtils.getString(R.string.TK_PrivacyMaskingStepOne));
        region_privacy_masking_text_layout_two.setText(UIUtils.getString(R.string.TK_PrivacyMaskingStepTwo));
    }

    /**
     * 初始化监听
     */
    private void initViewListener() {
        region_cinf_back.setOnClickListener(this);
        region_cinf_clear.setOnClickListener(this);
        region_privacy_masking_select_layout.setOnClickListener(this);
        region_delete.setOnClickListener(this);
        // Each child of region_corlor_list is a colour swatch; their ids are the region_red to
        // region_black cases in onClick.
        int childCount = region_corlor_list.getChildCount();
        for (int i = 0; i < childCount; i++) {
            region_corlor_list.getChildAt(i).setOnClickListener(this);
        }
        region_privacy_masking_select_enable_switch.setOnClickListener(this);
        region_privacy_masking_select_name_et.setOnClickListener(this);
        region_privacy_masking_select_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change while the keyboard is up and the user has the privilege restarts a
                // one-second timer. For example, typing "abc" quickly schedules one save about one
                // second after the "c".
                if(isShowKeyboard && regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    mHandler.removeCallbacks(mRunnable);
                    mHandler.postDelayed(mRunnable,1000);
                }
            }
        });
        // Keeps isShowKeyboard in step with the soft keyboard, so text set from code while it is
        // hidden does not schedule a save.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isShowKeyboard = true;
            }

            @Override
            public void keyBoardHide(int height) {
                isShowKeyboard = false;
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String deviceInfoJson = getIntent().getStringExtra("deviceInfo");
        isMoveAlarm = getIntent().getBooleanExtra("isMoveAlarm", true);
        channelId = getIntent().getIntExtra("channelId", 1);
        // The Gson TypeToken is needed because the generic List<DeviceInfos> type would otherwise
        // be erased.
        deviceInfoList = CommUtils.getInstant().getGson().fromJson(deviceInfoJson, new TypeToken<List<DeviceInfos>>() {}.getType());
        regionConfActivityPre.initDeviceData(mAdapter, deviceInfoList, region_cinf_view, this);
        if(isMoveAlarm) {
            region_cinf_vgv.setVisibility(View.VISIBLE);
            region_privacy_masking_setting_layout.setVisibility(View.GONE);
            region_privacy_masking_corlor.setVisibility(View.GONE);
            region_privacy_masking_text_step_layout.setVisibility(View.GONE);
            String areadata = getIntent().getStringExtra("areadata");
            // Grid size defaults to 22 columns by 18 rows, applied to the grid view before the
            // area data is loaded so the data maps onto that shape.
            int widthnum = getIntent().getIntExtra("widthnum", 22);
            int highnum = getIntent().getIntExtra("highnum", 18);
            region_cinf_vgv.setColCount(widthnum);
            region_cinf_vgv.setRowCount(highnum);
            regionConfActivityPre.initMoveAlarmRegionConfData(region_cinf_vgv, viewBeanArrayAdapter, areadata, widthnum, highnum, RegionConfActivity.this);
        }else {
            region_cinf_vgv.setVisibility(View.GONE);
            region_privacy_masking_corlor.setVisibility(View.VISIBLE);
            region_privacy_masking_setting_layout.setVisibility(View.VISIBLE);
            String areadata = getIntent().getStringExtra("privacyMasking");
            // For "Economic" devices the name, colour, enable and region-select rows are hidden,
            // leaving only drawing and adding.
            if(deviceInfoList.get(0).getDeviceStyle().equals("Economic")){
                region_privacy_masking_select_name_layout.setVisibility(View.GONE);
                region_privacy_masking_select_corlor_layout.setVisibility(View.GONE);
                region_privacy_masking_select_enable_layout.setVisibility(View.GONE);
                region_privacy_masking_select_layout.setVisibility(View.GONE);
            }
            regionConfActivityPre.initPrivacyMaskingData(privacy_masking_corlor_list, region_privacy_masking_select_num, region_privacy_masking_select_name_et, region_privacy_masking_setting_layout, this, areadata);
            regionConfActivityPre.initColourList(region_corlor_list, privacy_masking_corlor_list, colourList);
            // Position 0 sets the enable switch from the first region in the list.
            regionConfActivityPre.initSwitch(region_privacy_masking_select_enable_switch, privacy_masking_corlor_list, 0);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        region_cinf_app_bar = (RelativeLayout) findViewById(R.id.region_cinf_app_bar);
        region_conf_title = (CustomTypefaceTextView) findViewById(R.id.region_conf_title);
        region_privacy_masking_select_name = (CustomTypefaceTextView) findViewById(R.id.region_privacy_masking_select_name);
        region_privacy_masking_select_corlor = (CustomTypefaceTextView) findViewById(R.id.region_privacy_masking_select_corlor);
        region_privacy_masking_select_enable = (CustomTypefaceTextView) findViewById(R.id.region_privacy_masking_select_enable);
        region_cinf_clear = (CustomTypefaceTextView) findViewById(R.id.region_cinf_clear_or_add);
        region_cinf_back = (CustomTypefaceTextView) findViewById(R.id.region_cinf_back);
        region_cinf_view = (PandaGridViewPager) findViewById(R.id.region_cinf_view);
        region_cinf_vgv =  (VideoGridView) findViewById(R.id.region_cinf_vgv);
        region_privacy_masking_setting_layout = (LinearLayout) findViewById(R.id.region_privacy_masking_setting_layout);
        region_privacy_masking_select_bt = (CustomTypefaceTextView) findViewById(R.id.region_privacy_masking_select_bt);
        region_privacy_masking_select_name_et = (EditText) findViewById(R.id.region_privacy_masking_select_name_et);
        region_privacy_masking_select_name_et.setOnClickListener(this);
        region_privacy_masking_corlor = (RetCorlorView) findViewById(R.id.region_privacy_masking_corlor);
        region_privacy_masking_corlor.setPrivacyMaskingRegionListener(this);
        region_corlor_list = (LinearLayout) findViewById(R.id.region_corlor_list);
        region_privacy_masking_select_enable_switch = (Switch) findViewById(R.id.region_privacy_masking_select_enable_switch);
        region_delete = (CustomTypefaceTextView) findViewById(R.id.region_delete);
        region_privacy_masking_select_num = (CustomTypefaceTextView) findViewById(R.id.region_privacy_masking_select_num);
        region_privacy_masking_text_step = (CustomTypefaceTextView) findViewById(R.id.region_privacy_masking_text_step);
        region_privacy_masking_select_right = (CustomTypefaceTextView) findViewById(R.id.region_privacy_masking_select_right);
        region_privacy_masking_text_layout_one = (CustomTypefaceTextView) findViewById(R.id.region_privacy_masking_text_layout_one);
        region_privacy_masking_text_layout_two = (CustomTypefaceTextView) findViewById(R.id.region_privacy_masking_text_layout_two);
        region_privacy_masking_select_layout = (RelativeLayout) findViewById(R.id.region_privacy_masking_select_layout);
        region_privacy_masking_text_step_layout = (LinearLayout) findViewById(R.id.region_privacy_masking_text_step_layout);
        region_privacy_masking_select_corlor_layout = (RelativeLayout) findViewById(R.id.region_privacy_masking_select_corlor_layout);
        region_privacy_masking_select_enable_layout = (RelativeLayout) findViewById(R.id.region_privacy_masking_select_enable_layout);
        region_privacy_masking_select_name_layout = (LinearLayout) findViewById(R.id.region_privacy_masking_select_name_layout);

        // Colours come from ColorManager as strings parsed by Color.parseColor, which throws on a
        // malformed value.
        region_cinf_app_bar.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        region_privacy_masking_setting_layout.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        region_cinf_back.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        region_conf_title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        region_cinf_clear.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        region_privacy_masking_select_bt.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        region_privacy_masking_select_num.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        region_privacy_masking_text_step.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        region_privacy_masking_select_right.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        region_privacy_masking_text_layout_one.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        region_privacy_masking_text_layout_two.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        region_privacy_masking_select_name.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        region_privacy_masking_select_corlor.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        region_privacy_masking_select_enable.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        region_delete.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDanger()));
        region_privacy_masking_select_layout.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));
        region_privacy_masking_select_name_et.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));
        region_privacy_masking_select_enable_layout.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getGray2()));
        region_delete.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
    }

    private void initPrivacyMaskingDialog() {
        // Inflated with a null root because the dialog becomes its parent through setContentView.
        @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.privacy_masking_corlor, null);
        view.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        dialog = new Dialog(this, R.style.fishDialogStyle);
        privacy_masking_corlor_list = (RecyclerView) view.findViewById(R.id.privacy_masking_corlor_list);
        privacy_masking_title = (CustomTypefaceTextView) view.findViewById(R.id.privacy_masking_title);
        privacy_masking_title.setText(UIUtils.getString(R.string.TK_Region));
        privacy_masking_title.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        dialog.setContentView(view);
        // Sizing runs after setContentView so the window attributes apply to the dialog that was
        // just filled.
        verticalScreenPrivacyMasking();
        dialog.setCancelable(true);
    }

    private void verticalScreenPrivacyMasking() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay();
        // The width is the shorter display side, so the sheet keeps a portrait width in landscape:
        // a 1920 by 1080 display gives 1080.
        if (d.getWidth() > d.getHeight()) {
            lp.width = d.getHeight();
        } else {
            lp.width = d.getWidth();
        }
        // 判断是否是平板
        if (UIUtils.isTablet(this)) {
            // Heights are fixed in dp and converted to pixels: 350 dp on tablets and 250 dp on
            // phones.
            lp.height = UIUtils.dip2px(350);
        } else {
            lp.height = UIUtils.dip2px(250);
        }
        window.setAttributes(lp);
    }

    /**
     * 回到当前页面时
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Playback restarts each time the screen returns and is stopped again in onPause.
        regionConfActivityPre.initPlayer(deviceInfoList, region_cinf_view, this);
    }

    /**
     * 暂停当前页面
     */
    @Override
    protected void onPause() {
        super.onPause();
        regionConfActivityPre.stopVideo(region_cinf_view);
    }

    /**
     * 页面销毁时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.isStartActivity = false;
        regionConfActivityPre.stopVideo(region_cinf_view);
        closeAllDevice();
        // finishActivity also sets the areadata result when in motion mode.
        finishActivity();
        // Removes a pending debounce so regionSave is not reached through mRunnable after the
        // screen is gone.
        mHandler.removeCallbacks(mRunnable);
        mHandler = null;
        deviceInfoList.clear();
    }

    private void finishActivity() {
        // 判断是否是移动侦测
        if(isMoveAlarm) {
            // 获取当前的移动侦测区域数据
            String region = region_cinf_vgv.getRegion();
            Intent intent = new Intent();
            intent.putExtra("areadata", region);
            // The result code passed is ConfigurationMaintenanceActivity.REQUEST_REGION; privacy
            // mode finishes without setting a result.
            RegionConfActivity.this.setResult(ConfigurationMaintenanceActivity.REQUEST_REGION, intent);
        }
        RegionConfActivity.this.finish();
    }

    /**
     * Called by RetCorlorView to get the selected region's rectangle; it passes the list and scale
     * values through to the presenter unchanged.
     */
    @Override
    public float[] getPrivacyMaskingRegion(float lrtbdScale, float tScale, int realWidth, int realHeight) {
        // 获取当前区域的地址
        return regionConfActivityPre.getPrivacyMaskingRegion(privacy_masking_corlor_list, lrtbdScale, tScale, realWidth, realHeight);
    }

    @Override
    public void onClickPrivacyMaskingRegion(int position) {
        // Positions are zero-based, so position 0 shows "1".
        region_privacy_masking_select_num.setText((position + 1) + "");
        regionConfActivityPre.onClickPrivacyMaskingRegion(RegionConfActivity.this, privacy_masking_corlor_list, position);
    }

    @Override
    public void onSelectePrivacyMaskingRegion(ChnData chnData, int position) {
        // 选中隐私区域列表中的隐私区域
        if(chnData == null || position == -1) {
            // A null region or position -1 means nothing is selected: the fields, rectangle and
            // colour swatches are cleared and the settings and delete controls are hidden.
            region_privacy_masking_select_enable_switch.setChecked(false);
            region_privacy_masking_select_num.setText("");
            region_privacy_masking_select_name_et.setText("");
            region_privacy_masking_corlor.setPrivacyMaskingRegion(0,0,0,0);
            int childCount = region_corlor_list.getChildCount();
            for (int i = 0; i < childCount; i++) {
                region_corlor_list.getChildAt(i).setVisibility(View.GONE);
            }
            region_privacy_masking_setting_layout.setVisibility(View.GONE);
            region_delete.setVisibility(View.INVISIBLE);
        }else {
            dialog.dismiss();
            // The flag is cleared before the name is set from code, so the text watcher does not
            // schedule a save for this change.
            isShowKeyboard = false;
            selectePosition = position;
            // 设置当前区域是否激活
            regionConfActivityPre.initSwitch(region_privacy_masking_select_enable_switch, privacy_masking_corlor_list, position);
            // 设置选中的区域的颜色
            isShowColourList = false;
            // Each channel is written as two lower-case hex digits: red 255, green 128, blue 0
            // give "#ff8000", which selectColour matches against colourList.
            String colour = String.format("#%02x%02x%02x", chnData.getRed(),chnData.getGreen(), chnData.getBlue());
            // 选中对应的颜色
            selecteColourPosition = regionConfActivityPre.selectColour(region_corlor_list, colourList, colour);
            region_privacy_masking_select_name_et.setText(chnData.getName());
            region_privacy_masking_corlor.setPrivacyMaskingRegion((float) chnData.getTopx(), (float) chnData.getTopy(), (float) chnData.getWidth(), (float) chnData.getHeight());
            region_privacy_masking_select_num.setText(chnData.getAreaid() + "");
            // 显示隐私区域设置布局
            region_privacy_masking_setting_layout.setVisibility(View.VISIBLE);
            region_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.region_cinf_back :
                finishActivity();
                break;
            case R.id.region_privacy_masking_select_enable_switch :
                // The switch has already toggled when the click arrives, so without the privilege
                // it is flipped back to its previous state.
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    region_privacy_masking_select_enable_switch.setChecked(!region_privacy_masking_select_enable_switch.isChecked());
                    return;
                }
                regionSave();
                break;
            // Each swatch sets its colour index and tells the presenter which swatch is selected;
            // the save itself runs later from changeShowColourListSelecteState.
            case R.id.region_red :
                // 判断用户是否有操作权限
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    return;
                }
                // 红色
                selecteColourPosition = 1;
                // 选中相应颜色
                regionConfActivityPre.siShowColourList(region_corlor_list, 1, isShowColourList);
                break;
            case R.id.region_orange :
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    return;
                }
                // 橙色
                selecteColourPosition = 2;
                regionConfActivityPre.siShowColourList(region_corlor_list, 2, isShowColourList);
                break;
            case R.id.region_yellow :
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    return;
                }
                // 黄色
                selecteColourPosition = 3;
                regionConfActivityPre.siShowColourList(region_corlor_list, 3, isShowColourList);
                break;
            case R.id.region_green :
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    return;
                }
                // 绿色
                selecteColourPosition = 4;
                regionConfActivityPre.siShowColourList(region_corlor_list, 4, isShowColourList);
                break;
            case R.id.region_qing :
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    return;
                }
                // 青色
                selecteColourPosition = 5;
                regionConfActivityPre.siShowColourList(region_corlor_list, 5, isShowColourList);
                break;
            case R.id.region_blue :
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    return;
                }
                // 蓝色
                selecteColourPosition = 6;
                regionConfActivityPre.siShowColourList(region_corlor_list, 6, isShowColourList);
                break;
            case R.id.region_purple:
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    return;
                }
                // 紫色
                selecteColourPosition = 7;
                regionConfActivityPre.siShowColourList(region_corlor_list, 7, isShowColourList);
                break;
            case R.id.region_white :
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    return;
                }
                // 白色
                selecteColourPosition = 8;
                regionConfActivityPre.siShowColourList(region_corlor_list, 8, isShowColourList);
                break;
            // Black uses index 0, not 9, and the other swatches use 1 to 8.
            case R.id.region_black :
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    return;
                }
                // 黑色
                selecteColourPosition = 0;
                regionConfActivityPre.siShowColourList(region_corlor_list, 0, isShowColourList);
                break;
            // Opens the bottom dialog listing the privacy-masking regions.
            case R.id.region_privacy_masking_select_layout :
                dialog.show();
                break;
            case R.id.region_cinf_clear_or_add :
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    return;
                }
                // 判断当前是移动侦测还是隐私区域
                if(isMoveAlarm) {
                    ConfigurationMaintenanceActivity configurationMaintenanceActivity = AppActivityManager.getInstance().getActivity(ConfigurationMaintenanceActivity.class);
                    if(configurationMaintenanceActivity != null) {
                        // Sends the grid selection to the configuration page's web view through
                        // its handleMotionDetection function; nothing happens if that activity is
                        // not found.
                        configurationMaintenanceActivity.loadUrl("javascript:handleMotionDetection('" + region_cinf_vgv.getRegion() + "')");
                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_SetSuccessfully));
                    }
                }else {
                    // 判断当前添加的区域是否是是默认的空值
                    float[] privacyMaskingRegion = region_privacy_masking_corlor.getRectF();
                    // A rectangle of all zeros counts as nothing drawn, and the user is asked to
                    // draw one first.
                    if(privacyMaskingRegion != null && (privacyMaskingRegion[0] != 0 || privacyMaskingRegion[1] != 0 || privacyMaskingRegion[2] != 0 || privacyMaskingRegion[3] != 0 )) {
                        int result = regionConfActivityPre.regionAdd(RegionConfActivity.this, privacy_masking_corlor_list, privacyMaskingRegion, channelId);
                        // -1 from regionAdd is the only value treated as failure here; on any
                        // other value the drawn rectangle is reset for the next region.
                        if(result == -1) {
                            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_AddFail));
                        }else {
                            region_privacy_masking_corlor.resetRegion();
                        }
                    }else {
                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_PleaseSetVideoParameters));
                    }
                }
                break;
            case R.id.region_privacy_masking_select_name_et :
                // The flag is set only after the privilege check, so without the privilege typing
                // does not start the debounce.
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    return;
                }
                isShowKeyboard = true;
                break;
            case R.id.region_delete :
                if(!regionConfActivityPre.havLiveLimit(deviceInfoList, channelId)) {
                    ToastUtil.showTextToast(getString(R.string.TK_NOPrivilege));
                    return;
                }
                // 判断是否是移动侦测
                if(isMoveAlarm) {
                    region_cinf_vgv.clearRegion();
                }else {
                    // This call does not touch the list here; changePrivacyMaskingResult removes
                    // the entry at selectePosition on a successful result of type 1.
                    regionConfActivityPre.regionDelete(RegionConfActivity.this, privacy_masking_corlor_list, selectePosition, channelId);
                }
                break;
        }
    }

    /**
     * 隐私区域保存
     */
    private void regionSave() {
        // Clearing the flag stops the text watcher from queueing another save while this one runs.
        isShowKeyboard = false;
        String name = region_privacy_masking_select_name_et.getText().toString().trim();
        // Names are trimmed, then each Chinese character counts as 3 units and any other character
        // as 1, with 32 units allowed in total.
        int chineseCount = StringUtils.getChineseCount(name);
        Log.e("devuser", "devuser_regionSave: name.length = " + name.length() + "  chineseCount = " + chineseCount);
        if (chineseCount > 0) {
            if (chineseCount <= 10) {
                // For example, 4 Chinese characters use 12 units and leave 20 for others, so 4
                // plus 21 others is rejected; 11 or more Chinese characters are always rejected.
                if (name.length() - chineseCount > 32 - (chineseCount * 3)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_LA_STRING_TOO_LONG));
                        }
                    });
                    return;
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_LA_STRING_TOO_LONG));
                    }
                });
                return;
            }
        } else {
            if(name.length() > 32) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showTextToast(UIUtils.getString(R.string.TK_LA_STRING_TOO_LONG));
                    }
                });
                return;
            }
            // An empty name returns without saving or showing a toast; a name with any Chinese
            // character cannot reach this point empty.
            if (name.length() == 0) {
                return;
            }
        }
        boolean isEnable = region_privacy_masking_select_enable_switch.isChecked();
        int ret = regionConfActivityPre.regionSave(RegionConfActivity.this, privacy_masking_corlor_list, region_corlor_list, colourList, selectePosition, name, isEnable, selecteColourPosition, channelId);
        // regionSave may run on a pool thread, so its toasts are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ret == -1) {
                    ToastUtil.showTextToast(UIUtils.getString(R.string.TK_ModifyFail));
                }
            }
        });
    }

    @Override
    public void changeShowColourListSelecteState() {
        // Each call flips the flag; a call that finds it set clears it and saves, so with the flag
        // false the save comes on the second call.
        if(isShowColourList) {
            isShowColourList = false;
            // 子线程
            createNormalPoolProxy.execute(new Runnable() {
                @Override
                public void run() {
                    regionSave();
                }
            });
        }else {
            isShowColourList = true;
        }
    }

    @Override
    public void changeRegionDeleteBtState(boolean state) {
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        region_delete.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key finishes with the motion result before the default key handling runs.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 设置隐私掩码API对应的回调函数
     * @param result 设置结果
     * @param type 当前是 删除还是添加 1: 删除 2：添加
     */
    public void changePrivacyMaskingResult(int result, final int type) {
        // Posted to the UI thread because the adapter list and views are changed here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrivacyMaskingColorAdapter adapter = (PrivacyMaskingColorAdapter) privacy_masking_corlor_list.getAdapter();
                List<ChnData> chnDataList = adapter.getChnDataList();
                // With an empty list nothing is updated and no toast is shown.
                if (chnDataList.size() > 0) {
                    if (result != 0) {
                        if(type == 1) {
                            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_DeleteFail));
                        }else if(type == 2){
                            // A failed add drops the last entry, so an added region is expected to
                            // be last in the list.
                            chnDataList.remove(chnDataList.size() - 1);
                            adapter.notifyDataSetChanged();
                            ToastUtil.showTextToast(UIUtils.getString(R.string.TK_AddFail));
                        }
                    }else if(result == 0 && type == 1) {
                        // A successful delete removes the selected entry, then selects the new
                        // first entry or clears the fields if the list is now empty.
                        chnDataList.remove(selectePosition);
                        adapter.notifyDataSetChanged();
                        if(chnDataList.size() > 0) {
                            onSelectePrivacyMaskingRegion(chnDataList.get(0), 0);
                        }else {
                            onSelectePrivacyMaskingRegion(null,-1);
                        }
                    }else if(result == 0 && type == 2){
                        // A successful add selects the last entry, the region just added.
                        onSelectePrivacyMaskingRegion(chnDataList.get(chnDataList.size() - 1), chnDataList.size() - 1);
                    }
                }
            }
        });
    }

    /**
     * 用于通知播放页面播放状态
     */
    public void notifyPlayState(final String deviceId, final int nChannelId, int eventId, int state) {
        // The presenter is null until onCreate runs, so a state change that arrives earlier is
        // dropped.
        if(regionConfActivityPre != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    regionConfActivityPre.notifyPlayState(region_cinf_view, deviceId, nChannelId, eventId);
                }
            });
        }
    }

    /**
     * 释放所有的playApi
     */
    public native void closeAllDevice();

}
