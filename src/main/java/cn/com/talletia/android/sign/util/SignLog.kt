/*
 * Forwards debug, info and error messages to ZLogger; errors carry no throwable.
 */
package cn.com.talletia.android.sign.util

import cn.com.talletia.framework.data.logger.ZLogger

/**
 * The signing part's log.
 */
object SignLog {
    fun d(tag: String, msg: String) = ZLogger.d(tag, msg)

    fun i(tag: String, msg: String) = ZLogger.i(tag, msg)

    fun e(tag: String, msg: String) = ZLogger.e(tag, msg, null)
}
