package com.talletia.softda.ui.widget

/**
 * A bottom tab of the home screen: an icon drawn between its normal and selected form by alpha,
 * a title and an unread number.
 */
interface AbstractTab {

    /** The index of the tab's page. */
    fun setTabId(id: Int)

    fun setIconNormal(resId: Int)

    fun setIconSelected(resId: Int)

    /** 0: the normal icon shows, 1: the selected one. */
    fun setIconAlpha(alpha: Float)

    fun setText(text: CharSequence?)

    /** Shows [number] on the tab; 0 or less hides it. */
    fun showNumber(number: Int)
}
