/*
 * Declares Retrofit endpoints that each return an RxJava Single emitting one parsed response per
 * HTTP call: the decoration list and its read state, the home advertisement list, one person's
 * details and a batch of person cards. Plain arguments travel as URL query parameters, while the
 * advertisement request and the id list are sent as the request body. dnVer is marked encoded, so
 * Retrofit puts it into the URL without percent-encoding it again. DecorationReadResponse keeps
 * the common response shape and exposes its service code under another name.
 */
package cn.com.talletia.app.zteaccount.api

import cn.com.talletia.app.zteaccount.decoration.DecorationInfo
import cn.com.talletia.app.zteaccount.request.HomeAdverRequest
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.router.account.data.AccountDetails
import cn.com.talletia.router.account.data.HomeAdvertiseInfo
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 个人信息服务（km-serviceplatform）
 */
interface AccountApi {

    /** 勋章和头像框列表 */
    @GET("decoration/list")
    fun queryDecorationList(
        @Query("queryTag") queryTag: String,
        @Query("employeeShortId") employeeShortId: String?,
        @Query("systemVersion") systemVersion: String,
        @Query(value = "dnVer", encoded = true) dnVer: String
    ): Single<BaseResponse<MutableList<DecorationInfo>>>

    /** 装扮页签小红点：有未读装扮时成功 */
    @GET("decoration/read")
    fun getDecorationRead(@Query("empNo") empNo: String?): Single<BaseResponse<Any>>

    /** 设置装扮已读 */
    @POST("decoration/read")
    fun setDecorationRead(@Query("id") id: String?, @Query("empNo") empNo: String?): Single<DecorationReadResponse>

    /** 首页广告列表（user-service） */
    @POST("user-service/advertise/list")
    fun getHomeAdvertiseList(@Body request: HomeAdverRequest): Single<BaseResponse<List<HomeAdvertiseInfo>>>

    /** 按账号查询人员详情，currUserNo 为查询人 */
    @GET("user-service/user/queryUserById")
    fun queryUserById(
        @Query("currUserNo") currUserNo: String,
        @Query("accountId") accountId: String,
        @Query("forceUpdate") forceUpdate: Boolean
    ): Single<BaseResponse<AccountDetails>>

    /** 批量查询人员名片 */
    @POST("user-service/user/queryUserCardList")
    fun queryUserCardList(@Query("currUserNo") currUserNo: String, @Body ids: MutableList<String>): Single<BaseResponse<List<AccountDetails>>>
}

/** 设置已读的结果，code_2 为结果码 */
class DecorationReadResponse : BaseResponse<Any>() {
    /**
     * Reads svcCode of the base response on each access rather than storing a copy.
     */
    val code_2: String? get() = svcCode
}
