/*
 * Extends the channel listener with a callback that fires when dragging of an item should begin.
 */
package com.talletia.ztetoutiao.utils.listener

import com.chad.library.adapter.base.viewholder.BaseViewHolder

interface OnChannelDragListener : OnChannelListener {

    /**
     * item开始拖动
     */
    fun onStarDrag(vh: BaseViewHolder?)
}
