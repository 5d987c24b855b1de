package com.misania.apk.network;

/**
 * 请求结果回调，两个方法都在主线程回调。
 * succeed: 服务器应答 code 为 0；error: 网络错误 (code 为 {@link HttpErrorCode#NETWORK_ERROR}) 或服务器的错误码。
 */
public interface ResultListener<T> {

    void succeed(T data);

    void error(Throwable e, int code);
}
