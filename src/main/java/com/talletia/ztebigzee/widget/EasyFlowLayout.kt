/*
 * Flow layout where onMeasure and onLayout repeat the same line-breaking walk over visible
 * children, one to size the view and one to place them, so the two must stay in step. A child
 * starts a new line when it is the first, or when adding the gap and its width would pass the
 * inner width. Children beyond mMaxLines lines are not measured and are given empty bounds.
 */
package com.talletia.ztebigzee.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right, wrapping to a new line when one is full, with a small gap
 * between them. Children past [setMaxLines] lines are not shown.
 */
class EasyFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ViewGroup(context, attrs, defStyle) {

    private var mMaxLines = Int.MAX_VALUE
    /**
     * One gap of 8 dp, in pixels, used both between children on a line and between lines.
     */
    private val mSpacing = (8 * resources.displayMetrics.density).toInt()

    fun setMaxLines(maxLines: Int) {
        mMaxLines = maxLines
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit nothing wraps, so every visible child stays on the first line.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else widthSize - paddingLeft - paddingRight
        var lines = 0
        var lineWidth = 0
        var lineHeight = 0
        var height = 0
        var widest = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val w = child.measuredWidth
            // With maxWidth 100 and child widths 50, 40, 30: 50 + 8 + 40 = 98 fits on line one,
            // then 98 + 8 + 30 = 136 starts line two.
            if (lines == 0 || (lineWidth > 0 && lineWidth + mSpacing + w > maxWidth)) {
                // Reaching the limit stops the walk; with a limit of 0 the very first child stops
                // it and the content height stays 0.
                if (lines == mMaxLines) break
                height += if (lines == 0) 0 else lineHeight + mSpacing
                lines++
                lineWidth = w
                lineHeight = child.measuredHeight
            } else {
                lineWidth += mSpacing + w
                lineHeight = maxOf(lineHeight, child.measuredHeight)
            }
            widest = maxOf(widest, lineWidth)
        }
        // Adds the last line's height, which the loop itself never adds.
        height += lineHeight
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize else widest + paddingLeft + paddingRight
        setMeasuredDimension(width, resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var lines = 0
        var full = false
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val w = child.measuredWidth
            // x > paddingLeft means the line already holds a child; since x already includes the
            // trailing gap, this test matches the one in onMeasure.
            if (full || lines == 0 || (x > paddingLeft && x + w > maxRight)) {
                if (lines == mMaxLines) {
                    full = true
                    // Once full, every later child gets empty bounds, even one that would fit,
                    // matching onMeasure, which stopped at the same child.
                    child.layout(0, 0, 0, 0)
                    continue
                }
                if (lines > 0) y += lineHeight + mSpacing
                lines++
                x = paddingLeft
                lineHeight = 0
            }
            child.layout(x, y, x + w, y + child.measuredHeight)
            x += w + mSpacing
            lineHeight = maxOf(lineHeight, child.measuredHeight)
        }
    }
}
