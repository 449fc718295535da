/*
 * Empty-state view built in code: a fixed illustration above a dark 16sp title and a grey 14sp
 * message, stacked and centred. Only the two texts change after construction, through the two
 * setters.
 */
package com.talletia.ztebigzee.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talletia.ztebigzee.R

/** The empty page of a discover list: a picture, a title and a message, centred. */
class DiscoverEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val mTitleView: TextView
    private val mMsgView: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Density turns the dp paddings into pixels: at density 2, 12 dp becomes 24 px.
        val density = resources.displayMetrics.density
        addView(ImageView(context).apply { setImageResource(R.drawable.illustration_no_record) })
        mTitleView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setPadding(0, (12 * density).toInt(), 0, 0)
        }
        addView(mTitleView)
        mMsgView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#B4BBBF"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            // The 15 dp side padding keeps a wrapped message off the view's edges.
            setPadding((15 * density).toInt(), (8 * density).toInt(), (15 * density).toInt(), 0)
        }
        addView(mMsgView)
    }

    /**
     * Despite the name, this only sets the title text; nothing else about the view changes.
     */
    fun setErrorTitleMsg(title: String) {
        mTitleView.text = title
    }

    fun setErrorMsg(msg: String) {
        mMsgView.text = msg
    }
}
