/*
 * Builds in code a centered, vertical placeholder for an empty search result: an illustration with
 * a gray, centered hint text below it. All three constructors repeat the same steps and add the
 * image first, then the text. The attribute set and style are only passed on to LinearLayout, so
 * any change to the content has to be made in each constructor.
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

class SearchEmptyView : LinearLayout {
    constructor(context: Context) : super(context){

        // CENTER gravity centers the two children in both directions inside this layout.
        orientation = VERTICAL
        gravity = Gravity.CENTER
        (ImageView(context).apply {
            setImageResource(R.drawable.illustration_no_record)
            // ImageView has no addView, so this call goes to the enclosing LinearLayout, with this
            // being the new ImageView.
            addView(this)
        })
        (TextView(context).apply {
            // Margins, given in dp through dp2px, keep the hint 15dp from the sides and 12dp below
            // the image.
            var params = MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT)
            params.leftMargin = dp2px(context, 15f)
            params.rightMargin = dp2px(context, 15f)
            params.topMargin = dp2px(context, 12f)
            layoutParams = params
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#B4BBBF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // Adds 5dp of extra spacing between lines, while the multiplier 1 keeps the normal
            // line height.
            setLineSpacing(dp2px(context, 5f).toFloat(), 1f)
            // TextView is not a Context, so this resolves to the getString helper imported from
            // the framework base package.
            text = getString(R.string.zte_news_top_news_search_no_result_hint)
            addView(this)
        })

    }

    /**
     * Same content as the one-argument constructor; attrs reach only LinearLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        orientation = VERTICAL
        gravity = Gravity.CENTER
        (ImageView(context).apply {
            setImageResource(R.drawable.illustration_no_record)
            addView(this)
        })
        (TextView(context).apply {
            var params = MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT)
            params.leftMargin = dp2px(context, 15f)
            params.rightMargin = dp2px(context, 15f)
            params.topMargin = dp2px(context, 12f)
            layoutParams = params
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#B4BBBF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setLineSpacing(dp2px(context, 5f).toFloat(), 1f)
            text = getString(R.string.zte_news_top_news_search_no_result_hint)
            addView(this)
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        orientation = VERTICAL
        gravity = Gravity.CENTER
        (ImageView(context).apply {
            setImageResource(R.drawable.illustration_no_record)
            addView(this)
        })
        (TextView(context).apply {
            var params = MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT)
            params.leftMargin = dp2px(context, 15f)
            params.rightMargin = dp2px(context, 15f)
            params.topMargin = dp2px(context, 12f)
            layoutParams = params
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#B4BBBF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setLineSpacing(dp2px(context, 5f).toFloat(), 1f)
            text = getString(R.string.zte_news_top_news_search_no_result_hint)
            addView(this)
        })
    }
}
