// Replacement for RxEasyHttp's EasyHttp (com.zhouyou.http, not served): the global settings
// App.initHttp makes, over the served OkHttp 3 and Retrofit 2. Only the members the app calls.
package com.zhouyou.http;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zhouyou.http.cache.RxCache;
import com.zhouyou.http.cache.converter.IDiskConverter;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.CustomRequest;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;

public final class EasyHttp {
    private static Application sContext;
    private static volatile EasyHttp instance;

    private final OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
    private OkHttpClient okHttpClient;
    private String baseUrl;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private int retryCount;
    private int retryDelay;
    private int retryIncreaseDelay;
    private File cacheDirectory;
    private long cacheMaxSize = 50 * 1024 * 1024;
    private int cacheVersion = 1;
    private IDiskConverter diskConverter;
    private RxCache rxCache;
    private HttpParams commonParams;
    private HttpHeaders commonHeaders;

    private EasyHttp() {
    }

    public static EasyHttp getInstance() {
        if (instance == null) {
            synchronized (EasyHttp.class) {
                if (instance == null) instance = new EasyHttp();
            }
        }
        return instance;
    }

    public static void init(Application app) {
        sContext = app;
    }

    /**
     * Returns null before init, where RxEasyHttp throws ExceptionInInitializerError asking for
     * init to be called first.
     */
    public static Context getContext() {
        return sContext;
    }

    public static String getBaseUrl() {
        return getInstance().baseUrl;
    }

    public static CacheMode getCacheMode() {
        return getInstance().cacheMode;
    }

    public static long getCacheTime() {
        return getInstance().cacheTime;
    }

    public static int getRetryCount() {
        return getInstance().retryCount;
    }

    public static int getRetryDelay() {
        return getInstance().retryDelay;
    }

    public static int getRetryIncreaseDelay() {
        return getInstance().retryIncreaseDelay;
    }

    /** The app sets no OkHttp response cache: requests cache through {@link RxCache}. */
    public static Cache getHttpCache() {
        return null;
    }

    public static synchronized RxCache getRxCache() {
        EasyHttp http = getInstance();
        if (http.rxCache == null) {
            File dir = http.cacheDirectory != null ? http.cacheDirectory : new File(sContext.getCacheDir(), "data-cache");
            http.rxCache = new RxCache(dir, http.cacheVersion, http.cacheMaxSize, http.diskConverter);
        }
        return http.rxCache;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        EasyHttp http = getInstance();
        if (http.okHttpClient == null) http.okHttpClient = http.okHttpClientBuilder.build();
        return http.okHttpClient;
    }

    public static List<Converter.Factory> getConverterFactories() {
        return getInstance().converterFactories;
    }

    public static List<CallAdapter.Factory> getCallAdapterFactories() {
        return getInstance().callAdapterFactories;
    }

    public static CustomRequest custom() {
        return new CustomRequest();
    }

    public static void cancelSubscription(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    private EasyHttp client() {
        okHttpClient = null;
        return this;
    }

    /**
     * Logs only method, address and status per call, and only when isPrintException is true;
     * RxEasyHttp's debug adds a body-level logging interceptor and sets its log tag prefix
     * instead.
     */
    public EasyHttp debug(final String tag, boolean isPrintException) {
        if (isPrintException) {
            okHttpClientBuilder.addInterceptor(chain -> {
                okhttp3.Response response = chain.proceed(chain.request());
                Log.d(tag, chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                return response;
            });
        }
        return client();
    }

    public EasyHttp setReadTimeOut(long readTimeOut) {
        okHttpClientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        return client();
    }

    public EasyHttp setWriteTimeOut(long writeTimeout) {
        okHttpClientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return client();
    }

    public EasyHttp setConnectTimeout(long connectTimeout) {
        okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return client();
    }

    public EasyHttp setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public EasyHttp setCacheMaxSize(long maxSize) {
        this.cacheMaxSize = maxSize;
        rxCache = null;
        return this;
    }

    public EasyHttp setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
        rxCache = null;
        return this;
    }

    public EasyHttp setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime <= -1 ? -1 : cacheTime;
        return this;
    }

    public EasyHttp setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public EasyHttp setCacheDiskConverter(IDiskConverter converter) {
        this.diskConverter = converter;
        rxCache = null;
        return this;
    }

    public EasyHttp setCacheDirectory(File directory) {
        this.cacheDirectory = directory;
        rxCache = null;
        return this;
    }

    public EasyHttp addConverterFactory(Converter.Factory factory) {
        converterFactories.add(factory);
        return this;
    }

    public EasyHttp addCallAdapterFactory(CallAdapter.Factory factory) {
        callAdapterFactories.add(factory);
        return this;
    }

    public EasyHttp addInterceptor(Interceptor interceptor) {
        okHttpClientBuilder.addInterceptor(interceptor);
        return client();
    }

    public EasyHttp setOkproxy(Proxy proxy) {
        okHttpClientBuilder.proxy(proxy);
        return client();
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }
}
