package com.talletia.ztetoutiao.model

import android.content.Context

import com.talletia.ztetoutiao.R

/**
 * Header entry with item type 1; only name and titleTips are set.
 */
fun getMyListTitle(context: Context):MenuInfo{
    return MenuInfo(
        1,
        name =context.getString(R.string.zte_news_news_manager_mine),
        titleTips = "长按拖拽可以排序")
}

/**
 * Header entry with item type 3.
 */
val recommandTitle: MenuInfo get() {
    return MenuInfo(
        3,
        name = "频道推荐",
        titleTips = "点击进入频道")
}
