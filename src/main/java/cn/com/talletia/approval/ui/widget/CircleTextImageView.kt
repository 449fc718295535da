package cn.com.talletia.approval.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆形文字头像: a filled circle with a short text (e.g. the node type of an approval record) drawn
 * in its middle, over whatever image the view holds.
 */
class CircleTextImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var text: String = ""

    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#4A90E2") }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }

    fun setText(text: String) {
        this.text = text
        invalidate()
    }

    fun getText(): String = text

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (text.isEmpty()) return
        val radius = minOf(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, circlePaint)
        // at most two characters fit the circle
        val shown = text.take(2)
        textPaint.textSize = radius * 0.7f
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(shown, width / 2f, baseline, textPaint)
    }
}
