/*
 * Declares Retrofit GET calls for fetching one application's info and a version's application
 * list. The paths are relative to the Retrofit base URL, and the results come wrapped in
 * BaseResponse or BaseListResponse, the shapes Repository's unwrapping methods accept.
 */
package cn.com.talletia.app.work.data.cloudapi.api

import cn.com.talletia.app.work.data.cloudapi.entity.zapp.SceneInfo
import cn.com.talletia.app.work.data.cloudapi.entity.zapp.ZappInfo
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.base.response.BaseResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface PlatformAppApi {
    /**
     * An annotation argument must be a compile-time constant, so this path has to be a const in
     * HttpConstant.
     */
    @GET(HttpConstant.ZAPP_FIND_BY_ID_URL)
    fun findByAppId(
            @Query("appId") appId: String,
            @Query(value = "env", encoded = true) env:String,
            @Query("sdkVersion") androidSdkVersion: Int,
            @Query("terminalType") type: String = ANDROID
    ): Single<BaseResponse<ZappInfo>>

    /**
     * 获取版本应用列表
     */
    @GET("zte-km-icenter-bff/zte-km-icenter-serviceplatform/platform/getVersionAppList")
    fun listAllApps(
            @Query("userId") uid: String,
            @Query("versionId") version: String,
            @Query("sdkVersion") androidSdkVersion: Int,
            @Query(value = "env", encoded = true)env:String,
            @Query("terminalType") type: String = ANDROID
    ): Single<BaseListResponse<SceneInfo>>

    /**
     * When a Kotlin caller omits the terminalType argument, the Kotlin default supplies ANDROID
     * before the call reaches Retrofit.
     */
    companion object {
        const val ANDROID = "3"
    }
}
