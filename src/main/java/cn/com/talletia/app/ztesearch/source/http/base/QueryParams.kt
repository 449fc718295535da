package cn.com.talletia.app.ztesearch.source.http.base

/**
 * Paging and filters of a search request: [size] rows from offset [start]. [aggMode] "1" asks for
 * the filter values of the hits as well, [liteMode] 1 for short rows.
 */
class QueryParams(
    var size: Int = 10,
    var start: Int = 0,
    var filters: List<Any>? = null,
    var sdkInt: Int? = null,
    var appVersion: String? = null,
    var filter: String? = null,
    var aggMode: String? = null,
    var liteMode: Int? = null
)
