/*
 * Shows a vertical error panel with an illustration, a grey message line and a blue full-width
 * reload button, all built in code rather than inflated. The constructor builds the children and
 * reads the illustration's pixel height. onMeasure later uses that height to push the image down.
 * The message can be swapped at runtime through serverDataError or serverError. A reload tap goes
 * to the hosting Context if it implements OnReloadListener; otherwise it goes to the listener
 * given to setOnReloadListener.
 */
package com.talletia.ztetoutiao.widget

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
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
 * Describe: 服务器错误自定义View
 */
class ServerErrorView : LinearLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The one- and two-argument constructors both chain here, so every instance gets the same
     * child views.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        val imageView = ImageView(getContext())
        imageView.id = (R.id.imageIcon)
        imageView.setImageResource(R.drawable.icon_illustration_abnormal)
        addView(imageView)
        // The bitmap is decoded only to learn the drawable's height. onMeasure needs that height
        // before the image has been laid out.
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_illustration_abnormal)
        // The property initializers below run before this secondary constructor body. So this
        // assignment, and the one to mTextView, are not reset to their defaults.
        imageHeight = bitmap.height

        // initial message text view
        val textView = TextView(getContext())
        // The 12dp top margin separates the message from the image above it.
        val textLp = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        textLp.topMargin = context.dp2px(12f)
        textView.layoutParams = textLp
        textView.id = R.id.label
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.parseColor("#B4BBBF"))
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        textView.text = getString(R.string.zte_news_data_error)
        addView(textView)
        this.mTextView = textView

        // initial reload view
        val reloadView = TextView(getContext())
        // The button fills the width minus 15dp on each side, is fixed at 45dp tall and sits 40dp
        // below the message.
        val lp = ViewGroup.MarginLayoutParams(
                MarginLayoutParams.MATCH_PARENT,
                context.dp2px(45f)
        )
        lp.topMargin = context.dp2px(40f)
        lp.leftMargin = context.dp2px(15f)
        lp.rightMargin = context.dp2px(15f)
        reloadView.text = getString(R.string.zte_news_reloading)
        reloadView.gravity = Gravity.CENTER
        reloadView.setBackgroundResource(R.drawable.news_blue_bg_button)
        reloadView.layoutParams = lp
        reloadView.setTextColor(Color.WHITE)
        reloadView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        addView(reloadView)

        reloadView.setOnClickListener{
            // A Context that implements OnReloadListener takes priority, so a listener set through
            // setOnReloadListener is ignored in that case.
            if(context is OnReloadListener){
                (context as OnReloadListener).onNeedReload()
            }else if(mOnReloadListener != null){
                mOnReloadListener!!.onNeedReload()
            }
        }
    }

    /**
     * Restores the default data-error text, for example after serverError replaced it.
     */
    fun serverDataError(){
        findViewById<TextView>(R.id.label)?.apply {
            text = context?.getString(R.string.zte_news_data_error)
        }
    }

    fun serverError(msg:String){
        findViewById<TextView>(R.id.label)?.apply {
            // A null or empty msg falls back to the generic server-error string; any other text is
            // shown as given.
            val msgReal = if (TextUtils.isEmpty(msg)) context?.getString(R.string.zte_news_server_error_str) else msg
            this.text = msgReal
        }
    }


    /**
     * Interface definition for a callback to be invoked
     * when needs reload data.
     */
    interface OnReloadListener {

        /**
         * load data
         */
        fun onNeedReload()
    }


    /*==================================================================================================================
     ==                                                    inner method                                               ==
     ==================================================================================================================*/

    private var imageHeight = 0

    /**
     * Consulted only when the Context itself is not an OnReloadListener.
     */
    private var mOnReloadListener: OnReloadListener? = null

    private var mTextView: TextView? = null

    /**
     * Places the image so its bottom edge sits at 43.75% of this view's measured height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val iconImage = findViewById<ImageView>(R.id.imageIcon)
        if (null != iconImage) {
            val params = iconImage.layoutParams
            val measuredHeight = this.measuredHeight
            // A zero top margin means the position has not been set yet. Once set, the margin is
            // non-zero, so later passes skip this block unless the result happened to be exactly
            // 0.
            if (params is MarginLayoutParams && params.topMargin == 0) {
                val top = measuredHeight * 0.4375f
                // Example: measured height 800px and image height 200px give 350 - 200 = 150px of
                // top margin. If the image is taller than 43.75% of the view, the margin becomes
                // negative.
                params.topMargin = (top - imageHeight).toInt()
                // Reassigning the params requests a new layout, so the margin takes effect on the
                // next measure pass, not this one.
                iconImage.layoutParams = params
            }
        }
    }

    /*==================================================================================================================
     ==                                             interface method                                                   ==
     ==================================================================================================================*/
    fun setOnReloadListener(onReloadListener: OnReloadListener?) {
        this.mOnReloadListener = onReloadListener
    }

}
