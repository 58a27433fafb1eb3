// Replacement for RxEasyHttp's BaseRequest (com.zhouyou.http fork, not served): one request's
// settings, sent through Retrofit/OkHttp, its answer parsed, cached by mode and retried.
package com.zhouyou.http.request;

import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.api.ApiService;
import com.zhouyou.http.cache.RxCache;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.CallClazzProxy;
import com.zhouyou.http.func.ApiResultFunc;
import com.zhouyou.http.func.CacheResultFunc;
import com.zhouyou.http.func.RetryExceptionFunc;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.subsciber.CallBackSubscriber;
import com.zhouyou.http.utils.RxUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public abstract class BaseRequest {
    protected String url;
    protected String baseUrl;
    protected Cache cache;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected long cacheTime = -1;
    protected String cacheKey;
    protected int retryCount;
    protected int retryDelay;
    protected int retryIncreaseDelay;
    protected boolean isSyncRequest;
    protected boolean parse = true;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final HttpParams params = new HttpParams();
    protected final List<Cookie> cookies = new ArrayList<>();
    protected final RxCache rxCache = new RxCache(EasyHttp.getRxCache().getCacheCore());
    /** The raw calls; Retrofit is built when a call is made, from the settings at that time. */
    protected final Api apiManager = new Api();

    public BaseRequest(String url) {
        this.url = url;
        this.baseUrl = EasyHttp.getBaseUrl();
    }

    public class Api {
        public Observable<ResponseBody> get(String url, Map<String, String> maps) {
            return Observable.defer(() -> service().get(url, maps));
        }

        public Observable<ResponseBody> post(String url, Map<String, String> maps) {
            return Observable.defer(() -> service().post(url, maps));
        }

        public Observable<ResponseBody> postBody(String url, okhttp3.RequestBody body) {
            return Observable.defer(() -> service().postBody(url, body));
        }

        public Observable<ResponseBody> put(String url, Map<String, String> maps) {
            return Observable.defer(() -> service().put(url, maps));
        }

        public Observable<ResponseBody> delete(String url, Map<String, String> maps) {
            return Observable.defer(() -> service().delete(url, maps));
        }
    }

    /**
     * A new OkHttpClient and Retrofit are built on each subscription, so headers, cookies, cache
     * and base URL set at any time before subscribing take effect, whereas RxEasyHttp builds them
     * once in its build step when execute runs.
     */
    private ApiService service() {
        OkHttpClient.Builder client = EasyHttp.getOkHttpClient().newBuilder();
        if (cache != null) client.cache(cache);
        client.addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            for (Map.Entry<String, String> h : headers.headersMap.entrySet()) request.header(h.getKey(), h.getValue());
            if (!cookies.isEmpty()) {
                StringBuilder cookie = new StringBuilder();
                for (Cookie c : cookies) cookie.append(cookie.length() > 0 ? "; " : "").append(c.name()).append('=').append(c.value());
                request.header("Cookie", cookie.toString());
            }
            return chain.proceed(request.build());
        });
        return new Retrofit.Builder().baseUrl(baseUrl).client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);
    }

    /** The HTTP call of this request's method. */
    protected abstract Observable<ResponseBody> generateRequest();

    protected <T> Observable<CacheResult<T>> toObservable(Type type, Type callType) {
        return generateRequest()
                .map(new ApiResultFunc<T>(type, parse))
                .compose(isSyncRequest ? RxUtil.<T>_main() : RxUtil.<T>_io_main())
                .compose(rxCache.<T>transformer(cacheMode, callType))
                .retryWhen(new RetryExceptionFunc(retryCount, retryDelay, retryIncreaseDelay));
    }

    public <T> Disposable execute(CallBack<T> callBack) {
        return execute(new CallBackProxy<ApiResult<T>, T>(callBack) {
        });
    }

    public <T> Disposable execute(CallBackProxy<? extends ApiResult<T>, T> proxy) {
        Observable<CacheResult<T>> observable = toObservable(proxy.getType(), proxy.getCallType());
        return observable.subscribeWith(new CallBackSubscriber<>(proxy.getCallBack(), proxy.wantsCacheResult()));
    }

    public <T> Observable<T> execute(Class<T> clazz) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(clazz) {
        });
    }

    public <T> Observable<T> execute(Type type) {
        return execute(new CallClazzProxy<ApiResult<T>, T>(type) {
        });
    }

    public <T> Observable<T> execute(CallClazzProxy<? extends ApiResult<T>, T> proxy) {
        return this.<T>toObservable(proxy.getType(), proxy.getCallType()).map(new CacheResultFunc<T>());
    }

    public BaseRequest okCache(Cache cache) {
        this.cache = cache;
        return this;
    }

    public BaseRequest cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public BaseRequest cacheTime(long cacheTime) {
        this.cacheTime = cacheTime <= -1 ? -1 : cacheTime;
        rxCache.cacheTime(this.cacheTime);
        return this;
    }

    public BaseRequest cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        rxCache.cacheKey(cacheKey);
        return this;
    }

    public BaseRequest baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public BaseRequest retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public BaseRequest retryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public BaseRequest retryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public BaseRequest syncRequest(boolean syncRequest) {
        this.isSyncRequest = syncRequest;
        return this;
    }

    public BaseRequest headers(HttpHeaders headers) {
        this.headers.put(headers);
        return this;
    }

    public BaseRequest params(HttpParams params) {
        this.params.put(params);
        return this;
    }

    public BaseRequest addCookies(List<Cookie> cookies) {
        this.cookies.addAll(cookies);
        return this;
    }

    public BaseRequest parse(boolean parse) {
        this.parse = parse;
        return this;
    }
}
