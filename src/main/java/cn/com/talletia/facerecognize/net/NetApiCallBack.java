/*
 * A generic callback for one request, typed by the result that parseResponse builds and onSuccess
 * receives.
 */
package cn.com.talletia.facerecognize.net;

/**
 * 网络请求回调：parseResponse 在工作线程解析响应，onSuccess/onError 在主线程回调
 */
public interface NetApiCallBack<T> {

    void onBefore();

    void onSuccess(T t);

    T parseResponse(String response) throws Exception;

    void onError(Exception e);
}
