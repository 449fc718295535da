package cn.com.talletia.app

import cn.com.talletia.framework.data.logger.ZLogger

/**
 * The app configuration's log, under the tag "appconfig".
 */
object AppConfigLogger {
    private const val TAG = "appconfig"

    fun d(msg: String) {
        ZLogger.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        ZLogger.d(TAG, "$tag: $msg")
    }
}
