/*
 * Loads menu items page by page through the API manager and pushes the accumulated list to the
 * attached view. Both loadMenu and loadMenuPage follow the same flow. Each may reset the list,
 * notifies the view, clears the shared disposables to cancel earlier requests, and then starts one
 * request. That request's callback either appends results or reports a failure. Both methods share
 * menuItems, so pages from either call accumulate in the same list.
 */
package cn.calnovo.karaoke.box.listing;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.api.callback.ApiCallback;
import cn.calnovo.karaoke.box.model.response.MenuBean;
import cn.calnovo.karaoke.box.mvp.BasePresenter;

import com.zhouyou.http.cache.model.CacheResult;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class MenuPresenterImpl<V extends MenuView>
        extends BasePresenter<V> implements MenuPresenter<V> {

    /**
     * Items accumulated across pages. The list is cleared on refresh or when a response is marked
     * as the first page; otherwise each page is appended.
     */
    private List<MenuBean.MenuItemBean> menuItems;

    {
        menuItems = new ArrayList<>();
    }

    public MenuPresenterImpl() {
        super(new CompositeDisposable());
    }

    @Override
    public void loadMenu(final boolean refresh, String id, String page, String size) {
        // Refresh drops the old items even when no view is attached, so the next load starts from
        // an empty list.
        if (refresh) {
            menuItems.clear();
        }
        if (!isViewAttached()) {
            return;
        }

        // Lets the view show its loading state, passing refresh as the first-page flag.
        getView().onRequestPrepared(refresh);

        // Clearing disposes any request still in flight, so only the newest request's callback can
        // reach the view.
        getDisposables().clear();

        getDisposables().add(ApiManager.getInstance().getMenu(id, page, size, new ApiCallback<CacheResult<MenuBean>>() {

            // Set once a cached result arrives. After that, errors are not passed to the view, so
            // a failure that follows shown cached data stays silent.
            boolean fromCache = false;

            @Override
            public void onSuccess(CacheResult<MenuBean> t) {
                if (!isViewAttached()) {
                    return;
                }

                // A missing body or result list becomes an ApiException routed through onError, so
                // the view sees it as an ordinary failure.
                if(t.data == null || t.data.getResult() == null) {
                    onError(ApiException.handleException(new NullPointerException("data is empty")));
                    return;
                }
                if(t.isFromCache)
                    fromCache = true;

                // A first-page response replaces the list. For example, after pages 1 and 2 are
                // loaded, a new page-1 result leaves only its own items.
                if (t.data.isFirstPage())
                    menuItems.clear();

                menuItems.addAll(t.data.getResult());
                // The whole accumulated list is passed each time, not only the new page.
                getView().showMenu(menuItems);
                getView().onRequestSuccess();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (!isViewAttached()) {
                    return;
                }

                if (!fromCache) {
                    getView().onRequestFailed(e.getCode(), e.getMessage());
                }
            }
        }));
    }

    /**
     * Same flow as loadMenu but fetches by group. It shares menuItems and the disposables with
     * loadMenu, so starting one cancels the other's pending request.
     */
    public void loadMenuPage(final boolean refresh, String id, String group, String page, String size) {
        if (refresh) {
            menuItems.clear();
        }
        if (!isViewAttached()) {
            return;
        }

        getView().onRequestPrepared(refresh);

        // Disposes any pending request from this method or from loadMenu before the new one
        // starts.
        getDisposables().clear();

        getDisposables().add(ApiManager.getInstance().getMenuByGroup(id, group, page, size, new ApiCallback<CacheResult<MenuBean>>() {

            boolean fromCache = false;

            @Override
            public void onSuccess(CacheResult<MenuBean> t) {
                if (!isViewAttached()) {
                    return;
                }

                if(t.data == null || t.data.getResult() == null) {
                    onError(ApiException.handleException(new NullPointerException("data is empty")));
                    return;
                }
                if(t.isFromCache)
                    fromCache = true;

                // As in loadMenu, a first-page response replaces whatever pages were accumulated.
                if (t.data.isFirstPage())
                    menuItems.clear();

                menuItems.addAll(t.data.getResult());
                getView().showMenu(menuItems);
                getView().onRequestSuccess();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (!isViewAttached()) {
                    return;
                }

                if (!fromCache) {
                    getView().onRequestFailed(e.getCode(), e.getMessage());
                }
            }
        }));
    }

}
