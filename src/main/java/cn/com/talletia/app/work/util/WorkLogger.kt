/*
 * Passes each call straight to android.util.Log at the same level, with the fixed prefix put in
 * front of the caller's tag.
 */
package cn.com.talletia.app.work.util

import android.util.Log

/**
 * 工作台模块日志，tag 统一加 "Work-" 前缀
 */
object WorkLogger {
    /**
     * Example: tag "Sync" is logged under "Work-Sync".
     */
    private const val PREFIX = "Work-"

    fun v(tag: String, msg: String) {
        Log.v(PREFIX + tag, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    fun w(tag: String, msg: String) {
        Log.w(PREFIX + tag, msg)
    }

    /**
     * The Throwable may be null and is handed to Log.w as it is.
     */
    fun w(tag: String, msg: String, t: Throwable?) {
        Log.w(PREFIX + tag, msg, t)
    }

    fun e(tag: String, msg: String) {
        Log.e(PREFIX + tag, msg)
    }

    fun e(tag: String, msg: String, t: Throwable?) {
        Log.e(PREFIX + tag, msg, t)
    }
}
