/*
 * Base presenter that registers with the default EventBus when built and unregisters in onDestroy.
 * Each perform overload subscribes on the IO scheduler, delivers results on the Android main
 * thread and hands the subscription to autoManage, so onDestroy can cancel all of them. After
 * onDestroy the view is null, so postMainThread and postDelayMainThread do nothing and getString
 * returns "". The ObjectDirector is static, so every presenter shares the one created by the first
 * constructor.
 */
package cn.com.talletia.ztetask.presenter;

import android.os.Handler;

import cn.com.talletia.framework.base.mvp.Destroyable;
import cn.com.talletia.ztetask.utils.Actor;
import cn.com.talletia.ztetask.utils.ObjectDirector;
import cn.com.talletia.ztetask.utils.TaskLogger;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.Iterator;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter的基类。
 */
public class BasePresenter<V extends BasePresenter.View, M extends BasePresenter.Model> implements Destroyable {
    /**
     * Uses the runtime subclass's simple name, so log lines name the concrete presenter.
     */
    protected final String TAG = this.getClass().getSimpleName();

    /**
     * Guards managedDisposables; every method that changes the list holds this lock.
     */
    private final Object MODIFY_LIST_MUTEX = new Object();
    private LinkedList<Disposable> managedDisposables = new LinkedList<>();

    protected V mView;
    protected M mModel;

    /**
     * Static, so it is shared by all presenters and is not reset by onDestroy.
     */
    private static ObjectDirector objectDirector;

    public BasePresenter(V v) {
        mView = v;
        EventBus.getDefault().register(this);
        // getObjectDirector creates the director only when none exists yet, so later constructors
        // reuse it.
        objectDirector = getObjectDirector();
    }

    public ObjectDirector getObjectDirector() {
        if (null == objectDirector)
            objectDirector = new ObjectDirector();
        return objectDirector;
    }

    public <T extends Actor> T getActor(Class<T> clazz) {
        // Reads the static field directly; the constructor has already set it, so any constructed
        // presenter can call this.
        return objectDirector.getActor(clazz);
    }

    /**
     * IO线程执行；主线程处理
     *
     * @param observer
     */
    protected <T> void perform(Single<T> single, DisposableSingleObserver<T> observer) {
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        // The observer is itself the Disposable, so disposing it later cancels the subscription.
        autoManage(observer);
    }

    /**
     * perform long time task in a new thread
     *
     * @param single
     * @param onSuccess
     * @param <T>
     */
    protected <T> void perform(Single<T> single, Consumer<T> onSuccess) {
        Disposable disposable;
        disposable = single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, e -> {
                    TaskLogger.INSTANCE.e(TAG, "perform single failure ", e);
                });
        autoManage(disposable);
    }

    protected <T> void perform(Single<T> single, Consumer<T> onSuccess, Consumer<Throwable> onFailure) {
        Disposable disposable;
        disposable = single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onFailure);
        autoManage(disposable);
    }

    protected <T> void perform(Maybe<T> maybe, Consumer<T> onSuccess,
                               Consumer<Throwable> onFailure, Action onComplete) {
        Disposable disposable;
        disposable = maybe.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onFailure, onComplete);
        autoManage(disposable);
    }

    protected <T> void perform(Flowable<T> flowable, DisposableSubscriber<T> subscriber) {
        flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
        autoManage(subscriber);
    }

    protected <T> void perform(Observable<T> observable, DisposableObserver<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        autoManage(observer);
    }

    protected void perform(Completable completable, DisposableCompletableObserver observer) {
        completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        autoManage(observer);
    }

    protected void perform(Completable completable, Action onSuccess, Consumer<Throwable> onFailure) {
        Disposable disposable;
        disposable = completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onFailure);
        autoManage(disposable);
    }

    protected void perform(Completable completable) {
        Disposable disposable;
        disposable = completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    TaskLogger.INSTANCE.d(TAG, "perform completable done");
                }, e -> {
                    TaskLogger.INSTANCE.e(TAG, "perform completable", e);
                });
        autoManage(disposable);
    }

    /**
     * @param disposable disposable to manage
     */
    protected void autoManage(Disposable disposable) {
        // Entries already disposed are dropped before the new one is added, so the list does not
        // pile up cancelled handles.
        releaseDisposedObservers();
        synchronized (MODIFY_LIST_MUTEX) {
            managedDisposables.add(disposable);
        }
    }

    /**
     * Release all previously disposed object
     */
    private void releaseDisposedObservers() {

        synchronized (MODIFY_LIST_MUTEX) {
            Iterator<Disposable> iterator = managedDisposables.iterator();
            while (iterator.hasNext()) {
                // Removes through the iterator, which avoids a ConcurrentModificationException
                // while walking the LinkedList.
                if (iterator.next().isDisposed())
                    iterator.remove();
            }
        }

    }

    /**
     * Dispose all observers and clear observable list.
     */
    protected void disposeAllObservers() {
        synchronized (MODIFY_LIST_MUTEX) {
            for (Disposable observer : managedDisposables) {
                if (!observer.isDisposed())
                    observer.dispose();
            }
            // Clearing after disposing leaves an empty list, so later perform calls start tracking
            // afresh.
            managedDisposables.clear();
        }
    }

    public void postMainThread(final Runnable runnable) {
        // Drops the runnable when there is no view (as after onDestroy) or when the view has no
        // Handler.
        if (null != mView && null != mView.getHandler())
            mView.getHandler().post(runnable);
    }

    public void postDelayMainThread(final Runnable runnable, long delayMillis) {
        if (null != mView && null != mView.getHandler())
            mView.getHandler().postDelayed(runnable, delayMillis);
    }

    protected String getString(int resId) {
        return null != mView ? mView.getString(resId) : "";
    }

    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    public void onDestroy() {
        // Disposing first keeps callbacks from these subscriptions from reaching a view that is
        // about to be cleared.
        disposeAllObservers();
        mView = null;
        // Balances the register call in the constructor.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void destroy() {
        onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object msg) {
    }

    /**
     * Contract a screen gives the presenter: a main-thread Handler, string lookup, a progress
     * indicator and toasts.
     */
    public interface View {
        Handler getHandler();

        String getString(int resId);

        void showProgress();

        void hideProgress();

        void showToast(int resId);

        void showToast(String msg);
    }

    /**
     * Models are Actors, so getActor can fetch them from the shared director.
     */
    public interface Model extends Actor {
    }
}
