/*
 * Abstract Handler that keeps its target only through a WeakReference and hands each message,
 * together with the target, to a subclass callback. Messages are dropped once the target is unset
 * or collected. The constructors run it on the main looper, a HandlerThread's looper or a given
 * looper.
 */
package com.solvifen.swiss.provide.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler
 */
public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> reference;

    /**
     * 主线程默认
     */
    public WeakHandler(T reference) {
        super(Looper.getMainLooper());
        this.reference = new WeakReference<T>(reference);
    }

    public WeakHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * 子线程handler
     */
    public WeakHandler(HandlerThread thread, T reference) {
        super(thread.getLooper());
        this.reference = new WeakReference<T>(reference);
    }

    @Deprecated
    public WeakHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        // The no-argument and Looper constructors leave reference null, so messages are ignored
        // until setDefault supplies a target.
        if (reference == null || reference.get() == null)
            return;
        handleMessage(msg, reference.get());
    }

    protected abstract void handleMessage(Message msg, T t);

    public void setDefault(T reference) {
        this.reference = new WeakReference<T>(reference);
    }
}
