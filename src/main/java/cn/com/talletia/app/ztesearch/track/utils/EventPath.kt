/*
 * Defines two compile-time string constants naming event paths for search tracking.
 */
package cn.com.talletia.app.ztesearch.track.utils

/**
 * 事件路径
 */
     const val EVENT_PATH:String = "/iCenter/Search"
     const val TRACK_EVENT_ID_SEARCH_MBS_EVENT_PATH:String = "/iCenter/MemberBridgeSearch"
