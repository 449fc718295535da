/*
 * Builds paged news searches and turns result lists back into string lists. startSearchEshare puts
 * the single "share" filter and the paging values into a QueryParams, wraps it in a
 * ShareSearchRequest and then a SearchRequest with the keywords and trace ids, and returns the
 * inherited mIcenterApiService call as an unsubscribed Single. getTrackList and getSourcesList
 * keep one entry per item.
 */
package cn.com.talletia.app.ztesearch.source.repository

import cn.com.talletia.app.ztesearch.bean.NewsInfo
import cn.com.talletia.app.ztesearch.source.base.BaseICenterRespository
import cn.com.talletia.app.ztesearch.source.http.base.Filters
import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchRequest
import cn.com.talletia.app.ztesearch.source.request.ShareSearchRequest
import cn.com.talletia.app.ztesearch.source.response.NewsResponse

import io.reactivex.Single

class NewsSearchResiptory : BaseICenterRespository() {

    /**
     * 执行新闻搜索
     */
    fun startSearchEshare(
        keywords: String, start: Int, pageSize: Int,
        trackId: String?, transId: String
    ): Single<NewsResponse> {
        val filters = listOf(Filters("share"))
        val queryParam = QueryParams(size = pageSize, start = start, filters = filters)

        // aggMode is "1" only for a first page (start 0) whose size is not 3. For example, start 0
        // with size 20 gives "1", while start 0 with size 3, or start 20 with size 20, gives "0".
        if (start == 0 && pageSize != 3) {
            queryParam.aggMode = "1"
        } else {
            queryParam.aggMode = "0"
        }
        queryParam.liteMode = 1

        val request = ShareSearchRequest(queryParams = queryParam, trackId = trackId)
        val searchRequest = SearchRequest(request, keywords = keywords, traceid = trackId, transactionId = transId)
        return (mIcenterApiService.searchEshare(searchRequest))
    }

    /**
     * 获取id列表
     */
    fun getTrackList(items: List<NewsInfo>?): List<String> {
        var list: ArrayList<String> = arrayListOf()
        // A null list yields an empty result, and a null id becomes "" so that each index still
        // matches its item.
        items?.forEach {
            list.add(it.id ?: "")
        }
        return list
    }

    /**
     * 获取来源列表
     */
    fun getSourcesList(items: List<NewsInfo>?): List<String> {
        var list: ArrayList<String> = arrayListOf()
        items?.forEach {
            list.add(it.source ?: "")
        }
        return list
    }
}
