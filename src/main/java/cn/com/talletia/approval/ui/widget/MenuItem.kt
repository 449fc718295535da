package cn.com.talletia.approval.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.HorizontalScrollView

/**
 * 侧滑菜单行: holds one horizontal row whose first child (the item's content) is as wide as this
 * view and whose other children (the menu buttons) lie beyond the right edge. Swiping left shows
 * the menu; on release the row snaps open or closed, whichever is nearer.
 */
class MenuItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    init {
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val row = getChildAt(0) as? ViewGroup
        val content = row?.getChildAt(0)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        if (content != null && width > 0 && content.layoutParams.width != width) {
            content.layoutParams.width = width
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val action = ev.actionMasked
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            val menuWidth = menuWidth()
            smoothScrollTo(if (scrollX > menuWidth / 2) menuWidth else 0, 0)
            return true
        }
        return super.onTouchEvent(ev)
    }

    /** Closes the menu at once. */
    fun quickClose() {
        scrollTo(0, 0)
    }

    private fun menuWidth(): Int {
        val row = getChildAt(0) ?: return 0
        return (row.width - width).coerceAtLeast(0)
    }
}
