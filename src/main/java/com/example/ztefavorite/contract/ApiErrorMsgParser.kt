/*
 * OkHttp interceptor that turns error responses into exceptions. Codes 500–599 raise
 * ServerInternalError and codes 400–499 raise ServerRejectError. Each exception carries the
 * response body text and the request URL. Successful responses are logged and returned unchanged,
 * and other non-success codes, such as 3xx, pass through untouched.
 */
package com.example.ztefavorite.contract

import cn.com.talletia.framework.data.exception.ServerInternalError
import cn.com.talletia.framework.data.exception.ServerRejectError

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * API网络请求错误转换生成器
 */

@Suppress("UNUSED")
class ApiErrorMsgParser constructor(
        val logger: Logger
) : Interceptor {

    companion object {
        private const val TAG = "ApiErrParser"
        private const val HTTP_CODE_5XX = 500
        private const val HTTP_CODE_6XX= 600
        private const val HTTP_CODE_4XX = 400
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val url = request.url.toString()
        if (!response.isSuccessful) {
            // The upper bound is 600 - 1, so the range is 500..599; the 4xx branch below uses
            // 400..499 the same way.
            if (response.code in HTTP_CODE_5XX..(HTTP_CODE_6XX - 1)) {
                val respStr = try {
                    // A missing body or a failed read falls back to a fixed message. Consuming the
                    // body is harmless because an exception is thrown right after.
                    response.body?.string() ?: "server error"
                } catch (e: Exception) {
                    "server error"
                }
                logger.e(TAG, "request failure 50x code=" + response.code + ", header=" + request.headers + ",req=" + request)
                // For example, a 503 whose body is "busy" produces the message "busy , [url=…]".
                throw ServerInternalError(response.code, "$respStr , [url=$url]")
            } else if (response.code in HTTP_CODE_4XX..(HTTP_CODE_5XX - 1)) {
                val respStr = try {
                    response.body?.string() ?: "4xx"
                } catch (e: Exception) {
                    "4xx"
                }
                logger.e(TAG, "request failure  40x code=" + response.code + ",header=" + request.headers + ",req=" + request)
                throw ServerRejectError(response.code, "$respStr[url=$url]")
            }
        } else {
            logger.d(TAG, "request OK req=$request")
        }
        return response
    }
}
