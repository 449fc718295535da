/*
 * Sends entity search requests through mIcenterApiService, inherited from BaseICenterRespository,
 * and not through the mApiService that the category repositories use.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.app.ztesearch.source.base.BaseICenterRespository
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.request.EntitySearchRequest
import cn.com.talletia.app.ztesearch.source.response.EntityResponse
import io.reactivex.Single

/** Entity search (the cards shown first: a person, an app, a space that the keyword names). */
class EntitySearchResiptory : BaseICenterRespository() {
    /**
     * No filters are sent. The paging goes in the entity request, and the keyword, trace id and
     * transaction id go in the outer SearchRequest.
     */
    fun startSearchEntity(keyword: String, start: Int, size: Int, trackId: String?, transId: String): Single<EntityResponse> {
        val request = EntitySearchRequest(queryParams = QueryParams(size = size, start = start), trackId = trackId)
        return mIcenterApiService.searchEntity(SearchRequest(request, keywords = keyword, traceid = trackId, transactionId = transId))
    }
}
