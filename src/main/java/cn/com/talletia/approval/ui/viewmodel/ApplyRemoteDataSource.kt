/*
 * Remote data source that implements IApproveApplySrv by passing each call to a Retrofit-generated
 * ApproveApi. The init block gets a Retrofit for the approval service base URL through
 * RetrofitCache. That Retrofit has a Gson converter, an RxJava2 call adapter and the shared
 * OkHttpClient. Each method therefore only returns an unsubscribed Single or Completable, and the
 * repositories choose the threads and subscribe.
 */
package cn.com.talletia.approval.ui.viewmodel

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.approval.api.ApproveApi
import cn.com.talletia.approval.commonutils.ApproveConstant
import cn.com.talletia.approval.entity.ApproveIApplyDetailInfo
import cn.com.talletia.approval.entity.ApproveIApplyInfo
import cn.com.talletia.approval.http.ApproveBaseResponse
import cn.com.talletia.approval.http.ApproveIApplyMailRequest
import cn.com.talletia.approval.http.ApproveListResponseBo
import cn.com.talletia.approval.http.ApproveRequest
import cn.com.talletia.approval.http.IApproveApplySrv
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络获取数据的数据源
 */
class ApplyRemoteDataSource : BaseDataSource(), IApproveApplySrv {
    private val logger = MFLog.createMFLogModule("/cn_com_talletia_approval")
    private val approveApi: ApproveApi

    init {
        val factory1: Converter.Factory = GsonConverterFactory.create()
        // Needed so ApproveApi methods can return Single and Completable rather than Call.
        val factory3: CallAdapter.Factory = RxJava2CallAdapterFactory.create()

        val value: OkHttpClient = DefaultOkHttpClient.httpClient.value

        // The cache key is the same string the builder passes to baseUrl, so the cached entry and
        // its base URL stay in step; the lambda supplies the instance to RetrofitCache.
        val retrofit = RetrofitCache.getRetrofit(
            ApproveConstant.APPROVE_SERVER + "wis-apis/itp-wis-moaweb/"
        ) {
            Retrofit.Builder()
                .baseUrl(ApproveConstant.APPROVE_SERVER + "wis-apis/itp-wis-moaweb/")
                .addConverterFactory(factory1)
                .addCallAdapterFactory(factory3)
                .client(value).build()
        }
        // Assigned once in init, so every override below uses this one instance.
        approveApi = retrofit.create(ApproveApi::class.java)
    }


    override fun getApproveIApplyList(request: ApproveRequest): Single<ApproveBaseResponse<ApproveListResponseBo<ApproveIApplyInfo>>> {
        return approveApi.getApproveIApplyList(request)
    }

    override fun getApproveIApplyDetail(
        id: String
    ): Single<ApproveBaseResponse<ApproveIApplyDetailInfo>> {
        return approveApi.getApproveIApplyDetail(id)
    }

    /**
     * A Completable reports only success or failure; no response body reaches the caller.
     */
    override fun approveIApplyMail(request: ApproveIApplyMailRequest): Completable {
        return approveApi.approveIApplyMail(request)
    }

    override fun onDestroy() {
        println("ApplyRemoteDataSource onDestroy")
    }
}
