package cn.com.talletia.framework.base.mvvm.repository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A repository of remote data, with its [localDataSource] for what is kept on the device.
 */
abstract class BaseRemoteRepository<L>(val localDataSource: L) {

    private val disposables = CompositeDisposable()

    /** Keeps a request the repository started, with the others it started. */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
}
