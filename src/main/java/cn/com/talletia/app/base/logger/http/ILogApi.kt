/*
 * Declares the reply wrapper and the Retrofit endpoints of the log and crash servers. Each call
 * returns an RxJava Single of a LogResponse, which carries its payload in bo and has success() and
 * errorMsg() for reading the outcome.
 */
package cn.com.talletia.app.base.logger.http

import cn.com.talletia.app.base.logger.model.LogTask
import cn.com.talletia.app.base.logger.model.LogTaskFeedback

import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * A reply of the log servers: [code] "0000" on success, with the data in [bo].
 */
class LogResponse<T> {
    var code: String? = null
    var msg: String? = null
    var bo: T? = null

    /**
     * Only the exact code "0000" counts as success; a null code or any other string is a failure.
     */
    fun success(): Boolean = code == "0000"

    /**
     * Falls back to naming the code when msg is null: code "5001" with no msg gives "error code
     * 5001", and a null code gives "error code null".
     */
    fun errorMsg(): String = msg ?: "error code $code"
}

/**
 * The log servers: log tasks, log archive and crash uploads, salvage tasks.
 */
internal interface ILogApi {
    @GET("log/v1/task")
    fun getTask(@Query("appId") appId: String): Single<LogResponse<LogTask>>

    @Multipart
    @POST("log/v1/upload")
    fun uploadLogFile(@Part file: MultipartBody.Part): Single<LogResponse<String>>

    @POST("log/v1/feedback")
    fun feedbackLogTask(@Body feedback: LogTaskFeedback): Single<LogResponse<Boolean>>

    @Multipart
    @POST("crash/v1/upload")
    fun uploadCrashLog(@Part file: MultipartBody.Part, @QueryMap header: Map<String, String>): Single<LogResponse<String>>

    @GET("crash/v1/task")
    fun getLogTask(@Query("empNo") empId: String): Single<LogResponse<Int>>

    @POST("crash/v1/task/status")
    fun updateLogTaskStatue(@Query("empNo") empNo: String, @Query("status") status: Int,
                            @Query("taskId") taskId: Int): Single<LogResponse<Int>>
}
