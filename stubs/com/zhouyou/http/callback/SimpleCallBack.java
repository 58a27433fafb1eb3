// Replacement for RxEasyHttp's SimpleCallBack (com.zhouyou.http, not served): a CallBack with nothing to do on start and end.
package com.zhouyou.http.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}
