package cn.com.talletia.app.ztesearch.utils

import android.util.Log

/**
 * Log of the search module: every line goes to logcat under the module's tag prefix.
 */
object SearchLog {
    private const val PREFIX = "ZTESearch-"

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(PREFIX + (tag ?: ""), msg ?: "")
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, throwable: Throwable? = null) {
        Log.e(PREFIX + (tag ?: ""), msg ?: "", throwable)
    }
}
