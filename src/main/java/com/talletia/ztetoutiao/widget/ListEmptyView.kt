/*
 * Shows a centred placeholder for an empty list, with a fixed illustration above a grey message,
 * all built in code. The two shorter constructors delegate to the three-argument one, so every
 * construction path adds the same two children in the same order. Nothing changes after
 * construction.
 */
package com.talletia.ztetoutiao.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.talletia.framework.base.getString
import com.talletia.ztetoutiao.R

class ListEmptyView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.illustration_no_record)
        addView(imageView)

        val textView = TextView(context)
        val params = MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Side margins of 15dp keep long, wrapped messages away from the view's edges.
        params.leftMargin = dp2px(context, 15f)
        params.rightMargin = dp2px(context, 15f)
        params.topMargin = dp2px(context, 12f)
        textView.layoutParams = params
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        textView.setTextColor(Color.parseColor("#B4BBBF"))
        // Adds 5dp of extra spacing between lines, with the multiplier left at 1.
        textView.setLineSpacing(dp2px(context, 5f).toFloat(), 1f)
        textView.text = getString(R.string.zte_news_top_news_data_list_empty)
        addView(textView)
    }

}
