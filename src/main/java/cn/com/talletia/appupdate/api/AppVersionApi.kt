/*
 * Retrofit endpoint that POSTs the serialized version request as the body and returns a Single
 * emitting one response or an error.
 */
package cn.com.talletia.appupdate.api

import cn.com.talletia.appupdate.data.AppVersionRequest
import cn.com.talletia.appupdate.data.AppVersionResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

internal interface AppVersionApi {

    /**
     * 检查应用是否有新版本
     */
    @POST("app/client/app/user")
    fun checkNewVersion(@Body request:AppVersionRequest):Single<AppVersionResponse>

}
