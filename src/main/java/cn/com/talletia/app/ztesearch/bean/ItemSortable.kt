package cn.com.talletia.app.ztesearch.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of the combined result lists: its item type picks the row layout, [index] its place when
 * the sections are sorted.
 */
interface ItemSortable : MultiItemEntity, Comparable<ItemSortable> {
    val index: Int
}
