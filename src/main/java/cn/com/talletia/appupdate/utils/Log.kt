package cn.com.talletia.appupdate.utils

import cn.com.talletia.framework.data.logger.Printer

/**
 * The update module's log: to the module's logger once [setLogger] gave it, else to logcat.
 */
internal object Log {
    private const val TAG = "AppUpdate"
    private var logger: Printer? = null

    fun setLogger(printer: Printer) {
        logger = printer
    }

    fun i(msg: String) {
        logger?.i(TAG, msg) ?: android.util.Log.i(TAG, msg)
    }

    fun w(msg: String, throwable: Throwable? = null) {
        logger?.w(TAG, msg, throwable) ?: android.util.Log.w(TAG, msg, throwable)
    }
}
