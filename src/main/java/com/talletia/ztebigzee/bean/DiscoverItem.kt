/*
 * Pairs an optional DiscoverContent with a list item type, such as one of the constants below.
 */
package com.talletia.ztebigzee.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

const val IMG_CONTENT = 20
const val NO_CONTENT = 21
const val SECOND_LIST = 22
const val IMG_MORE = 23
const val DISCOVER_ENTRANCE = 24

class DiscoverItem(
    override val itemType: Int,
    var discoverContent: DiscoverContent?
) : MultiItemEntity {
}
