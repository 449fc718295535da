package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.bean.ContactInfo
import cn.com.talletia.app.ztesearch.db.getCount
import cn.com.talletia.app.ztesearch.db.queryByKeyword
import cn.com.talletia.app.ztesearch.source.http.SUCCESS_CODE
import cn.com.talletia.app.ztesearch.source.http.base.BaseBoResonse
import cn.com.talletia.app.ztesearch.source.http.base.BaseTypeResponse
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.http.base.SearchType
import cn.com.talletia.app.ztesearch.source.http.request.TypedSearchRequest
import cn.com.talletia.app.ztesearch.source.http.response.ContactResponse
import io.reactivex.Single

/**
 * Contact search: on the search server (everywhere, or among the members of one space), or in the
 * local contact store when the server is slow or away.
 */
class ContactSearchRespository : BaseSearchRepository() {

    fun startSearchContact(
        keyword: String, start: Int, size: Int, trackId: String?, transId: String, spaceId: String = ""
    ): Single<ContactResponse> {
        val filters: List<Any>? = if (spaceId.isEmpty()) null else listOf(Filters("contact", spaceId = spaceId))
        val request = TypedSearchRequest(SearchType.CONTACT, QueryParams(size = size, start = start, filters = filters), trackId)
        return mApiService.searchContact(
            SearchRequest(request, keywords = keyword, traceid = trackId, transactionId = transId,
                employeeShortId = AccountApiUtils.getCurrUserNo())
        )
    }

    /**
     * The contacts of the local store that match [keyword] (at most [limit], 0 for all), as a reply
     * marked [ContactResponse.isFromLocal]; its total is the number of all matches.
     */
    fun getFromLocal(keyword: String, limit: Int): Single<ContactResponse> = Single.fromCallable {
        val items = queryByKeyword(keyword, limit) ?: emptyList()
        ContactResponse(
            BaseTypeResponse(code = SUCCESS_CODE, bo = BaseBoResonse(items, getCount(keyword))),
            isFromLocal = true
        )
    }

    fun getTrackItems(items: List<ContactInfo>?): List<String> = items?.map { it.employeeShortId } ?: emptyList()

    fun getSourceItems(items: List<ContactInfo>?): List<String> = items?.map { "contact" } ?: emptyList()
}
