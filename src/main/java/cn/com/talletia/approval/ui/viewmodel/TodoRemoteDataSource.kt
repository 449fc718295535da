/*
 * Remote implementation of IApproveTodoSrv. The constructor builds one Retrofit-backed ApproveApi,
 * and each interface method forwards its argument to the matching ApproveApi call and returns that
 * Single unchanged. No request runs until a caller subscribes; threading and result handling are
 * left to the repositories.
 */
package cn.com.talletia.approval.ui.viewmodel

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.approval.api.ApproveApi
import cn.com.talletia.approval.commonutils.ApproveConstant
import cn.com.talletia.approval.entity.ApproveAttachs
import cn.com.talletia.approval.entity.ApproveTodoDetailInfo
import cn.com.talletia.approval.http.AppReturnData
import cn.com.talletia.approval.http.ApproveBaseResponse
import cn.com.talletia.approval.http.ApproveListResponseBo
import cn.com.talletia.approval.http.ApproveRequest
import cn.com.talletia.approval.http.ApproveTodoAuditRequest
import cn.com.talletia.approval.http.ApproveTransferRequest
import cn.com.talletia.approval.http.IApproveTodoSrv
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache

import com.talletia.icenter.entity.netentity.approve.ApproveTodoInfo

import io.reactivex.Single

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * description:待办相关远程数据访问实现
 */
class TodoRemoteDataSource: BaseDataSource(),IApproveTodoSrv {
    private val logger: ZLog = MFLog.createMFLogModule("/cn_com_talletia_approval")
    /**
     * Set in init, so it is non-null once construction finishes; the !! calls below depend on
     * that.
     */
    private var approveApi: ApproveApi? = null

    init {
        // Gson turns JSON bodies into the response types, and the RxJava2 adapter lets ApproveApi
        // methods return Single.
        val converterFactory = GsonConverterFactory.create()
        val callAdapterFactory = RxJava2CallAdapterFactory.create()
        val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
        // The same URL string is both the key given to RetrofitCache.getRetrofit and the baseUrl
        // inside the builder lambda. It ends with a slash, which Retrofit requires of a base URL
        // so that relative endpoint paths resolve beneath it.
        approveApi =RetrofitCache.getRetrofit(ApproveConstant.APPROVE_SERVER + "wis-apis/moaweb/"){
            Retrofit.Builder()
                .baseUrl(ApproveConstant.APPROVE_SERVER + "wis-apis/moaweb/")
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .client(httpClient).build()
        }.create(ApproveApi::class.java)
    }

    override fun getApproveTodoList(request: ApproveRequest): Single<ApproveBaseResponse<ApproveListResponseBo<ApproveTodoInfo>>> {
        // Returns a cold Single: the HTTP call happens on subscription, once per subscriber.
        return approveApi!!.getApproveTodoList(request)
    }

    override fun getApproveTodoDetail(id: String): Single<ApproveBaseResponse<ApproveTodoDetailInfo>> {
        return approveApi!!.getApproveTodoDetail(id)
    }

    override fun approveTodoAuditOperate(request: ApproveTodoAuditRequest): Single<ApproveBaseResponse<String>> {
        return approveApi!!.approveTodoAuditOperate(request)
    }

    override fun getApproveAttachUrl(attachs: ApproveAttachs): Single<ApproveBaseResponse<String>> {
        return approveApi!!.getApproveAttachUrl(attachs)
    }

    override fun transfer(transferRequest: ApproveTransferRequest): Single<AppReturnData> {
        return approveApi!!.transfer(transferRequest)
    }

    override fun onDestroy() {
        println("TodoRemoteDataSource onDestroy")
    }

}
