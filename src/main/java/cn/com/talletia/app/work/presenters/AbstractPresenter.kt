/*
 * Base presenter that runs RxJava work on the background scheduler from `components`, delivers
 * results on the UI scheduler, and keeps every resulting subscription so it can be cancelled
 * later. Subclasses start work through the `perform` overloads. Each overload subscribes and then
 * passes the `Disposable` to `autoManage`, which drops already-disposed entries before storing the
 * new one. On construction the presenter hands itself to the view's `manageDestroyable`. `destroy`
 * disposes all tracked subscriptions and then clears `view`, so callbacks that use `view?.` do
 * nothing afterwards.
 */
package cn.com.talletia.app.work.presenters

import cn.com.talletia.app.work.core.ioc.AppComponents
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
 * 描述        ：presenter 类父类
 */
abstract class AbstractPresenter<V:ContractView>(
    protected val components:AppComponents,var view:V?):Destroyable {

    /**
     * Taken from the runtime class, so in a subclass this is the subclass's simple name. It is
     * used only by the completable overload's success log.
     */
    private val TAG = this.javaClass.simpleName
    /**
     * Subscriptions started by `perform`. It is read and changed only inside
     * `synchronized(MODIFY_LIST_MUTEX)`.
     */
    private val managedDisposables : LinkedList<Disposable> = LinkedList()

    override fun destroy() {
        // Disposing comes first so no further emissions reach callbacks. Nulling `view` then turns
        // any `view?.` call that is already queued into a no-op.
        disposeAllObservers()
        view = null
    }

    init {
        // Runs after the constructor has assigned `view`. If the view is null, the presenter is
        // not registered anywhere.
        view?.manageDestroyable(this)
    }

    fun <T> getInstanceOf(interfaceName:Class<T>):T?{
        // Delegates to the component director, which may return null for an unregistered type.
        return components.director.getInstanceOf(interfaceName)
    }

    protected fun <T> perform(single: Single<T>, observer: DisposableSingleObserver<T>) {
        single.subscribeOn(components.bgScheduler).observeOn(components.uiScheduler).subscribe(observer)
        // The caller's observer is itself a `Disposable`, so it is tracked after subscribing.
        autoManage(observer)
    }

    protected fun <T> perform(single: Single<T>, onLoadSuccess:(result:T) -> Unit) {
        val observer = single.subscribeOn(components.bgScheduler).observeOn(components.uiScheduler).subscribe({
            result -> onLoadSuccess.invoke(result)
        },{
            e -> run{
                // With no error callback given, every failure goes to the shared error handler.
                components.errHandler.handle(e,false)
            }
        })
        autoManage(observer)
    }

    protected fun <T> perform(single: Single<T>,onLoadSuccess:(result:T) -> Unit,onLoadError:(e:Throwable) -> Unit){
        val observer = single.subscribeOn(components.bgScheduler).observeOn(components.uiScheduler).subscribe({
            result -> onLoadSuccess.invoke(result)
        },{
            e -> onLoadError.invoke(e)
        })
        autoManage(observer)
    }

    protected fun <T> perform(observable: Observable<T>, observer: DisposableObserver<T>) {
        observable.subscribeOn(components.bgScheduler).observeOn(components.uiScheduler).subscribe(observer)
        autoManage(observer)
    }

    protected fun perform(completable: Completable, observer: DisposableCompletableObserver) {
        completable.subscribeOn(components.bgScheduler).observeOn(components.uiScheduler).subscribe(observer)
        autoManage(observer)
    }

    protected fun perform(completable: Completable) {
        // Success only writes a debug log, and errors go to the shared error handler.
        val observer = completable.subscribeOn(components.bgScheduler).observeOn(components.uiScheduler).subscribe({
            components.logger.d(TAG,"perform completable done")
        },{
            e -> run{
                components.errHandler.handle(e,false)
            }
        })
        autoManage(observer)
    }

    private fun autoManage(disposable: Disposable){
        // Pruning before adding stops finished subscriptions from piling up. For example, with
        // three stored entries of which two are disposed, the list holds two entries after this
        // call.
        releaseDisposedObservers()
        synchronized(MODIFY_LIST_MUTEX){
            managedDisposables.add(disposable)
        }
    }

    private fun releaseDisposedObservers(){
        synchronized(MODIFY_LIST_MUTEX){
            val iterator = managedDisposables.iterator()
            while (iterator.hasNext()){
                val o = iterator.next()
                if(o.isDisposed) iterator.remove()
            }
        }
    }

    protected fun disposeAllObservers(){
        // After the clear, later `perform` calls still add new entries. The method is protected,
        // so subclasses can cancel all work early.
        synchronized(MODIFY_LIST_MUTEX){
            managedDisposables.forEach {
                if(!it.isDisposed)it.dispose()
            }
            managedDisposables.clear()
        }
    }

    companion object {
        /**
         * Declared in the companion, so one lock is shared by every presenter instance of every
         * subclass.
         */
        private val MODIFY_LIST_MUTEX = Object()
    }
}
