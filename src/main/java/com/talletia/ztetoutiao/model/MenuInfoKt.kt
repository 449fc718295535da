/*
 * Builds the two header entries for the channel manager list: one titled from a string resource
 * with a long-press-drag-to-sort tip, and a recommended-channels header with a tap-to-enter tip;
 * the recommended header is rebuilt on every read.
 */
package com.talletia.ztetoutiao.model

import android.content.Context

import com.talletia.ztetoutiao.R
import com.talletia.ztetoutiao.adapter.ITEM_TYPE_RECOMMAND
import com.talletia.ztetoutiao.adapter.ITEM_TYPE_TITLE

fun getMyListTitle(context: Context):MenuInfo{
    return MenuInfo(
        ITEM_TYPE_TITLE,
        name =context.getString(R.string.zte_news_news_manager_mine),
        titleTips = "长按拖拽可以排序")
}

val recommandTitle: MenuInfo get() {
    return MenuInfo(
        ITEM_TYPE_RECOMMAND,
        name = "频道推荐",
        titleTips = "点击进入频道")
}
