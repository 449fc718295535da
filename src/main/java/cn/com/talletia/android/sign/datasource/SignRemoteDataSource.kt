/*
 * A singleton remote data source builds sign-service requests marked with the "mobile" source
 * terminal and sends them through HttpManager.getSignApi(). Each resulting Single passes through
 * requestResult, which adds a 10-second timeout and unwraps the response's other payload.
 * acceptOrReject also derives a verification code from a concatenation of the submitted fields
 * before sending.
 */
package cn.com.talletia.android.sign.datasource

import cn.com.talletia.android.sign.config.SignHelper
import cn.com.talletia.android.sign.entity.SignDetails
import cn.com.talletia.android.sign.entity.SignQueryListOtherEntity
import cn.com.talletia.android.sign.entity.SignQueryOther
import cn.com.talletia.android.sign.entity.SignResultData
import cn.com.talletia.android.sign.entity.SignSubmitOther
import cn.com.talletia.android.sign.http.HttpManager
import cn.com.talletia.android.sign.http.base.SignHttpResponse
import cn.com.talletia.android.sign.http.request.SignQueryDetailRequest
import cn.com.talletia.android.sign.http.request.SignQueryHttpRequest
import cn.com.talletia.android.sign.http.request.SignQueryListRequest
import cn.com.talletia.android.sign.http.request.SignSubmitHttpRequest
import cn.com.talletia.android.sign.util.SignUtil
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

import io.reactivex.Single

import java.util.concurrent.TimeUnit

/**
 *
 * <p>简述：</p>
 * <p>1）请求签署状态查询</p>
 * <p>2）请求用户查询</p>
 * <p>3）签署或撤销操作</p>
 *
 */
class SignRemoteDataSource private constructor() : BaseDataSource() {
    companion object{
        /**
         * The private constructor makes this the only way to get an instance; SYNCHRONIZED lazy
         * creates it once on first access, so concurrent first callers share one object.
         */
        val ins by lazy(LazyThreadSafetyMode.SYNCHRONIZED){ SignRemoteDataSource() }
    }
    /**
     *
     * <p>简述：</p>
     * 请求签署状态查询
     */
    fun signCheck(account: String, appID: String) : Single<SignQueryOther>{
        // The region is read from SignHelper.config on every call, so a config change affects
        // later requests without recreating the singleton.
        val signQueryHttpRequest = SignQueryHttpRequest(SignHelper.config.region.region)
        val buffer = StringBuffer()
        with(signQueryHttpRequest){
            this.account = account
            this.systemNo = appID
            this.signSourceTerminal = "mobile"
        }
        return requestResult(HttpManager.getSignApi().signQuery(signQueryHttpRequest))
    }

    /**
     *
     * <p>简述：</p>
     * 接单或拒单
     */
    fun acceptOrReject(signResultData: SignResultData,
                       signFlag: Int) : Single<SignSubmitOther> {
        //数字签名
        val userId = signResultData.userId
        val appId = signResultData.appId
        val treatyVersion = signResultData.treatyVersion
        val fromArea = signResultData.fromArea
        val treatyFrom = signResultData.treatyFrom

        val signSubmitRequest = SignSubmitHttpRequest()
        val buffer = StringBuffer()
        //> 0 常规签署
        if (treatyVersion.length > 0){
            buffer.append(userId).append(appId)
                .append(treatyVersion).append("mobile")
                .append(signFlag)
                .append(fromArea).append(treatyFrom)
            signSubmitRequest.treatyVersion = treatyVersion
        } else {//公共签署
            buffer.append(userId).append(appId)
                .append("mobile").append(signFlag)
                .append(fromArea).append(treatyFrom)
        }
        with(signSubmitRequest){
            this.account = userId
            this.systemNo = appId
            this.signSourceTerminal = "mobile"
            this.treatyStatus = signFlag
            // The code is computed from the exact order of appended fields, so reordering or
            // adding a field changes the value passed to SignUtil.verfiyCode.
            this.verifyCode = SignUtil.verfiyCode(buffer.toString())
            this.fromArea = fromArea
            this.treatyFrom = treatyFrom
        }
        return requestResult(HttpManager.getSignApi().signSubmit(signSubmitRequest))
    }

    /**
     *
     * <p>简述：</p>
     * 请求用户和系统签署列表
     */
    fun querySignList(createBy: String, systemNo: String, fromArea: String) : Single<SignQueryListOtherEntity> {
        val request = SignQueryListRequest()
        with(request){
            this.account = createBy
            this.systemNo = systemNo
            this.fromArea = fromArea
            this.signSourceTerminal = "mobile"
            this.showContent = true
        }
        return requestResult(HttpManager.getSignApi().signListQuery(request))
    }

    /**
     *
     * <p>简述：</p>
     * 请求协议详情
     */
    fun querySignHistoryDetail(account: String,appId:String, version:String,fromArea:String) : Single<SignDetails> {
        // Only appId, fromArea and the terminal are set on this request.
        val request = SignQueryDetailRequest()
        with(request){
            this.systemNo = appId
            this.fromArea = fromArea
            this.signSourceTerminal = "mobile"
        }
        return requestResult(HttpManager.getSignApi().signHistoryDetailQuery(request))
    }

    /**
     *
     * <p>简述：</p>
     * 响应结果转为具体数据
     *
     *
     * @return R 实体数据
     * @param reqObservable SignHttpResponse<R>
     */
    private fun <R> requestResult(reqObservable: Single<SignHttpResponse<R>>) :Single<R>{
        // If the upstream Single does not emit within 10000 ms, RxJava's timeout fails it with a
        // TimeoutException.
        return reqObservable
            .timeout(10000,TimeUnit.MILLISECONDS)
            .map { response ->
                val other = response.other
                if (other != null) {
                    other
                } else {
                    // An exception thrown inside map reaches subscribers as onError, so a missing
                    // payload surfaces as a failed Single rather than a null value.
                    throw NullPointerException("response other is null")
                }
            }
    }

    /**
     * The class keeps no fields besides the singleton, so there is nothing to release here.
     */
    override fun onDestroy() {

    }
}
