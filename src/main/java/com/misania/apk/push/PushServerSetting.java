/*
 * Stores an optional push server address in a private preference file and returns the caller's
 * default whenever none is stored.
 */
package com.misania.apk.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.misania.apk.base.MyApplication;

/**
 * 推送服务器 (WebSocket) 地址的设置，保存在 "APP_TOKEN" 里；没有设置时用调用者给的默认地址。
 */
public class PushServerSetting {

    private static final String SP_FILE_NAME = "APP_TOKEN";
    private static final String KEY_PUSH_URL = "push_url";

    public static String getUrl(String defaultUrl) {
        String url = sp().getString(KEY_PUSH_URL, null);
        // A missing key (null) and a stored "" both count as unset, so both return defaultUrl.
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }

    /** null 或 "" 恢复默认地址 */
    public static void setUrl(String url) {
        // A null url removes the key. commit writes synchronously on the calling thread, and its
        // result is ignored.
        sp().edit().putString(KEY_PUSH_URL, url).commit();
    }

    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);
    }
}
