package com.talletia.ztetoutiao.utils.listener

/**
 * Told when a channel moves in the channel editor: dragged within a group, or moved into my
 * channels or into the recommended ones.
 */
interface OnChannelListener {
    fun onItemMove(starPos: Int, endPos: Int)

    fun onMoveToMyChannel(starPos: Int, endPos: Int)

    fun onMoveToOtherChannel(starPos: Int, endPos: Int)
}
