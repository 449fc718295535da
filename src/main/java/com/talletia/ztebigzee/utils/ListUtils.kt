/*
 * Null-tolerant emptiness checks plus a filter predicate; a null list counts as empty.
 */
package com.talletia.ztebigzee.utils

import com.talletia.ztebigzee.bean.DiscoverItem

fun <V> isEmpty(sourceList: List<V>?): Boolean {
    return sourceList == null || sourceList.isEmpty();
}

fun <V> isMutableListEmpty(sourceList: MutableList<V>?): Boolean {
    return sourceList == null || sourceList.isEmpty();
}

//过滤不为empty 的数据
fun noneNullContent(item: DiscoverItem?): Boolean {
    // Returns false for a null item as well as for a missing content.
    return item?.discoverContent != null;
}
