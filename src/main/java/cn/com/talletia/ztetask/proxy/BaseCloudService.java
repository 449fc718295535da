/*
 * Supplies API interfaces from HttpManager and wraps RxJava Singles so that a 15-second timeout
 * applies. A response whose success flag is false becomes a ServiceApiFailureError carrying its
 * code and message. Callers receive the bo payload, a bare completion, or that error.
 */
package cn.com.talletia.ztetask.proxy;

import cn.com.talletia.framework.base.response.BaseListResponse;
import cn.com.talletia.framework.base.response.BaseResponse;
import cn.com.talletia.framework.data.exception.ServiceApiFailureError;
import cn.com.talletia.ztetask.presenter.AppReturnData;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class BaseCloudService {
    /**
     * Used by all three request wrappers: if no response arrives within 15000 ms, the stream fails
     * with RxJava's TimeoutException.
     */
    private static final int REQ_TIME_OUT = 15000;
    private static final int APPROVE_REQ_TIME_OUT = 15000;


    /**
     * The three methods that take a business URL make the same HttpManager call; getTaskApi fixes
     * the base to TASK_BASE_URL.
     */
    public <T> T getServiceApi(Class<T> clz, String businessUrl) {
        return HttpManager.getIns().getRetrofitClass(clz, businessUrl);
    }

    public <T> T getSpaceApi(Class<T> clz, String businessUrl) {
        return HttpManager.getIns().getRetrofitClass(clz, businessUrl);
    }

    public <T> T getApproveApi(Class<T> clz, String businessUrl) {
        return HttpManager.getIns().getRetrofitClass(clz, businessUrl);
    }

    public <T> T getTaskApi(Class<T> clz) {
        return HttpManager.getIns().getRetrofitClass(clz, HttpConstant.TASK_BASE_URL);
    }

    /**
     * On success this emits the bo list; otherwise it throws inside map, so the Single fails with
     * the service error.
     */
    public <R> Single<List<R>> requestListResult(Single<BaseListResponse<R>> request) {
        return request.timeout(REQ_TIME_OUT, TimeUnit.MILLISECONDS)
                .map(new Function<BaseListResponse<R>, List<R>>() {
            @Override
            public List<R> apply(BaseListResponse<R> result) throws Exception {
                if (result.isSuccess()) return result.getBo();
                // List responses report their code through getSvcCode, whereas requestResult reads
                // getCode().getCode() and request reads getCode().
                throw ServiceApiFailureError.Companion.create(result.getSvcCode(), result.getMessage());
            }
        });
    }

    /**
     * For calls with no payload: a successful AppReturnData completes, any other result becomes an
     * error, and nothing from the body is passed on.
     */
    public Completable request(Single<AppReturnData> request) {
        return request.timeout(REQ_TIME_OUT, TimeUnit.MILLISECONDS)
                .flatMapCompletable(new Function<AppReturnData, Completable>() {
                    @Override
                    public Completable apply(AppReturnData result) throws Exception {
                        if (result.isSuccess()) return Completable.complete();
                        return Completable.error(ServiceApiFailureError.Companion.create(result.getCode(), result.getMessage()));
                    }
                });

    }

    /**
     * The same unwrapping as requestListResult, but for a single bo object.
     */
    public <R> Single<R> requestResult(Single<BaseResponse<R>> request) {
        return request.timeout(REQ_TIME_OUT, TimeUnit.MILLISECONDS).map(new Function<BaseResponse<R>, R>() {
            @Override
            public R apply(BaseResponse<R> result) throws Exception {
                if (result.isSuccess()) return result.getBo();
                throw ServiceApiFailureError.Companion.create(result.getCode().getCode(), result.getMessage());
            }
        });

    }

}
