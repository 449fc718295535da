/*
 * Wraps Rx network requests that return response envelopes and turns each envelope into either its
 * payload or an error. Each helper defers the request and applies a 15-second timeout. A
 * successful envelope with a payload emits that payload, and a successful envelope whose payload
 * is null fails with InvalidServerResponseException. An unsuccessful envelope fails with
 * ServiceApiFailureError, built from its svcCode and the request description that getRequestInfo
 * can format.
 */
package com.example.ztefavorite.data

import cn.com.talletia.framework.base.response.AppReturnData
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.exception.InvalidServerResponseException
import cn.com.talletia.framework.data.exception.ServiceApiFailureError

import io.reactivex.Completable
import io.reactivex.Single

import java.util.concurrent.TimeUnit

/**
 * 涉及网络请求的数据源需要封装相关的处理。
 */
open class Repository {

    companion object {
        private const val TAG = "Repo"
        /**
         * Timeout in milliseconds, so 15 seconds, for every request below; a request that takes
         * longer fails with a timeout error instead of emitting.
         */
        const val REQ_TIME_OUT = 15000
    }

    /**
     * Builds the requestInfo text used in error messages, e.g. ("list", "a=1") gives "API:
     * list,params:a=1".
     */
    fun getRequestInfo(apiName :String , parameters : String): String{
        return "API: $apiName,params:$parameters"
    }

    fun <R> performSingleListResultApi(reqObservable : Single<BaseListResponse<R>>, requestInfo : String = ""):Single<List<R>>{
        // defer builds the timed chain anew on each subscription, so every subscriber gets its own
        // timeout.
        return Single.defer{
            reqObservable
                .timeout(REQ_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
                .map {response ->

                    if (response.isSuccess && response.bo != null){
                        return@map response.bo
                    }else if (response.isSuccess && response.bo == null){
                        // A successful reply without a list is treated as an error rather than as
                        // an empty list.
                        throw InvalidServerResponseException("bo is null.")
                    }else{
                        // The message joins requestInfo with the server message; with the default
                        // empty requestInfo it starts with ",response msg:".
                        throw ServiceApiFailureError.create(response.svcCode, "$requestInfo,response msg:${response.message}")
                    }
                }

        }
    }

    /**
     * 执行网络请求的方法
     */
    fun performCompletableApi(reqObservable : Single<AppReturnData> ,requestInfo: String): Completable {
        // Only isSuccess is checked here; any payload in the reply is ignored.
        return Completable.defer{
            reqObservable
                .timeout(REQ_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
                .flatMapCompletable {response ->
                    if (response.isSuccess){
                        return@flatMapCompletable Completable.complete()
                    }else{
                        return@flatMapCompletable Completable.error(ServiceApiFailureError.create(response.svcCode, "$requestInfo,response msg:${response.message}"))
                    }
                }
        }
    }

    /**
     * Declared as R? but never emits null, because both null-payload and failure cases throw
     * before returning.
     */
    fun <R : Any> performSingleResultApi(reqObservable: Single<BaseResponse<R>>, requestInfo:String):Single<R?>{
        return Single.defer{
            reqObservable
                .timeout(REQ_TIME_OUT.toLong(), TimeUnit.MILLISECONDS)
                .map {response ->

                    if (response.isSuccess && response.bo != null){
                        return@map response.bo
                    }else if (response.isSuccess && response.bo == null){
                        throw InvalidServerResponseException("bo is null.")
                    }else{
                        throw ServiceApiFailureError.create(response.svcCode, "$requestInfo,response msg:${response.message}")
                    }
                }
        }
    }
}
