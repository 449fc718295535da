package cn.com.talletia.app.ztesearch.source.request

import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchType

import com.google.gson.annotations.SerializedName

/**
 * @desc: 支持搜索请求
 */
data class SupportSearchRequest(
    val name: SearchType = SearchType.SUPPORT,
    val queryParams: QueryParams? = null,
    @SerializedName("track_id")
    val trackId: String? = null
) {

}
