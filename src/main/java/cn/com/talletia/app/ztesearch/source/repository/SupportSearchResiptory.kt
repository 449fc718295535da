/*
 * Builds support searches for the inherited mIcenterApiService and maps the results to string
 * lists. startSearchSupport sends the fixed "support" filter and picks aggMode from the page
 * position. searchSupport sends a caller-supplied SupportFilterx instead and leaves aggMode alone.
 * Both set liteMode to 1 and return an unsubscribed Single.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.app.ztesearch.bean.SupportInfo
import cn.com.talletia.app.ztesearch.source.base.BaseICenterRespository
import cn.com.talletia.app.ztesearch.source.base.SupportFilterx
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.request.SupportSearchRequest
import cn.com.talletia.app.ztesearch.source.response.SupportResponse

import io.reactivex.Single

class SupportSearchResiptory : BaseICenterRespository() {



    /**
     * 执行支撑搜索
     */
    fun startSearchSupport(
        keyword: String, start: Int, pageSize: Int,
        trackId: String?, transId: String
    ): Single<SupportResponse> {
        val filters = listOf(Filters("support"))
        val queryParam = QueryParams( size = pageSize, start = start, filters = filters)
        // Follows the same rule as the share search: "1" only when start is 0 and pageSize is not
        // 3. For example, start 0 with size 10 gives "1", and start 0 with size 3 gives "0".
        if (start == 0 && pageSize != 3) {
           queryParam.aggMode = "1"
        } else {
           queryParam.aggMode = "0"
        }
        queryParam.liteMode = 1
        val request = SupportSearchRequest( queryParams = queryParam, trackId = trackId)
        val searchRequest = SearchRequest(request, keywords = keyword, traceid = trackId, transactionId = transId)
        return (mIcenterApiService.searchSupport(searchRequest))
    }

    /**
     * 通过字段条件过滤获取数据
     */
    fun searchSupport(
        keyword: String, start: Int, pageSize: Int, filterx: SupportFilterx,
        trackId: String?, transId: String?
    ): Single<SupportResponse> {
        // filterx is the only filter sent here, and it takes the place of the "support" filter.
        val filters = listOf(filterx)

        // aggMode is never assigned on this path, so it keeps whatever default QueryParams gives
        // it.
        val queryParam = QueryParams(size = pageSize, start = start, filters = filters)
        queryParam.liteMode = 1
        val request = SupportSearchRequest( queryParams = queryParam, trackId = trackId)
        val searchRequest = SearchRequest(request, keywords = keyword, traceid = trackId, transactionId = transId)
        return (mIcenterApiService.searchSupport(searchRequest))
    }

    /**
     * 获取id列表
     */
    fun getIdList(contacts: List<SupportInfo>?): List<String> {
        var list: ArrayList<String> = arrayListOf()
        // A null list yields an empty result, and a null id becomes "" so that positions stay
        // aligned with contacts.
        contacts?.forEach {
            list.add(it.id ?: "")
        }
        return list
    }

    /**
     * 获取appId列表
     */
    fun getSourcesList(contacts: List<SupportInfo>?): List<String> {
        var list: ArrayList<String> = arrayListOf()
        contacts?.forEach {
            // Collects appId rather than source, and a null appId becomes "" to keep one entry per
            // contact.
            list.add(it.appId ?:"")
        }
        return list
    }

}
