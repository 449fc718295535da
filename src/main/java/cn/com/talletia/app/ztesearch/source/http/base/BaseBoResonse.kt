package cn.com.talletia.app.ztesearch.source.http.base

import cn.com.talletia.app.ztesearch.bean.SourceLibraryInfo

/**
 * The "bo" part of a search reply: one page of [items], the number of all hits [totalRow] and, for
 * the first page of a filtered search, the filter values found ([aggregations]).
 */
class BaseBoResonse<T>(
    var items: List<T>? = null,
    var totalRow: Int = 0,
    var aggregations: List<SourceLibraryInfo>? = null
)
