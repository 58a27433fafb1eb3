/*
 * Loads song lists page by page for a SongListView and keeps the latest page's SongListDate plus a
 * running count of songs shown so far. Each request reports prepared, then either loaded, count
 * and success, or failed.
 */
package cn.calnovo.karaoke.box.presenter2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.model.net.SongListBean;
import cn.calnovo.karaoke.box.mvp.BasePresenter;
import cn.calnovo.karaoke.box.mvp.Presenter;

/**
 * 歌单列表：按页加载，记下最近一页的分页信息
 */
public class SongListPresenter<V extends SongListView> extends BasePresenter<V> implements Presenter<V> {

    private SongListBean.SongListDate listDate;
    private int shownCount;

    public SongListPresenter() {
        super(new CompositeDisposable());
    }

    public SongListBean.SongListDate getListDate() {
        return listDate;
    }

    public void loadSongLists(int page, int pageSize) {
        if (!isViewAttached()) return;
        // Page 1 is treated as a refresh.
        getView().onRequestPrepared(page == 1);
        getDisposables().add(ApiManager.getInstance().getSongList(page, pageSize)
                .subscribeWith(new DisposableObserver<SongListBean>() {
                    @Override
                    public void onNext(SongListBean bean) {
                        if (!isViewAttached()) return;
                        if (bean == null || bean.data == null || bean.data.result == null) {
                            // A missing body reports code 0 with "data is empty"; otherwise the
                            // server's status and msg are passed on.
                            getView().onRequestFailed(bean == null ? 0 : bean.status, bean == null ? "data is empty" : bean.msg);
                            return;
                        }
                        listDate = bean.data;
                        // The running count restarts on the server's first page: 20 songs on page
                        // 1 give 20, then 15 on page 2 give 35.
                        shownCount = bean.data.firstPage ? bean.data.result.size() : shownCount + bean.data.result.size();
                        getView().onSongsLoaded(bean.data.result);
                        getView().onListCountUpdated(shownCount, bean.data.totalCount);
                        getView().onRequestSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors always use code 0 and the throwable's message.
                        if (isViewAttached()) getView().onRequestFailed(0, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }));
    }
}
