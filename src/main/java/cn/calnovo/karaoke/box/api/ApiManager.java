/*
 * Builds and sends the karaoke box's server requests, one method per endpoint, through one shared,
 * lazily created instance. Most methods build a relative URL with createRequestWithId or
 * createRequestForPath, then add parameters, a cache key from buildCacheKey or
 * buildCacheKeyWithGroup, and a cache mode. They pass the task to HttpManager and return either a
 * Disposable that reports to an ApiCallback or an Observable the caller must subscribe to. The
 * other methods call the Retrofit-style ApiService held in apiService, run on the io scheduler and
 * deliver on the Android main thread. Several paged list calls pick their cache mode from the page
 * number, so only the first page uses FIRSTREMOTE.
 */
package cn.calnovo.karaoke.box.api;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.model.dongle.BeanDongleInfo;
import cn.calnovo.karaoke.box.model.lang.BeanOssAccess;
import cn.calnovo.karaoke.box.model.net.ActionActive;
import cn.calnovo.karaoke.box.model.net.AllocConfigBean;
import cn.calnovo.karaoke.box.model.net.BaseUrlBean;
import cn.calnovo.karaoke.box.model.net.BootConfigBean;
import cn.calnovo.karaoke.box.model.net.CampaignBean;
import cn.calnovo.karaoke.box.model.net.ConfigBean;
import cn.calnovo.karaoke.box.model.net.ConfigCDNPushBean;
import cn.calnovo.karaoke.box.model.net.DyDialogBean;
import cn.calnovo.karaoke.box.model.net.EpgFrame;
import cn.calnovo.karaoke.box.model.net.FreeGetVipConfigBean;
import cn.calnovo.karaoke.box.model.net.FullScreenQrBgBean;
import cn.calnovo.karaoke.box.model.net.GenerateOrderBean;
import cn.calnovo.karaoke.box.model.net.KaraokeData;
import cn.calnovo.karaoke.box.model.net.LoginPayResult;
import cn.calnovo.karaoke.box.model.net.MessageBean;
import cn.calnovo.karaoke.box.model.net.MessageJsonDataBean;
import cn.calnovo.karaoke.box.model.net.ModelDecodeBean;
import cn.calnovo.karaoke.box.model.net.MusicCategoryBean;
import cn.calnovo.karaoke.box.model.net.MusicCategoryItemBean;
import cn.calnovo.karaoke.box.model.net.MusicUploadBean;
import cn.calnovo.karaoke.box.model.net.MyPrizeBean;
import cn.calnovo.karaoke.box.model.net.OperaCategoryBean;
import cn.calnovo.karaoke.box.model.net.PayQrBean;
import cn.calnovo.karaoke.box.model.net.PaymentBean;
import cn.calnovo.karaoke.box.model.net.ProductDetailBean;
import cn.calnovo.karaoke.box.model.net.PurchaseRecordBean;
import cn.calnovo.karaoke.box.model.net.QrcodeBean;
import cn.calnovo.karaoke.box.model.net.RecorderNetJsondataBean;
import cn.calnovo.karaoke.box.model.net.RegisterResponse;
import cn.calnovo.karaoke.box.model.net.SingerCategoryBean;
import cn.calnovo.karaoke.box.model.net.SingerDetailBean;
import cn.calnovo.karaoke.box.model.net.SongListBean;
import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.model.net.post.PostMusicCollect;
import cn.calnovo.karaoke.box.model.response.MenuBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.model.response.RechargeCardBean;
import cn.calnovo.karaoke.box.service2.ConfigManager;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.ReportObjTool;
import cn.calnovo.karaoke.box.utils.UserManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calnovo.epg.model.EpgPage;
import com.calnovo.sdk.http.model.HttpMethod;
import com.calnovo.sdk.http.model.RequestTaskWrapper;
import com.calnovo.sdk.util.HashUtils;
import com.calnovo.sdk.util.StringUtil;
import com.zhouyou.http.body.ProgressResponseCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import http.HttpManager;
import http.request.AppPostRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Entry point for the app's network calls; callers get it through getInstance. The constructor is
 * protected rather than private, so a subclass could still build a second instance.
 */
public class ApiManager {
    /**
     * Shared instance, created on the first getInstance call and kept for the life of the process.
     */
    private static ApiManager instance;
    /**
     * Service used by the Retrofit-style methods. It is read from ConfigManager once in the
     * constructor and again only by refreshApiService, so it keeps pointing at whatever
     * ConfigManager returned at that moment.
     */
    private ApiService apiService;

    /**
     * Takes its service from ConfigManager, so ConfigManager must be able to supply one before the
     * first getInstance call.
     */
    protected ApiManager() {
        apiService = ConfigManager.getInstance().getApiService();
    }

    /**
     * Lazy singleton. The outer null check skips locking once the instance exists, and the inner
     * check inside the class lock stops two threads that both saw null from each building an
     * instance.
     */
    public static ApiManager getInstance() {
        if (null == instance) {
            synchronized (ApiManager.class) {
                if (null == instance) {
                    instance = new ApiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Joins the two path parts with a slash and adds an id query only when the id is non-empty.
     * For example ("song", "item", "abc") gives "song/item?id=abc", while ("song", "item", "") or
     * a null id gives "song/item". The base URL and the other defaults come from
     * ConfigManager.createRequestTask.
     */
    public RequestTaskWrapper createRequestWithId(String pathPrefix, String pathSuffix, String id) {
        String url = pathPrefix + "/" + pathSuffix + (StringUtil.isEmpty(id) ? "" : "?id=" + id);
        return ConfigManager.getInstance().createRequestTask(url);
    }

    /**
     * Passes a ready-made relative path (for example "home/frame/tab") straight to ConfigManager
     * with nothing appended.
     */
    public RequestTaskWrapper createRequest(String url) {
        return ConfigManager.getInstance().createRequestTask(url);
    }

    /**
     * Same as createRequestWithId but never adds an id query. ("user", "info") becomes
     * "user/info".
     */
    public RequestTaskWrapper createRequestForPath(String pathPrefix, String pathSuffix) {
        String url = pathPrefix + "/" + pathSuffix;
        return ConfigManager.getInstance().createRequestTask(url);
    }

    /**
     * Re-reads the service from ConfigManager. Call it after ConfigManager switches services;
     * otherwise every method that goes through apiService keeps using the old one.
     */
    public void refreshApiService(){
        apiService = ConfigManager.getInstance().getApiService();
    }

    /**
     * Changes only the surface mode and resends the stored decode mode with it, because the server
     * call saves both values together.
     */
    public Disposable setSurfaceMode(int surfaceMode, ApiCallback<String> callback) {
        // The stored decode mode is kept as a string and defaults to "0" when absent. A stored
        // value that is not an integer makes Integer.parseInt throw NumberFormatException here,
        // before any request is made.
        int decodeMode = Integer.parseInt(PreferenceStore.getInstance().getString(Preference.USER_DECODE_MODE, "0"));
        return updateDecodeAndSurfaceMode(decodeMode, surfaceMode, callback);
    }

    /**
     * Mirror of setSurfaceMode: keeps the stored surface mode (default "0") and sends the new
     * decode mode with it.
     */
    public Disposable setDecodeMode(int decodeMode, ApiCallback<String> callback) {
        int surfaceMode = Integer.parseInt(PreferenceStore.getInstance().getString(Preference.USER_SURFACE_MODE, "0"));
        return updateDecodeAndSurfaceMode(decodeMode, surfaceMode, callback);
    }

    /**
     * Saves both play modes in one call and converts the KaraokeData reply into a String callback.
     * A null callback is allowed; the request still runs but no result is delivered.
     */
    public Disposable updateDecodeAndSurfaceMode(int decodeMode, int surfaceMode, ApiCallback<String> callback) {
        // The request and its disposal run on the io scheduler, and the observer methods below run
        // on the Android main thread, so the callback can touch views.
        return getApiService().savePlayModes(decodeMode, surfaceMode)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<KaraokeData>() {
                    @Override
                    public void onNext(KaraokeData karaokeData) {
                        if (callback != null) {
                            // A null body, or status 1, counts as success and reports an empty
                            // string. Any other status is reported as an error with code 404, even
                            // though the response did arrive.
                            if (karaokeData == null || karaokeData.getStatus() == 1) {
                                callback.onSuccess("");
                            } else {
                                // The message says "data is null", but this branch is reached only
                                // when the body exists and its status is not 1.
                                callback.onError(new ApiException(new Throwable("data is null"), 404));
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (callback != null) {
                            // Every transport or parse failure is wrapped with code 500, whatever
                            // the real cause. Compare getKaraokeData, which maps errors through
                            // ApiException.handleException instead.
                            callback.onError(new ApiException(e, 500));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the "config" endpoint with whatever method and cache settings createRequestTask sets
     * by default.
     */
    public Disposable getConfig(ApiCallback<ConfigBean> callback) {
        RequestTaskWrapper task = createRequest("config");
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * The home frame is forced to a GET and given a fixed cache key, so every caller shares one
     * cached copy.
     */
    public Disposable getHomeFrame(final ApiCallback<CacheResult<EpgFrame>> callback) {
        RequestTaskWrapper task = createRequest("home/frame");
        task.setHttpMethod(HttpMethod.GET);
        // With null path parts the key ends in "home/frame/null/null", because Java string
        // concatenation turns null into "null".
        task.setCacheKey(buildCacheKey("home/frame", null, null));
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Returns a cold Observable; nothing is sent until the caller subscribes.
     */
    public Observable<ModelDecodeBean> getModelDecode() {
        RequestTaskWrapper task = getInstance().createRequestForPath("config", "modelDecode");
        return HttpManager.getInstance().executeAs(task, ModelDecodeBean.class);
    }

    /**
     * Fetches "user/info" and delivers the parsed UserBean to the callback.
     */
    public io.reactivex.disposables.Disposable getUserInfo(final ApiCallback<UserBean> callback) {
        RequestTaskWrapper task = createRequestForPath("user", "info");
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * The account and password go out as request parameters. NO_CACHE keeps the login response
     * from being stored or replayed from cache.
     */
    public io.reactivex.disposables.Disposable emailLogin(String account,String password,final ApiCallback<CacheResult<QrcodeBean>> callback) {
        RequestTaskWrapper task = createRequestForPath("account", "emailLogin");
        task.params("account",account);
        task.params("password",password);
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Sends the caller's raw map as the registration parameters without checking or adding any
     * keys.
     */
    public io.reactivex.disposables.Disposable registerAccount(Map params,final ApiCallback<CacheResult<String>> callback) {
        RequestTaskWrapper task = createRequestForPath("account", "register");
        task.params(params);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Posts to "user/userActivation" with no parameters of its own.
     */
    public io.reactivex.disposables.Disposable activateUser(final ApiCallback<String> callback) {
        RequestTaskWrapper task = createRequestForPath("user", "userActivation");
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Sends the single "param" value on a GET with NO_CACHE, so each call reads the resource fresh
     * from the server.
     */
    public io.reactivex.disposables.Disposable getHtmlRes(String param, final ApiCallback<String> callback) {
        RequestTaskWrapper task = createRequestForPath("html", "getRes");
        Map<String, String> map = new HashMap<>();
        map.put("param", param);
        task.params(map);
        task.setHttpMethod(HttpMethod.GET);
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Looks up one song by uuid, sent as the id query.
     */
    public io.reactivex.disposables.Disposable getSongItem(String uuid, final ApiCallback<MusicListInfoBean> callback) {
        RequestTaskWrapper task = createRequestWithId("song", "item", uuid);
        // A key is set even though the mode below is NO_CACHE. The key hashes the uuid, so a null
        // uuid hashes the text "song/item/id/null".
        task.setCacheKey(HashUtils.md5("song/item/id/" + uuid));
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * The third argument becomes the id query, not a path part. For example ("music", "category",
     * "x") requests "music/category?id=x". The isNew=1 flag is sent on every call.
     */
    public io.reactivex.disposables.Disposable getMusicCategory(String uuid, String type, String groupType, final ApiCallback<CacheResult<MusicCategoryBean>> callback) {
        Map<String, String> map = new HashMap<>();
        // Fixed flag; this is the only difference from getMusicCategoryItem apart from the
        // response type.
        map.put("isNew", "1");
        RequestTaskWrapper task = createRequestWithId(uuid, type, groupType);
        task.params(map);
        task.setCacheKey(buildCacheKey(uuid, type, groupType));
        task.setCacheMode(CacheMode.FIRSTREMOTE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Same URL and cache scheme as getMusicCategory, but without the isNew flag.
     */
    public io.reactivex.disposables.Disposable getMusicCategoryItem(String uuid, String type, String groupType, final ApiCallback<CacheResult<MusicCategoryItemBean>> callback) {
        RequestTaskWrapper task = createRequestWithId(uuid, type, groupType);
        task.setCacheKey(buildCacheKey(uuid, type, groupType));
        task.setCacheMode(CacheMode.FIRSTREMOTE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Same request shape as getMusicCategoryItem, parsed as a MenuBean.
     */
    public io.reactivex.disposables.Disposable getMenu(String uuid, String type, String groupType, final ApiCallback<CacheResult<MenuBean>> callback) {
        RequestTaskWrapper task = createRequestWithId(uuid, type, groupType);
        task.setCacheKey(buildCacheKey(uuid, type, groupType));
        task.setCacheMode(CacheMode.FIRSTREMOTE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * The id query carries groupUuid, and groupType travels as a separate parameter. The cache key
     * includes both, so menus for different group types never share a cache entry.
     */
    public io.reactivex.disposables.Disposable getMenuByGroup(String uuid, String type, String groupType, String groupUuid, final ApiCallback<CacheResult<MenuBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("groupType", groupType);
        RequestTaskWrapper task = createRequestWithId(uuid, type, groupUuid);
        task.params(map);
        task.setCacheKey(buildCacheKeyWithGroup(uuid, type, groupType, groupUuid));
        task.setCacheMode(CacheMode.FIRSTREMOTE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }
    /**
     * Pages through the current user's orders. The page number and page size are sent as
     * currentPage and pageSize.
     */
    public io.reactivex.disposables.Disposable getPurchaseRecords(int page, int pageSize, final ApiCallback<CacheResult<PurchaseRecordBean>> callback) {
        RequestTaskWrapper task = createRequestForPath("order", "list");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        task.params(map);
        // The key includes the current user's uuid, so a different account on the same box does
        // not see cached orders. getCurrentUser() must return a user here, or this line throws.
        task.setCacheKey(buildCacheKey("order", "list", UserManager.getInstance().getCurrentUser().uuid));
        // Only page 1 uses FIRSTREMOTE. Every other page is fetched with NO_CACHE, so the single
        // key above only ever holds first-page data.
        task.setCacheMode(page == 1 ? CacheMode.FIRSTREMOTE : CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }
    /**
     * groupType is optional. When it is empty it is left out of the parameters, and the shorter
     * three-part cache key is used.
     */
    public Observable<MusicListInfoBean> getMusicListPage(String uuid, String type, String groupType, String groupUuid, int page, int pageSize) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(groupType)) {
            map.put("groupType", groupType);
        }
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        RequestTaskWrapper task = createRequestWithId(uuid, type, groupUuid);
        task.params(map);
        // The key must follow the same rule as the parameters: a request without groupType uses
        // "uuid/type/groupUuid", one with it uses "uuid/type/groupType/groupUuid", so the two
        // variants do not collide.
        task.setCacheKey(TextUtils.isEmpty(groupType) ? buildCacheKey(uuid, type, groupUuid) : buildCacheKeyWithGroup(uuid, type, groupType, groupUuid));
        task.setCacheMode(page == 1 ? CacheMode.FIRSTREMOTE : CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeAs(task, MusicListInfoBean.class);
    }

    /**
     * Always requests "message/album?id=home". The cache key does not include the page, so
     * FIRSTREMOTE applies to every page and all pages share one entry.
     */
    public io.reactivex.disposables.Disposable getMessageAlbum(int page, int pageSize, final ApiCallback<CacheResult<MessageJsonDataBean>> callback) {
        RequestTaskWrapper task = createRequestWithId("message", "album", "home");
        task.setCacheKey(buildCacheKey("message", "album", "home"));
        task.setCacheMode(CacheMode.FIRSTREMOTE);
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        task.params(map);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Variant of getMusicListPage that always sends groupType and returns the unparsed body.
     */
    public Observable<String> getMusicListRawByGroup(String uuid, String type, String groupType, String groupUuid, int page, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("groupType", groupType);
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        RequestTaskWrapper task = createRequestWithId(uuid, type, groupUuid);
        task.params(map);
        // Turns off HttpManager's parsing so the Observable emits the raw response string, which
        // the caller must parse itself.
        task.parse(false);
        task.setCacheKey(buildCacheKeyWithGroup(uuid, type, groupType, groupUuid));
        task.setCacheMode(page == 1 ? CacheMode.FIRSTREMOTE : CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeAs(task, String.class);
    }

    /**
     * Raw-string twin of getMusicListPage, with the same optional groupType handling and the same
     * cache-key rule.
     */
    public Observable<String> getMusicListRaw(String uuid, String type, String groupType, String groupUuid, int page, int pageSize) {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(groupType)) {
            map.put("groupType", groupType);
        }
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        RequestTaskWrapper task = createRequestWithId(uuid, type, groupUuid);
        task.params(map);
        task.parse(false);
        task.setCacheKey(TextUtils.isEmpty(groupType) ? buildCacheKey(uuid, type, groupUuid) : buildCacheKeyWithGroup(uuid, type, groupType, groupUuid));
        task.setCacheMode(page == 1 ? CacheMode.FIRSTREMOTE : CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeAs(task, String.class);
    }

    /**
     * keyword and type are sent only when non-empty, so an empty search returns the unfiltered
     * list.
     */
    public io.reactivex.disposables.Disposable getSingerDetail(String uuid, String type, String groupUuid, String singerType, int page, int pageSize, String search, final ApiCallback<CacheResult<SingerDetailBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        if (StringUtil.isNotEmpty(search)) {
            map.put("keyword", search);
        }
        if (StringUtil.isNotEmpty(singerType)) {
            map.put("type", singerType);
        }
        RequestTaskWrapper task = createRequestWithId(uuid, type, groupUuid);
        task.params(map);
        // The search text is part of the key so that different searches do not share a cached
        // first page. A null search ends the key in "/null", and an empty one ends it in a bare
        // slash.
        task.setCacheKey(buildCacheKey(uuid, type, groupUuid + "/" + search));
        task.setCacheMode(page == 1 ? CacheMode.FIRSTREMOTE : CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Raw-string singer list that supports keyword search but not the singer-type filter.
     */
    public Observable<String> getSingerListRaw(String uuid, String type, String groupUuid, int page, int pageSize, String search) {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        if (StringUtil.isNotEmpty(search)) {
            map.put("keyword", search);
        }
        RequestTaskWrapper task = createRequestWithId(uuid, type, groupUuid);
        task.params(map);
        task.parse(false);
        // The key is built the same way as in getSingerDetail but goes unused, because the mode is
        // NO_CACHE.
        task.setCacheKey(buildCacheKey(uuid, type, groupUuid + "/" + search));
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeAs(task, String.class);
    }

    /**
     * The third argument goes into the id query and the cache key. FIRSTREMOTE is used on every
     * call.
     */
    public io.reactivex.disposables.Disposable getSingerCategory(String uuid, String type, String groupType, final ApiCallback<CacheResult<SingerCategoryBean>> callback) {
        RequestTaskWrapper task = createRequestWithId(uuid, type, groupType);
        task.setCacheKey(buildCacheKey(uuid, type, groupType));
        task.setCacheMode(CacheMode.FIRSTREMOTE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Same request and cache shape as getSingerCategory, parsed as a MessageBean.
     */
    public io.reactivex.disposables.Disposable getMessages(String uuid, String type, String groupType, final ApiCallback<CacheResult<MessageBean>> callback) {
        RequestTaskWrapper task = createRequestWithId(uuid, type, groupType);
        task.setCacheKey(buildCacheKey(uuid, type, groupType));
        task.setCacheMode(CacheMode.FIRSTREMOTE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Pages through the current user's prizes. It uses the same per-user key and page-1-only cache
     * rule as getPurchaseRecords, so getCurrentUser() must not be null.
     */
    public io.reactivex.disposables.Disposable getMyPrizes(int page, int pageSize, final ApiCallback<CacheResult<MyPrizeBean>> callback) {
        RequestTaskWrapper task = createRequestForPath("prize", "all");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        task.params(map);
        task.setCacheKey(buildCacheKey("prize", "all", UserManager.getInstance().getCurrentUser().uuid));
        task.setCacheMode(page == 1 ? CacheMode.FIRSTREMOTE : CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * The user uuid is passed as a parameter rather than read from UserManager, and the call never
     * uses the cache.
     */
    public Observable<MusicListInfoBean> getFavoriteMusic(String uuid, int page, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("userUuid", uuid);
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        RequestTaskWrapper task = createRequestForPath("favorite", "listFavorites");
        task.params(map);
        // With no type parameter this hits the same endpoint as getFavoriteSingers, and the key
        // ends in "/null".
        task.setCacheKey(buildCacheKey("favorite", "listFavorites", null));
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeAs(task, MusicListInfoBean.class);
    }
    /**
     * The source value is appended to the path as is, so an empty source gives
     * "activity/achieve/".
     */
    public io.reactivex.disposables.Disposable getActivityAchieve(String source, final ApiCallback<String> callback) {
        RequestTaskWrapper task = createRequest("activity/achieve/" + source);
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Returns an Observable that runs on io and delivers on the main thread. The caller must
     * subscribe, and dispose the subscription to cancel.
     */
    public Observable<SongListBean> getSongList(int page, int pageSize) {
        return getApiService().getSongList(page, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes one message and sends the paging values too, so the reply can be read as the
     * refreshed MessageJsonDataBean page.
     */
    public io.reactivex.disposables.Disposable deleteMessage(String msgId, int page, int pageSize, final ApiCallback<MessageJsonDataBean> callback) {
        RequestTaskWrapper task = createRequestForPath("message", "deleteMsg");
        Map<String, String> map = new HashMap<>();
        map.put("id", msgId);
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        task.params(map);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Same endpoint as getFavoriteMusic. The type value "2" selects this list, and a separate
     * cache key keeps it apart from the song favorites.
     */
    public io.reactivex.disposables.Disposable getFavoriteSingers(String uuid, int page, int pageSize, final ApiCallback<CacheResult<SingerDetailBean>> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("userUuid", uuid);
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        // Only this call sends type; getFavoriteMusic sends none.
        map.put("type", "2");
        RequestTaskWrapper task = createRequestForPath("favorite", "listFavorites");
        task.params(map);
        task.setCacheKey(buildCacheKey("favorite", "listFavoritesSinger", null));
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * The cache key does not include the page, so with FIRSTREMOTE on every page, all pages share
     * one cache entry.
     */
    public io.reactivex.disposables.Disposable getUserSounds(int page, int pageSize, final ApiCallback<CacheResult<RecorderNetJsondataBean>> callback) {
        RequestTaskWrapper task = createRequestForPath("user", "qryUserSoundList");
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        task.params(map);
        task.setCacheKey(buildCacheKey("user", "qryUserSoundList", null));
        task.setCacheMode(CacheMode.FIRSTREMOTE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Deletes a recording by uid and sends paging values so the reply can be read as the refreshed
     * list.
     */
    public io.reactivex.disposables.Disposable deleteUserSound(String uid, int page, int pageSize, final ApiCallback<RecorderNetJsondataBean> callback) {
        RequestTaskWrapper task = createRequestForPath("user", "deleteUserSound");
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("currentPage", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        task.params(map);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Posts to "user/loginCode" and returns the QR code data for the callback.
     */
    public io.reactivex.disposables.Disposable getLoginQrcode(final ApiCallback<QrcodeBean> callback) {
        RequestTaskWrapper task = createRequestForPath("user", "loginCode");
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Posts to "user/loginOut". This method does not clear any local user state.
     */
    public io.reactivex.disposables.Disposable logout(final ApiCallback<String> callback) {
        RequestTaskWrapper task = createRequestForPath("user", "loginOut");
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * A cache key is set, but the cache mode stays at whatever createRequestTask chose.
     */
    public io.reactivex.disposables.Disposable getRechargeQrcode(final ApiCallback<String> callback) {
        RequestTaskWrapper task = getInstance().createRequestForPath("recharge", "rechargeQrCode");
        task.setCacheKey(buildCacheKey("recharge", "rechargeQrCode", null));
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Always fetched fresh (NO_CACHE) and delivered as a CampaignBean.
     */
    public io.reactivex.disposables.Disposable getCampaignPopup(final ApiCallback<CampaignBean> callback) {
        RequestTaskWrapper task = createRequestForPath("regularActivity", "popup");
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Forced to a GET. The reply is a list wrapped in a CacheResult.
     */
    public io.reactivex.disposables.Disposable getOperaGenres(final ApiCallback<CacheResult<List<OperaCategoryBean>>> callback) {
        RequestTaskWrapper task = createRequest("opera/genre/list");
        task.setHttpMethod(HttpMethod.GET);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Sends the object path under "key" and the device serial under "serialNo", and emits the
     * unparsed String result.
     */
    public Observable<String> uploadOss(String path, String seriesNo) {
        RequestTaskWrapper task = createRequestForPath("ossToken", "ossUpload");
        Map<String, String> params = new HashMap<>();
        params.put("key", path);
        params.put("serialNo", seriesNo);
        task.params(params);
        return HttpManager.getInstance().executeAs(task, String.class);
    }

    /**
     * Multipart upload of the given files under the "file" field, reporting progress to
     * progressCallback, with a SimpleCallBack for the result instead of an ApiCallback.
     */
    public io.reactivex.disposables.Disposable uploadMusic(String seriesNo, List<File> files, SimpleCallBack<String> callBack, ProgressResponseCallBack progressCallback) {
        RequestTaskWrapper task = createRequestForPath("upload", "music");
        // Assumes createRequestTask gave this task an AppPostRequest. Any other request type makes
        // this cast throw ClassCastException before anything is sent.
        AppPostRequest appPostRequest = (AppPostRequest) task.getBaseRequest();
        appPostRequest.params("serialNo", seriesNo);
        appPostRequest.addFileParams("file", files, progressCallback);
        return HttpManager.getInstance().executeWithCallback(task, callBack);
    }

    /**
     * Sends the item type and uuid and emits the server's raw String answer.
     */
    public Observable<String> verifyPayment(String type, String uuid) {
        RequestTaskWrapper task = createRequestForPath("music", "verificationPay");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("type", type);
        mapParams.put("uuid", uuid);
        task.params(mapParams);
        return HttpManager.getInstance().executeAs(task, String.class);
    }

    /**
     * Sends the account token together with the push token so the server can link the two.
     */
    public Observable<String> bindPushToken(String token, String pushToken) {
        RequestTaskWrapper task = createRequestForPath("device", "bindToken");
        Map<String, String> map = new HashMap<>();
        map.put("token", token);
        map.put("mPushToken", pushToken);
        task.params(map);
        return HttpManager.getInstance().executeAs(task, String.class);
    }

    /**
     * The parameter name "Type" is capitalised, unlike the "type" used elsewhere. The key includes
     * the type, but the mode is NO_CACHE.
     */
    public io.reactivex.disposables.Disposable getMusicQrcode(String type, final ApiCallback<QrcodeBean> callback) {
        RequestTaskWrapper task = createRequestForPath("music", "qrcode");
        task.params("Type", type);
        task.setCacheKey(buildCacheKey("music", "qrcode", type));
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Points the request at the production DNS base URL instead of the configured one, so it can
     * run before a service base URL is known. It is a GET and is never cached.
     */
    public Observable<BaseUrlBean> getBaseUrlProd() {
        RequestTaskWrapper task = createRequest("dns/point");
        task.setBaseUrl(ApiConfig.PROD_DNS_URL);
        task.setHttpMethod(HttpMethod.GET);
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeAs(task, BaseUrlBean.class);
    }
    /**
     * Same as getBaseUrlProd but aimed at the test DNS base URL.
     */
    public Observable<BaseUrlBean> getBaseUrlTest() {
        RequestTaskWrapper task = createRequest("dns/point");
        task.setBaseUrl(ApiConfig.TEST_DNS_URL);
        task.setHttpMethod(HttpMethod.GET);
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeAs(task, BaseUrlBean.class);
    }

    /**
     * Delivers the KaraokeData unchanged, with no status check; unlike updateDecodeAndSurfaceMode,
     * the status is left for the caller to read.
     */
    public io.reactivex.disposables.Disposable getKaraokeData(String uuid, final ApiCallback<KaraokeData> callback) {
        return getApiService().getKaraokeData(uuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<KaraokeData>() {
                    @Override
                    public void onNext(@NonNull KaraokeData karaokeData) {
                        // The callback is used without a null check, so callers must pass one.
                        callback.onSuccess(karaokeData);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // handleException turns the raw Throwable into an ApiException with a code
                        // chosen by the HTTP library, instead of the fixed 500 used in
                        // updateDecodeAndSurfaceMode.
                        ApiException exception = ApiException.handleException(e);
                        callback.onError(exception);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Returns an Observable that runs on io and delivers on the main thread. Both arguments go
     * straight to the service.
     */
    public Observable<KaraokeData> queryKaraokeData(String uuid, String str) {
        return getApiService().queryKaraokeData(uuid, str)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The action type is a parameter, and the result is never cached.
     */
    public io.reactivex.disposables.Disposable queryAction(String type, final ApiCallback<ActionActive> callback) {
        RequestTaskWrapper task = createRequestForPath("action", "query");
        task.params("type", type);
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Fetches "qrcode/background" with NO_CACHE.
     */
    public io.reactivex.disposables.Disposable getFullScreenQrBg(final ApiCallback<CacheResult<FullScreenQrBgBean>> callback) {
        RequestTaskWrapper task = createRequestForPath("qrcode", "background");
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * An empty or null scene falls back to "1", so the server always gets a scene value.
     */
    public io.reactivex.disposables.Disposable getPaymentList(String sence, final ApiCallback<PaymentBean> callback) {
        if (TextUtils.isEmpty(sence)) {
            sence = "1";
        }
        RequestTaskWrapper task = createRequestForPath("product", "list");
        Map<String, String> map = new HashMap<>();
        map.put("scene", sence);
        task.params(map);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * pageCode is added only when show is non-empty. Otherwise the GET goes out with no
     * parameters.
     */
    public Observable<DyDialogBean> getPayPopup(String show) {
        RequestTaskWrapper task = createRequest("page/popup/pay");
        if (!TextUtils.isEmpty(show)) {
            Map<String, String> map = new HashMap<>();
            map.put("pageCode", show);
            task.params(map);
        }
        task.setHttpMethod(HttpMethod.GET);
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeAs(task, DyDialogBean.class);
    }

    /**
     * Same endpoint as getPaymentList but sends no scene at all, leaving the choice to the server.
     */
    public io.reactivex.disposables.Disposable getProductList(final ApiCallback<PaymentBean> callback) {
        RequestTaskWrapper task = createRequestForPath("product", "list");
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * The product id is sent as productId, and the reply carries the payment QR data.
     */
    public io.reactivex.disposables.Disposable getPayQrcode(String id, final ApiCallback<PayQrBean> callback) {
        RequestTaskWrapper task = createRequestForPath("pay", "qrcode");
        Map<String, String> map = new HashMap<>();
        map.put("productId", id);
        task.params(map);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Passes the caller's map through as the pre-order parameters, without checking or adding any
     * keys.
     */
    public io.reactivex.disposables.Disposable createOrder(Map params, final ApiCallback<GenerateOrderBean> callback) {
        RequestTaskWrapper task = createRequestForPath("pay", "preorder");
        task.params(params);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }


    /**
     * Fire-and-forget report with no callback. The returned Disposable only lets the caller cancel
     * it.
     */
    public io.reactivex.disposables.Disposable reportRecord(String seriesNo) {
        RequestTaskWrapper task = createRequestForPath("music", "reportRecord");
        task.params("serialNo", seriesNo);
        // executeDefault runs the task without a caller callback, so the result and any error
        // never reach this class.
        return HttpManager.getInstance().executeDefault(task);
    }

    /**
     * Always fetched fresh (NO_CACHE).
     */
    public io.reactivex.disposables.Disposable activateFreeUser(final ApiCallback<String> callback) {
        RequestTaskWrapper task = createRequestForPath("user", "userActivationInitfree");
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    public io.reactivex.disposables.Disposable getFreeVipConfig(final ApiCallback<FreeGetVipConfigBean> callback) {
        RequestTaskWrapper task = createRequestForPath("user", "getInitfree");
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Posts to "order/clear" with NO_CACHE.
     */
    public io.reactivex.disposables.Disposable clearOrders(final ApiCallback<String> callback) {
        RequestTaskWrapper task = createRequestForPath("order", "clear");
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Shares the endpoint with saveCdnAndPush but sends only playType, and no result is delivered.
     */
    public io.reactivex.disposables.Disposable saveCdnPlayType(int playType) {
        RequestTaskWrapper task = createRequestForPath("config", "cdnAndPushSave");
        task.params("playType", String.valueOf(playType));
        return HttpManager.getInstance().executeDefault(task);
    }

    /**
     * Each source is sent only when non-empty. If both are empty, the request goes out with no
     * parameters.
     */
    public io.reactivex.disposables.Disposable saveCdnAndPush(String cdn, String push, final ApiCallback<String> callback) {
        RequestTaskWrapper task = createRequestForPath("config", "cdnAndPushSave");
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(cdn)) {
            map.put("cdnSource", cdn);
        }
        if (!TextUtils.isEmpty(push)) {
            map.put("pushSource", push);
        }
        task.params(map);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Reads which CDN and push sources are available, for use with saveCdnAndPush.
     */
    public io.reactivex.disposables.Disposable getCdnAndPushStatus(final ApiCallback<ConfigCDNPushBean> callback) {
        RequestTaskWrapper task = createRequestForPath("config", "cdnAndPushAvailable");
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Asks for exactly two settings by name in one comma-separated parameter, and is never cached.
     */
    public Observable<AllocConfigBean> getAllocConfig() {
        RequestTaskWrapper task = createRequestForPath("config", "sysconfig");
        task.params("configs", "mpushEnabled,mpushAllocAddr");
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeAs(task, AllocConfigBean.class);
    }
    /**
     * Same flow as getKaraokeData but looks up a list of ids. The callback must not be null.
     */
    public io.reactivex.disposables.Disposable getKaraokeDataByIds(List<Long> ids, final ApiCallback<KaraokeData> callback) {
        return getApiService().getKaraokeDataByIds(ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<KaraokeData>() {
                    @Override
                    public void onNext(@NonNull KaraokeData karaokeData) {
                        callback.onSuccess(karaokeData);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ApiException exception = ApiException.handleException(e);
                        callback.onError(exception);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fire-and-forget play report: results and failures are only logged, nothing reaches the
     * caller, and the Disposable only allows cancelling.
     */
    public io.reactivex.disposables.Disposable reportPlayInfo(ReportObjTool.Type ctype,MusicUploadBean bean) {
        return getApiService().reportPlayInfo(bean,ctype.typeName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<KaraokeData>() {
                    @Override
                    public void onNext(@NonNull KaraokeData karaokeData) {
                        // Reads the message without a null check, so this assumes the service
                        // never emits a null body.
                        Logger.log("reportPlayInfo2",karaokeData.getMsg());
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ApiException exception = ApiException.handleException(e);
                        Logger.log("reportPlayInfo2","failure:"+exception.getMessage()+", code:"+ exception.getCode());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posts to "device/auth/extend" with NO_CACHE and returns the body as a String.
     */
    public io.reactivex.disposables.Disposable getDeviceAuth(final ApiCallback<CacheResult<String>> callback) {
        RequestTaskWrapper task = createRequestForPath("device", "auth/extend");
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Sends the model as reported by DeviceIdProvider. getBootConfigByModel uses Build.MODEL
     * instead.
     */
    public Observable<BootConfigBean> getBootConfig() {
        RequestTaskWrapper task = createRequestForPath("device", "bootConfig");
        Map<String, String> map = new HashMap<>();
        map.put("model", DeviceIdProvider.getInstance().getModel());
        task.params(map);
        return HttpManager.getInstance().executeAs(task, BootConfigBean.class);
    }

    /**
     * Callback variant of getBootConfig that reads the model from the system build info.
     */
    public io.reactivex.disposables.Disposable getBootConfigByModel(final ApiCallback<BootConfigBean> callback) {
        RequestTaskWrapper task = createRequestForPath("device", "bootConfig");
        Map<String, String> map = new HashMap<>();
        // Sends an empty string rather than null when Build.MODEL is empty, so the parameter is
        // always present.
        map.put("model", !StringUtil.isEmpty(Build.MODEL) ? Build.MODEL : "");
        task.params(map);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * The ROM version goes under the key "romViersion", spelled as the server expects here, and
     * the app version under "appVersionCode".
     */
    public Observable<RegisterResponse> registerDevice(String bootVersion, String appVersion) {
        RequestTaskWrapper task = createRequestForPath("device", "register");
        Map<String, String> map = new HashMap<>();
        map.put("romViersion", bootVersion);
        map.put("appVersionCode", appVersion);
        task.params(map);
        return HttpManager.getInstance().executeAs(task, RegisterResponse.class);
    }

    /**
     * Posts to "popup/browse" with the popup's uuid.
     */
    public io.reactivex.disposables.Disposable browsePopup(String uuid,final ApiCallback<String> callback) {
        RequestTaskWrapper task = createRequestForPath("popup", "browse");
        task.params("uuid",uuid);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Fixed cache key with FIRSTREMOTE, so all callers share the last stored feedback QR code.
     */
    public io.reactivex.disposables.Disposable getFeedbackQrcode(final ApiCallback<CacheResult<String>> callback) {
        RequestTaskWrapper task = createRequestForPath("feedback", "feedbackQrCode");
        task.setCacheKey(buildCacheKey("feedback", "feedbackQrCode", null));
        task.setCacheMode(CacheMode.FIRSTREMOTE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Fetches "device/dongle" with NO_CACHE and delivers a list.
     */
    public io.reactivex.disposables.Disposable getDongles(ApiCallback<List<BeanDongleInfo>> callback) {
        RequestTaskWrapper task = createRequestForPath("device", "dongle");
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * The arguments fill the URL in order type/uuid?id=groupuuid, so the first argument is the
     * path prefix.
     */
    public io.reactivex.disposables.Disposable getProductDetail(String type, String uuid, String groupuuid, final ApiCallback<CacheResult<ProductDetailBean>> callback) {
        RequestTaskWrapper task = createRequestWithId(type, uuid, groupuuid);
        task.setCacheKey(buildCacheKey(type, uuid, groupuuid));
        task.setCacheMode(CacheMode.FIRSTREMOTE);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Returns a cold Observable for "ossToken/accessToken"; the caller must subscribe.
     */
    public Observable<BeanOssAccess> getOssAccess() {
        RequestTaskWrapper task = createRequestForPath("ossToken", "accessToken");
        return HttpManager.getInstance().executeAs(task, BeanOssAccess.class);
    }

    /**
     * Unwraps the payload: the callback gets only the inner LoginPayBean, never the outer result.
     */
    public io.reactivex.disposables.Disposable getLoginPayResult(String order, final ApiCallback<LoginPayResult.LoginPayBean> callback) {
        return getApiService().getLoginPayResult(order)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<LoginPayResult>() {
                    @Override
                    public void onNext(LoginPayResult karaokeData) {
                        // A missing body or a missing inner payload is reported as a 404 error, so
                        // onSuccess never receives null.
                        if (karaokeData != null && karaokeData.getData() != null) {
                            callback.onSuccess(karaokeData.getData());
                        } else {
                            callback.onError(new ApiException(new Throwable("data is null"), 404));
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        ApiException exception = ApiException.handleException(e);
                        callback.onError(exception);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Can call onSuccess twice for one request: first with the locally stored page, if one parses,
     * and then with the network result. Callers must accept a second, newer page replacing the
     * first.
     */
    public io.reactivex.disposables.Disposable getEpgPage(String tabId, String s, final ApiCallback<CacheResult<EpgPage>> callback) {
        // Deliver the locally cached page first, then refresh from the network
        String body = ConfigManager.getInstance().getTabEpgCache(tabId);
        if (!TextUtils.isEmpty(body)){
            // Parses the stored JSON back into the generic CacheResult type. The anonymous
            // TypeReference keeps the EpgPage type argument for fastjson.
            CacheResult<EpgPage> result = JSON.parseObject(body, new TypeReference<CacheResult<EpgPage>>() {
            });
            if (result!=null)callback.onSuccess(result);
        }
        // GET to "home/frame/tab" with the tab id and an optional cv value. The key is set but
        // unused, because the mode below is NO_CACHE.
        RequestTaskWrapper task = createRequest("home/frame/tab");
        task.setHttpMethod(HttpMethod.GET);
        task.setCacheKey(buildCacheKey("home/frame/tab", "tabEpg", tabId));
        // The HTTP cache is off here because the tab cache held by ConfigManager already plays
        // that role.
        task.setCacheMode(CacheMode.NO_CACHE);
        Map<String, String> map = new HashMap<>();
        map.put("tabId", tabId);
        if (!TextUtils.isEmpty(s))map.put("cv",s);
        task.params(map);
        // Wraps the caller's callback so that each good network result is stored before being
        // passed on.
        return HttpManager.getInstance().executeWithCallback(task, new ApiCallback<CacheResult<EpgPage>>() {
            @Override
            public void onSuccess(CacheResult<EpgPage> etpEpg) {
                // Only a page with data and a non-null screen id is stored, so an empty reply
                // cannot replace a good stored page. The caller still receives the empty reply
                // below.
                if (etpEpg !=null && etpEpg.data != null && etpEpg.data.getScreenId() != null){
                    ConfigManager.getInstance().saveTabEpgCache(tabId, JSON.toJSONString(etpEpg));
                }
                // Passed on even when the result was not stored, and even when it is null.
                callback.onSuccess(etpEpg);
            }

            @Override
            public void onError(ApiException e) {
                // Runs the base ApiCallback error handling first, then forwards the error. The
                // cached page, if one was delivered, stays on screen.
                super.onError(e);
                callback.onError(e);
            }
        });
    }

    /**
     * Asks for the playbill in random order and never caches, so each call can return a different
     * list.
     */
    public Observable<MusicListInfoBean> getPlaybill() {
        Map<String, String> map = new HashMap<>();
        map.put("sortType", "random");
        RequestTaskWrapper task = createRequestForPath("rank", "playbill");
        task.setCacheMode(CacheMode.NO_CACHE);
        task.params(map);
        return HttpManager.getInstance().executeAs(task, MusicListInfoBean.class);
    }

    /**
     * The search type is always sent. The text keyword and the voice keyword are each added only
     * when non-empty, so either or both may be omitted.
     */
    public Observable<String> searchMusic(int i, int pageSize, String str, String voiceKeyword, SearchType type) {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(i));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("type", type.getType());
        if (StringUtil.isNotEmpty(str)) {
            map.put("keyword", str);
        }
        if (StringUtil.isNotEmpty(voiceKeyword)) {
            map.put("VoiceKeyword", voiceKeyword);
        }
        RequestTaskWrapper task = createRequestForPath("music", "search");
        task.params(map);
        task.parse(false);
        // The key combines type, text and voice keyword, for example "1/abc/null" when no voice
        // keyword is given. The mode is NO_CACHE, so it is not used.
        task.setCacheKey(buildCacheKey("music", "search", type.getType()+"/" + str + "/" + voiceKeyword));
        task.setCacheMode(CacheMode.NO_CACHE);
        return HttpManager.getInstance().executeAs(task, String.class);
    }

    /**
     * Returns an Observable that runs on io and delivers on the main thread. The three arguments
     * go straight to the service.
     */
    public Observable<KaraokeData> getKaraokeDataPage(String s, String s1, String s2) {
        return getApiService().getKaraokeDataPage(s, s1, s2)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the card number and card password as request parameters and returns the recharge
     * result to the callback.
     */
    public io.reactivex.disposables.Disposable doRecharge(String cardNo, String password, final ApiCallback<RechargeCardBean> callback) {
        RequestTaskWrapper task = getInstance().createRequestForPath("recharge", "doRecharge");
        task.params("cardNo", cardNo);
        task.params("password", password);
        return HttpManager.getInstance().executeWithCallback(task, callback);
    }

    /**
     * Wraps one entry in a new PostMusicCollect and returns a Retrofit Call. Nothing is sent until
     * the caller runs execute or enqueue on it.
     */
    public Call<String> addMusicCollect(PostMusicCollect.MusicCollect collect, int type, String serialNo) {
        PostMusicCollect looger = new PostMusicCollect(type, serialNo);
        looger.addMusicCollect(collect);
        return apiService.collectMusic(looger);
    }

    /**
     * Batch form of addMusicCollect: the whole list is set at once. The returned Call likewise
     * sends nothing until executed.
     */
    public Call<String> collectMusic(List<PostMusicCollect.MusicCollect> collect, int type, String serialNo) {
        PostMusicCollect loogerList = new PostMusicCollect(type, serialNo);
        loogerList.setSerialNos(collect);
        return apiService.collectMusic(loogerList);
    }

    /**
     * Always sends "2" as the first argument, ahead of the caller's type and uuid. Returns an
     * unexecuted Retrofit Call.
     */
    public Call<KaraokeData> getKaraokeDataByType(String type, String uuid) {
        return apiService.getKaraokeDataByType("2",type, uuid);
    }

    /**
     * Returns whichever service the last constructor or refreshApiService call stored.
     */
    public ApiService getApiService(){
        return apiService;
    }

    /**
     * Key format: "online_opera_dbsc:" + ApiConfig.CACHE_KEY_PREFIX + prefix/suffix/suffix, using
     * File.separator, which is "/" on Android. Null parts become the text "null", as in
     * "config/modelDecode/null".
     */
    public String buildCacheKey(String pathPrefix, String pathSuffix, String suffix) {
        return "online_opera_dbsc:" + ApiConfig.CACHE_KEY_PREFIX + pathPrefix + File.separator + pathSuffix + File.separator + suffix;
    }

    /**
     * Four-part form of buildCacheKey. groupType and groupUuid get their own segments so requests
     * that differ only in group type get different keys.
     */
    public String buildCacheKeyWithGroup(String pathPrefix, String pathSuffix, String pathGroup, String groupUuid) {
        return "online_opera_dbsc:" + ApiConfig.CACHE_KEY_PREFIX + pathPrefix + File.separator + pathSuffix + File.separator + pathGroup + File.separator + groupUuid;
    }
}
