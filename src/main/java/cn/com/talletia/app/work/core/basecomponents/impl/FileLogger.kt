/*
 * Implements Logger by passing each call straight to android.util.Log at the matching level, with
 * or without a Throwable, so messages go only to the system log.
 */
package cn.com.talletia.app.work.core.basecomponents.impl

import android.util.Log

import cn.com.talletia.app.work.core.basecomponents.Logger

/**
 * 应用日志实现：写入系统日志
 */
class FileLogger : Logger {
    override fun v(tag: String, msg: String) {
        Log.v(tag, msg)
    }

    override fun v(tag: String, msg: String, t: Throwable) {
        Log.v(tag, msg, t)
    }

    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun d(tag: String, msg: String, t: Throwable) {
        Log.d(tag, msg, t)
    }

    override fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun i(tag: String, msg: String, t: Throwable) {
        Log.i(tag, msg, t)
    }

    override fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun e(tag: String, msg: String, t: Throwable) {
        Log.e(tag, msg, t)
    }

    override fun w(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    override fun w(tag: String, msg: String, t: Throwable) {
        Log.w(tag, msg, t)
    }

    /**
     * f is sent through Log.e, so these entries appear at error level and cannot be told apart
     * from e calls by level alone.
     */
    override fun f(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    override fun f(tag: String, msg: String, t: Throwable) {
        Log.e(tag, msg, t)
    }
}
