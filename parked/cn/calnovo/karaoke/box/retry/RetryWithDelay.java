package cn.calnovo.karaoke.box.retry;

import io.reactivex.d0.o;
import io.reactivex.p;
import io.reactivex.u;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements o<p<Throwable>, u<?>> {

    private final int maxRetries;
    private final long delaySeconds;
    private int retryCount;

    public RetryWithDelay(final int maxRetries, final int delaySeconds) {
        this.maxRetries = maxRetries;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public u<?> apply(p<Throwable> observable) throws Exception {
        return observable.flatMap(new o<Throwable, u<?>>() {
            @Override
            public u<?> apply(Throwable throwable) throws Exception {
                if (maxRetries < 0
                        || ++retryCount <= maxRetries) {
                    return p.timer(
                            delaySeconds,
                            TimeUnit.SECONDS);
                }

                return p.error(
                        throwable);
            }
        });
    }
}
