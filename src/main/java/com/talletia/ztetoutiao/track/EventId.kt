/*
 * String constants used as analytics event ids, each prefixed with ZTENews_.
 */
package com.talletia.ztetoutiao.track

const val EVENT_CLICK_DISCOVER = "ZTENews_ClickDiscover"

/*浏览了新闻信息流的某一条*/
const val EVENT_VIEW_NEWZ_ITEM = "ZTENews_NewsItem"

const val EVENT_ZTE_NEWS_SEARCH = "ZTENews_Search"

const val EVENT_BROWSER_NEWS = "ZTENews_BrowseArticle"

/*浏览了推荐中的某一个channel*/
const val EVENT_VIEW_ZTE_CHANNEL = "ZTENews_ViewChannel"


const val EVENT_VIEW_ZTE_NEWS = "ZTENews_ViewZTENews"

/*点击History菜单*/
const val EVENT_CLICK_HOSTORY = "ZTENews_ClickHistory"
