package cn.calnovo.karaoke.box.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.SearchType;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.net.FullFieldBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.mvp.BasePresenter;
import cn.calnovo.karaoke.box.mvp.Presenter;
import cn.calnovo.karaoke.box.track.TrackManager;
import cn.calnovo.karaoke.box.utils.FavoriteHelper;
import cn.calnovo.track.TrackType;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.calnovo.sdk.util.StringUtil;
import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicListPresenter<V extends MusicListView> extends BasePresenter<V> implements Presenter<V> {

    private MusicListInfoBean lastResult;
    private String fallbackUrl;
    private List<MusicListInfoBean.MusicInfo> musicList = new ArrayList<>();
    /**
     * 推荐列表，搜索无结果时获取到的
     */
    private List<MusicListInfoBean.MusicInfo> recommendList = new ArrayList<>();

    public MusicListPresenter() {
        super(new CompositeDisposable());
    }

    private List<MusicListInfoBean.MusicInfo> paginate(int page, int pageSize) {
        int itemCount = musicList.size();
        int offset = page * pageSize;
        if (offset > itemCount) {
            offset = itemCount;
        }
        page = page - 1;
        if (page < 0) {
            page = 0;
        }
        int startPos = page * pageSize;
        List<MusicListInfoBean.MusicInfo> list = new CopyOnWriteArrayList<>();
        for (int i = startPos; i < offset; i++) {
            list.add(musicList.get(i));
        }
        return list;
    }

    public void searchByName(boolean isRefresh, SearchType type, String name, int page, int pageSize) {
        search(isRefresh, type, "", name, page, pageSize);
    }

    public void searchByAbbr(boolean isRefresh, SearchType type, String abbr, int page, int pageSize) {
        search(isRefresh, type, abbr, "", page, pageSize);
    }

    public MusicListInfoBean getLastResult() {
        return lastResult;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public List<MusicListInfoBean.MusicInfo> getRecommendList() {
        return recommendList;
    }

    /**
     * @param isRefresh 是否刷新，如果是则清空已有列表
     * @param searchKey
     * @param type
     * @param orderBy
     * @param page
     * @param pageSize
     */
    public void loadMusicList(boolean isRefresh, final String searchKey, String type, String orderBy, int page, int pageSize) {
        if (isRefresh) {
            musicList.clear();
        }
        if (!isViewAttached()) {
            return;
        }
        getView().onRequestPrepared(isRefresh);

        getDisposables().clear();
        getDisposables().add(
                ApiManager.getInstance()
                        .getMusicListPage(searchKey, type, null, orderBy, page, pageSize)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .flatMap(new Function<MusicListInfoBean, ObservableSource<MusicListInfoBean>>() {
                            @Override
                            public ObservableSource<MusicListInfoBean> apply(MusicListInfoBean model) throws Exception {

                                if (model != null && model.getResult() != null) {
                                    FavoriteHelper.syncDownloadState(model.getResult());
                                    FavoriteHelper.onMusicListLoaded(model.getResult());
                                }
                                return Observable.just(model);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new BaseSubscriber<MusicListInfoBean>() {
                            @Override
                            public void onNext(MusicListInfoBean t) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                if (t != null && t.getResult() != null) {
                                    lastResult = t;
                                    if (t.isFirstPage()) {
                                        musicList.clear();
                                    }
                                    musicList.addAll(t.getResult());
                                    getView().showResultCount(musicList.size(),t.getTotalCount());
                                } else {
                                    onError(ApiException.handleException(new NullPointerException("data is empty")));
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                getView().onRequestFailed(e.getCode(), e.getMessage());
                            }
                        })
        );
    }

    /**
     * 专为本地列表分页设计的
     * @param page 从1开始
     * @param pageSize
     */
    public void loadLocalPage(int page, int pageSize) {
        if (!isViewAttached()) {
            return;
        }
        getView().onRequestPrepared(false);
        List<MusicListInfoBean.MusicInfo> list = paginate(page, pageSize);
        getView().showMusicList(list);
        getView().onRequestSuccess();
    }

    public void search(boolean isRefresh, SearchType searchType, final String abbr, final String name, int page, int pageSize) {

        if (isRefresh) {
            musicList.clear();
        }
        if (StringUtil.isNotEmpty(abbr)) {
            if (StringUtil.isNotAbbreviation(abbr)) {
                TrackManager.getInstance().track(TrackType.media_search, abbr);
            } else {
                TrackManager.getInstance().track(TrackType.filter_media_abbr, abbr);
            }
        }

        if (!isViewAttached()) {
            return;
        }
        getView().onRequestPrepared(isRefresh);

        getDisposables().clear();
        getDisposables().add(
                ApiManager.getInstance()
                    .searchMusic(page, pageSize, abbr, name, searchType)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .flatMap(new Function<String, ObservableSource<FullFieldBean<MusicListInfoBean, MusicListInfoBean>>>() {
                        @Override
                        public ObservableSource<FullFieldBean<MusicListInfoBean, MusicListInfoBean>> apply(String json) throws Exception {

                            FullFieldBean<MusicListInfoBean, MusicListInfoBean> model = null;

                            try {
                                model = JSON.parseObject(json, new TypeReference<FullFieldBean<MusicListInfoBean, MusicListInfoBean>>() {
                                });
                            } catch (Exception e) {
                                Logger.d(e.toString());
                            }
                            if (model != null && model.data!=null && model.data.getResult() != null) {
                                FavoriteHelper.syncDownloadState(model.data.getResult());
                                FavoriteHelper.onMusicListLoaded(model.data.getResult());
                            }

                            return Observable.just(model);
                        }
                })
                    .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<FullFieldBean<MusicListInfoBean, MusicListInfoBean>>() {
                    @Override
                    public void onNext(@NonNull FullFieldBean<MusicListInfoBean, MusicListInfoBean> listInfoBeanMusicListInfoBeanFullFieldBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (listInfoBeanMusicListInfoBeanFullFieldBean.data != null &&listInfoBeanMusicListInfoBeanFullFieldBean.data.getResult() != null && !listInfoBeanMusicListInfoBeanFullFieldBean.data.getResult().isEmpty()) {
                            lastResult = listInfoBeanMusicListInfoBeanFullFieldBean.data;
                            if (listInfoBeanMusicListInfoBeanFullFieldBean.data.isFirstPage()) {
                                musicList.clear();
                            }
                            musicList.addAll(listInfoBeanMusicListInfoBeanFullFieldBean.data.getResult());
                            getView().showResultCount(musicList.size(),listInfoBeanMusicListInfoBeanFullFieldBean.data.getTotalCount());
                        } else {
                            if(StringUtil.isNotEmpty(abbr)){
                                TrackManager.getInstance().track(TrackType.media_nodata_search, abbr);
                            }
                            if (listInfoBeanMusicListInfoBeanFullFieldBean.data1 != null && listInfoBeanMusicListInfoBeanFullFieldBean.data1.getRecommend() != null ) {
                                recommendList.clear();
                                recommendList.addAll(listInfoBeanMusicListInfoBeanFullFieldBean.data1.getRecommend());
                            }
                            onError(ApiException.handleException(new NullPointerException("data is empty")));
                        }
                    }

                    @Override
                    public void onComplete() {
                        //doNothing
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (!TextUtils.isEmpty(fallbackUrl)) {
                            getView().onRequestFailed(0, e.getMessage());
                        } else {
                            getDisposables().add(ApiManager.getInstance().getFeedbackQrcode(new ApiCallback<CacheResult<String>>() {
                                @Override
                                public void onSuccess(CacheResult<String> entity) {
                                    if (entity.data != null) {
                                        fallbackUrl = JSON.parseObject(entity.data).getString("url");
                                    }
                                    getView().onRequestFailed(0, e.getMessage());
                                }

                                @Override
                                public void onError(ApiException e) {
                                    super.onError(e);
                                    getView().onRequestFailed(0, e.getMessage());
                                }
                            }));
                        }
                    }

                })

        );

    }

}
