package cn.com.talletia.app.ztesearch.source.request

import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchType

import com.google.gson.annotations.SerializedName

/**
 * @desc: 分享的搜索请求
 */
data class ShareSearchRequest(
    val name: SearchType = SearchType.SHARE,
    val queryParams: QueryParams? = null,
    @SerializedName("track_id")
    val trackId: String? = null
) {

}
