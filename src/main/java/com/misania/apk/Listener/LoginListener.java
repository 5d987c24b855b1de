/*
 * Two-method callback: one method for a successful result, one for a failed one.
 */
package com.misania.apk.Listener;

/**
 * 自动登录的结果，在主线程回调。
 */
public interface LoginListener {

    void onSucceed();

    void onFailed();
}
