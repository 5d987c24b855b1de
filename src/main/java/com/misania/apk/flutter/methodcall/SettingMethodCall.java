package com.misania.apk.flutter.methodcall;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.util.Log;

import com.finddreams.languagelib.LocalLanguageUtils;
import com.finddreams.languagelib.MultiLanguages;
import com.misania.apk.activity.HomeActivity;
import com.misania.apk.base.MyApplication;
import com.misania.apk.bean.initAppInfo.AppSettingInfo;
import com.misania.apk.dialog.ChangeLanguageDialog;
import com.misania.apk.manager.AppActivityManager;
import com.misania.apk.manager.AppInfoManager;
import com.misania.apk.utils.UIUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 【app】设置页面的调用: language, cache and app info, for the Flutter settings pages
 * (sv_sdk_method_channel). The handlers run on the channel's worker thread; view work is posted to
 * the main thread with the presenter's handler.
 */
public class SettingMethodCall {
    private static final String TAG = "SettingMethodCall";

    /**
     * sdk_set_current_language: asks with ChangeLanguageDialog over the calling page whether to
     * switch now. Yes keeps the language, applies it to the app and relabels Home, and replies
     * [0, type, name]; "No, later" leaves the language as it was and replies [-1].
     */
    public static void changeLanguageCall(MethodCall call, MethodChannel.Result result, Handler handler) {
        int languageType = languageTypeOf(call.arguments);
        if (languageType < 0) {
            List<Object> value = new ArrayList<>();
            value.add(-1);
            result.success(value);
            return;
        }
        handler.post(() -> {
            Activity activity = AppActivityManager.getInstance().getTopActivity();
            if (activity == null || activity.isFinishing()) {
                changeLanguage(MyApplication.getContext(), languageType);
                result.success(languageReply(languageType));
                return;
            }
            ChangeLanguageDialog dialog = new ChangeLanguageDialog(activity);
            dialog.setChangeLanguageDialogListener(new ChangeLanguageDialog.ChangeLanguageDialogListener() {
                @Override
                public void onCancel() {
                    List<Object> value = new ArrayList<>();
                    value.add(-1);
                    result.success(value);
                }

                @Override
                public void onOk() {
                    changeLanguage(activity, languageType);
                    result.success(languageReply(languageType));
                }
            });
            dialog.show();
        });
    }

    /**
     * Keeps languageType in the app settings, switches the app's locale to it and relabels Home.
     * Runs on the main thread.
     */
    private static void changeLanguage(Context context, int languageType) {
        AppSettingInfo appSettingInfo = AppInfoManager.getInstant().getAppInfo();
        appSettingInfo.setCurrentLanguage(languageType);
        AppInfoManager.getInstant().saveAppInfo(appSettingInfo);
        MultiLanguages.setAppLanguage(context, LocalLanguageUtils.changeAppLanguage(context, languageType));
        HomeActivity homeActivity = AppActivityManager.getInstance().getActivity(HomeActivity.class);
        if (homeActivity != null) {
            // Home's own context keeps the locale it was made with until it is told
            MultiLanguages.setAppLanguage(homeActivity, LocalLanguageUtils.getLanguageLocale(languageType));
            homeActivity.updateLanguage();
        }
    }

    private static List<Object> languageReply(int languageType) {
        List<Object> value = new ArrayList<>();
        value.add(0);
        value.add(languageType);
        value.add(UIUtils.getLanguageName(languageType));
        return value;
    }

    /**
     * The language code the page sent: the code itself, or a map holding it (languageCode,
     * language, languageType or type), as a number or a numeric string. -1 when there is none.
     */
    private static int languageTypeOf(Object arguments) {
        Object value = arguments;
        if (arguments instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) arguments;
            for (String key : new String[]{"languageCode", "language", "languageType", "type"}) {
                if (map.get(key) != null) {
                    value = map.get(key);
                    break;
                }
            }
        }
        try {
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            if (value instanceof String) {
                return Integer.parseInt(((String) value).trim());
            }
        } catch (NumberFormatException e) {
            Log.e(TAG, "changeLanguageCall: " + value);
        }
        return -1;
    }

    /**
     * sdk_get_app_cache: [0, size of the app's caches, e.g. "1.25MB"].
     */
    public static void getAppCacheCall(MethodCall call, MethodChannel.Result result) {
        List<Object> value = new ArrayList<>();
        value.add(0);
        value.add(formatSize(cacheSize(MyApplication.getContext())));
        result.success(value);
    }

    /**
     * sdk_clean_app_cache: empties the app's cache folders (and Glide's memory cache on the main
     * thread), then replies [0, size left].
     */
    public static void cleanAppCacheCall(MethodCall call, MethodChannel.Result result, Handler handler) {
        Context context = MyApplication.getContext();
        for (File dir : cacheDirs(context)) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        handler.post(() -> {
            try {
                com.bumptech.glide.Glide.get(context).clearMemory();
            } catch (Exception e) {
                Log.e(TAG, "clearMemory: " + e);
            }
            List<Object> value = new ArrayList<>();
            value.add(0);
            value.add(formatSize(cacheSize(context)));
            result.success(value);
        });
    }

    /**
     * sdk_get_app_info: [0, version name, version code, app name].
     */
    public static void aboutGetInfoCall(MethodCall call, MethodChannel.Result result) {
        Context context = MyApplication.getContext();
        List<Object> value = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            value.add(0);
            value.add(info.versionName == null ? "" : info.versionName);
            value.add(info.versionCode);
            value.add(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        } catch (Exception e) {
            value.clear();
            value.add(-1);
        }
        result.success(value);
    }

    private static List<File> cacheDirs(Context context) {
        List<File> dirs = new ArrayList<>();
        if (context.getCacheDir() != null) {
            dirs.add(context.getCacheDir());
        }
        if (context.getExternalCacheDir() != null) {
            dirs.add(context.getExternalCacheDir());
        }
        return dirs;
    }

    private static long cacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += sizeOf(dir);
        }
        return size;
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** 0B, 512B, 1.50KB, 2.25MB, 1.00GB */
    static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
