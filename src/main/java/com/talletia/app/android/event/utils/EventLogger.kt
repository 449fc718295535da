/*
 * Wraps android.util.Log's debug, info and warning levels so each tag logs with the "Event-"
 * prefix, e.g. "List" becomes "Event-List".
 */
package com.talletia.app.android.event.utils

import android.util.Log

/**
 * 活动频道的日志：所有标签都加上 "Event-" 前缀
 */
object EventLogger {

    private const val PREFIX = "Event-"

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(PREFIX + tag, msg)
    }
}
