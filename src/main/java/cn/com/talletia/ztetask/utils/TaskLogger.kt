package cn.com.talletia.ztetask.utils

import android.util.Log

/**
 * 任务模块日志: every line is tagged with the module prefix so the task module's output can be
 * picked out of the shared log.
 */
object TaskLogger {
    private const val PREFIX = "ZTETask-"

    fun d(tag: String?, msg: String?) {
        Log.d(PREFIX + tag, msg ?: "")
    }

    fun i(tag: String?, msg: String?) {
        Log.i(PREFIX + tag, msg ?: "")
    }

    fun w(tag: String?, msg: String?) {
        Log.w(PREFIX + tag, msg ?: "")
    }

    fun e(tag: String?, msg: String?) {
        Log.e(PREFIX + tag, msg ?: "")
    }

    fun e(tag: String?, msg: String?, tr: Throwable?) {
        Log.e(PREFIX + tag, msg ?: "", tr)
    }
}
