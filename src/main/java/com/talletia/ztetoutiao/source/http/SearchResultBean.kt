package com.talletia.ztetoutiao.source.http

import com.talletia.ztetoutiao.model.NewsItemInfo

/** One page of news ([rows]) and how many the whole list holds ([total]). */
class SearchResultBean {
    var total: Long? = null
    var rows: List<NewsItemInfo>? = null
}
