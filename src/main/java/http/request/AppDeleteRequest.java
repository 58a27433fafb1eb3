/*
 * Sends DELETE requests whose responses are parsed as RequestResult wrappers. Both execute
 * variants wrap the caller's callback or class in an anonymous proxy typed with RequestResult<T>,
 * and the Class variant feeds that proxy into the Observable pipeline.
 */
package http.request;

import com.calnovo.sdk.http.model.RequestResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.func.ApiResultFunc;
import com.zhouyou.http.func.CacheResultFunc;
import com.zhouyou.http.func.RetryExceptionFunc;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.request.DeleteRequest;
import com.zhouyou.http.utils.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;

/**
 * The type App delete request.
 */
public class AppDeleteRequest extends DeleteRequest {

    /**
     * Instantiates a new App delete request.
     *
     * @param url the url
     */
    public AppDeleteRequest(String url) {
        super(url);
    }

    @Override
    public <T> Disposable execute(final CallBack<T> callBack) {
        // The empty braces make an anonymous subclass, so the RequestResult<T> type argument stays
        // readable at runtime.
        return super.execute(new CallBackProxy<RequestResult<T>, T>(callBack) {
        });
    }

    public <T> Observable<T> execute(final CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        // Steps run in order: parse with the proxy's type, pick threads by isSyncRequest, apply
        // caching per cacheMode, then retry on error using retryCount and the delay settings.
        Observable<T> observable = generateRequest()
                .map(new ApiResultFunc<T>(proxy.getType(), parse))
                .compose(isSyncRequest ? RxUtil._main() : RxUtil._io_main())
                .compose(rxCache.<T>transformer(cacheMode, proxy.getCallType()))
                .retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay))
                .compose(new ObservableTransformer() {
                    @Override
                    public ObservableSource apply(Observable upstream) {
                        // Maps the cache transformer's output back to T, so the declared
                        // Observable<T> holds.
                        return upstream.map(new CacheResultFunc<T>());
                    }
                });
        return observable;
    }

    public <T> Observable<T> execute(final Class<T> clazz) {
        // Uses the same anonymous-subclass trick so the parse type is RequestResult<clazz>.
        return execute(new CallClazzProxy<RequestResult<T>, T>(clazz){});
    }
}
