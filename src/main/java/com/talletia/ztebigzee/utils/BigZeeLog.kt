package com.talletia.ztebigzee.utils

import cn.com.talletia.framework.data.logger.ZLogger

/** The discover module's log: the app's logger, under the module's tag prefix. */
object BigZeeLog {
    private const val PREFIX = "BigZee-"

    fun d(tag: String, msg: String) {
        ZLogger.d(PREFIX + tag, msg)
    }

    fun e(tag: String, msg: String, throwable: Throwable? = null) {
        ZLogger.e(PREFIX + tag, msg, throwable)
    }
}
