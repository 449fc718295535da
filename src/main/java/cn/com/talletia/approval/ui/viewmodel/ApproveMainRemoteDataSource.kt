/*
 * Remote data source for the main approval page. It builds an ApproveApi from a Retrofit instance
 * once, at construction, and returns that API's Single calls for the platform list, the to-do
 * count and the submitted count. RetrofitCache supplies the Retrofit instance for the base URL,
 * and the lambda describes how to build one with Gson conversion, RxJava2 call adaptation and the
 * shared HTTP client. Callers subscribe to the returned Singles themselves.
 */
package cn.com.talletia.approval.ui.viewmodel

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog
import cn.com.talletia.approval.api.ApproveApi
import cn.com.talletia.approval.commonutils.ApproveConstant
import cn.com.talletia.approval.entity.ApprovePlatform
import cn.com.talletia.approval.http.ApproveBaseResponse
import cn.com.talletia.approval.http.BaseListResponse
import cn.com.talletia.approval.http.IApproveMainSrv
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache

import io.reactivex.Single

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ApproveMainRemoteDataSource 主页面的远程数据源网络请求
 */
class ApproveMainRemoteDataSource : BaseDataSource(), IApproveMainSrv{

    private val logger: ZLog = MFLog.createMFLogModule("/cn_com_talletia_approval")

    private var approveApi: ApproveApi? = null

    init {
        // The URL ends with a slash, which Retrofit requires of a base URL when endpoint paths are
        // relative.
        val baseUrl = ApproveConstant.APPROVE_SERVER + "wis-apis/itp-wis-moaweb/"
        val gsonFactory = GsonConverterFactory.create()
        val rxFactory = RxJava2CallAdapterFactory.create()
        // Reuses the shared OkHttp client, so that client's settings apply to every call made
        // here.
        val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
        approveApi = RetrofitCache.getRetrofit(baseUrl) {
            val builder: Retrofit.Builder = Retrofit.Builder()
            builder.baseUrl(baseUrl)
            builder.addConverterFactory(gsonFactory)
            builder.addCallAdapterFactory(rxFactory)
            builder.client(httpClient)
            return@getRetrofit builder.build()
        }.create(ApproveApi::class.java)
    }

    override fun getDataPlatform(): Single<BaseListResponse<ApprovePlatform>> {
        // approveApi is set in init, so the non-null assertion holds after construction. The
        // Single is cold, and no request is sent until someone subscribes.
        return approveApi!!.getDataPlatform()
    }

    override fun getApproveTodoCount(): Single<ApproveBaseResponse<String>> {
        return approveApi!!.getApproveTodoCount()
    }

    override fun getApproveIApplyCount(): Single<ApproveBaseResponse<String>> {
        return approveApi!!.getApproveIApplyCount()
    }

    override fun onDestroy() {
        println("ApproveMainRemoteDataSource onDestroy")
    }
}
