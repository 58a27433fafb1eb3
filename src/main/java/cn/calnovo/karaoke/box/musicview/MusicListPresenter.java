/*
 * Fetches pages of music entries through three request variants and pushes the results to an
 * attached MusicListView. Each variant first calls onRequestPrepared with the show flag,
 * subscribes on the io scheduler and delivers on the Android main thread. The two raw variants
 * parse a JSON string into a wrapper holding list data plus a picture entry and sync download and
 * favourite state before delivery. They then report total count, list, picture and success in that
 * order. The getFavoriteMusic variant receives a typed body, syncs only download state and sends
 * no picture. The last successful list data is kept for getMusicListInfo.
 */
package cn.calnovo.karaoke.box.musicview;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.model.net.FullFieldBean;
import cn.calnovo.karaoke.box.model.net.OttPicBean;
import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.mvp.BasePresenter;
import cn.calnovo.karaoke.box.mvp.Presenter;
import cn.calnovo.karaoke.box.utils.FavoriteHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.BaseSubscriber;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class MusicListPresenter<V extends MusicListView> extends BasePresenter<V> implements Presenter<V> {
    /**
     * Last successfully delivered list data; null until a load succeeds and not cleared on
     * failure.
     */
    private MusicListInfoBean musicListInfo;
    /**
     * Only the raw-JSON variants update this; loadMusicListSimple passes its count to the view
     * without storing it.
     */
    private int totalCount;

    public MusicListPresenter(){
        super(new CompositeDisposable());
    }

    public MusicListInfoBean getMusicListInfo() {
        return musicListInfo;
    }

    public void loadMusicListPage(boolean show, String groupType, String groupName, String sort, int currentPage, int pageSize) {
        // Same as loadMusicList with a null search key.
        loadMusicList(show, groupType, groupName, null, sort, currentPage,pageSize);
    }

    public void loadMusicList(boolean show, String groupType, String groupName, String s_key, String sort,int currentPage,int pageSize) {
        // Returns before any request when no view is attached, so onRequestPrepared is not called
        // either.
        if (!isViewAttached()) {
            return;
        }
        getView().onRequestPrepared(show);
        getDisposables().add(ApiManager.getInstance().getMusicListRaw(groupType, groupName, s_key, sort, currentPage, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<FullFieldBean<MusicListInfoBean, OttPicBean>>>() {
                    @Override
                    public ObservableSource<FullFieldBean<MusicListInfoBean, OttPicBean>> apply(String jsonString) throws Exception {
                        FullFieldBean<MusicListInfoBean, OttPicBean> response = null;
                        // Parse errors are only logged, and response stays null.
                        try {
                            response = JSON.parseObject(jsonString, new TypeReference<FullFieldBean<MusicListInfoBean, OttPicBean>>() {
                            });
                        } catch (Exception e) {
                            Logger.e(e.toString());
                        }
                        if (null != response) {
                            if (null != response.data && null != response.data.getResult()) {
                                // Runs before observeOn moves delivery to the main thread, so
                                // download and favourite state are updated before the view sees
                                // the list; skipped when data or result is missing.
                                FavoriteHelper.syncDownloadState(response.data.getResult());
                                FavoriteHelper.onMusicListLoaded(response.data.getResult());
                            }
                        }

                        return Observable.just(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<FullFieldBean<MusicListInfoBean, OttPicBean>>() {
                    @Override
                    public void onNext(FullFieldBean<MusicListInfoBean, OttPicBean> musicListInfoBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null wrapper, data or result is wrapped as an ApiException and routed
                        // to onError, so the view sees a failure with code 0.
                        if( null == musicListInfoBean || null == musicListInfoBean.data || null == musicListInfoBean.data.getResult()){
                            onError(ApiException.handleException(new NullPointerException("data is empty")));
                            return;
                        }
                        // The view is updated in a fixed order: count first, then rows, then the
                        // picture held in data1, then success.
                        musicListInfo = musicListInfoBean.data;
                        totalCount = musicListInfoBean.data.getTotalCount();
                        getView().setTotalCount(totalCount);
                        getView().showMusicList(musicListInfoBean.data.getResult());
                        getView().showPicture(musicListInfoBean.data1);
                        getView().onRequestSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The code is always 0 here; the simple variant's BaseSubscriber passes
                        // the exception's own code instead.
                        getView().onRequestFailed(0, t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }


    /**
     * Differs from loadMusicList only in the ApiManager call; parsing, state sync and view updates
     * are identical.
     */
    public void loadMusicListByKey(boolean show, String groupType, String groupName, String shortKey,String sort, int currentPage, int pageSize) {
        if (!isViewAttached()) {
            return;
        }
        getView().onRequestPrepared(show);
        getDisposables().add(ApiManager.getInstance().getMusicListRawByGroup(groupType, groupName, shortKey, sort,currentPage, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<FullFieldBean<MusicListInfoBean, OttPicBean>>>() {
                    @Override
                    public ObservableSource<FullFieldBean<MusicListInfoBean, OttPicBean>> apply(String jsonString) throws Exception {
                        FullFieldBean<MusicListInfoBean, OttPicBean> response = null;
                        try {
                            response = JSON.parseObject(jsonString, new TypeReference<FullFieldBean<MusicListInfoBean, OttPicBean>>() {
                            });
                        } catch (Exception e) {
                            Logger.e(e.toString());
                        }
                        if (null != response) {
                            if (null != response.data && null != response.data.getResult()) {
                                FavoriteHelper.syncDownloadState(response.data.getResult());
                                FavoriteHelper.onMusicListLoaded(response.data.getResult());
                            }
                        }

                        return Observable.just(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<FullFieldBean<MusicListInfoBean, OttPicBean>>() {
                    @Override
                    public void onNext(FullFieldBean<MusicListInfoBean, OttPicBean> musicListInfoBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if( null == musicListInfoBean || null == musicListInfoBean.data || null == musicListInfoBean.data.getResult()){
                            onError(ApiException.handleException(new NullPointerException("data is empty")));
                            return;
                        }
                        musicListInfo = musicListInfoBean.data;
                        totalCount = musicListInfoBean.data.getTotalCount();
                        getView().setTotalCount(totalCount);
                        getView().showMusicList(musicListInfoBean.data.getResult());
                        getView().showPicture(musicListInfoBean.data1);
                        getView().onRequestSuccess();
                    }

                    @Override
                    public void onError(Throwable t) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onRequestFailed(0, t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }

    /**
     * Fetches by short key through getFavoriteMusic; the response is already typed, so there is no
     * JSON parsing, and showPicture is never called.
     */
    public void loadMusicListSimple(boolean show, String shortKey, int currentPage, int pageSize) {
        if (!isViewAttached()) {
            return;
        }
        getView().onRequestPrepared(show);
        getDisposables().add(ApiManager.getInstance().getFavoriteMusic(shortKey, currentPage, pageSize)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .flatMap(new Function<MusicListInfoBean, ObservableSource<MusicListInfoBean>>() {
                    @Override
                    public ObservableSource<MusicListInfoBean> apply(MusicListInfoBean response) throws Exception {
                        if (null != response) {
                            if (null != response.getResult()) {
                                // Only download state is synced here; onMusicListLoaded is not
                                // called in this variant.
                                FavoriteHelper.syncDownloadState(response.getResult());
                            }
                        }

                        return Observable.just(response);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new BaseSubscriber<MusicListInfoBean>() {
                    @Override
                    public void onError(ApiException exception) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().onRequestFailed(exception.getCode(), exception.getMessage());
                    }

                    @Override
                    public void onNext(MusicListInfoBean musicListInfoBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if( null == musicListInfoBean || null == musicListInfoBean.getResult()){
                            // Calls this subscriber's onError with the wrapped exception, so empty
                            // data shows as a failure.
                            onError(ApiException.handleException(new NullPointerException("data is empty")));
                            return;
                        }
                        // Stores the result but leaves totalCount unchanged.
                        musicListInfo = musicListInfoBean;
                        getView().setTotalCount(musicListInfoBean.getTotalCount());
                        getView().showMusicList(musicListInfoBean.getResult());
                        getView().onRequestSuccess();
                    }
                }));
    }
}
