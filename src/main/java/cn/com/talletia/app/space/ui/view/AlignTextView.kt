/*
 * Draws a text view's lines by hand so that full lines stretch to both edges. onDraw walks the
 * layout's lines and keeps the current baseline in mLineY, which drawScaledText also reads.
 * needScale picks which lines get spread, and isFirstLineOfParagraph keeps a two-space indent out
 * of the spreading. Lines ending in a newline, and the final line, are drawn left-aligned at x 0.
 */
package cn.com.talletia.app.space.ui.view

import android.content.Context
import android.graphics.Canvas
import android.text.StaticLayout
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class AlignTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var mViewWidth = 0

    /**
     * Baseline of the line being drawn; onDraw resets it on each pass and drawScaledText reads it,
     * so it must be set before that call.
     */
    private var mLineY = 0

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas) {
        val paint = paint
        paint.color = currentTextColor
        paint.drawableState = drawableState
        mViewWidth = measuredWidth
        val text = text.toString()
        mLineY = 0
        // The first baseline sits one text size below the top, not at the layout's own baseline.
        mLineY += textSize.toInt()
        val layout = layout
        if (layout != null) {
            val fm = paint.fontMetrics
            var textHeight = Math.ceil((fm.descent - fm.ascent).toDouble()).toInt()
            // Line step from font metrics and layout spacing: descent minus ascent of 37.5 rounds
            // up to 38, and a multiplier of 1.2 with an add of 0 gives 45.
            textHeight = (textHeight * layout.spacingMultiplier + layout.spacingAdd).toInt()
            val lineCount = layout.lineCount
            for (j in 0 until lineCount) {
                val lineStart = layout.getLineStart(j)
                val lineEnd = layout.getLineEnd(j)
                val width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, paint)
                val lineStr = text.substring(lineStart, lineEnd)
                //最后一行不两端对齐，如果最后一行显示不完整，结尾添加的特殊字符导致不能两端对齐**
                if (j < lineCount - 1) {
                    if (needScale(lineStr)) {
                        drawScaledText(canvas, lineStart, lineStr, width.toFloat())
                    } else {
                        canvas.drawText(lineStr, 0f, mLineY.toFloat(), paint)
                    }
                } else {
                    canvas.drawText(lineStr, 0f, mLineY.toFloat(), paint)
                }
                mLineY += textHeight
            }
        }
    }

    /**
     * 绘制两端对齐
     */
    private fun drawScaledText(canvas: Canvas, lineStart: Int, line: String, lineWidth: Float) {
        var line = line
        var x = 0f
        if (isFirstLineOfParagraph(line)) {
            //如果该行为段落的第一行，行头空格不参与两端对齐**
            val blanks = "  "
            canvas.drawText(blanks, x, mLineY.toFloat(), paint)
            x += StaticLayout.getDesiredWidth(blanks, paint)
            line = line.substring(2)
        }
        val gapCount = line.length - 1
        if (line.length > 2 && line[0] == '\u3000' && line[1] == '\u3000') {
            // 如果该行前两个字符为中文空格，跳过**
            val substring = line.substring(0, 2)
            val chineseCharWidth = StaticLayout.getDesiredWidth(substring, paint)
            canvas.drawText(substring, x, mLineY.toFloat(), paint)
            x += chineseCharWidth
            line = line.substring(2)
        }
        // Extra space put after each character: a view width of 300, a measured line of 280 and 11
        // characters leave 10 gaps, so d is 2 and the last character ends near the right edge.
        val d = (mViewWidth - lineWidth) / gapCount.toFloat()
        for (j in line.indices) {
            val currentChar = line[j].toString()
            val cw = StaticLayout.getDesiredWidth(currentChar, paint)
            canvas.drawText(currentChar, x, mLineY.toFloat(), paint)
            x += cw + d
        }
    }

    private fun isFirstLineOfParagraph(line: String): Boolean {
        return line.length > 3 && line[0] == ' ' && line[1] == ' '
    }

    /**
     * False for null, empty or newline-terminated text, so a paragraph's closing line keeps normal
     * spacing.
     */
    private fun needScale(line: String?): Boolean {
        return if (line == null || line.isEmpty())
            false
        else
            line[line.length - 1] != '\n'
    }

}
