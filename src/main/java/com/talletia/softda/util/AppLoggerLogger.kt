package com.talletia.softda.util

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

/**
 * Every invoke calls createMFLogModule again, so callers that need a single module must keep the
 * result.
 */
private object AppLoggerLogger : () -> ZLog {
    override fun invoke(): ZLog = MFLog.createMFLogModule("iCenter")
}
