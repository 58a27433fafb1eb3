/*
 * Subclasses supply run(). start cancels any pending run and posts a new one after the fixed
 * delay, schedule starts only when none is pending, and cancel removes it. The posted task clears
 * the pending flag before calling run, so run may schedule the next round.
 */
package com.calnovo.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 延时任务：start 后经过 delay 毫秒执行 run()
 */
public abstract class DelayTimer implements Runnable {

    /**
     * One main-thread handler, reused by every timer that runs on the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final long delay;
    private Handler handler;
    private boolean pending = false;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            pending = false;
            DelayTimer.this.run();
        }
    };

    public DelayTimer(long delay) {
        this.delay = delay;
    }

    public void start() {
        start(true);
    }

    /**
     * 重新计时
     * @param mainThread true 在主线程执行，false 在调用线程执行
     */
    public synchronized void start(boolean mainThread) {
        cancel();
        // A calling thread without a looper falls back to the main looper, so passing false from a
        // plain thread still runs on the main thread.
        Looper looper = mainThread || Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper();
        handler = looper == Looper.getMainLooper() ? MAIN : new Handler(looper);
        pending = true;
        handler.postDelayed(task, delay);
    }

    public void restart(boolean mainThread) {
        start(mainThread);
    }

    /**
     * 没有等待中的任务时才开始计时
     */
    public synchronized void schedule(boolean mainThread) {
        if (!pending) start(mainThread);
    }

    public synchronized void cancel() {
        if (handler != null) handler.removeCallbacks(task);
        pending = false;
    }
}
