/*
 * Turns RecyclerView touches into per-item tap, long-press and scroll callbacks. Every event the
 * listener sees goes to a gesture detector. Its inner listener finds the child view under the
 * touch and passes that view's ViewHolder to one of three open hooks. The hooks do nothing by
 * default, so subclasses override the ones they need.
 */
package com.talletia.ztebigzee.utils

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

//onItemClick 既点击
//onLongClick 长按
//onScrollClick 滑动
open class OnRecyclerDragItemClickListener(recyclerView: RecyclerView) : RecyclerView.OnItemTouchListener {

    private var recyclerView: RecyclerView? = null
    private var mGestureDetector: GestureDetectorCompat? = null

    init {
        this.recyclerView = recyclerView
        mGestureDetector =
            GestureDetectorCompat(
                recyclerView.context,
                ItemTouchHelperGestureListener()
            )
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        (mGestureDetector?.onTouchEvent(e))
        // Returning false leaves touch handling to the RecyclerView and its children, so scrolling
        // still works while the detector only observes.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        (mGestureDetector?.onTouchEvent(e))
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    private inner class ItemTouchHelperGestureListener :
        GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // This uses e1, the down event, so the callback names the item where the drag began.
            // It fires again on each scroll step of the same drag.
            val childView: View? = recyclerView?.findChildViewUnder(e1.x, e1.y)
            if (childView != null) {
                onScrollClick(recyclerView?.getChildViewHolder(childView))
            }
            return true
        }

        /**
         * This fires when the finger lifts from a tap, without waiting to rule out a double tap.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val childView: View? = recyclerView?.findChildViewUnder(e.x, e.y)
            if (childView != null) {
                onItemClick(recyclerView?.getChildViewHolder(childView))
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val childView: View? = recyclerView?.findChildViewUnder(e.x, e.y)
            if (childView != null) {
                onLongClick(recyclerView?.getChildViewHolder(childView))
            }
        }
    }

    open fun onItemClick(vh: RecyclerView.ViewHolder?) {

    }

    open fun onScrollClick(vh: RecyclerView.ViewHolder?) {

    }

    open fun onLongClick(vh: RecyclerView.ViewHolder?) {

    }
}
