/*
 * Draws a title straight onto the canvas with a StaticLayout in 18sp text, wrapped to the view
 * width. setText stores the text and color and raises a flag. onDraw builds the layout lazily and
 * reuses the cached one until the flag is raised again. On API 23 and above the layout stops at
 * three lines and ends the last one with an ellipsis.
 */
package com.talletia.ztetoutiao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import cn.com.talletia.app.base.ui.BaseApp

import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.utils.ZTENewsLog
import com.talletia.ztetoutiao.utils.dp2px

/**
 * title most 3 lines
 */
class NewTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    private var mPaint: TextPaint? = null
    private var mStaticLayout: StaticLayout? = null
    private var mText: String? = null
    private var mColorRes = 0
    private var mContext: Context? = null
    /**
     * Raised by setText and cleared by onDraw, this flag forces a rebuild of the cached layout
     * after a text change as well as a color change.
     */
    private var mColorChanged: Boolean = false

    init {
        mContext = context
        init()
    }

    private fun init() {
        mPaint = TextPaint()
        mPaint?.isAntiAlias = true
        mPaint?.isDither = true
        mPaint?.style = Paint.Style.FILL
        // convert 18sp to px
        val textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            18f, resources.displayMetrics
        )
        // With a scaled density of 3, 18sp becomes 54px.
        mPaint?.textSize = textSize
    }

    fun setText(text: String?, mColorRes: Int = R.color.title_text_color) {
        // A repeat call with the same text and color returns early, with no repaint and no
        // rebuild.
        if (mText == text && this.mColorRes == mColorRes) return
        mText = text
        this.mColorRes = mColorRes
        mPaint!!.color = ContextCompat.getColor(context, this.mColorRes);
        mColorChanged = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        // The width is read when the layout is built, and the build happens on the first draw or
        // after a setText call that changed something.
        if (mStaticLayout == null || mColorChanged) {
            mColorChanged = false
            mStaticLayout =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A null text (none set yet, or set to null) draws as empty.
                    getStaticLayout23(mText ?: "", width, mPaint!!)
                } else {
                    getStaticLayout(mText ?: "", width, mPaint!!)
                }
        }
        ZTENewsLog.d("TopNewsLine", "NewTextView  width=$width  text=$mText lineCount=${mStaticLayout?.lineCount}")
        mStaticLayout?.draw(canvas)
        canvas.restore()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public fun getStaticLayout23(title: String, width: Int, paint: TextPaint):StaticLayout{
        // Lays out the whole string with 5dp added between lines. ANYRTL_LTR makes the paragraph
        // right to left if it holds any strong right-to-left character, otherwise left to right.
        // Text past the third line is cut, with an ellipsis at the end of line three.
        val staticLayout = StaticLayout.Builder.obtain(
            title, 0, title.length,
            paint,
            width
        )
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setTextDirection(TextDirectionHeuristics.ANYRTL_LTR)
            .setLineSpacing(dp2px(BaseApp.instance, 5f), 1f)
            .setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE)
            .setMaxLines(3)
            .setEllipsize(TextUtils.TruncateAt.END)
            .setEllipsizedWidth(width)
            .build()
        return staticLayout

    }

    /**
     * Used below API 23, this older constructor sets normal alignment, a spacing multiplier of 1,
     * 5dp added per line, font padding included and end ellipsizing at the view width.
     */
    private fun getStaticLayout(title: String, width: Int, paint: TextPaint): StaticLayout {
        return StaticLayout(
            title,
            0,
            title.length,
            paint,
            width,
            Layout.Alignment.ALIGN_NORMAL,
            1f,
            dp2px(
                BaseApp.instance,
                5f
            ),
            true,
            TextUtils.TruncateAt.END,
            width
        )
    }
}
