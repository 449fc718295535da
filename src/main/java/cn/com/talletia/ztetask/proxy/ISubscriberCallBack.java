/*
 * Network callback; HttpManager.execute and executeEx call onNext and onError.
 */
package cn.com.talletia.ztetask.proxy;

/**
 * @desc ：  网络统一回调接口
 */

public interface ISubscriberCallBack<T> {

    void onNext(T t);

    void onError(Throwable e);

    void onHttpError();
}
