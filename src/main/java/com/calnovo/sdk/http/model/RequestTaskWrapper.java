/*
 * Collects the settings of one HTTP request as a download task, then turns them into an EasyHttp
 * request. The constructor copies the global EasyHttp defaults into per-task fields: base URL,
 * cache, retries, language and user-agent headers, and common params and headers. The fluent
 * setters then change these fields or add to them. build() picks a request class from the HTTP
 * method and pushes every field into it. enqueue() stores the callback and hands the task to a
 * RequestExecutor, and cancel() disposes the subscription stored through setSubscription().
 */
package com.calnovo.sdk.http.model;

import android.content.Context;
import android.text.TextUtils;

import download.model.DownloadTask;
import http.RequestExecutor;
import http.request.AppDeleteRequest;
import http.request.AppGetRequest;
import http.request.AppPostRequest;
import http.request.AppPutRequest;

import com.calnovo.sdk.util.IdUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.model.HttpHeaders;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.BaseRequest;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class RequestTaskWrapper extends DownloadTask {
	protected String url;
	protected String baseUrl;
	/**
	 * Parsed form of baseUrl, used by addCookie for the cookie domain; it stays null while no
	 * non-empty base URL has been given.
	 */
	protected HttpUrl httpUrl;
	protected Context context;
	protected Cache cache = null;
	protected CacheMode cacheMode = CacheMode.NO_CACHE;
	protected long cacheTime = -1;//缓存时间
	protected int retryCount;//超时重试次
	protected int retryDelay;//超时重试延迟
	protected int retryIncreaseDelay;//叠加延迟
	protected boolean isSyncRequest;//是否同步请求
	protected String cacheKey;
	protected HttpHeaders headers = new HttpHeaders();
	protected HttpParams params = new HttpParams();
	protected List<Cookie> cookies = new ArrayList<>();

	/**
	 * POST unless setHttpMethod changes it; build() reads it to choose the request class.
	 */
	protected HttpMethod mHttpMethod = HttpMethod.POST;
	private Disposable mSubscription;
	private Observable mObservable;
	private CallBack mListener;
	/**
	 * Filled by build() and handed out by getBaseRequest().
	 */
	private BaseRequest mBaseRequest;
	/**
	 * Passed to the request's parse() in build(); true by default.
	 */
	private boolean parse = true;

	public RequestTaskWrapper(String url) {
		super();
		this.url = url;
		this.context = EasyHttp.getContext();
		EasyHttp i = EasyHttp.getInstance();
		baseUrl = EasyHttp.getBaseUrl();
		// An empty global base URL leaves httpUrl null, so addCookie then takes its host from the
		// request URL instead.
		if (!TextUtils.isEmpty(baseUrl))
			httpUrl = HttpUrl.parse(baseUrl);
		cacheMode = EasyHttp.getCacheMode();
		cacheTime = EasyHttp.getCacheTime();
		retryCount = EasyHttp.getRetryCount();
		retryDelay = EasyHttp.getRetryDelay();
		retryIncreaseDelay = EasyHttp.getRetryIncreaseDelay();
		cache = EasyHttp.getHttpCache();
		String acceptLanguage = HttpHeaders.getAcceptLanguage();
		// The language and user-agent headers are put first, and the common params and headers
		// from the EasyHttp instance are merged in after them.
		if (!TextUtils.isEmpty(acceptLanguage))
			headers("Accept-Language", acceptLanguage);
		String userAgent = HttpHeaders.getUserAgent();
		if (!TextUtils.isEmpty(userAgent))
			headers("User-Agent", userAgent);
		if (i.getCommonParams() != null)
			params.put(i.getCommonParams());
		if (i.getCommonHeaders() != null)
			headers.put(i.getCommonHeaders());
		// The id joins the URL and a fresh id with a colon, e.g. url "/login" gives an id starting
		// "/login:", so tasks for the same URL can be told apart.
		setId(url + ":" + IdUtils.newId());
	}

	/**
	 * Builds a name/value cookie whose domain is the host of the parsed base URL, or of the
	 * request URL when no base URL was parsed.
	 */
	public RequestTaskWrapper addCookie(String key, String value) {
		HttpUrl cookieUrl = httpUrl != null ? httpUrl : HttpUrl.parse(url);
		Cookie cookie = (new Cookie.Builder()).name(key).value(value)
				.domain(cookieUrl.host()).build();
		cookies.add(cookie);
		return this;
	}

	public RequestTaskWrapper addCookie(Cookie cookie) {
		cookies.add(cookie);
		return this;
	}

	public RequestTaskWrapper addCookies(List<Cookie> cookies) {
		this.cookies.addAll(cookies);
		return this;
	}

	/**
	 * Each call creates a new request object and replaces the stored one, then copies every cache,
	 * retry, header, param and cookie setting into it.
	 */
	public BaseRequest build() {
		if (HttpMethod.GET == getHttpMethod()) {
			mBaseRequest = new AppGetRequest(url);
		} else if (HttpMethod.POST == getHttpMethod()) {
			mBaseRequest = new AppPostRequest(url);
		} else if (HttpMethod.DELETE == getHttpMethod()) {
			mBaseRequest = new AppDeleteRequest(url);
		} else if (HttpMethod.PUT == getHttpMethod()) {
			mBaseRequest = new AppPutRequest(url);
		}

		mBaseRequest.okCache(cache).cacheMode(cacheMode).cacheTime(cacheTime)
				.cacheKey(cacheKey).baseUrl(baseUrl).retryCount(retryCount)
				.retryDelay(retryDelay).retryIncreaseDelay(retryIncreaseDelay)
				.syncRequest(isSyncRequest).headers(headers).params(params)
				.addCookies(cookies).parse(parse);

		return mBaseRequest;
	}

	/**
	 * Does nothing until a subscription has been set; once the task is marked canceled, later
	 * calls return early, so the subscription is disposed only once.
	 */
	@Override
	public void cancel() {
		if (mSubscription == null)
			return;
		if (isCanceled())
			return;
		EasyHttp.cancelSubscription(mSubscription);
		setCanceled(true);
	}

	/**
	 * The callback is stored on the task before the executor runs, since the executor receives
	 * only this task and not the callback.
	 */
	public <T> Disposable enqueue(RequestExecutor requestExecutor,
			CallBack<T> callBack) {
		setListener(callBack);
		return requestExecutor.executeWrapped(this);
	}

	/**
	 * Builds only when nothing was built yet, so settings changed after the first build are not
	 * seen here until build() is called again.
	 */
	public BaseRequest getBaseRequest() {
		if (mBaseRequest == null)
			build();
		return mBaseRequest;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public CacheMode getCacheMode() {
		return cacheMode;
	}

	public long getCacheTime() {
		return cacheTime;
	}

	public HttpHeaders getHttpHeaders() {
		return headers;
	}

	public HttpMethod getHttpMethod() {
		return mHttpMethod;
	}

	public HttpParams getHttpParams() {
		return params;
	}

	public <T> CallBack<T> getListener() {
		return mListener;
	}

	public Observable getObservable() {
		return mObservable;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getRetryDelay() {
		return retryDelay;
	}

	public int getRetryIncreaseDelay() {
		return retryIncreaseDelay;
	}

	public Disposable getSubscription() {
		return mSubscription;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Merges the given headers into the current ones rather than replacing them; call
	 * removeAllHeaders first to start from an empty set.
	 */
	public RequestTaskWrapper headers(HttpHeaders headers) {
		this.headers.put(headers);
		return this;
	}

	public RequestTaskWrapper headers(String key, String value) {
		this.headers.put(key, value);
		return this;
	}

	public boolean isSyncRequest() {
		return isSyncRequest;
	}

	/**
	 * Merges into the current params, which already hold the common params copied in the
	 * constructor.
	 */
	public RequestTaskWrapper params(HttpParams params) {
		this.params.put(params);
		return this;
	}

	public RequestTaskWrapper params(String key, String value) {
		this.params.put(key, value);
		return this;
	}

	public RequestTaskWrapper params(Map<String, String> params) {
		this.params.put(params);
		return this;
	}

	public RequestTaskWrapper parse(boolean parse) {
		this.parse = parse;
		return this;
	}

	public RequestTaskWrapper removeAllHeaders() {
		this.headers.clear();
		return this;
	}

	public RequestTaskWrapper removeAllParams() {
		this.params.clear();
		return this;
	}

	public RequestTaskWrapper removeHeader(String key) {
		this.headers.remove(key);
		return this;
	}

	public RequestTaskWrapper removeParam(String key) {
		this.params.remove(key);
		return this;
	}

	public RequestTaskWrapper setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
		if (!TextUtils.isEmpty(baseUrl))
			httpUrl = HttpUrl.parse(baseUrl);
		return this;
	}

	public RequestTaskWrapper setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
		return this;
	}

	public RequestTaskWrapper setCacheMode(CacheMode cacheMode) {
		this.cacheMode = cacheMode;
		return this;
	}

	/**
	 * Any value at or below -1, e.g. -5, is stored as -1; 0 and larger values are kept as given.
	 */
	public RequestTaskWrapper setCacheTime(long cacheTime) {
		if (cacheTime <= -1)
			cacheTime = -1;
		this.cacheTime = cacheTime;
		return this;
	}

	public RequestTaskWrapper setHttpMethod(HttpMethod method) {
		this.mHttpMethod = method;
		return this;
	}

	public <T> RequestTaskWrapper setListener(CallBack<T> callBack) {
		this.mListener = callBack;
		return this;
	}

	public RequestTaskWrapper setObservable(Observable observable) {
		this.mObservable = observable;
		return this;
	}

	public RequestTaskWrapper setRetryCount(int retryCount) {
		this.retryCount = retryCount;
		return this;
	}

	public RequestTaskWrapper setRetryDelay(int retryDelay) {
		this.retryDelay = retryDelay;
		return this;
	}

	public RequestTaskWrapper setRetryIncreaseDelay(int retryIncreaseDelay) {
		this.retryIncreaseDelay = retryIncreaseDelay;
		return this;
	}

	public RequestTaskWrapper setSubscription(Disposable subscription) {
		this.mSubscription = subscription;
		return this;
	}

	/**
	 * Read back through isSyncRequest() and passed to syncRequest() in build().
	 */
	public RequestTaskWrapper setSyscRequest(boolean syncRequest) {
		this.isSyncRequest = syncRequest;
		return this;
	}

	/**
	 * Changes only the URL field; the task id set in the constructor keeps the earlier URL, and an
	 * already built request keeps it until build() runs again.
	 */
	public RequestTaskWrapper setUrl(String url) {
		this.url = url;
		return this;
	}
}
