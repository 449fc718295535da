/*
 * Implements the watermark service. showWatermark builds a drawable from the given name and id and
 * sets it as the view's foreground, so it draws over the view's content and replaces any earlier
 * foreground. useLocalWatermark and initWatermark only store their values in this instance.
 */
package cn.com.talletia.router.watermark

import android.app.Application
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * The watermark service: covers a view with its user's id and name, written diagonally and faintly
 * across it (the view's foreground).
 */
@Route(path = "/cn_com_talletia_watermark/watermarkService")
class WatermarkService : WatermarkInterface {
    private var mLocal = false
    private var mUserId = ""
    private var mUserName = ""

    /**
     * Nothing needs setting up when the router creates the service.
     */
    override fun init(context: Context?) {
    }

    override fun showWatermark(view: View, userId: String, userName: String, language: WatermarkLanguage) {
        // Puts the name before the id and trims the result: an empty name with id "123" gives
        // "123". The text size scales with screen density.
        view.foreground = WatermarkDrawable("$userName $userId".trim(), view.resources.displayMetrics.density)
    }

    override fun useLocalWatermark(local: Boolean) {
        mLocal = local
    }

    override fun initWatermark(application: Application, userId: String, userName: String, language: WatermarkLanguage) {
        mUserId = userId
        mUserName = userName
    }

    /** Draws [text] in rows over the whole bounds, turned by -20 degrees. */
    class WatermarkDrawable(val text: String, density: Float) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // Black at alpha 0x1A, which is 26 of 255, keeps the text faint; a later setAlpha call
            // replaces this alpha.
            color = 0x1A000000
            textSize = 14 * density
        }

        override fun draw(canvas: Canvas) {
            val b = bounds
            // Used both as the row gap and as the extra space between copies, six text heights:
            // 84px at density 1.
            val step = paint.textSize * 6
            canvas.save()
            canvas.rotate(-20f, b.exactCenterX(), b.exactCenterY())
            // Rows and columns start and stop half a size beyond each edge, so the corners stay
            // covered after the -20 degree turn.
            var y = b.top - b.height() / 2f
            while (y < b.bottom + b.height() / 2f) {
                var x = b.left - b.width() / 2f
                while (x < b.right + b.width() / 2f) {
                    canvas.drawText(text, x, y, paint)
                    x += paint.measureText(text) + step
                }
                y += step
            }
            canvas.restore()
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }
}
