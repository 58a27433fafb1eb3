// Replacement for RxEasyHttp's CallBackSubsciber (com.zhouyou.http, not served): hands a request's
// start, answer (the CacheResult or its data), failure and end to the CallBack.
package com.zhouyou.http.subsciber;

import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

public class CallBackSubscriber<T> extends BaseSubscriber<CacheResult<T>> {
    private final CallBack callBack;
    private final boolean wantsCacheResult;

    public CallBackSubscriber(CallBack<T> callBack, boolean wantsCacheResult) {
        this.callBack = callBack;
        this.wantsCacheResult = wantsCacheResult;
    }

    @Override
    protected void onStart() {
        if (callBack != null) callBack.onStart();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(CacheResult<T> result) {
        if (callBack != null) callBack.onSuccess(wantsCacheResult ? result : result.data);
    }

    @Override
    public void onError(ApiException e) {
        if (callBack != null) callBack.onError(e);
    }

    @Override
    public void onComplete() {
        if (callBack != null) callBack.onCompleted();
    }
}
