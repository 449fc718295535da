/*
 * Wraps RxJava requests that return server response envelopes and turns them into typed results or
 * errors. Each perform method builds its chain per subscription, applies the REQ_TIME_OUT limit,
 * and then either unwraps the success payload or raises an exception carrying the request label
 * from getRequestInfo. The receiver forms at 29–31 only forward to these methods. The logger is
 * used only on the non-success branch of the Single variants.
 */
package cn.com.talletia.app.work.data.base

import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.framework.base.response.AppReturnData
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.exception.InvalidServerResponseException
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.TimeUnit

open class Repository(open val logger: Logger) {
    /**
     * REQ_TIME_OUT is read as milliseconds by every perform method, so 15000 gives each request a
     * 15-second limit.
     */
    companion object {
        private const val TAG = "Repo"
        //api请求合理超时
        const val REQ_TIME_OUT: Int = 15000
    }

    /**
     * Builds the label that is put into failure messages; for example, ("getAppInfo", "appId=1")
     * gives "API: getAppInfo,params:appId=1".
     */
    fun getRequestInfo(apiName: String, parameters: String): String {
        return "API: " + apiName + ",params:"+parameters
    }

    /**
     * Receiver forms of the calls below, for call chains.
     */
    @JvmName("requestInfoOf") fun String.getRequestInfo(parameters: String): String = getRequestInfo(this, parameters)
    /**
     * Each receiver form has the same JVM signature as the member it calls, so the JvmName
     * annotations are needed to keep the two from clashing.
     */
    @JvmName("singleResultOf") fun <R> Single<BaseResponse<R>>.performSingleResultApi(requestInfo: String): Single<R> = performSingleResultApi(this, requestInfo)
    @JvmName("completableOf") fun Single<AppReturnData>.performCompletableApi(requestInfo: String): Completable = performCompletableApi(this, requestInfo)
    /**
     * With the default empty requestInfo, a failure message starts directly with ",response msg:".
     */
    @JvmName("singleListResultOf") fun <R> Single<BaseListResponse<R>>.performSingleListResultApi(requestInfo: String = ""): Single<List<R>> = performSingleListResultApi(this, requestInfo)

    fun <R> performSingleResultApi(reqObservable: Single<BaseResponse<R>>, requestInfo: String): Single<R> {
        // A timeout fails the Single with TimeoutException if no response arrives within 15
        // seconds.
        return Single.defer { reqObservable.timeout(REQ_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
            .map { res: BaseResponse<R> ->
                if (res.isSuccess && res.bo != null) {
                    // RxJava 2's map cannot emit null, so a success with no payload is turned into
                    // an error on the next branch instead of being returned.
                    res.bo
                } else if (res.isSuccess && res.bo == null) {
                    throw InvalidServerResponseException("bo is null.")
                } else {
                    // Only server-reported failures are logged; the null-payload case is not.
                    logger.d(TAG," not success code=${res.svcCode},msg=${res.message}")
                    // For example, requestInfo "API: x,params:y" with message "denied" gives "API:
                    // x,params:y,response msg:denied".
                    throw ServiceApiFailureError.create(res.svcCode, "$requestInfo,response msg:${res.message}")
                }
            }
        }
    }

    /**
     * Checks only isSuccess, because there is no payload to unwrap. Failures are not logged and
     * are returned as Completable.error rather than thrown.
     */
    fun performCompletableApi(reqObservable: Single<AppReturnData>, requestInfo: String): Completable {
        return Completable.defer { reqObservable.timeout(REQ_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
            .flatMapCompletable { res: AppReturnData ->
                if (res.isSuccess) {
                    Completable.complete()
                } else {
                    Completable.error(ServiceApiFailureError.create(res.svcCode, "$requestInfo,response msg:${res.message}"))
                }
            }
        }
    }

    /**
     * execute single list result api
     * @param reqObservable [Single]
     * @param requestInfo [String] default ""
     * @return [Single]
     */
    fun <R> performSingleListResultApi(reqObservable: Single<BaseListResponse<R>>, requestInfo: String = ""): Single<List<R>> =
        Single.defer { reqObservable.timeout(REQ_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
            .map { res: BaseListResponse<R> ->
                if (res.isSuccess && res.bo != null) {
                    // A non-null but empty list still counts as success and is passed through.
                    res.bo
                } else if (res.isSuccess && res.bo == null) {
                    throw InvalidServerResponseException("bo is null.")
                } else {
                    logger.d(TAG," not success code=${res.svcCode},msg=${res.message}")
                    throw ServiceApiFailureError.create(res.svcCode, "$requestInfo,response msg:${res.message}")
                }
            }
        }
}
