package com.misania.apk.network;

import java.io.IOException;

import io.reactivex.observers.DisposableObserver;

/**
 * HttpRequest 返回的 Observable 的观察者。HttpRequest 已切到主线程，所以 success / error 都在主线程回调。
 * success 收到服务器的应答 (任何 code，由调用者判断)；error 为请求没有得到应答:
 * 网络错误给 {@link HttpErrorCode#NETWORK_ERROR}，其它异常给 {@link HttpErrorCode#DEFAULT_ERROR}。
 */
public abstract class HttpDisposable<T> extends DisposableObserver<T> {

    public abstract void success(T t);

    public abstract void error(Throwable e, int code);

    @Override
    public void onNext(T t) {
        success(t);
    }

    @Override
    public void onError(Throwable e) {
        error(e, e instanceof IOException ? HttpErrorCode.NETWORK_ERROR : HttpErrorCode.DEFAULT_ERROR);
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }
}
