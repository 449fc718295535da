/*
 * Receives a request's outcome as payload, failure message, exception, or bare HTTP error.
 */
package cn.com.talletia.ztetask.proxy.ifs;

public interface IHttpRequestCallBack<T> {
    void onSuccess(T t);
    void onFailure(String msg);
    void onError(Throwable throwable);
    void onHttpError();
}
