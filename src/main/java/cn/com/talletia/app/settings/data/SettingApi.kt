/*
 * Declares two Retrofit interfaces, one for the user's profile data and one for version records
 * and log uploads, each reached through a lazily built instance. Both instances come from the
 * shared create helper, so they use the same Gson converter, RxJava2 adapter and default OkHttp
 * client and differ only in base URL. Every call returns a Single of the framework's response
 * wrapper.
 */
package cn.com.talletia.app.settings.data

import cn.com.talletia.app.settings.BASE_URL_ROOT
import cn.com.talletia.app.settings.BASE_URL_ROOT_VERSION
import cn.com.talletia.app.settings.netentity.AreaCodeInfo
import cn.com.talletia.app.settings.netentity.PhoneInfo
import cn.com.talletia.app.settings.netentity.UserInfo
import cn.com.talletia.app.settings.netentity.UserSignatureInfo
import cn.com.talletia.app.settings.netentity.VersionRecord
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.router.officelocation.OfficeLocationInfo

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * 个人资料接口（用户服务）
 */
interface SettingApi {

    @GET("user/info")
    fun getUserInfo(@Query("empNo") empNo: String): Single<BaseResponse<UserInfo>>

    @POST("user/signature")
    fun updateSignature(@Query("empNo") empNo: String, @Query("signature") signature: String): Single<BaseResponse<UserSignatureInfo>>

    @Multipart
    @POST("user/avatar")
    fun uploadAvatar(@Query("empNo") empNo: String, @Part file: MultipartBody.Part): Single<BaseResponse<String>>

    @GET("user/phones")
    fun getPhones(@Query("empNo") empNo: String): Single<BaseResponse<PhoneInfo>>

    /**
     * The phones are sent as a JSON body converted by Gson, and the reply carries a PhoneInfo
     * back.
     */
    @POST("user/phones")
    fun savePhones(@Query("empNo") empNo: String, @Body phoneInfo: PhoneInfo): Single<BaseResponse<PhoneInfo>>

    @GET("areaCodes")
    fun getAreaCodes(): Single<BaseResponse<AreaCodeInfo>>

    @GET("user/officeLocation")
    fun getOfficeLocation(@Query("empNo") empNo: String): Single<BaseResponse<OfficeLocationInfo>>

    /**
     * instance is built on first access and then reused; the default mode of lazy makes that first
     * build thread-safe.
     */
    companion object {
        /**
         * 指向用户服务；本机上由服务替身应答（stubs/work-server）
         */
        val instance: SettingApi by lazy { create(BASE_URL_ROOT).create(SettingApi::class.java) }

        // It is internal so that SettingVersionApi can share the same builder setup; Retrofit
        // accepts the baseUrl only if it ends in "/".
        internal fun create(baseUrl: String): Retrofit = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(DefaultOkHttpClient.httpClient.value)
            .build()
    }
}

/**
 * 版本记录与日志上报接口
 */
interface SettingVersionApi {

    @GET("version/records")
    fun getVersionRecords(@Query("platform") platform: String): Single<BaseListResponse<VersionRecord>>

    @Multipart
    @POST("feedback/log")
    fun uploadLog(@Query("empNo") empNo: String, @Query("description") description: String,
                  @Part file: MultipartBody.Part): Single<BaseResponse<Boolean>>

    companion object {
        // Built on first use against BASE_URL_ROOT_VERSION through SettingApi.create, not against
        // BASE_URL_ROOT.
        val instance: SettingVersionApi by lazy { SettingApi.create(BASE_URL_ROOT_VERSION).create(SettingVersionApi::class.java) }
    }
}
