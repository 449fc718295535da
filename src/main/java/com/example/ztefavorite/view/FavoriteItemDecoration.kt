/*
 * Reserves a strip below every item except the last and paints a rectangle of that height there,
 * spanning the list's width minus its side padding. getItemOffsets and onDraw apply the same
 * position test, so the paint always lands in reserved space. Instances come from Builder, whose
 * defaults are color 0 (fully transparent) and a 1 px height.
 */
package com.example.ztefavorite.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * 收藏列表的分割线：每一项下方一条给定颜色、给定高度的线，最后一项除外
 */
class FavoriteItemDecoration private constructor(@ColorInt color: Int, private val height: Int) :
    RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // Example: with 5 items, last is 4, so positions 0 to 3 get the offset, while position 4
        // and an unbound view (-1) get none. With an empty adapter, last is -1 and the range is
        // empty.
        outRect.set(0, 0, 0, if (position in 0 until last) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) in 0 until last) {
                // The line starts at the child's bottom, inside the strip that getItemOffsets
                // reserved.
                val top = child.bottom.toFloat()
                c.drawRect(parent.paddingLeft.toFloat(), top,
                    (parent.width - parent.paddingRight).toFloat(), top + height, paint)
            }
        }
    }

    class Builder(private val context: Context) {
        private var color: Int = 0
        private var height: Int = 1

        fun setColor(@ColorInt color: Int): Builder {
            this.color = color
            return this
        }

        /** The line's height, a dimension resource. */
        fun setHeight(@DimenRes heightRes: Int): Builder {
            // The dimension is converted to whole pixels once, here, using the builder's context.
            this.height = context.resources.getDimensionPixelSize(heightRes)
            return this
        }

        fun build(): FavoriteItemDecoration = FavoriteItemDecoration(color, height)
    }
}
