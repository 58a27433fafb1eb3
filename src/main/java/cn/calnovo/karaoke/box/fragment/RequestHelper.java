/*
 * Adds each RxJava subscription to one static CompositeDisposable shared by all callers; once that
 * container is disposed, add disposes any new subscription immediately.
 */
package cn.calnovo.karaoke.box.fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 请求订阅的集中持有
 */
public class RequestHelper {
    private static final CompositeDisposable disposables = new CompositeDisposable();

    public static void add(Disposable disposable) {
        disposables.add(disposable);
    }
}
