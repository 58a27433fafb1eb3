/*
 * Injects a key press, down then up, for a given key code through Instrumentation on an RxJava io
 * thread. It is a lazily created singleton, and each sendKey call starts its own subscription.
 */
package cn.calnovo.karaoke.box.utils;

import android.app.Instrumentation;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.observers.DisposableObserver;

/**
 * 模拟物理按键
 */

public class KeySender {
    private static KeySender instance;

    public static KeySender getInstance(){
        if(instance == null){
            synchronized (KeySender.class){
                if(instance == null){
                    instance = new KeySender();
                }
            }
        }
        return instance;
    }

    public void sendKey(final int keyCode){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // sendKeyDownUpSync waits until the event is handled and refuses to run on the
                // main thread, which is why the work is subscribed on Schedulers.io().
                Instrumentation inst = new Instrumentation();
                inst.sendKeyDownUpSync(keyCode);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).unsubscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new DisposableObserver<String>(){

            @Override
            public void onNext(String value) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // Nothing is emitted, so onError is the only callback that does anything; a failed
                // injection is only logged.
                com.orhanobut.logger.Logger.e(e.toString());
            }
        });
    }
}
