package com.talletia.ztetoutiao.widget

import android.content.Context

/** [dp] density-independent pixels as whole pixels on this screen (rounded). */
fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dp2pxOf")
fun Context.dp2px(dp: Float): Int = dp2px(this, dp)

/** [sp] scale-independent pixels (following the font size setting) as whole pixels (rounded). */
fun Context.sp2px(sp: Float): Int = (sp * resources.displayMetrics.scaledDensity + 0.5f).toInt()
