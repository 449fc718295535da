/*
 * An ImageView that serves as an IActionView; its setters return the view itself so icon and click
 * can be chained.
 */
package cn.com.talletia.zui.widgets.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * The top bar's action button: a square icon, 24 dp, with 8 dp on each side.
 */
class UIActionView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : ImageView(context, attrs), IActionView {

    init {
        val density = resources.displayMetrics.density
        // Example: at density 3.0 this gives a 72 px square with 24 px margins; toInt truncates
        // rather than rounds.
        val size = (24 * density).toInt()
        val margin = (8 * density).toInt()
        // These LinearLayout params are set at construction; a parent that adds the view with
        // other params replaces them.
        layoutParams = LinearLayout.LayoutParams(size, size).apply {
            marginStart = margin
            marginEnd = margin
        }
        scaleType = ScaleType.CENTER_INSIDE
    }

    override fun setIcon(resId: Int): IActionView {
        setImageResource(resId)
        return this
    }

    override fun setOnClick(onClick: (View) -> Unit): IActionView {
        setOnClickListener { onClick(it) }
        return this
    }
}
