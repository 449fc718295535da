package cn.com.talletia.app.zteaccount.api

import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.router.account.AccountDisplayDetails
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 账号展示信息服务（user-service）
 */
interface AccountDisplayApi {

    /** 个人名片：主信息和扩展信息（电话、邮箱、办公地点） */
    @GET("user/getAccountDisplayInfo")
    fun getAccountDetails(@Query("accountId") accountId: String): Single<BaseResponse<AccountDisplayDetails>>
}
