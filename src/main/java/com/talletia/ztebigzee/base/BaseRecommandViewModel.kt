/*
 * Base view model that runs RxJava streams off the main thread and tracks their subscriptions in
 * one CompositeDisposable. Each perform overload subscribes on the io scheduler, delivers results
 * and errors on the main thread, and registers the disposable. clearRequest cancels the current
 * subscriptions but leaves the container usable. onCleared disposes everything and then destroys
 * the repository.
 */
package com.talletia.ztebigzee.base

import android.util.Log

import androidx.lifecycle.ViewModel

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 *  Description: BaseViewModel只处理 rx 绑定生命周期的相关内容
 */
abstract class BaseRecommandViewModel<out R : BaseRecommandRepository>(
        open val repository: R
) : ViewModel() {

    /**
     *  统一管理 RxJava 的订阅，在 onCleared 时统一清理
     */
    private val compositeDisposable = CompositeDisposable()

    init {
        Log.e("ViewModel", "BaseViewModel init")
    }

    /**
     *  添加到统一管理中
     */
    fun addDisposable(d: Disposable) {
        compositeDisposable.add(d)
    }

    /**
     *  清除当前所有请求，之后仍可继续添加
     */
    open fun clearRequest() {
        // clear cancels the current subscriptions but keeps the container open, unlike dispose in
        // onCleared, after which every new addition is disposed immediately.
        compositeDisposable.clear()
    }

    /**
     *  最终销毁时彻底清理所有订阅并销毁 Repository
     */
    override fun onCleared() {
        super.onCleared()
        // 清除所有的 RxJava 关联
        compositeDisposable.dispose()
        // 销毁 Repository
        repository.onDestroy()
    }

    /**
     * Because onError is passed to subscribe, a failing source reaches the caller's handler on the
     * main thread.
     */
    fun <T> perform(single: Single<T>, onResult: ((T) -> Unit), onError: ((Throwable) -> Unit)) {
        val disposable = single.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult.invoke(it) }, { onError.invoke(it) }) //subscribe订阅
        addDisposable(disposable)
    }

    fun <T> perform(observer: Observable<T>, onResult: ((T) -> Unit), onError: ((Throwable) -> Unit)) {
        val disposable = observer.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult.invoke(it) }, { onError.invoke(it) }) //subscribe订阅
        addDisposable(disposable)
    }

    fun <T> perform(completable: Completable, onResult: (() -> Unit), onError: ((Throwable) -> Unit)) {
        val disposable = completable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onResult.invoke() }, { onError.invoke(it) }) //subscribe订阅
        addDisposable(disposable)
    }
}
