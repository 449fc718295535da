package cn.com.talletia.android.util

import android.content.Context

/**
 * Conversions between dp and pixels, and the screen's sizes.
 */
object DisplayUtil {

    /** dp to pixels, rounded to the nearest whole pixel. */
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun dp2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

    /** dp to pixels, unrounded. */
    fun dip2px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** Height of the status bar in pixels, 0 where the system defines none. */
    fun getStatusHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
