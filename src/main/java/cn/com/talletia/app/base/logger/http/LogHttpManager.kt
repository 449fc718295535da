/*
 * Runs the log service's HTTP calls through one shared instance: it fetches log tasks, uploads log
 * archives, reports task results, uploads crash logs and queries or updates upload-task status.
 * Three Retrofit clients are built lazily from the LogConfig last passed to getInstance. The main
 * client uses an API host chosen by testEnv, and two crash-host clients differ only in their
 * OkHttp client. Each method returns an RxJava Single that maps the response body, and most throw
 * LogException when the server reports failure. getInstance(config) must run before any call,
 * because every lazy Retrofit reads logConfig on first use.
 */
package cn.com.talletia.app.base.logger.http

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.exception.LogException
import cn.com.talletia.app.base.logger.model.LogTask
import cn.com.talletia.app.base.logger.model.LogTaskFeedback
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.getDefaultRetrofit

import io.reactivex.Single

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Describe:
 * 1、获取上传日志任务
 * 2、上传日志压缩包
 * 3、反馈上传日志任务
 */
class LogHttpManager private constructor() {
    /**
     * 客户端配置信息
     */
    private lateinit var logConfig: LogConfig

    /**
     * 初始化OkHttp
     */
    private val httpClient: OkHttpClient by lazy { createHttpClient() }

    /**
     * Client used only for crash uploads: it has no cache, 75-second connect, read and write
     * timeouts, retry on connection failure and the shared header interceptor.
     */
    private val uploadHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        //不需要缓存
        builder.cache(null)

        val logging = HttpLoggingInterceptor(uploadHttpLogger())
        // HEADERS level keeps the multipart file body out of the log while still recording request
        // and response headers.
        logging.level = HttpLoggingInterceptor.Level.HEADERS
        builder.addInterceptor(logging)
        builder.addInterceptor(DefaultOkHttpClient.headerInterceptor)
        builder.connectTimeout(75L, TimeUnit.SECONDS)
        builder.readTimeout(75L, TimeUnit.SECONDS)
        builder.writeTimeout(75L, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        builder.build()
    }

    /**
     * 奔溃环境域名设置
     */
    private val crashRetrofit: Retrofit by lazy {
        // testEnv picks between the two crash hosts once, at first access; a later config with a
        // different testEnv does not change it.
        val crashHost = if (logConfig.testEnv) logConfig.crashTestHost else logConfig.crashProdHost
        getDefaultRetrofit(
            crashHost,
            httpClient,
            GsonConverterFactory.create(),
            RxJava2CallAdapterFactory.create()
        )
    }

    /**
     * 发送日志服务
     */
    private val uploadRetrofit: Retrofit by lazy {
        // Same host choice as crashRetrofit; only the OkHttp client differs, so crash uploads get
        // the longer timeouts.
        val crashHost = if (logConfig.testEnv) logConfig.crashTestHost else logConfig.crashProdHost
        getDefaultRetrofit(
            crashHost,
            uploadHttpClient,
            GsonConverterFactory.create(),
            RxJava2CallAdapterFactory.create()
        )
    }

    /**
     * 初始化Retrofit
     */
    private val retrofit: Retrofit by lazy {
        // The host is fixed by testEnv at first use.
        val apiHost = if (logConfig.testEnv) "https://mdmtest.corp.example/emp/" else "https://mdm.corp.example/emp/"
        getDefaultRetrofit(
            apiHost,
            httpClient,
            GsonConverterFactory.create(),
            RxJava2CallAdapterFactory.create()
        )
    }

    /**
     * 获取日志收集任务
     */
    internal fun checkLogTask(appId: String): Single<LogTask> {
        MFLog.mflogger.i("MFLog", "查询日志任务...")
        return retrofit.create(ILogApi::class.java).getTask(appId)
            .map {
                // A missing bo is treated like a failed response, and both become error code 1000
                // on the Single.
                if (!it.success() || it.bo == null) {
                    throw LogException.create(1000, it.errorMsg())
                }
                // Stamps the requested appId onto the returned task so later steps carry it.
                it.bo!!.apply { this.appId = appId }
            }
    }


    /**
     * 上传日志压缩包
     */
    internal fun uploadFile(file: File, process: ((Long, Long) -> Unit)? = null): Single<String> {
        MFLog.mflogger.i("MFLog", "开始上传日志压缩包 $file")
        val requestBody = file.asRequestBody("multipart/form-data".toMediaType())
        // The body is wrapped only when a progress callback is given; otherwise the plain file
        // body is sent.
        val progressRequestBody = if (process != null) ProgressRequestBody(requestBody, process) else requestBody
        // Form field "file" is used here, while the crash upload uses "multipartFile".
        val filePart = MultipartBody.Part.createFormData("file", file.name, progressRequestBody)
        // This upload goes through the main retrofit, so it uses httpClient, not uploadHttpClient.
        return retrofit.create(ILogApi::class.java).uploadLogFile(filePart)
            .map(uploadFileMapper())
    }

    /**
     * 反馈收集日志任务结果
     */
    internal fun feedbackTask(feedback: LogTaskFeedback): Single<Boolean> {
        MFLog.mflogger.i("MFLog", "开始上报日志任务 $feedback")
        return retrofit.create(ILogApi::class.java).feedbackLogTask(feedback)
            .map(feedbackTaskMapper())
    }

    /**
     * 上传奔溃日志
     */
    internal fun uploadCrashLog(
        file: File,
        param: Map<String, String>,
        process: ((Long, Long) -> Unit)? = null
    ): Single<Boolean> {
        val requestBody = file.asRequestBody("multipart/form-data".toMediaType())
        val progressRequestBody = if (process != null) ProgressRequestBody(requestBody, process) else requestBody
        val filePart = MultipartBody.Part.createFormData("multipartFile", file.name, progressRequestBody)
        return uploadRetrofit.create(ILogApi::class.java).uploadCrashLog(filePart, param)
            .map {
                // Only success() is checked here; bo is never read, so any successful response
                // maps to true and a failure to code 4001.
                if (!it.success()) {
                    throw LogException.create(4001, it.errorMsg())
                }
                true
            }
    }

    /**
     * 查询是否有上传日志的任务
     */
    internal fun getLogTask(empId: String): Single<Int> {
        // This call and updateLogTaskStatue go to the crash host rather than the main API host.
        return crashRetrofit.create(ILogApi::class.java).getLogTask(empId)
            .map(getLogTaskMapper())
    }

    /**
     * 更新日志上传任务状态
     */
    internal fun updateLogTaskStatue(empNo: String, status: Int, taskId: Int): Single<Int> {
        return crashRetrofit.create(ILogApi::class.java).updateLogTaskStatue(empNo, status, taskId)
            .map(updateLogTaskStatueMapper())
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create a single
         * instance.
         */
        private val instanceHolder: LogHttpManager by lazy { LogHttpManager() }
        fun getInstance(config: LogConfig): LogHttpManager {
            // Each call overwrites logConfig on the shared instance, but Retrofit clients already
            // created keep their first host.
            return this.getInstance().apply { this.logConfig = config }
        }

        private fun getInstance() = instanceHolder
    }
}
