/*
 * Builds the Me tab, a screen of rows for the photo album, settings, cloud account, help and
 * downloaded videos, coloured from ColorManager and shaped by CustomConfigureManager. onCreateView
 * binds the views, registers for EventBus events and pads the page below the status bar. It then
 * applies colours, visibility and texts in initView and wires every row to onClick. Each onResume
 * re-reads the account login text and the downloaded-video count, and a login event that arrives
 * while the view exists refreshes the login text again. Clicks open a FlutterBoost route, a native
 * activity or a web page, depending on configuration and on the stored user.
 */
package com.misania.apk.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.misania.apk.EventBusBean.LoginResultEvent;
import com.misania.apk.R;
import com.misania.apk.activity.DownloadActivity;
import com.misania.apk.activity.PublicWebActivity;
import com.misania.apk.activity.SunellAlbumActivity;
import com.misania.apk.base.APPType;
import com.misania.apk.bean.custom.About;
import com.misania.apk.bean.custom.CloudAccount;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.bean.initAppInfo.InviewUserInfo;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.nativeFuntion.DownVideoManager;
import com.misania.apk.utils.ClickUtils;
import com.misania.apk.utils.DrawableUtils;
import com.misania.apk.utils.EventBusUtils;
import com.misania.apk.utils.ToastUtil;
import com.misania.apk.utils.UIUtils;
import com.misania.apk.utils.Util;
import com.misania.apk.view.CustomTypefaceTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance is shared through getInstant, and it is also the click listener for all five rows.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.settings_layout)
    LinearLayout settings_layout;
    /**
     * Lazily created shared instance handed out by getInstant.
     */
    private static MeFragment meFragment;
    //相册
    @BindView(R.id.img_layout_img_tv)
    TextView img_layout_img_tv;
    //背景
    @BindView(R.id.fragment_me_content_layout)
    LinearLayout fragment_me_content_layout;
    //白色背景布局
    @BindView(R.id.fragment_me_content_layout_first_layout)
    LinearLayout fragment_me_content_layout_first_layout;

    //照片数量布局
    @BindView(R.id.img_layout_img_num_tv)
    TextView img_layout_img_num_tv;
    //相册图标
    @BindView(R.id.ttf_img_layout_img_tv)
    CustomTypefaceTextView ttf_img_layout_img_tv;
    //相册箭头
    @BindView(R.id.ttf_img_layout_img_go)
    CustomTypefaceTextView ttf_img_layout_img_go;
    //相册
    @BindView(R.id.img_layout)
    LinearLayout img_layout;
    /**
     * Dividers between rows, recoloured with div1 in initView; fragment_me_line3 is also hidden
     * for FR01.
     */
    @BindView(R.id.fragment_me_line1)
    View fragment_me_line1;
    @BindView(R.id.fragment_me_line2)
    View fragment_me_line2;
    //设置图标
    @BindView(R.id.ttf_setting_layout_img_tv)
    CustomTypefaceTextView ttf_setting_layout_img_tv;
    //设置文字
    @BindView(R.id.setting_layout_tv)
    TextView setting_layout_tv;
    //箭头
    @BindView(R.id.ttf_setting_layout_img_go)
    CustomTypefaceTextView ttf_setting_layout_img_go;

    //账户
    @BindView(R.id.cloud_account_layout_title_tv)
    TextView cloud_account_layout_title_tv;
    //账户登录状态
    @BindView(R.id.cloud_account_layout_login_state_tv)
    TextView cloud_account_layout_login_state_tv;
    /**
     * Icon of the cloud account row, always coloured with text1 in initView, unlike the settings
     * and download icons, which follow the FR01 switch.
     */
    @BindView(R.id.ttf_cloud_account_layout_img_tv)
    CustomTypefaceTextView ttf_cloud_account_layout_img_tv;
    //箭头
    @BindView(R.id.ttf_cloud_account_layout_img_go)
    CustomTypefaceTextView ttf_cloud_account_layout_img_go;

    @BindView(R.id.cloud_account_layout)
    LinearLayout cloud_account_layout;

    //help标题
    @BindView(R.id.help_layout_title_tv)
    TextView help_layout_title_tv;
    //help图标
    @BindView(R.id.ttf_help_layout_img_tv)
    CustomTypefaceTextView ttf_help_layout_img_tv;
    //help箭头
    @BindView(R.id.ttf_help_layout_img_go)
    CustomTypefaceTextView ttf_help_layout_img_go;
    //help
    @BindView(R.id.help_layout)
    LinearLayout help_layout;

    //title
    @BindView(R.id.fragment_me_title_tv)
    TextView fragment_me_title_tv;

    @BindView(R.id.fragment_me_line3)
    View fragment_me_line3;
    @BindView(R.id.download_video_layout)
    LinearLayout download_video_layout;
    @BindView(R.id.ttf_download_video_layout_img_tv)
    CustomTypefaceTextView ttf_download_video_layout_img_tv;
    @BindView(R.id.download_video_layout_title_tv)
    TextView download_video_layout_title_tv;
    @BindView(R.id.download_video_layout_num_tv)
    TextView download_video_layout_num_tv;
    /**
     * Declared as TextView rather than CustomTypefaceTextView like the other arrows, so the
     * binding casts it only to TextView.
     */
    @BindView(R.id.ttf_download_video_layout_img_go)
    TextView ttf_download_video_layout_img_go;

    /**
     * Returns the one shared instance and creates it on the first call; the second null check
     * inside the lock makes a thread that waited for the lock reuse the instance made before it.
     */
    public static MeFragment getInstant() {
        if (meFragment == null) {
            synchronized (MeFragment.class) {
                if (meFragment == null) {
                    meFragment = new MeFragment();
                }
            }
        }
        return meFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is cast to LinearLayout because setTitleBarMarginTop takes that type, so the
        // layout's root must be a LinearLayout or this cast fails.
        LinearLayout baseView = (LinearLayout) inflater.inflate(R.layout.fragment_me, container, false);
        // Binding must come first, because every step below reads the @BindView fields, and those
        // stay null until this call fills them.
        ButterKnife.bind(this, baseView);
        // Registered here and unregistered in onDestroyView, so onLoginEvent is delivered only
        // while this view exists.
        EventBusUtils.register(this);
        // The page background uses content1, separate from the gray that initView gives the inner
        // content layout.
        baseView.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getContent1()));
        setTitleBarMarginTop(baseView);
        initView();
        initViewListener();
        return baseView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);

    }

    /**
     * 初始化TitleBar
     */
    private void setTitleBarMarginTop(LinearLayout baseView) {
        // Top padding equal to the status bar height keeps the title clear of the status bar; for
        // example, a returned height of 72 px gives 72 px of top padding.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        baseView.setPadding(0, statusBarHeight, 0, 0);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        fragment_me_content_layout.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_bg_shallowGrayDeepGray()));
        // One corner radius, from UIUtils.dip2px(15), is shared by the two rounded cards below.
        int radius = UIUtils.dip2px(15);
        // The first card and the help card get the same rounded shape and the same
        // color_bg_whiteDeepGray fill.
        fragment_me_content_layout_first_layout.setBackground(DrawableUtils.roundedBgDrawable(radius, Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_bg_whiteDeepGray())));
        help_layout.setBackground(DrawableUtils.roundedBgDrawable(radius, Color.parseColor(ColorManager.getInstant().getColorInfo().getColor_bg_whiteDeepGray())));
        fragment_me_title_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        img_layout_img_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        img_layout_img_num_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        fragment_me_line1.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDiv1()));

        setting_layout_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        fragment_me_line2.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDiv1()));

        cloud_account_layout_title_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        cloud_account_layout_login_state_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        help_layout_title_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        ttf_img_layout_img_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        ttf_cloud_account_layout_img_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        ttf_help_layout_img_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));

        fragment_me_line3.setBackgroundColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getDiv1()));

        download_video_layout_title_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));
        download_video_layout_num_tv.setTextColor(Color.parseColor(ColorManager.getInstant().getColorInfo().getText1()));


        // Config can change the account row: ui_type 1 hides only the login-state text and keeps
        // its space (INVISIBLE), and an unsupported account removes the whole row (GONE). A null
        // config leaves the row shown.
        CloudAccount cloudAccount = CustomConfigureManager.getInstant().getCloudAccount();
        if (cloudAccount != null) {
            if (cloudAccount.getUi_type() == 1) {
                cloud_account_layout_login_state_tv.setVisibility(View.INVISIBLE);
            }
            if (!cloudAccount.isSupport()) {
                cloud_account_layout.setVisibility(View.GONE);
            }
        }


        // Texts are set before the FR01 branch, which changes only colours and visibility.
        updateLanguage();
        // For FR01 the cloud account row, the third divider and the help row are removed whatever
        // the account config above says, and icons and arrows share one dark colour; otherwise
        // icons take text1 and arrows take text2.
        boolean fr01 = CustomConfigureManager.getInstant().getApp_type().equals(APPType.FR01);
        if (fr01) {
            cloud_account_layout.setVisibility(View.GONE);
            fragment_me_line3.setVisibility(View.GONE);
            help_layout.setVisibility(View.GONE);
            int color = Color.parseColor(ColorManager.getInstant().getColorInfo().getFr01_dark_color());
            ttf_setting_layout_img_tv.setTextColor(color);
            ttf_download_video_layout_img_tv.setTextColor(color);
            ttf_setting_layout_img_go.setTextColor(color);
            ttf_cloud_account_layout_img_go.setTextColor(color);
            ttf_help_layout_img_go.setTextColor(color);
            ttf_img_layout_img_go.setTextColor(color);
            ttf_download_video_layout_img_go.setTextColor(color);
        } else {
            int tv_color = Color.parseColor(ColorManager.getInstant().getColorInfo().getText1());
            int go_color = Color.parseColor(ColorManager.getInstant().getColorInfo().getText2());
            ttf_setting_layout_img_tv.setTextColor(tv_color);
            ttf_download_video_layout_img_tv.setTextColor(tv_color);
            ttf_setting_layout_img_go.setTextColor(go_color);
            ttf_cloud_account_layout_img_go.setTextColor(go_color);
            ttf_help_layout_img_go.setTextColor(go_color);
            ttf_img_layout_img_go.setTextColor(go_color);
            ttf_download_video_layout_img_go.setTextColor(go_color);
        }
    }

    @Override
    public void onResume() {
        // Reread on every resume because the account and the downloads can change on the pages
        // opened from this screen.
        super.onResume();
        accountLoginState();
        upDataImgNum();
    }

    /**
     * 根据当前账户显示登录状态
     */
    private void accountLoginState() {
        // AppInfo is read inside fromCallable with no subscribeOn, so it runs on the calling
        // thread at subscribe time, and only the result is handled on the main thread. A null
        // AppSettingInfo or a null user makes RxJava 2 raise an error, and the error handler turns
        // that into the not-logged-in text.
        Observable.fromCallable(() -> AppInfoManager.getInstant().getAppInfo())
                .map(AppSettingInfo::getInviewUser)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inviewUser -> {
                    if (inviewUser != null) {
                        // A user counts as logged in only when both user name and password are
                        // non-empty; the user name itself is then shown, so user "admin" with any
                        // password shows "admin".
                        if (TextUtils.isEmpty(inviewUser.getPassword()) || TextUtils.isEmpty(inviewUser.getUser())) {
                            cloud_account_layout_login_state_tv.setText(getString(R.string.TK_NotLogin));
                        } else {
                            cloud_account_layout_login_state_tv.setText(inviewUser.getUser());
                        }
                    }
                }, throwable -> {
                    LogUtils.e("获取AppSettingInfo信息出错");
                    cloud_account_layout_login_state_tv.setText(getString(R.string.TK_NotLogin));
                });
    }

    /**
     * All five rows route to onClick below.
     */
    private void initViewListener() {
        img_layout.setOnClickListener(this);
        settings_layout.setOnClickListener(this);
        cloud_account_layout.setOnClickListener(this);
        help_layout.setOnClickListener(this);
        download_video_layout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Rows that open routes or web pages ignore a fast second tap through
        // ClickUtils.isFastDoubleClick; the album and download rows open activities without that
        // check.
        switch (v.getId()) {
            case R.id.settings_layout:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                FlutterBoostRouteOptions pageName = new FlutterBoostRouteOptions.Builder().pageName("/device_setting").opaque(false).build();
                FlutterBoost.instance().open(pageName);
                break;
            case R.id.img_layout:
                Intent intent = new Intent(getActivity(), SunellAlbumActivity.class);
                getActivity().startActivityForResult(intent, 0);
                break;
            case R.id.cloud_account_layout:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                cloudAccountJump();

                break;
            case R.id.help_layout:
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                // A null About config only shows a toast. ui_type 0 opens the Flutter help route,
                // 1 opens a web page, and any other value does nothing.
                About about = CustomConfigureManager.getInstant().getAbout();
                if (about != null) {
                    if (about.getUi_type() == 0) {
                        FlutterBoostRouteOptions pageName1 = new FlutterBoostRouteOptions.Builder().pageName("/help").opaque(false).build();
                        FlutterBoost.instance().open(pageName1);
                    } else if (about.getUi_type() == 1) {
                        //跳转webView
                        About.SubStyle sub_style = about.getSub_style();
                        // The configured URL is used only when it is present and non-empty; a
                        // missing sub_style and an empty URL both fall back to the fixed support
                        // address.
                        if (sub_style != null) {
                            String url = sub_style.getUrl();
                            if (url != null && url.length() > 0) {
                                // The web page title is the help row's current text, so it matches
                                // whatever updateLanguage set.
                                PublicWebActivity.launchActivity(getContext(), url, help_layout_title_tv.getText().toString());
                            } else {
                                PublicWebActivity.launchActivity(getContext(), "https://vendor.example/support", help_layout_title_tv.getText().toString());
                            }

                        } else {
                            PublicWebActivity.launchActivity(getContext(), "https://vendor.example/support", help_layout_title_tv.getText().toString());
                        }
                    }
                } else {
                    ToastUtil.showTextToast("Coming soon");
                }
                break;
            case R.id.download_video_layout:
                // Downloads open with plain startActivity, and no result is requested.
                Intent intent_download = new Intent(getActivity(), DownloadActivity.class);
                getActivity().startActivity(intent_download);
                break;
        }
    }

    /**
     * 账户跳转
     */
    private void cloudAccountJump() {

        // getCloudAccount() may be null here. Any non-zero ui_type opens the cloud web page
        // directly; only 0 or a missing config goes through the Flutter login and account routes.
        CloudAccount cloudAccount = CustomConfigureManager.getInstant().getCloudAccount();
        boolean support = cloudAccount != null && cloudAccount.getUi_type() != 0;
        if (support) {
            PublicWebActivity.launchActivity(getContext(), "https://cloud.example", cloud_account_layout_title_tv.getText().toString());
            return;
        }
        AppSettingInfo appSettingInfo = AppInfoManager.getInstant().getAppInfo();
        InviewUserInfo inviewUser = appSettingInfo.getInviewUser();
        // Not logged in means no user object, or an empty user name or password, the same test
        // accountLoginState uses for its text.
        if (inviewUser == null || TextUtils.isEmpty(inviewUser.getUser()) || TextUtils.isEmpty(inviewUser.getPassword())) {
            //用户未登陆，跳转至登陆页
            FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder().pageName("/me/cloud_account_login").opaque(false).build();
            FlutterBoost.instance().open(options);
        } else {
            // Logged-in users with userType 3 and appPlatformUserType 2 go to the person-centre
            // route; any other combination goes to the account route, so userType 3 with
            // appPlatformUserType 1 opens /me/cloud_account.
            if (appSettingInfo.getUserType() == 3 && appSettingInfo.getAppPlatformUserType() == 2) {
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder().pageName("/me/cloud_account/personCenter").opaque(false).build();
                FlutterBoost.instance().open(options);
            } else {
                FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder().pageName("/me/cloud_account").opaque(false).build();
                FlutterBoost.instance().open(options);
            }
        }
    }

    /**
     * 结果筛选
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_ALBUM_BACK refreshes the downloaded-video count; other result codes and the
        // request code are ignored.
        if (resultCode == SunellAlbumActivity.RESULT_ALBUM_BACK) {
            // 下载数量更新
            upDataImgNum();
        }
    }

    /**
     * 更新下载视频数量
     */
    public void upDataImgNum() {
        // The field is null until onCreateView binds the views, so before then this public method
        // does nothing.
        if (download_video_layout_num_tv != null) {
            // The count is read from DownloadInfo.json under Util.devicePath and shown as plain
            // decimal text, so 3 becomes "3".
            int downLoadNum = DownVideoManager.getInstant().getDownLoadNum(Util.devicePath + "/DownloadInfo.json");
            download_video_layout_num_tv.setText(downLoadNum + "");
        }
    }

    // 根据语言设置string
    public void updateLanguage() {
        // Sets only the six page and row titles; the login-state text and the count are set by
        // accountLoginState and upDataImgNum.
        fragment_me_title_tv.setText(getString(R.string.TK_Tabbar_MeTitle));
        img_layout_img_tv.setText(getString(R.string.TK_Photos));
        setting_layout_tv.setText(getString(R.string.TK_Setting));
        cloud_account_layout_title_tv.setText(getString(R.string.TK_AppPlatformTitle));
        download_video_layout_title_tv.setText(getString(R.string.TK_VideoDownload));
        help_layout_title_tv.setText(getString(R.string.TK_Help));
    }


    /**
     * Delivered on the main thread, so the view updates made by accountLoginState happen on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginResultEvent loginResultEvent) {
        if (loginResultEvent == null) {
            return;
        }
        // Only state-changed and logout events re-read the login text; any other login type is
        // ignored, as is a null event above.
        if (loginResultEvent.getLoginType() == LoginResultEvent.LOGIN_STATE_CHANGED || loginResultEvent.getLoginType() == LoginResultEvent.LOGIN_OUT) {
            accountLoginState();
        }
    }
}
