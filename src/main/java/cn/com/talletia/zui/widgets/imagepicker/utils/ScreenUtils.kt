package cn.com.talletia.zui.widgets.imagepicker.utils

import android.content.Context

/** Screen size conversions. */
object ScreenUtils {
    /** [px] pixels in dp, rounded. */
    @JvmStatic
    fun px2dp(context: Context, px: Float): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()
}
