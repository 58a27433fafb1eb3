/*
 * Holds the attached view and a shared set of disposables for presenters. Subclasses add requests
 * to the disposables and check isViewAttached before using the view.
 */
package cn.calnovo.karaoke.box.mvp;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends RequestView>
        implements Presenter<V> {
    private CompositeDisposable disposables;
    private V view;

    public BasePresenter(CompositeDisposable compositeDisposable) {
        this.disposables = compositeDisposable;
    }

    @Override
    public void detach() {
        // Pending requests are disposed before the view is dropped, so their callbacks do not fire
        // after detach.
        this.disposables.clear();
        this.view = null;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    public CompositeDisposable getDisposables() {
        return this.disposables;
    }

    public V getView() {
        return this.view;
    }

    public boolean isViewAttached() {
        return this.view != null;
    }
}
