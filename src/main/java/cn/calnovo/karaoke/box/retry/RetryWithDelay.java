/*
 * retryWhen handler that resubscribes after a fixed delay until a retry limit is reached, then
 * passes the last error on.
 */
package cn.calnovo.karaoke.box.retry;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {

    private final int maxRetries;
    private final long delaySeconds;
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int delaySeconds) {
        this.maxRetries = maxRetries;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
        return observable.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                // A negative maxRetries retries forever without counting. With maxRetries 3, the
                // first three errors each wait delaySeconds and the fourth is emitted. retryCount
                // lives on the instance and is never reset.
                if (maxRetries < 0
                        || ++retryCount <= maxRetries) {
                    return Observable.timer(
                            delaySeconds,
                            TimeUnit.SECONDS);
                }

                return Observable.error(
                        throwable);
            }
        });
    }
}
