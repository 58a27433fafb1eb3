/*
 * Holds an optional view of type V and a CompositeDisposable for subclass requests; detachView
 * clears pending requests before dropping the view, so isViewAttached turns false.
 */
package cn.calnovo.karaoke.box.mvp

import io.reactivex.disposables.CompositeDisposable

public open class BasePresenter2<V : LoadingView> {
    private var view: V? = null

    private val disposables: CompositeDisposable = CompositeDisposable()

    public val isViewAttached: Boolean
        get() = view != null


    public open fun attachView(view: V) {
        this.view = view
    }

    public open fun detachView() {
        disposables.clear()
        view = null
    }

    public fun getView(): V? {
        return view
    }

    public fun getDisposables(): CompositeDisposable {
        return disposables
    }
}
