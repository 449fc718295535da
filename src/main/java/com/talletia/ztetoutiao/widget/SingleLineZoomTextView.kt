/*
 * Keeps a single-line, centred TextView's text within its width by shrinking the font. After each
 * draw, it measures the text with the view's own Paint. It then lowers the size one sp-step at a
 * time until the text fits the space left after padding and compound drawables, or until the size
 * reaches the minimum. The search always starts from the current text size, so the font only ever
 * shrinks and never grows back when the text gets shorter.
 */
package com.talletia.ztetoutiao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

/**
 * Describe: 自适应文字大小 只支持单行文字 todo 多行文字适配
 *
 */
class SingleLineZoomTextView: TextView {

    private var mPaint: Paint? = null

    private var mTextSize: Float = 0f

    private var mMinSize = 0

    private var mStepSize = 0

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs after whichever constructor's super call. The minimum of 12sp and the step of 1sp are
     * both stored in pixels.
     */
    init {
        setLines(1)
        mMinSize = context.sp2px(12f)
        mStepSize = context.sp2px(1f)
        gravity = Gravity.CENTER
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // The size chosen here applies on the next draw. setTextSize triggers another layout and
        // draw only when the size actually changes, so the redraws stop once the text fits.
        refitText(text.toString(), width)
    }

    /**
     * @param text  文本
     * @param textWidth 文本框宽度
     */
    private fun refitText(text: String, textWidth: Int) {
        if (textWidth > 0) {
            mTextSize = textSize
            mPaint = paint
            var drawableWidth = 0
            compoundDrawables.forEach {
                if (it != null) {
                    drawableWidth += it.bounds.width()
                }
            }

            // compoundDrawablePadding is subtracted once, however many drawables are present.
            val availableWidth = textWidth - this.paddingLeft - this.paddingRight - compoundDrawablePadding - drawableWidth
            // 获取每个文本的长度 TODO 利用二分法进行计算  解决多行文字适配的问题
            var textLength = getTextLength(mTextSize, text)
            while (textLength > availableWidth) {
                // Example: 48px, step 3px, minimum 36px. The size tries 45, then 42, and so on; on
                // reaching 36 the loop stops without measuring, and 36px is applied even if the
                // text still overflows.
                mTextSize -= mStepSize
                // 获取最小的字体
                if (mTextSize <= mMinSize) {
                    break
                }
                mPaint?.textSize = mTextSize
                textLength = getTextLength(mTextSize, text)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize)
        }
    }

    /**
     * @param textSize  字体大小
     * @param text  文字内容
     */
    private fun getTextLength(textSize: Float, text: String): Float {
        // Changes the view's own Paint directly, so the measurement matches what is drawn.
        mPaint?.textSize = textSize
        return mPaint?.measureText(text)?: 0f
    }
}
