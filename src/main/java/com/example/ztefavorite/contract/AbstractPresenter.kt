/*
 * Base class for presenters that run RxJava work on the background scheduler and deliver results
 * on the UI scheduler, while keeping every subscription so it can be cancelled later. Each perform
 * overload subscribes, then passes the observer or the returned Disposable to autoManage.
 * autoManage first drops entries that are already disposed and then adds the new one. destroy
 * disposes whatever is still live, empties the list and drops the view. The constructor hands the
 * presenter to its view through manageDestroyable.
 */
package com.example.ztefavorite.contract

import cn.com.talletia.framework.base.mvp.ContractView
import cn.com.talletia.framework.base.mvp.Destroyable

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver

import java.util.LinkedList

/**
 * 实现presenter通用功能
 *
 * @param view Presenter绑定的View控制者
 * @param components 应用级组件
 * @param <V> 实现{@link ContractView}接口的View类型
 */
@Suppress("UNCHECKED_CAST")
abstract class AbstractPresenter<V : ContractView>(
        protected val components: AppComponents?,
        var view: V?
) : Destroyable {

    private val TAG: String = this.javaClass.simpleName
    /**
     * Holds every subscription started by perform until it is pruned as disposed or until destroy
     * runs. It is read and changed only while MODIFY_LIST_MUTEX is held.
     */
    private val managedDisposables = LinkedList<Disposable>()

    init {
        view?.manageDestroyable(this)
    }

    fun <T> getInstanceOf(interfaceName: Class<T>): T? {
        // Returns null when components is null; otherwise the director decides the result.
        return components?.director?.getInstanceOf(interfaceName)
    }

    protected fun <T> perform(single: Single<T>, observer: DisposableSingleObserver<T>) {
        // components?.bgScheduler becomes null when components is null, and RxJava's subscribeOn
        // throws on a null scheduler, so every perform overload needs non-null components.
        single.subscribeOn(components?.bgScheduler)
                .observeOn(components?.uiScheduler)
                .subscribe(observer)
        // DisposableSingleObserver is itself a Disposable, so registering it lets
        // disposeAllObservers cancel it.
        autoManage(observer)
    }

    protected fun <T> perform(single: Single<T>, onResult: (T) -> Unit) {
        val disposable = single.subscribeOn(components?.bgScheduler)
                .observeOn(components?.uiScheduler)
                .subscribe({ result -> onResult(result) },
                        { throwable -> components?.errHandler?.handle(throwable, false) })
        autoManage(disposable)
    }

    /**
     * Unlike the overload above, every failure goes to the caller's onError, and errHandler is
     * never used.
     */
    protected fun <T> perform(single: Single<T>, onResult: (T) -> Unit, onError: (Throwable) -> Unit) {
        val disposable = single.subscribeOn(components?.bgScheduler)
                .observeOn(components?.uiScheduler)
                .subscribe({ result -> onResult(result) }, { onError(it) })
        autoManage(disposable)
    }

    protected fun <T> perform(observable: Observable<T>, observer: DisposableObserver<T>) {
        observable.subscribeOn(components?.bgScheduler)
                .observeOn(components?.uiScheduler)
                .subscribe(observer)
        autoManage(observer)
    }

    protected fun perform(completable: Completable, observer: DisposableCompletableObserver) {
        completable.subscribeOn(components?.bgScheduler)
                .observeOn(components?.uiScheduler)
                .subscribe(observer)
        autoManage(observer)
    }

    /**
     * 统一管理rxjava的订阅者，方便及时取消订阅，减少内存占用
     *
     * @param disposable 管理的订阅者Disposable
     */
    private fun autoManage(disposable: Disposable) {
        // Pruning before each add stops finished subscriptions from piling up across repeated
        // perform calls. The prune and the add take the lock separately.
        releaseDisposedObservers()
        synchronized(MODIFY_LIST_MUTEX) {
            managedDisposables.add(disposable)
        }
    }

    /**
     * 移除已经取消的订阅者
     */
    private fun releaseDisposedObservers() {
        synchronized(MODIFY_LIST_MUTEX) {
            // An explicit iterator allows entries to be removed during the walk without a
            // ConcurrentModificationException.
            val observers = managedDisposables.iterator()
            run {
                while (observers.hasNext()) {
                    val observer = observers.next()
                    if (observer.isDisposed) {
                        observers.remove()
                    }
                }
            }
        }
    }

    /**
     * 释放所有订阅者
     */
    protected fun disposeAllObservers() {
        // Only live entries are disposed. clear then empties the list, so a later perform starts
        // from nothing.
        synchronized(MODIFY_LIST_MUTEX) {
            for (disposable in managedDisposables) {
                if (!disposable.isDisposed) {
                    disposable.dispose()
                }
            }
            managedDisposables.clear()
        }
    }

    override fun destroy() {
        disposeAllObservers()
        // After destroy, view is null, so any code that still runs must null-check it.
        view = null
    }

    companion object {
        /**
         * The lock lives in the companion object, so a single lock serialises list changes across
         * all presenter instances.
         */
        private val MODIFY_LIST_MUTEX = Any()
    }

}
