/*
 * Shows an empty-state block for an offline channel: a centered vertical column with an
 * illustration above a grey message. The message starts as the channel offline string, and setText
 * later replaces it by finding the text view through its id.
 */
package com.talletia.ztetoutiao.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.talletia.framework.base.getString

import com.talletia.ztetoutiao.R

/**
 * Add Tips when channel offline
 */
class OfflineTipsView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attr, defStyle){

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val imageView = ImageView(context)
        imageView.setImageResource(R.drawable.illustration_no_record)
        addView(imageView)

        val textView = TextView(context)
        val params = ViewGroup.MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.leftMargin = dp2px(context, 15f)
        params.rightMargin = dp2px(context, 15f)
        params.topMargin = dp2px(context, 12f)
        textView.layoutParams = params
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.parseColor("#B4BBBF"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.setLineSpacing(dp2px(context, 5f).toFloat(), 1.0f)
        textView.text = getString(R.string.zte_news_channel_offline_str)
        // setText uses this id to find the view again.
        textView.id = R.id.content
        addView(textView)
    }
    fun setText(text : String?){
        // A null argument clears the message, since a TextView shows null text as empty; any
        // exception from the lookup or the update is printed and dropped.
        try {
            var textView = findViewById<TextView>(R.id.content)
            textView.text = text
        }catch (e : Exception){
            e.printStackTrace()
        }


    }
}
