/*
 * Declares the Retrofit endpoints for the SSO flow, each returning an RxJava Single that emits one
 * result or an error. Paths are joined from SSOApiConstant values at compile time. The server list
 * call uses its own path, and the others share the base prefix. Token check, login and renewal all
 * post an SSOTokenRequest as the JSON body, and login also sends the employee number in the
 * X-Emp-No header.
 */
package cn.com.talletia.app.ztesso.http

import cn.com.talletia.app.ztesso.data.model.SSOServerListResponseModel
import cn.com.talletia.app.ztesso.model.SSONetCheckResponse
import cn.com.talletia.app.ztesso.model.SSOResponse
import cn.com.talletia.app.ztesso.model.SSOResponseDataModel

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Implemented by Retrofit.create in SSORetrofitFactory, so every path resolves against the base
 * URL chosen there.
 */
interface SSOApi {

    /**
     * 获取服务器地址
     */
    @GET(value = SSOApiConstant.EMM_SSO_SERVER_LIST)
    fun ssoServerList(): Single<SSOResponse<SSOServerListResponseModel>>

    /**
     * 发送心跳
     */
    @GET(value = SSOApiConstant.EMM_SSO_BASE_REQUEST + SSOApiConstant.EMM_SSO_NETCHECK)
    fun ssoChecknet(): Single<SSONetCheckResponse>

    /**
     * 检测单点登录校验token状态
     */
    @POST(value = SSOApiConstant.EMM_SSO_BASE_REQUEST + SSOApiConstant.EMM_SSO_CHECK)
    fun ssoCheck(@Body checkParams: SSOTokenRequest): Single<SSOResponse<String>>

    /**
     * 单点登录
     */
    @POST(value = SSOApiConstant.EMM_SSO_BASE_REQUEST + SSOApiConstant.EMM_SSO_LOGIN)
    fun ssoLogin(
        @Header(SSORetrofitFactory.HEADER_X_Emp_No) userNo: String,
        @Body loginParams: SSOTokenRequest
    ): Single<SSOResponse<SSOResponseDataModel>>

    /**
     * 单点登录
     */
    @POST(value = SSOApiConstant.EMM_SSO_BASE_REQUEST + SSOApiConstant.EMM_SSO_RENEWAL)
    fun ssoRenewal(
        @Body renewalParams: SSOTokenRequest
    ): Single<SSOResponse<SSOResponseDataModel>>

}
