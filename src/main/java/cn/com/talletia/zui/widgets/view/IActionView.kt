package cn.com.talletia.zui.widgets.view

import android.view.View
import androidx.annotation.DrawableRes

/**
 * An action button of a top bar: an icon that does something when tapped.
 */
interface IActionView {
    fun setIcon(@DrawableRes resId: Int): IActionView

    fun setOnClick(onClick: (View) -> Unit): IActionView
}
