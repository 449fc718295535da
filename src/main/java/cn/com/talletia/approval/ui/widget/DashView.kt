/*
 * Draws one grey dashed line through the middle of the view along its longer side, with dashes 8
 * pixels long and gaps of 6.
 */
package cn.com.talletia.approval.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 虚线: a dashed line along the longer side of the view (vertical between approval records).
 */
class DashView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#CCCCCC")
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(8f, 6f), 0f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A square view counts as vertical. The stroke is as thick as the short side, at least 1
        // pixel, so a 2 by 40 view gets a 2-pixel vertical line at x 1.
        if (height >= width) {
            paint.strokeWidth = width.toFloat().coerceAtLeast(1f)
            canvas.drawLine(width / 2f, 0f, width / 2f, height.toFloat(), paint)
        } else {
            paint.strokeWidth = height.toFloat().coerceAtLeast(1f)
            canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, paint)
        }
    }
}
