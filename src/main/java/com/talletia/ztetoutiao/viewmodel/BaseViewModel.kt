/*
 * Gives ViewModels a repository and a CompositeDisposable that holds their Rx subscriptions.
 * Subclasses either register disposables with addDisposable or call perform, which subscribes on
 * the IO scheduler, delivers to the main thread and registers the subscription. clearRequest
 * cancels the current subscriptions, while onCleared disposes the composite for good and calls the
 * repository's onDestroy.
 */
package com.talletia.ztetoutiao.viewmodel

import androidx.lifecycle.ViewModel

import com.talletia.ztetoutiao.source.respository.BaseRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class BaseViewModel<T : BaseRepository>(var mRespository: T) : ViewModel() {

    private val compositeDisposable = CompositeDisposable()

    fun addDisposable(d: Disposable) {
        compositeDisposable.add(d)
    }

    open fun clearRequest(){
        // clear disposes the held subscriptions but keeps the composite usable, so later
        // addDisposable calls still work.
        compositeDisposable.clear()
    }

    override fun onCleared() {
        super.onCleared()
        // After dispose, any disposable added later is disposed at once, so nothing started
        // afterwards keeps running.
        compositeDisposable.dispose()
        mRespository.onDestroy()
    }


    /**
     * 执行 rxjava 操作，线程调度，并返回结果
     */
    fun <T> perform(
        single: Single<T>,
        onResult: (e: T) -> Unit,
        onError: (e: Throwable) -> Unit
    ) {
        val disposable = single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onResult(it)
            }, {
                onError(it)
            })
        addDisposable(disposable)

    }

    fun <T> perform(
        observer: Observable<T>,
        onResult: (e: T) -> Unit,
        onError: (e: Throwable) -> Unit
    ) {
        val disposable = observer
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onResult(it)
            }, {
                onError(it)
            })
        addDisposable(disposable)

    }

    fun <T> perform(
        completable: Completable,
        onResult: () -> Unit,
        onError: (e: Throwable) -> Unit
    ) {
        // A Completable emits no value, so onResult is called with no argument.
        val disposable = completable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onResult.invoke()
            }, {
                onError(it)
            })
        addDisposable(disposable)

    }
}
