// Replacement for RxEasyHttp's RetryExceptionFunc (com.zhouyou.http, not served): retries a request
// that failed on the network, count times, waiting delay plus increaseDelay more each time.
package com.zhouyou.http.func;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RetryExceptionFunc implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private final int count;
    private final long delay;
    private final long increaseDelay;

    public RetryExceptionFunc(int count, long delay, long increaseDelay) {
        this.count = count;
        this.delay = delay;
        this.increaseDelay = increaseDelay;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        final int[] attempt = {0};
        return errors.flatMap(error -> {
            Throwable cause = error.getCause() != null ? error.getCause() : error;
            if (!(cause instanceof IOException) || ++attempt[0] > count) return Observable.error(error);
            return Observable.timer(delay + (attempt[0] - 1) * increaseDelay, TimeUnit.MILLISECONDS);
        });
    }
}
