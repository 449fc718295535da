/*
 * Turns raw RecyclerView touches into tap, long-press and scroll callbacks by passing every event
 * to one GestureDetectorCompat. Both onInterceptTouchEvent and onTouchEvent forward to the same
 * detector, and interception is always declined. The inner gesture listener finds the child view
 * under the event and hands its ViewHolder on. Only the long press does real work, passing the
 * holder to onStarDrag on the supplied drag listener.
 */
package com.talletia.ztetoutiao.utils.listener

import android.view.GestureDetector
import android.view.MotionEvent

import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class OnItemTouchListenerImpl constructor(val mRecyclerView:RecyclerView, val mOnChannelDragListener: OnChannelDragListener):RecyclerView.OnItemTouchListener{

    private var mGestureDetector:GestureDetectorCompat

    init {
        mGestureDetector = GestureDetectorCompat(mRecyclerView.context,ItemTouchHelperGestureListener())
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        mGestureDetector.onTouchEvent(e)
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

        mGestureDetector.onTouchEvent(e)
        // Returning false leaves the touch with the RecyclerView and its children, so the detector
        // only observes.
        return false
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    inner class ItemTouchHelperGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val child = mRecyclerView.findChildViewUnder(e.x,e.y)?:return true
            val vh = mRecyclerView.getChildViewHolder(child)
            onItemClick(vh)
            return  true
        }

        override fun onLongPress(event: MotionEvent) {
            val child = mRecyclerView.findChildViewUnder(event.x, event.y)?:return
            val vh = mRecyclerView.getChildViewHolder(child)
            onLongClick(vh)
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Uses the first down event's position, so the holder is the item where the scroll
            // began, not where the finger is now.
            val child = mRecyclerView.findChildViewUnder(e1.x, e1.y)?:return  true
            val vh = mRecyclerView.getChildViewHolder(child)
            onScrollClick(vh)
            return true
        }
    }

    fun onItemClick(vh: RecyclerView.ViewHolder){}

    fun onLongClick(vh: RecyclerView.ViewHolder){
        // The adapter's holders must be BaseViewHolder for this cast to succeed.
        mOnChannelDragListener.onStarDrag(vh as BaseViewHolder?)
    }

    fun onScrollClick(vh: RecyclerView.ViewHolder){}
}
