/*
 * Loads singers for a SingerView through ApiManager and reports through the prepared, loaded,
 * count, success and failed callbacks. Category and favourite lists come one server page at a time
 * through a shared callback that keeps the latest SingerDetailBean. Search results instead pile up
 * in the singers list, and loadLocalSingers slices that list into pages. An empty search fills
 * recommendedSingers and, while no URL is cached, fetches a feedback QR code URL into cachedUrl
 * before reporting failure. View calls are made only while a view is attached.
 */
package cn.calnovo.karaoke.box.presenter2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.net.FullFieldBean;
import cn.calnovo.karaoke.box.model.net.SingerDetailBean;
import cn.calnovo.karaoke.box.mvp.BasePresenter;
import cn.calnovo.karaoke.box.mvp.Presenter;
import cn.calnovo.karaoke.box.utils.UserManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 歌星列表：分类/筛选的歌星、收藏的歌星按页加载；搜索的歌星先加载再按本地页显示，
 * 搜不到时留下推荐歌星与反馈二维码地址
 */
public class SingerPresenter<V extends SingerView> extends BasePresenter<V> implements Presenter<V> {

    /**
     * Replaced by each successful load, so it describes only the latest page.
     */
    private SingerDetailBean singerDetail;
    /**
     * All search results so far: cleared on a first page and appended to after that.
     */
    private final List<SingerDetailBean.SingerBean> singers = new ArrayList<>();
    private final List<SingerDetailBean.SingerBean> recommendedSingers = new ArrayList<>();
    private String cachedUrl;

    public SingerPresenter() {
        super(new CompositeDisposable());
    }

    public SingerDetailBean getSingerDetail() {
        return singerDetail;
    }

    public List<SingerDetailBean.SingerBean> getRecommendedSingers() {
        return recommendedSingers;
    }

    /**
     * 搜不到时显示的反馈二维码地址
     */
    public String getCachedUrl() {
        return cachedUrl;
    }

    /**
     * 按分类筛选的歌星，每次一页
     */
    public void loadFilteredSingers(boolean refresh, String keyword, String ns, String type, String id, String singerType, int page, int pageSize) {
        // While no view is attached, both the prepared callback and the request are skipped.
        if (!isViewAttached()) return;
        getView().onRequestPrepared(refresh);
        getDisposables().add(ApiManager.getInstance().getSingerDetail(ns, type, id, singerType, page, pageSize, keyword, pageCallback()));
    }

    /**
     * 当前用户收藏的歌星，每次一页
     */
    public void loadUserSingers(int page, int pageSize) {
        if (!isViewAttached()) return;
        // Page 1 is treated as a refresh.
        getView().onRequestPrepared(page == 1);
        // Without a user there is no uuid to send, so failure is reported with code 0 and no
        // request is made.
        if (UserManager.getInstance().getCurrentUser() == null) {
            getView().onRequestFailed(0, "not logged in");
            return;
        }
        getDisposables().add(ApiManager.getInstance().getFavoriteSingers(UserManager.getInstance().getCurrentUser().uuid, page, pageSize, pageCallback()));
    }

    private ApiCallback<CacheResult<SingerDetailBean>> pageCallback() {
        return new ApiCallback<CacheResult<SingerDetailBean>>() {
            @Override
            public void onSuccess(CacheResult<SingerDetailBean> result) {
                if (!isViewAttached()) return;
                SingerDetailBean detail = result == null ? null : result.data;
                // A null result list is reported as a failure with code 0; an empty list still
                // counts as success.
                if (detail == null || detail.getResult() == null) {
                    getView().onRequestFailed(0, "data is empty");
                    return;
                }
                singerDetail = detail;
                getView().onSingersLoaded(detail.getResult());
                // Here the first value is the server's current page, whereas search passes the
                // number of singers gathered so far.
                getView().showResultCount(detail.getCurrentPage(), detail.getTotalCount());
                getView().onRequestSuccess();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (isViewAttached()) getView().onRequestFailed(e.getCode(), e.getMessage());
            }
        };
    }

    /**
     * 搜索歌星：结果累积起来，由 loadLocalSingers 按页显示
     */
    public void searchSingers(boolean isFirstPage, String keyword, String uuid, String type, String groupUuid, int page, int pageSize) {
        // Clearing before the attach check means a first-page search drops old results even when
        // no request follows.
        if (isFirstPage) singers.clear();
        if (!isViewAttached()) return;
        getView().onRequestPrepared(isFirstPage);
        getDisposables().add(ApiManager.getInstance()
                .getSingerListRaw(uuid, type, groupUuid, page, pageSize, keyword)
                .subscribeOn(Schedulers.io())
                .map(json -> {
                    FullFieldBean<SingerDetailBean, SingerDetailBean> model =
                            JSON.parseObject(json, new TypeReference<FullFieldBean<SingerDetailBean, SingerDetailBean>>() {
                            });
                    // A null parse result becomes an empty bean, which onNext treats as no
                    // results.
                    return model == null ? new FullFieldBean<SingerDetailBean, SingerDetailBean>() : model;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<FullFieldBean<SingerDetailBean, SingerDetailBean>>() {
                    @Override
                    public void onNext(FullFieldBean<SingerDetailBean, SingerDetailBean> model) {
                        if (!isViewAttached()) return;
                        if (model.data != null && model.data.getResult() != null && !model.data.getResult().isEmpty()) {
                            singerDetail = model.data;
                            // The server's first-page flag also resets the list, so receiving page
                            // 1 again does not duplicate singers.
                            if (model.data.isFirstPage()) singers.clear();
                            singers.addAll(model.data.getResult());
                            // The count is of gathered singers: after pages of 20 and 15, it shows
                            // 35 against the server total.
                            getView().showResultCount(singers.size(), model.data.getTotalCount());
                        } else {
                            // Recommendations come from data1 when it is present, else from data.
                            SingerDetailBean recommend = model.data1 != null ? model.data1 : model.data;
                            recommendedSingers.clear();
                            if (recommend != null && recommend.getRecommend() != null) {
                                recommendedSingers.addAll(recommend.getRecommend());
                            }
                            // Routed through onError so that an empty search and a failed request
                            // end the same way.
                            onError(new NullPointerException("data is empty"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttached()) return;
                        // Once a QR URL is cached, failures are reported at once without asking
                        // for it again.
                        if (!TextUtils.isEmpty(cachedUrl)) {
                            getView().onRequestFailed(0, e.getMessage());
                            return;
                        }
                        getDisposables().add(ApiManager.getInstance().getFeedbackQrcode(new ApiCallback<CacheResult<String>>() {
                            @Override
                            public void onSuccess(CacheResult<String> entity) {
                                if (entity != null && entity.data != null) {
                                    // The response data is JSON text, and only its url field is
                                    // kept.
                                    cachedUrl = JSON.parseObject(entity.data).getString("url");
                                }
                                // Failure is reported whether or not the QR request worked, always
                                // with the original error's message.
                                if (isViewAttached()) getView().onRequestFailed(0, e.getMessage());
                            }

                            @Override
                            public void onError(ApiException error) {
                                super.onError(error);
                                if (isViewAttached()) getView().onRequestFailed(0, e.getMessage());
                            }
                        }));
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * 显示已搜到的歌星的第 page 页(从 1 开始)
     */
    public void loadLocalSingers(int page, int pageSize) {
        if (!isViewAttached()) return;
        getView().onRequestPrepared(false);
        // For page 2 of size 10 with 15 singers, from is 10 and to is 15, giving five items; page
        // 3 gives from 20 and to 15, so an empty list.
        int from = Math.max(0, (page - 1) * pageSize);
        int to = Math.min(singers.size(), page * pageSize);
        // A copy is passed, so later changes to singers do not alter what the view holds.
        getView().onSingersLoaded(from < to ? new ArrayList<>(singers.subList(from, to)) : new ArrayList<>());
        getView().onRequestSuccess();
    }
}
