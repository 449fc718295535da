package cn.com.talletia.framework.data.utils

import android.os.SystemClock

/**
 * Tells a repeated tap apart from a new one.
 */
object ClickUtils {
    private const val MIN_CLICK_DELAY_TIME = 800L

    private var lastClickTime = 0L

    /**
     * True when this tap comes less than [interval] ms after the last one that counted; such a tap
     * is ignored and does not restart the interval.
     */
    @JvmOverloads
    @Synchronized
    fun isFastClick(interval: Long = MIN_CLICK_DELAY_TIME): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < interval) {
            return true
        }
        lastClickTime = now
        return false
    }
}
