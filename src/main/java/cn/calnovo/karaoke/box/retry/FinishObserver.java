/*
 * Observer that ignores emitted values and routes both completion and errors to one overridable
 * onFinish hook, which does nothing by default.
 */
package cn.calnovo.karaoke.box.retry;

import androidx.annotation.NonNull;

import io.reactivex.observers.DisposableObserver;

public class FinishObserver<T> extends DisposableObserver<T> {

    public void onFinish(){

    }

    @Override
    public void onNext(@NonNull T value) {

    }

    @Override
    public void onError(@NonNull Throwable e) {
        onFinish();
    }

    @Override
    public void onComplete() {
        onFinish();
    }


}
