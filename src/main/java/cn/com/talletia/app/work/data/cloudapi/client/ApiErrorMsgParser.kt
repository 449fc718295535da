/*
 * Turns HTTP error statuses into exceptions inside the OkHttp chain. A 5xx response becomes
 * ServerInternalError and a 4xx becomes ServerRejectError, each carrying the status code, the body
 * text and the request URL. Successful responses are logged and returned unchanged.
 */
package cn.com.talletia.app.work.data.cloudapi.client

import cn.com.talletia.app.work.core.basecomponents.Logger
import cn.com.talletia.framework.data.exception.ServerInternalError
import cn.com.talletia.framework.data.exception.ServerRejectError

import okhttp3.Interceptor
import okhttp3.Response

class ApiErrorMsgParser(val logger: Logger):Interceptor {

    companion object{
        //执行异常代码起始
        private const val HTTP_CODE_5XX = 500
        private const val HTTP_CODE_6XX = 600
        private const val HTTP_CODE_4XX = 400
        private const val TAG = "ApiErrParser"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val url = request.url.toString() //请求api
        if (!response.isSuccessful) {// 返回代码非2xx
            // until excludes the upper bound, so only 500..599 match here. Non-2xx codes outside
            // 400..599, such as 3xx, fall through and are returned as they are.
            if (response.code in HTTP_CODE_5XX until HTTP_CODE_6XX) {
                // Reading the body consumes it; if reading fails, the fixed text is used instead.
                val errorMsg =
                    try{response.body?.string()?:"server error"}
                    catch (ex:Exception){ "server error" }
                logger.e(TAG,"request failure 50x code=${response.code}, header=${request.headers},req=$request")
                throw ServerInternalError(response.code, "$errorMsg , [${"url=$url"}]")
            } else if (response.code in HTTP_CODE_4XX until HTTP_CODE_5XX) {
                val errorMsg = try{response.body?.string()?:"4xx"}
                catch (ex:Exception){ "4xx" }
                logger.e(
                    TAG,
                    "request failure  40x code=${response.code}," +
                            "header=${request.headers},req=$request"
                )
                // For example, a 404 with body "not found" gives ServerRejectError(404, "not
                // found[url=…]"), with no separator, unlike the 5xx message.
                throw ServerRejectError(
                    response.code,
                    "$errorMsg"+"[${"url=$url"}]"
                )
            }
        } else {
            logger.d(
                TAG,
                "request OK req=${request}"
            )
        }
        return response
    }





}
