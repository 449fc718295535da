/*
 * Extension form of dp2px, so a Context converts dp itself.
 */
package com.talletia.ztediscover.widget

import android.content.Context

fun Context.dp2px(dpValue: Float): Int = dp2px(this, dpValue)
