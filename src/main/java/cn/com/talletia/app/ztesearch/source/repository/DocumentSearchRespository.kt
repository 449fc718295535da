/*
 * Builds file search requests for the search server and turns found files into the id and source
 * lists used for tracking. The plain search turns a non-empty space id into one document filter,
 * while the filter screen passes its own list. Both end in startSearchDocumentWithFilters, which
 * sends a DOCUMENT request through mApiService.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.app.ztesearch.bean.DocumentInfo
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.http.base.SearchType
import cn.com.talletia.app.ztesearch.source.http.request.TypedSearchRequest
import cn.com.talletia.app.ztesearch.source.http.response.DocumentResponse
import io.reactivex.Single

/** File search on the search server: everywhere, in one space, or narrowed by the filter screen's choices. */
class DocumentSearchRespository : BaseSearchRepository() {

    /**
     * The default empty spaceId sends null filters, so the search is not narrowed. For example,
     * spaceId "s1" sends [Filters("document", spaceId = "s1")].
     */
    fun startSearchDocument(
        keyword: String, scoreMin: Int, size: Int, eventTrackingId: String?, uniqueId: String, spaceId: String = ""
    ): Single<DocumentResponse> =
        startSearchDocumentWithFilters(keyword, scoreMin, size, eventTrackingId, uniqueId,
            if (spaceId.isEmpty()) null else listOf(Filters("document", spaceId = spaceId)))

    fun startSearchDocumentWithFilters(
        keyword: String, start: Int, size: Int, trackId: String?, transId: String, filters: List<Any>?
    ): Single<DocumentResponse> {
        val request = TypedSearchRequest(SearchType.DOCUMENT, QueryParams(size = size, start = start, filters = filters), trackId)
        return mApiService.searchDocument(SearchRequest(request, keywords = keyword, traceid = trackId, transactionId = transId))
    }

    /**
     * Entries match items by index, and a missing id or appId becomes an empty string.
     */
    fun getTrackList(items: List<DocumentInfo>?): List<String> = items?.map { it.id ?: "" } ?: emptyList()

    fun getSourceList(items: List<DocumentInfo>?): List<String> = items?.map { it.appId ?: "" } ?: emptyList()
}
