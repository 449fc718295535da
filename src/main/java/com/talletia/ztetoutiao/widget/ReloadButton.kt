/*
 * A TextView subclass with the three standard view constructors, the shorter ones chaining down
 * with a null attribute set and a zero default style; measuring is left to TextView.
 */
package com.talletia.ztetoutiao.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

class ReloadButton : TextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle)


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSpecMode: Int = View.MeasureSpec.getMode(widthMeasureSpec)
    }
}
