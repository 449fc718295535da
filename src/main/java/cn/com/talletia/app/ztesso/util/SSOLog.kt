/*
 * Writes SSO debug messages to logcat under one fixed tag, at info, warning or error level.
 */
package cn.com.talletia.app.ztesso.util

import android.util.Log

/**
 * SSO 调试日志（logcat）
 */
object SSOLog {
    private const val TAG = "SSO"

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun w(msg: String) {
        Log.w(TAG, msg)
    }

    fun e(msg: String, th: Throwable? = null) {
        Log.e(TAG, msg, th)
    }
}
