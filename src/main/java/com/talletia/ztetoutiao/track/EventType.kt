package com.talletia.ztetoutiao.track

/**
 * The tracked events of top news: the id the tracking agent files each under ([mEventId], from
 * EventId.kt) and its label.
 */
enum class EventType(val mEventId: String, val mLabel: String) {
    MENU_DISCOVER_CLICK(EVENT_CLICK_DISCOVER, "点击发现"),
    VIEW_ZTE_NEWS(EVENT_VIEW_ZTE_NEWS, "浏览中兴新闻"),
    VIEW_ZTE_CHANNEL(EVENT_VIEW_ZTE_CHANNEL, "浏览频道"),
    VIEW_CHANNEL_LIST(EVENT_VIEW_ZTE_CHANNEL, "查看频道列表"),
    NEWS_LIST_REQUEST(EVENT_VIEW_ZTE_CHANNEL, "新闻列表请求"),
    NEWS_LIST_REPONSE(EVENT_VIEW_ZTE_CHANNEL, "新闻列表响应"),
    NEWS_LIST_ITEM_CLICK(EVENT_VIEW_NEWZ_ITEM, "点击新闻"),
    ZTE_BROWER_NEWS(EVENT_BROWSER_NEWS, "浏览新闻"),
    ICON_SEARCH_CLICK(EVENT_ZTE_NEWS_SEARCH, "点击新闻搜索"),
    SEARCH_NEWS_LIST_REQUEST(EVENT_ZTE_NEWS_SEARCH, "新闻搜索请求"),
    SEARCH_NEWS_LIST_RESPONSE(EVENT_ZTE_NEWS_SEARCH, "新闻搜索响应"),
    SEARCH_NEWS_LIST_ITEM_CLICK(EVENT_VIEW_NEWZ_ITEM, "点击搜索结果"),
    SEARCH_KEYWORD_HISTORY_CLICK(EVENT_CLICK_HOSTORY, "点击搜索历史")
}
