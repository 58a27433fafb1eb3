/*
 * Loads singer categories through the API manager and shows them on the attached view. Each load
 * notifies the view and clears the shared disposables to cancel earlier requests. It then starts
 * one request whose callback either replaces the category list and shows it, or reports the
 * failure. Unlike the menu presenter, each successful response replaces the whole list, so pages
 * are not accumulated.
 */
package cn.calnovo.karaoke.box.listing;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.net.SingerCategoryBean;
import cn.calnovo.karaoke.box.mvp.BasePresenter;

import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class SingerCategoryPresenterImpl<V extends SingerCategoryView>
        extends BasePresenter<V> implements SingerCategoryPresenter<V> {

    private List<SingerCategoryBean.SingerCategoryData> categories;

    {
        categories = new ArrayList<>();
    }

    public SingerCategoryPresenterImpl() {
        super(new CompositeDisposable());
    }

    @Override
    public void loadSingerCategories(final boolean refresh, String id, String page, String size) {
        if(refresh)
            categories.clear();

        if(!isViewAttached())
            return;

        getView().onRequestPrepared(refresh);

        // Disposes any request still pending so a stale response cannot overwrite newer results.
        getDisposables().clear();

        getDisposables().add(ApiManager.getInstance().getSingerCategory(id, page, size, new ApiCallback<CacheResult<SingerCategoryBean>>() {
            @Override
            public void onSuccess(CacheResult<SingerCategoryBean> t) {
                if(!isViewAttached())
                    return;
                // An empty body or result list is routed through onError so the view receives a
                // normal failure.
                if(t.data == null || t.data.getResult() == null) {
                    onError(ApiException.handleException(new NullPointerException("data is empty")));
                    return;
                }

                // The list is cleared before adding, so each response replaces it rather than
                // appending.
                categories.clear();
                categories.addAll(t.data.getResult());
                getView().showSingerCategories(categories);
                getView().onRequestSuccess();
            }


            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (!isViewAttached()) {
                    return;
                }
                // Every failure reaches an attached view; no cache flag suppresses it here.
                getView().onRequestFailed(e.getCode(), e.getMessage());
            }
        }));
    }
}
