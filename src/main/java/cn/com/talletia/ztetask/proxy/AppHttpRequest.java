/*
 * Holds an RxJava Observable and submits it to the shared HttpManager with a subscriber callback,
 * turning exceptions thrown during submission into the subscriber's onError.
 */
package cn.com.talletia.ztetask.proxy;

import cn.com.talletia.android.util.NetworkUtils;
import cn.com.talletia.ztetask.utils.TaskLogger;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

public class AppHttpRequest {
    private Observable observable;

    public Observable getObservable() {
        return observable;
    }

    /**
     * Returns this so that setObservable can be chained after construction; it must be called
     * before execute or executeEx.
     */
    public AppHttpRequest setObservable(Observable observable) {
        this.observable = observable;
        return this;
    }

    /**
     * Any exception thrown while submitting is logged and reported as onError with only its
     * message, so the original exception type does not reach the subscriber.
     */
    public void execute(ISubscriberCallBack<?> subscriber) {
        try {
            HttpManager.getIns().execute(this.observable,subscriber);
        }catch (Exception e){
            e.printStackTrace();
            String message = e.getMessage();
            TaskLogger.INSTANCE.d("HttpManager","execute Exception--> "+message);
            subscriber.onError(new Throwable(message));
        }
    }

    public DisposableObserver executeEx(ISubscriberCallBack<?> subscriber) {
        // With no network, the subscriber gets onHttpError, no request is made, and null is
        // returned.
        if(!NetworkUtils.INSTANCE.isAvailable()){
            TaskLogger.INSTANCE.w("HttpManager","当前网络异常");
            subscriber.onHttpError();
            return null;
        }
        try {
            return  HttpManager.getIns().executeEx(this.observable,subscriber);
        }catch (Exception e){
            e.printStackTrace();
            String message = e.getMessage();
            TaskLogger.INSTANCE.w("HttpManager",message);
            subscriber.onError(new Throwable(message));
        }
        // Reached only after a caught exception, so callers must handle a null observer.
        return null;
    }
}
