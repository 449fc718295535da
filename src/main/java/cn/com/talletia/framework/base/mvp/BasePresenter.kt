package cn.com.talletia.framework.base.mvp

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.schedulers.Schedulers

/**
 * A presenter bound to its [view] until it is destroyed.
 */
open class BasePresenter<V : ContractView>(view: V) : ContractPresenter {
    protected var view: V? = view

    private val performed = CompositeDisposable()

    /** Runs [completable] on the io scheduler and tells [observer] on the main thread, until [destroy]. */
    protected fun perform(completable: Completable, observer: DisposableCompletableObserver) {
        performed.add(completable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(observer))
    }

    override fun destroy() {
        performed.clear()
        view = null
    }
}
