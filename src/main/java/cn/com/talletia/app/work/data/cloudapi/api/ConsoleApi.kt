package cn.com.talletia.app.work.data.cloudapi.api

import cn.com.talletia.app.work.domain.model.AppTodoCountInfo
import cn.com.talletia.app.work.domain.model.VersionReqParam
import cn.com.talletia.framework.base.response.BaseResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * env is declared encoded, so Retrofit inserts it as given and the caller must pre-encode it.
 * Query parameters passed as null are left out of the request.
 */
interface ConsoleApi {

    /**
     * 获取所有应用待办数
     * @param empId 员工id
     */
    @GET
    fun getAllAppTodoCounts(
            @Url url:String?,
            @Query("accountId") empId: String?,
            @Query(value = "env", encoded = true) env: String?,
            @Query("sdkVersion") sdkVersion: Int,
            @Query("terminalType") terminalType: String?
    ): Single<BaseResponse<AppTodoCountInfo>>

    /**
     * 获取上角标
     *
     * @see AppTodoCountInfo
     */
    @POST
    fun getSuperscript(
            @Url url: String?,
            @Body reqParam: VersionReqParam
    ): Single<BaseResponse<AppTodoCountInfo>>
}
