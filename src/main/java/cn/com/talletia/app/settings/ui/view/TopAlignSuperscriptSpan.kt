/*
 * Replaces SuperscriptSpan's shift with a rise equal to the font ascent, reduced by a fraction of
 * that ascent.
 */
package cn.com.talletia.app.settings.ui.view

import android.text.TextPaint
import android.text.style.SuperscriptSpan

/**
 * 上标：文字顶端与正文顶端对齐，再按 shiftPercentage（字高的比例，负值上移）偏移
 */
class TopAlignSuperscriptSpan(private val shiftPercentage: Float = 0f) : SuperscriptSpan() {

    override fun updateDrawState(tp: TextPaint) {
        val ascent = tp.ascent()
        // Ascent is negative: ascent -30 with shiftPercentage 0.2 gives -30 + 6 = -24, which
        // raises the text 24 px.
        tp.baselineShift += (ascent - ascent * shiftPercentage).toInt()
    }

    override fun updateMeasureState(tp: TextPaint) {
        // Applies the same shift when measuring, so the measured space matches what is drawn.
        updateDrawState(tp)
    }
}
