package cn.com.talletia.app

import cn.com.talletia.framework.data.utils.executeRunnable as runOnPool

/**
 * Runs work off the main thread, on the app's thread pool.
 */
object ThreadUtil {
    @JvmStatic
    fun executeRunnable(runnable: Runnable) {
        runOnPool(runnable)
    }
}
