/*
 * Maps a request failure to a localized message, choosing the text by the exception's type.
 */
package cn.com.talletia.app.ztesearch.utils.exception

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/** Turns a failed request into the message the search screens show. */
class AppErrHandlerImpl {
    fun handle(throwable: Throwable?): String? {
        // Order matters because SocketTimeoutException, UnknownHostException and ConnectException
        // are all IOExceptions. Tested first, a timeout gets its own text before the general
        // IOException branch catches it.
        val res = when (throwable) {
            null -> return null
            is SocketTimeoutException -> R.string.search_error_timeout
            is UnknownHostException, is ConnectException -> R.string.search_error_network
            is HttpException -> R.string.search_error_server
            is IOException -> R.string.search_error_network
            else -> R.string.search_error_server
        }
        return BaseApp.instance.getString(res)
    }
}
