/*
 * Model-layer callback reporting a result, a failure message or an HTTP error.
 */
package cn.com.talletia.ztetask.proxy;

/**
 * 模型层统一回调接口
 */

public interface IBaseModelCallBack<T> {
    void onSuccess(T t);

    void onFailure(String msg);

    void onHttpError();
}
