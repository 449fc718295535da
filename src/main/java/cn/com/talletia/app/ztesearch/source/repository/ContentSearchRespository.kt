/*
 * Builds page search requests for the search server and turns found pages into the id and source
 * lists that tracking takes. Both search calls end in startSearchContentWithFilters, which puts
 * the paging values and filters in a WEBPAGE request and sends it through mApiService, inherited
 * from BaseSearchRepository.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.app.ztesearch.bean.ContentInfo
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.http.base.SearchType
import cn.com.talletia.app.ztesearch.source.http.request.TypedSearchRequest
import cn.com.talletia.app.ztesearch.source.http.response.ContentResponse
import io.reactivex.Single

/** Page search on the search server, optionally narrowed by filters (a space, a time range). */
class ContentSearchRespository : BaseSearchRepository() {

    /**
     * Always sends the single filter Filters("content"), and scoreMin is passed on as the start
     * offset of the page.
     */
    fun startSearchContent(
        keyword: String, scoreMin: Int, size: Int, eventTrackingId: String?, uniqueId: String
    ): Single<ContentResponse> =
        startSearchContentWithFilters(keyword, scoreMin, size, eventTrackingId, uniqueId, listOf(Filters("content")))

    fun startSearchContentWithFilters(
        keyword: String, start: Int, size: Int, trackId: String?, transId: String, filters: List<Any>?
    ): Single<ContentResponse> {
        val request = TypedSearchRequest(SearchType.WEBPAGE, QueryParams(size = size, start = start, filters = filters), trackId)
        return mApiService.searchContent(SearchRequest(request, keywords = keyword, traceid = trackId, transactionId = transId))
    }

    /**
     * Both lists have one entry per item, in item order, with an empty string for a missing id or
     * appId, so they line up by index; a null list gives an empty one.
     */
    fun getTrackList(items: List<ContentInfo>?): List<String> = items?.map { it.id ?: "" } ?: emptyList()

    fun getSourceList(items: List<ContentInfo>?): List<String> = items?.map { it.appId ?: "" } ?: emptyList()
}
