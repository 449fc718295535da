/*
 * Fetches the current user's app configuration through Retrofit as an RxJava Single on the io
 * scheduler. The reply's BaseResponse is unwrapped into an AppConfig or an error, and each loaded
 * configuration is then saved through the local source on that same thread.
 */
package cn.com.talletia.app.datasource

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.AppConfig
import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.exception.InvalidServerResponseException
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.getDefaultRetrofit

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The signed-in user's app configuration from the configuration server; each one loaded is also
 * kept on the device.
 */
class AppConfigDataRemoteSource(private val local: AppConfigDataLocalSource = AppConfigDataLocalSource()) :
    BaseDataSource() {

    interface AppConfigApi {
        @GET("appconfig/v1/config")
        fun getAppConfig(@Query("userNo") userNo: String?, @Query("lang") lang: String): Single<BaseResponse<AppConfig>>
    }

    companion object {
        /** The configuration server (the stand-in of stubs/base-server on this machine). */
        var host = "http://127.0.0.1:18390/"
    }

    /**
     * The Retrofit comes from RetrofitCache for the current host, with the lambda giving a Gson
     * and RxJava2 setup; host is read on each call to api().
     */
    private fun api(): AppConfigApi = RetrofitCache.getRetrofit(host) {
        getDefaultRetrofit(host, converterFactory = GsonConverterFactory.create(),
            callAdapterFactory = RxJava2CallAdapterFactory.create())
    }.create(AppConfigApi::class.java)

    /**
     * defer builds the request at subscription, so the user number and the locale language are
     * read then, not when loadAppConfig is called; the user number may be null.
     */
    fun loadAppConfig(): Single<AppConfig> =
        Single.defer { api().getAppConfig(AccountApiUtils.getCurrUserNo(false), Languages.localeLanguage.language) }
            .subscribeOn(Schedulers.io())
            .map { response ->
                if (!response.isSuccess) {
                    // A failed reply becomes a ServiceApiFailureError carrying svcCode and
                    // message. A success with a null bo becomes an InvalidServerResponseException.
                    throw ServiceApiFailureError.create(response.svcCode, response.message)
                }
                response.bo ?: throw InvalidServerResponseException("bo is null.")
            }
            .doOnSuccess { local.saveAppConfig(it) }

    override fun onDestroy() {
    }
}
