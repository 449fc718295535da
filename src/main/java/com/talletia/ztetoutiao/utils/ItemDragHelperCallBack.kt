package com.talletia.ztetoutiao.utils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.talletia.ztetoutiao.utils.listener.OnChannelListener

/**
 * Drag (no swipe) of the channel grid: an item moves in any direction in a grid, up and down in a
 * list, and each move is reported to [onChannelListener]. Header rows (types 1 and 3) stay put.
 */
class ItemDragHelperCallBack(var onChannelListener: OnChannelListener? = null) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags = if (recyclerView.layoutManager is GridLayoutManager) {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        } else {
            ItemTouchHelper.UP or ItemTouchHelper.DOWN
        }
        return makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        if (viewHolder.itemViewType != target.itemViewType) return false
        onChannelListener?.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    /** Drags start from a long press that the fragment hands over, not from the helper itself. */
    override fun isLongPressDragEnabled(): Boolean = false
}
