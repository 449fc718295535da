/*
 * Builds its whole view tree in code: a vertical stack of an icon box over a title. The box holds
 * the two 24 dp icons and a badge pinned to its top end. setIconAlpha is the one place that sets
 * the icon alphas, the title colour and the selected state. The colour setters call it again with
 * the stored alpha, so a colour change shows at once.
 */
package com.talletia.softda.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A home bottom tab: the normal and the selected icon lie one over the other and cross-fade with
 * [setIconAlpha]; the title's colour follows; a number badge shows the unread count.
 */
open class AlphaTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), AbstractTab {

    private val iconNormal = ImageView(context)
    private val iconSelected = ImageView(context)
    private val title = TextView(context)
    private val number = TextView(context)
    protected val iconBox = FrameLayout(context)

    private var textNormalColor = Color.GRAY
    private var textSelectedColor = Color.BLUE
    private var tabId = 0
    private var iconAlpha = 0f

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val size = dp(24)
        iconBox.addView(iconNormal, FrameLayout.LayoutParams(size, size))
        // Added after the normal icon, so it is drawn on top; at alpha 0 it is invisible and the
        // normal icon shows through.
        iconBox.addView(iconSelected, FrameLayout.LayoutParams(size, size))
        number.setTextColor(Color.WHITE)
        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
        number.gravity = Gravity.CENTER
        number.minWidth = dp(14)
        number.visibility = View.GONE
        iconBox.addView(number, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(14), Gravity.END or Gravity.TOP))
        addView(iconBox, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        title.gravity = Gravity.CENTER
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        numberColor(Color.RED)
        // Starts in the normal state, with the normal icon fully shown and the title in the normal
        // colour.
        setIconAlpha(0f)
    }

    fun numberColor(color: Int) {
        number.background = GradientDrawable().apply {
            // The radius is half the 14 dp badge height, so a one-digit badge is a circle and a
            // longer one is a pill.
            cornerRadius = dp(7).toFloat()
            setColor(color)
        }
    }

    fun setTextNormalColor(color: Int) {
        textNormalColor = color
        setIconAlpha(iconAlpha)
    }

    fun setTextSelectedColor(color: Int) {
        textSelectedColor = color
        setIconAlpha(iconAlpha)
    }

    override fun setTabId(id: Int) {
        tabId = id
    }

    fun getTabId(): Int = tabId

    override fun setIconNormal(resId: Int) {
        iconNormal.setImageResource(resId)
    }

    override fun setIconSelected(resId: Int) {
        iconSelected.setImageResource(resId)
    }

    override fun setIconAlpha(alpha: Float) {
        iconAlpha = alpha
        iconNormal.alpha = 1f - alpha
        iconSelected.alpha = alpha
        // Halfway is the switch point. E.g. alpha 0.3 gives the normal icon 0.7 and the selected
        // icon 0.3, with the normal title colour; 0.6 gives the selected colour and the selected
        // state.
        title.setTextColor(if (alpha >= 0.5f) textSelectedColor else textNormalColor)
        // Setting selected on a layout also sets it on the children, so the icons and the title
        // get it too.
        isSelected = alpha >= 0.5f
    }

    override fun setText(text: CharSequence?) {
        title.text = text
    }

    fun getText(): CharSequence = title.text

    override fun showNumber(number: Int) {
        if (number <= 0) {
            this.number.visibility = View.GONE
        } else {
            // Counts over 99 are capped in the text, e.g. 150 shows as "99+".
            this.number.text = if (number > 99) "99+" else number.toString()
            this.number.visibility = View.VISIBLE
        }
    }

    /** Shows [resource] as the selected icon (the discover tab's icon turns into "to top"). */
    fun changedIconAndInvalidate(resource: Int) {
        iconSelected.setImageResource(resource)
        invalidate()
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 7 dp at density 1.5 is 10.5 +
     * 0.5 = 11 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
