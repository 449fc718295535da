/*
 * Sends debug, info and error messages to Android's Log with "Space-" put before each tag, so tag
 * "Net" logs as "Space-Net".
 */
package cn.com.talletia.app.space.utils

import android.util.Log

/**
 * 空间模块日志，tag 统一加 "Space-" 前缀
 */
object SpaceLogger {
    private const val PREFIX = "Space-"

    fun d(tag: String, msg: String) {
        Log.d(PREFIX + tag, msg)
    }

    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(PREFIX + tag, msg)
    }
}
