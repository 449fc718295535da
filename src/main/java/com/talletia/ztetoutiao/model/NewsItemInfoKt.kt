/*
 * Holds query-parameter prefixes ending in "=" for appending values, the AND separator, two
 * language values and a base URL that can be reassigned at runtime.
 */
package com.talletia.ztetoutiao.model

const val AND = "&"
const val TRACK_ID = "track_id="
const val DEVICE_ANDROID = "device=Android"
const val EMPNO = "empNo="
const val EM_TOKEN = "token="
const val LANG = "lang="
const val LANG_ZH = "zh"
const val LANG_EN = "en"
const val CHNNEL_ID = "channelId="
const val MAX_READ_COUNT_SHOW = 10000
const val IS_TOP_NEWS_VIDEO = "topNewsVideo="

const val FEED_ID = "feedId="

var BASE_HTML_URL ="http://127.0.0.1:18412/search-mobileui"
