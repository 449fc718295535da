/*
 * Server base address plus the relative endpoint paths used by ApiService's annotations.
 */
package com.talletia.ztetoutiao.source

var BaseUrl = "http://127.0.0.1:18412/toutiao/"

const val GET_FEED_LIST = "zte-km-search-toutiaocontent/feed"

const val GET_CHANNEL_LIST = "zte-km-search-toutiaocontent/channel"

const val ADD_READ_RECORD = "zte-km-search-toutiaocontent/feed/read/{feed_id}"

const val GET_FEED_LIST_NEW = "zte-km-search-toutiaocontent/feed/refreshChannel"
