/*
 * Inflates a one-image news item layout into this vertical LinearLayout and, after each draw,
 * hides the source row when the title has wrapped to three or more lines and shows it otherwise.
 * The title's tag remembers the url that was last checked, so setUrL decides when the check runs
 * again: once per distinct url, or on every draw while no url is set. setText only measures text
 * against the precomputed textWidth and logs the estimate; it does not change the title.
 */
package com.talletia.ztetoutiao.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.talletia.ztetoutiao.R

class OneImageTypeView : LinearLayout {

    private var titleView: TextView? = null
    private var container: RelativeLayout? = null
    private var bottomSource : LinearLayout? = null
    private var mUrl : String? = null
    private var screenWidth = 0
    private var textWidth = 0
    private var inited = false

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_news_type_one_image, this, true)
        titleView = findViewById(R.id.title)
        container = findViewById(R.id.relative)
        bottomSource = findViewById(R.id.bottomSource)

        orientation = VERTICAL
        screenWidth = context.resources.displayMetrics.widthPixels
        // Width left for the title is the screen width minus two 15dp margins, 112dp and 8dp; on a
        // 1080px screen at density 3 that is 1080 - 90 - 336 - 24 = 630px.
        textWidth = screenWidth - (15.dp2px() * 2) - 112.dp2px() - 8.dp2px()
        Log.d("TextTag", "textWidth=" + textWidth)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        LayoutInflater.from(context).inflate(R.layout.layout_news_type_one_image, this, true)
        titleView = findViewById(R.id.title)
        container = findViewById(R.id.relative)
        bottomSource = findViewById(R.id.bottomSource)
        orientation = VERTICAL
        screenWidth = context.resources.displayMetrics.widthPixels
        textWidth = screenWidth - (15.dp2px() * 2) - 112.dp2px() - 8.dp2px()
        Log.d("TextTag", "textWidth=" + textWidth)
    }

    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.layout_news_type_one_image, this, true)
        titleView = findViewById(R.id.title)
        container = findViewById(R.id.relative)
        bottomSource = findViewById(R.id.bottomSource)
        orientation = VERTICAL
        screenWidth = context.resources.displayMetrics.widthPixels
        textWidth = screenWidth - (15.dp2px() * 2) - 112.dp2px() - 8.dp2px()
        Log.d("TextTag", "textWidth=" + textWidth)
    }

    /**
     * Converts dp to px with the display density and truncates, so 15 at density 2.75 gives 41.
     */
    private fun Int.dp2px(): Int{
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), context.resources.displayMetrics).toInt()
    }
    
    fun setText(text: String?){
        text?.apply {
            // Unrounded ratio of text width to textWidth, e.g. 1260px of text over 630px gives
            // 2.0; it is only logged.
            val line = titleView!!.paint.measureText(this)/textWidth
            Log.d("TextTag", "line=" + line)
        }
    }

    fun setUrL(url: String){
        mUrl = url
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        // already laid out for this url
        if (titleView?.tag != null && titleView?.tag == mUrl){
            return
        }
        // An empty title records nothing, so the check runs again on the next draw.
        if (titleView?.text?.isNotEmpty() == true){
            titleView?.tag = mUrl
            Log.d("TextTag", "line=" + titleView!!.lineCount)
            // hide the source row when the title takes three lines or more
            inited = if(titleView!!.lineCount >= 3){
                bottomSource?.visibility = View.GONE
                true
            }else{
                bottomSource?.visibility = View.VISIBLE
                true
            }
        }
    }
}
