package cn.com.talletia.app.base.logger.http

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.exception.LogException
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient

import io.reactivex.functions.Function

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

import java.util.concurrent.TimeUnit

/** The log servers' client: the app's headers, a body log, 30 s timeouts. */
internal fun createHttpClient(): OkHttpClient = OkHttpClient.Builder()
    .addInterceptor(HttpLoggingInterceptor(uploadHttpLogger()).apply { level = HttpLoggingInterceptor.Level.BODY })
    .addInterceptor(DefaultOkHttpClient.headerInterceptor)
    .connectTimeout(30L, TimeUnit.SECONDS)
    .readTimeout(30L, TimeUnit.SECONDS)
    .writeTimeout(30L, TimeUnit.SECONDS)
    .build()

/** Writes the HTTP log of the log SDK to its own log. */
internal fun uploadHttpLogger(): HttpLoggingInterceptor.Logger =
    HttpLoggingInterceptor.Logger { message -> MFLog.mflogger.d("LogHttp", message) }

/** The address of the uploaded file (code 3000 on failure). */
internal fun uploadFileMapper(): Function<LogResponse<String>, String> = Function {
    if (!it.success() || it.bo.isNullOrEmpty()) throw LogException.create(3000, it.errorMsg())
    it.bo!!
}

/** The feedback was taken (code 3100 on failure). */
internal fun feedbackTaskMapper(): Function<LogResponse<Boolean>, Boolean> = Function {
    if (!it.success()) throw LogException.create(3100, it.errorMsg())
    true
}

/** Whether the server has a salvage task (code 4100 on failure). */
internal fun getLogTaskMapper(): Function<LogResponse<Int>, Int> = Function {
    if (!it.success()) throw LogException.create(4100, it.errorMsg())
    it.bo ?: 0
}

/** The task's new status (code 4200 on failure). */
internal fun updateLogTaskStatueMapper(): Function<LogResponse<Int>, Int> = Function {
    if (!it.success()) throw LogException.create(4200, it.errorMsg())
    it.bo ?: 0
}

/**
 * A request body that reports how many of its bytes were written: [process] (written, total).
 */
internal class ProgressRequestBody(
    private val delegate: RequestBody,
    private val process: (Long, Long) -> Unit
) : RequestBody() {
    override fun contentType(): MediaType? = delegate.contentType()

    override fun contentLength(): Long = delegate.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        val counting = object : ForwardingSink(sink) {
            var written = 0L
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                process(written, total)
            }
        }.buffer()
        delegate.writeTo(counting)
        counting.flush()
    }
}
