package cn.com.talletia.android.util

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import cn.com.talletia.android.R

object StatusBarUtils {

    /**
     * Colours the status bar. With translucent set, the layout also extends under the bar.
     */
    fun setStatusBarColor(activity: Activity, color: Int, translucent: Boolean) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
        val decor = window.decorView
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = if (translucent) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.inv()
        }
    }

    /**
     * Light mode draws the status bar's icons dark, for a light bar colour.
     */
    fun setStatusBarLightMode(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        @Suppress("DEPRECATION")
        decor.systemUiVisibility = if (light) {
            decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /**
     * Adds the status bar's height to the view's top margin, once: a second call on the same view
     * leaves it as it is.
     */
    fun addMarginTopEqualStatusBarHeight(view: View) {
        if (view.getTag(R.id.status_bar_margin_added) == true) {
            return
        }
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += DisplayUtil.getStatusHeight(view.context)
        view.layoutParams = params
        view.setTag(R.id.status_bar_margin_added, true)
    }
}
