package cn.com.talletia.emp.security.device.util

import cn.com.talletia.emp.security.SecurityService

/**
 * The device check's log, in the security module's log.
 */
object DeviceLogger {
    private const val TAG = "DeviceCheck"

    @JvmStatic
    fun i(msg: String) {
        SecurityService.logger.i(TAG, msg)
    }

    @JvmStatic
    fun w(msg: String) {
        SecurityService.logger.w(TAG, msg)
    }
}
