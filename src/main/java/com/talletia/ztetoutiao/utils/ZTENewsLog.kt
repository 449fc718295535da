package com.talletia.ztetoutiao.utils

import cn.com.talletia.framework.data.logger.ZLogger

/** The top news module's log: the app's logger, under the module's tag prefix. */
object ZTENewsLog {
    private const val PREFIX = "ZTENews-"

    fun d(tag: String, msg: String) {
        ZLogger.d(PREFIX + tag, msg)
    }

    fun i(tag: String, msg: String) {
        ZLogger.i(PREFIX + tag, msg)
    }

    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        ZLogger.e(PREFIX + tag, msg, throwable)
    }
}
