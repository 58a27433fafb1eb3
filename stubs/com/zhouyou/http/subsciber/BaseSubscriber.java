// Replacement for RxEasyHttp's BaseSubscriber (com.zhouyou.http, not served; the library's spelling
// of the package): an observer whose failures arrive as ApiException.
package com.zhouyou.http.subsciber;

import com.zhouyou.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

public abstract class BaseSubscriber<T> extends DisposableObserver<T> {
    @Override
    public void onNext(T t) {
    }

    @Override
    public final void onError(Throwable e) {
        onError(ApiException.handleException(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onError(ApiException e);
}
