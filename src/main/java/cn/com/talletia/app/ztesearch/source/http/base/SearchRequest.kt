package cn.com.talletia.app.ztesearch.source.http.base

/**
 * Body of a search call: the typed [request] (which index, paging, filters), the [keywords], the
 * track id and the transaction id that the reply echoes.
 */
class SearchRequest(
    var request: Any? = null,
    var keywords: String? = null,
    var traceid: String? = null,
    var transactionId: String? = null,
    var employeeShortId: String? = null
)
