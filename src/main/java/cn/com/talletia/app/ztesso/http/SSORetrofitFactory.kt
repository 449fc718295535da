/*
 * Builds and holds one Retrofit client and SSOApi for the SSO endpoints. The companion's instance
 * getter constructs the factory on first access. The init block then builds an OkHttp client that
 * adds JSON and custom headers and the logging interceptor, and creates the API from it. The base
 * URL is read from SSODataSource only at construction, so a changed server applies only after
 * clear() and the next get().
 */
package cn.com.talletia.app.ztesso.http

import android.content.Context
import android.os.Build

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesso.BuildConfig
import cn.com.talletia.app.ztesso.manager.SSODataSource
import cn.com.talletia.app.ztesso.util.SSOLog
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class SSORetrofitFactory private constructor() {
    var retrofit: Retrofit? = null
        private set

    var ssoApi: SSOApi? = null
        private set

    fun getSSOApi(): SSOApi? = ssoApi

    /**
     * Adds a Host header carrying the request's own host, plus the X-Itp-Value client description;
     * does nothing for a null builder.
     */
    private fun addCustomHeader(request: Request.Builder?, host: String) {
        request?.let {
            it.addHeader(HEADER_X_HOST, host)
            it.addHeader(HEADER_X_ITP_VALUE, getHeadItpValue(BaseApp.instance))
        }
    }

    /**
     * Produces, for example, appVersion=1.2;deviceType=Pixel 5;systemVersion=V13. With a null
     * context the string template renders the version as the text null.
     */
    private fun getHeadItpValue(ctx: Context?): String {
        var httpValue = "appVersion="
        val version = ctx?.packageManager?.getPackageInfo(ctx.packageName, 0)
        // 无 Context 时版本号为 null
        val appVersion = if (ctx != null) version?.versionName ?: "" else null
        httpValue += "$appVersion;"
        httpValue += "deviceType=${Build.MODEL ?: "Android"};"
        val systemInfo = "V${Build.VERSION.RELEASE}"
        httpValue += "systemVersion=$systemInfo"
        return httpValue
    }

    companion object {

        const val HEADER_X_HOST = "Host"
        const val HEADER_X_ITP_VALUE = "X-Itp-Value"
        const val HEADER_X_Emp_No = "X-Emp-No"
        /**
         * 重试次数
         */
        const val RETRY_COUNT  = 1L


        /**
         * Created on first read; clear() nulls it, so the next get() builds a fresh factory.
         */
        private var instance: SSORetrofitFactory? = null
            get() {
                if (field == null) {
                    field = SSORetrofitFactory()
                }
                return field
            }
            private set(value) {
                field = value
            }


        fun get(): SSORetrofitFactory {
            return instance!!
        }

        fun clear() {
            instance = null
        }


    }

    init {
        instance = this
        SSOLog.e("SSORetrofitFactory init")

        val headerInterceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                val request = original.newBuilder()
                request.addHeader("Accept", "application/json")
                    .addHeader("Content-Type", "application/json charset=utf-8")
                    .method(original.method, original.body)
                addCustomHeader(request, original.url.host)
                return chain.proceed(request.build())
            }
        }
        val okHttpClient = DefaultOkHttpClient.httpClient.value.newBuilder()
        okHttpClient.addInterceptor(headerInterceptor)
        okHttpClient.addInterceptor(ssoLoggingInterceptor)
        val newClient = okHttpClient.build()
        // Retrofit requires the base URL to end with a slash to resolve the relative paths.
        retrofit =  Retrofit.Builder()
            .baseUrl(SSODataSource.readNetCheckServer() ?: BuildConfig.HOST_PROD)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(newClient)
            .build()
        ssoApi = retrofit?.create(SSOApi::class.java)
    }

    /**
     * Runs the call on the io scheduler and delivers to the main thread; with RETRY_COUNT 1, a
     * failure is attempted twice before onError.
     */
    fun <T> toSubscribe(o: Single<T>, call: DisposableSingleObserver<T>) {
        o.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retry(RETRY_COUNT)
            .subscribe(call)
    }

}
