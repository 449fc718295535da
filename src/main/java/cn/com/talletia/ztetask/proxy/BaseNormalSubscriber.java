package cn.com.talletia.ztetask.proxy;

import cn.com.talletia.ztetask.utils.TaskLogger;

import io.reactivex.observers.DisposableObserver;

/**
 * @desc ： 网络请求订阅者基类: logs each result and error of a request; subclasses hand them on.
 */
public class BaseNormalSubscriber<T> extends DisposableObserver<T> {
    private static final String TAG = "BaseNormalSubscriber";

    @Override
    public void onNext(T t) {
        TaskLogger.INSTANCE.d(TAG, "onNext " + (t == null ? "null" : t.getClass().getSimpleName()));
    }

    @Override
    public void onError(Throwable e) {
        TaskLogger.INSTANCE.w(TAG, "onError " + e);
    }

    @Override
    public void onComplete() {
    }
}
