/*
 * Declares the discover-center search: one POST of DiscoverRequestParams to DISCOVER_SEARCH,
 * decoded as DiscoverSearchResponse.
 */
package cn.com.talletia.app.ztesearch.source.http

import cn.com.talletia.app.ztesearch.source.http.request.DiscoverRequestParams
import cn.com.talletia.app.ztesearch.source.http.response.DiscoverSearchResponse

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Its path constant lives in this file, separate from URL_SEARCH despite the equal value.
 */
interface IBigzeeApi {

    /**
     * 发现中心搜索
     */
    @POST(DISCOVER_SEARCH)
    fun searchDiscover(@Body param:DiscoverRequestParams?):Single<DiscoverSearchResponse>
}
//后台服务URL
const val DISCOVER_SEARCH           =   "search"
