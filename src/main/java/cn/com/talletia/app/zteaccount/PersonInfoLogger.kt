/*
 * Sends info and error entries to android.util.Log with the fixed prefix put before the caller's
 * tag, so "Card" is logged as "PersonInfo-Card".
 */
package cn.com.talletia.app.zteaccount

import android.util.Log

/**
 * 个人信息模块日志，tag 统一加 "PersonInfo-" 前缀
 */
object PersonInfoLogger {
    private const val PREFIX = "PersonInfo-"

    fun i(tag: String, msg: String) {
        Log.i(PREFIX + tag, msg)
    }

    fun e(tag: String, msg: String, tr: Throwable) {
        Log.e(PREFIX + tag, msg, tr)
    }
}
