/*
 * Builds, in code, a vertical error screen of an icon, a grey message and a full-width reload
 * button, and passes button taps on to a reload callback. Each constructor calls init, which adds
 * the three children in that order and decodes the icon drawable to record its pixel height.
 * onMeasure then uses that height, together with the measured view height, to set the icon's top
 * margin once, so it relies on init having run first. setText replaces only the message, and
 * setOnReloadListener supplies the callback used when the context is not itself a listener.
 */
package com.talletia.ztetoutiao.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.talletia.framework.base.getString
import com.talletia.ztetoutiao.R

class HttpErrorView : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Kept from init so setText can change the message later.
     */
    private var mTextView: TextView? = null
    private var mOnReloadListener: OnReloadListener? = null
    private var isSearch = false
    /**
     * Pixel height of the decoded icon bitmap, read only by onMeasure when it places the icon.
     */
    private var imageHeight = 0

    interface OnReloadListener {
        fun onReload()
    }

    fun setOnReloadListener(onReloadListener: OnReloadListener?) {
        mOnReloadListener = onReloadListener
    }

    private fun init() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        val imageView = ImageView(context)
        imageView.id=R.id.imageIcon
        // Margin-capable params let onMeasure assign the icon's topMargin later.
        val imageIconLayoutParams = MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        imageView.layoutParams = imageIconLayoutParams
        imageView.setImageResource(R.drawable.illustration_no_network)
        addView(imageView)
        // Decoded only to read its height; the ImageView shows the drawable set above.
        var bitmap = BitmapFactory.decodeResource(resources, R.drawable.illustration_no_network)
        imageHeight = bitmap.getHeight()

        val textView = TextView(context)
        val params = MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Leaves a 12dp gap between the icon and the message.
        params.topMargin = dp2px(context, 12f)
        textView.layoutParams = params
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.parseColor("#B4BBBF"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
        textView.text = getString(R.string.zte_news_search_network_error)
        addView(textView)
        this.mTextView = textView

        val btnReloading = TextView(context)
        val height = dp2px(context, 45f)
        // The button fills the width less 15dp on each side, is 45dp tall and sits 40dp below the
        // message.
        val btnParams = MarginLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        btnParams.topMargin = dp2px(context, 40f)
        btnParams.leftMargin = dp2px(context, 15f)
        btnParams.rightMargin = dp2px(context, 15f)
        btnReloading.text = getString(R.string.zte_news_reloading)
        btnReloading.gravity = Gravity.CENTER
        btnReloading.setBackgroundResource(R.drawable.news_blue_bg_button)
        btnReloading.layoutParams = btnParams
        btnReloading.setTextColor(Color.WHITE)
        btnReloading.setTextSize(TypedValue.COMPLEX_UNIT_SP,17f)
        addView(btnReloading)
        // The hosting context takes precedence over a listener set on the view
        btnReloading.setOnClickListener {
            if (context is OnReloadListener) {
                (context as OnReloadListener).onReload()
            } else {
                mOnReloadListener?.onReload()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var imageView = findViewById<ImageView>(R.id.imageIcon)
        if (imageView != null) {
            val layoutParams = imageView.layoutParams
            val measuredHeight = this.measuredHeight
            if (layoutParams is MarginLayoutParams) {
                // Once only: put the icon's bottom edge at 7/16 of the view height
                if (layoutParams.topMargin == 0) {
                    // With a measured height of 1600px and an icon 300px tall, 1600 × 0.4375 =
                    // 700, so the margin is 700 − 300 = 400px. Setting the params again requests
                    // another layout pass, which applies the margin. Any nonzero result, including
                    // a negative one from a very short view, blocks later recalculation, so later
                    // size changes do not move the icon.
                    layoutParams.topMargin = (measuredHeight * 0.4375f - imageHeight).toInt()
                    imageView.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Only the message text changes; the icon and button keep their defaults.
     */
    fun setText(text: String) {
        mTextView?.text = text
    }
}
