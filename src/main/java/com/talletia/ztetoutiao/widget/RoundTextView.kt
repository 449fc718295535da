/*
 * Gives a TextView a pill-shaped background: each measure pass resizes one GradientDrawable to the
 * measured size, rounds its corners by half the height and fills it with R.color.text_shape_bg.
 */
package com.talletia.ztetoutiao.widget

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.Log
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.talletia.ztetoutiao.R

class RoundTextView : TextView {

    val TAG = RoundTextView::class.java.simpleName

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var mShapeDrawable : GradientDrawable? = GradientDrawable()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if(null != mShapeDrawable) {
            mShapeDrawable!!.bounds = Rect(0,0, measuredWidth, measuredHeight)
        }
        // Half the height turns both ends into semicircles, e.g. 60px tall gives a 30px radius.
        mShapeDrawable?.cornerRadius = measuredHeight.toFloat() / 2
        mShapeDrawable?.setColor(ContextCompat.getColor(context, R.color.text_shape_bg))

        // A background already set, e.g. from XML, wins; once this drawable is installed, later
        // passes only update the same drawable.
        if (null == background) {
            background = mShapeDrawable
        }
        Log.d(TAG, "RoundTextView-->onMeasure")
    }
}
