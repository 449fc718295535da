/*
 * Builds one Retrofit instance on top of an OkHttpClient and creates service interfaces from it.
 * Timeouts and interceptors are collected first. getOrBuildClient then builds the OkHttpClient and
 * the Retrofit once and caches both, so settings added after that never reach the cached client.
 * create works only after getOrBuildClient has run. The companion factory runs the whole sequence:
 * 10-second timeouts, a body-level logging interceptor, the error parser, then the build.
 */
package cn.com.talletia.app.work.data.cloudapi.client

import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.app.work.core.ioc.AppComponents
import cn.com.talletia.app.work.device.DevicePropertyInfo

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * retrofit客户端,注意初始化时候的线程安全，该类主要用于创建retrofit API类
 *
 *
 */
class ApiClientImpl(private val baseUrl: String,private val logger: Logger) : ApiClient {
    /**
     * Both stay null until getOrBuildClient runs, and are reused for every call after that.
     */
    private var retrofit: Retrofit? = null
    private var httpClient: OkHttpClient? = null
    /**
     * Timeouts are in milliseconds; if setTimeout is never called they reach OkHttp as 0, which
     * OkHttp treats as no timeout.
     */
    private var connectTimeout: Int = 0
    private var readTimeout: Int = 0
    private var writeTimeout: Int = 0
    /**
     * Application interceptors run in insertion order around the whole call; network interceptors
     * run only for requests that go to the network.
     */
    private val interceptors = ArrayList<Interceptor>()
    private val networkInterceptors = ArrayList<Interceptor>()

    override fun setTimeout(connectTimeout: Int, readTimeout: Int, writeTimeout: Int) {
        this.connectTimeout = connectTimeout
        this.readTimeout = readTimeout
        this.writeTimeout = writeTimeout
    }

    override fun addInterceptor(interceptor: Interceptor) {
        interceptors.add(interceptor)
    }

    override fun addNetworkInterceptor(interceptor: Interceptor) {
        networkInterceptors.add(interceptor)
    }

    override fun <T> create(service: Class<T>): T {
        // Throws NullPointerException if getOrBuildClient has not run yet, because retrofit is
        // still null.
        return retrofit!!.create(service)
    }

    /**
     * 方法内部未做线程同步：注意多线程问题
     */
    override fun getOrBuildClient(): Retrofit {
        // Timeouts and interceptor lists are read only here, on the first build.
        if (httpClient == null) {
            createHttpClient()
        }
        if (retrofit == null) {
            // Gson converts request and response bodies, and the RxJava2 adapter lets API methods
            // return Single.
            retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient!!)
                    .build()
        }
        return retrofit!!
    }

    private fun createHttpClient() {
        val httpClientBuilder = OkHttpClient.Builder()
        httpClientBuilder.connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
        httpClientBuilder.writeTimeout(writeTimeout.toLong(), TimeUnit.MILLISECONDS)
        httpClientBuilder.readTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)

        if (interceptors.isNotEmpty()) {
            for (item in interceptors) {
                httpClientBuilder.addInterceptor(item)
            }
        }

        if (networkInterceptors.isNotEmpty()) {
            for (item in networkInterceptors) {
                httpClientBuilder.addNetworkInterceptor(item)
            }
        }
        httpClient = httpClientBuilder.build()
    }

    companion object {

        /**
         * 日志Tag
         */
        private val TAG = "ApiClientImpl"

        fun create(components: AppComponents ,devicePropertyInfo: DevicePropertyInfo,baseUrl: String, logger: Logger ): ApiClientImpl {
            val apiClient = ApiClientImpl(baseUrl,logger)
            apiClient.setTimeout(10000,10000,10000)
            // Logs each request and response, bodies included, through the given logger at debug
            // level.
            val okHttpClient = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    logger.d(TAG, "OkHttp==$message")
                }

            })
            okHttpClient.level = HttpLoggingInterceptor.Level.BODY
            // Added before the error parser, so it runs outside the parser and wraps it.
            apiClient.addInterceptor(okHttpClient)
            apiClient.addInterceptor(ApiErrorMsgParser(components.logger))
            // Builds eagerly so that create can be called on the returned client at once.
            apiClient.getOrBuildClient()
            return apiClient
        }
    }


}
