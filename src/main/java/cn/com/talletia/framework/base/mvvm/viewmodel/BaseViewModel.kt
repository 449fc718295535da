package cn.com.talletia.framework.base.mvvm.viewmodel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A screen's ViewModel over its [iRepository]; the requests it keeps end when it is cleared.
 */
open class BaseViewModel<R>(iRepository: R) : BaseRemoteViewModel<R>(iRepository) {
    private val disposables = CompositeDisposable()

    /** Keeps [disposable] until this ViewModel is cleared. */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
