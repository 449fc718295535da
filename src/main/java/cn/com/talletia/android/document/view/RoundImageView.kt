/*
 * Clips the image view's drawing to a rounded rectangle covering its full size.
 */
package cn.com.talletia.android.document.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view whose corners are rounded (4dp).
 */
class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The 4dp radius is turned into pixels once, at construction; at density 3 it is 12 px.
     */
    private val radius = 4 * resources.displayMetrics.density
    private val path = Path()
    private val rect = RectF()

    override fun onDraw(canvas: Canvas) {
        // The clip is rebuilt from the current size on every draw, so resizing needs no extra
        // handling. save and restore keep the clip from affecting later drawing on the canvas.
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
