/*
 * Application subclass that sets up app-wide services when the process starts and watches the
 * lifecycle of every activity. onCreate runs in a fixed order: logging, languages, colors and the
 * custom configuration first, then the optional native SDKs chosen from that configuration, then a
 * persisted app ID that names the P2P session, then crash reporting and a language listener. On
 * each resume and pause, the lifecycle callbacks mark the app as foreground or background. They
 * also give HomeActivity a shared presenter and add or remove Flutter container and maintenance
 * activities in the activity managers. getContext returns null until onCreate has run.
 */
package com.misania.apk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.finddreams.languagelib.LanguagesUtils;
import com.finddreams.languagelib.LocalLanguageUtils;
import com.finddreams.languagelib.MultiLanguages;
import com.finddreams.languagelib.OnLanguageListener;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.misania.apk.activity.ConfigurationMaintenanceActivity;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.activity.StatusBarFlutterActivity;
import com.misania.apk.bean.custom.DH;
import com.misania.apk.dahua.netmanager.NetSDKLib;
import com.misania.apk.logger.Log2;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.ColorManager;
import com.misania.apk.manager.CustomConfigureManager;
import com.misania.apk.manager.FlutterActivityManager;
import com.misania.apk.mvp.presenter.HomeActivityPre;
import com.misania.apk.nativeFuntion.DeviceManagerJni;
import com.misania.apk.utils.BadgerUtil;
import com.misania.apk.utils.CommUtils;
import com.misania.apk.utils.DeviceIdUtil;
import com.misania.apk.utils.NotificaitonUtils;
import com.misania.apk.utils.StringUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.flutter.app.FlutterApplication;

import java.util.Locale;

public class MyApplication extends FlutterApplication implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "MyApplication";

    public static String redirectUrl;
    /**
     * Application context stored in onCreate; getContext returns null if called earlier, for
     * example from attachBaseContext or from another class's static initialiser.
     */
    private static Context mContext;
    public static final int WIFI_CB = 112; //WifiConfig Callback

    public static boolean isAppRecycled = true; //默认
    public static boolean isInit = true;
    public static boolean isGooglePushFirstInit = false;
    public static boolean isStartActivity = false;
    public static boolean isLoadOver = false;

    private HomeActivityPre homeActivityPre;

    static {
        // Runs once when the class is first loaded, before onCreate; if the library cannot be
        // found, loadLibrary throws UnsatisfiedLinkError and the app fails to start.
        System.loadLibrary("AndroidSDK");
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // Turns on writing log output to files prefixed sun_view_log and keeps six days of them.
        LogUtils.getConfig()
                .setLog2FileSwitch(true)
                .setFilePrefix("sun_view_log")
                .setSaveDays(6);
        Log2.setUp();
        Log2.uploadLog();
        MultiLanguages.init(this);
        AppExceptionHandler.init();
        isAppRecycled = true;
        // From here on, every activity of the process reports its lifecycle to the callbacks in
        // this class.
        registerActivityLifecycleCallbacks(this);
        ColorManager.getInstant().initColor(mContext, "color.json");
        CustomConfigureManager.getInstant().initCustomConfiguration(mContext, "app_config.json");
        DH customDH = CustomConfigureManager.getInstant().getDH();

        // NetSDKLib is initialised only when a DH entry exists and its getSupport is true; a null
        // DH skips it without error.
        if (customDH != null && customDH.getSupport()) {
            NetSDKLib.getInstance().init();
        }
        if (CustomConfigureManager.getInstant().getTutk() != null) {
            // The full configuration string goes to the native layer only when getTutk returns
            // non-null.
            DeviceManagerJni.getInstant().setConfigurationInfo(CustomConfigureManager.getInstant().getStrCustomConfiguration());
        }

        SharedPreferences preferences = MyApplication.getContext().getSharedPreferences("APP_TOKEN", MODE_PRIVATE);
        // The empty-string default sends a first launch, or a cleared preference file, into the
        // generation branch below.
        String appId = preferences.getString("APPID", "");

        // The ID is built once from the upper-cased device ID and stored in APP_TOKEN, so later
        // launches reuse the same value until app data is cleared.
        if (appId == null || appId.length() == 0) {
            String deviceId = DeviceIdUtil.getDeviceId(MyApplication.getContext());
            appId = StringUtils.replaceNonLetterWithLetter(deviceId.toUpperCase());

            SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences("APP_TOKEN", MODE_PRIVATE).edit();
            editor.putString("APPID", appId);
            // commit writes the preference before returning, unlike apply.
            editor.commit();
        }
        Log.e(TAG, "jdoe_onCreate: appId = A_" +appId );
        DeviceManagerJni.getInstant().setErrorLogPath(com.misania.apk.utils.LogUtils.getP2PLogPath(mContext));
        // The P2P session name is "A_" plus the app ID, e.g. a stored ID ABCD starts P2P as
        // A_ABCD, the same string logged above.
        DeviceManagerJni.getInstant().startNewP2P("A_" + appId);
        // One presenter per process, created here and handed in onActivityCreated to each new
        // HomeActivity that lacks one.
        homeActivityPre = new HomeActivityPre(this);
        // Looking up the app's own package normally succeeds; if NameNotFoundException is thrown,
        // crash reporting is skipped and onCreate continues.
        try {
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
            strategy.setAppVersion(versionName);
            strategy.setAppPackageName(pkName);
            strategy.setAppReportDelay(5000);

            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The listener only logs; it changes no app state when a locale switches.
        MultiLanguages.setOnLanguageListener(new OnLanguageListener() {
            @Override
            public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
                Log.i("LanguageTag", "监听到应用切换了语种，旧语种：" + oldLocale
                        + "，新语种：" + newLocale);
            }

            @Override
            public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
                Log.i("LanguageTag", "监听到系统切换了语种，旧语种：" + oldLocale
                        + "，新语种：" + newLocale
                        + "，是否跟随系统：" + MultiLanguages.isSystemLanguage(mContext));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so it reads the language setting from base while mContext is still
        // null. When getChangeLanguageType returns -1, the locale comes from
        // MultiLanguages.attach; any other value wraps base with the locale that getLanguageLocale
        // maps it to.
        int changeLanguageType = LocalLanguageUtils.getChangeLanguageType(base);
        if (changeLanguageType != -1) {
            super.attachBaseContext(LanguagesUtils.attachLanguages(base, LocalLanguageUtils.getLanguageLocale(changeLanguageType)));
        } else {
            super.attachBaseContext(MultiLanguages.attach(base));
        }
    }

    /**
     * These terminate, memory and configuration overrides only log and then defer to the
     * superclass.
     */
    @Override
    public void onTerminate() {
        Log2.i(TAG, "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        Log2.i(TAG, "onLowMemory");
        super.onLowMemory();

    }

    @Override
    public void onTrimMemory(int level) {
        Log2.i(TAG, "onTrimMemory level: " + level);
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log2.i(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Log2.i(TAG, "onActivityCreated," + activity.getClass().getName());
        if (activity instanceof HomeActivity) {
            // Only a HomeActivity without a presenter gets one, so a presenter it already holds is
            // kept; the shared presenter is rebound to this instance as both context and
            // interface.
            if (((HomeActivity) activity).getHomeActivityPre() == null) {
                homeActivityPre.setContextAndInterface((HomeActivity) activity, ((HomeActivity) activity));
                ((HomeActivity) activity).setHomeActivityPre(homeActivityPre);
            }
        } else if (activity instanceof FlutterBoostActivity && !(activity instanceof StatusBarFlutterActivity)) {
            // add FlutterActivity to FlutterActivityManager
            if (AppActivityManager.getInstance().getActivity(HomeActivity.class) != null) {
                // Flutter containers other than StatusBarFlutterActivity are tracked only when a
                // HomeActivity is already registered in AppActivityManager; otherwise neither
                // manager records them.
                FlutterActivityManager.getInstance().addFlutterActivity(activity);
                AppActivityManager.getInstance().addActivity(activity);
            }
        } else if (activity instanceof ConfigurationMaintenanceActivity) {
            // Maintenance activities are tracked whether or not a HomeActivity exists.
            AppActivityManager.getInstance().addActivity(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Log2.i(TAG, "onActivityStarted," + activity.getClass().getName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log2.i(TAG, "onActivityResumed," + activity.getClass().getName());
        // Each resume marks the app foreground and each pause marks it background, so switching
        // from activity A to B first pauses A (background) and then resumes B (foreground).
        CommUtils.getInstant().setInbackGround(false);
        //恢复
        DeviceManagerJni.getInstant().setAPPInBackGround(false);
        // Flutter containers return here, so resuming one leaves the notification count and the
        // launcher badge untouched.
        if (activity instanceof FlutterBoostActivity) {
            return;
        }
        NotificaitonUtils.getInstance().resetNotificationNum();
        BadgerUtil.addBadger(this, 0);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Log2.i(TAG, "onActivityPaused," + activity.getClass().getName());
        CommUtils.getInstant().setInbackGround(true);
        //暂停
        DeviceManagerJni.getInstant().setAPPInBackGround(true);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log2.i(TAG, "onActivityStopped," + activity.getClass().getName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log2.i(TAG, "onActivitySaveInstanceState," + activity.getClass().getName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log2.i(TAG, "onActivityDestroyed," + activity.getClass().getName());
        /*if the Activity is FlutterBoostActivity ,the FlutterBoostActivity must to finish
         * clear FlutterBoostActivity from the FlutterActivityManager*/
        if (activity instanceof FlutterBoostActivity && !(activity instanceof StatusBarFlutterActivity)) {
            // Clears HomeActivity's popup reference before the container is finished and removed
            // from FlutterActivityManager; with no HomeActivity, only the finish and removal run.
            HomeActivity homeActivity = AppActivityManager.getInstance().getActivity(HomeActivity.class);
            if (homeActivity != null) {
                homeActivity.flutterAlarmPopupWindow = null;
            }
            AppActivityManager.getInstance().finishActivity(FlutterBoostActivity.class, false);
            FlutterActivityManager.getInstance().removeFlutterActivity();
        }
        else if (activity instanceof ConfigurationMaintenanceActivity) {
            // Same pattern for the maintenance activity, clearing htmlAlarmPopupWindow instead.
            HomeActivity homeActivity = AppActivityManager.getInstance().getActivity(HomeActivity.class);
            if (homeActivity != null) {
                homeActivity.htmlAlarmPopupWindow = null;
            }
            AppActivityManager.getInstance().finishActivity(ConfigurationMaintenanceActivity.class, false);
        }
    }
}
