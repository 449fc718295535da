/*
 * Supplies a logger for the "GOS" module; each invoke asks MFLog for a new one.
 */
package cn.com.talletia.ztesearch.source.base

import cn.com.talletia.app.base.logger.MFLog
import cn.com.talletia.app.base.logger.ZLog

internal object GosApiLogger: () -> ZLog {

    override fun invoke(): ZLog {
        return MFLog.createMFLogModule("GOS")
    }
}
