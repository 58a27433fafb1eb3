/*
 * Subclasses implement only onNext; errors print a stack trace, and completion does nothing.
 */
package cn.calnovo.karaoke.box.observer;

import io.reactivex.observers.DisposableObserver;

/**
 * 只关心 onNext 的观察者，错误与完成时不做处理
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {
    }
}
