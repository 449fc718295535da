/*
 * Gives the iCenter module one shared ZLog. The private factory object makes it with
 * createMFLogModule on the first call to any AppLogger method. After that, every call forwards its
 * tag and message unchanged.
 */
package com.talletia.softda.util

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

private object AppLoggerLogger : () -> ZLog {
    override fun invoke(): ZLog = MFLog.createMFLogModule("iCenter")
}

/**
 * The log of the iCenter module: one ZLog, made on first use.
 */
object AppLogger {
    /**
     * lazy runs the factory once, so every later call reuses the same ZLog.
     */
    private val log: ZLog by lazy(AppLoggerLogger)

    fun d(tag: String, msg: String) = log.d(tag, msg)

    fun i(tag: String, msg: String) = log.i(tag, msg)

    fun w(tag: String, msg: String) = log.w(tag, msg)

    fun e(tag: String, msg: String) = log.e(tag, msg)

    fun e(tag: String, msg: String, t: Throwable?) = log.e(tag, msg, t)
}
