package cn.com.talletia.app.ztesearch.source.request

import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchType

import com.google.gson.annotations.SerializedName

/**
 * @desc: 实体的搜索请求
 */
class EntitySearchRequest(
    val name: SearchType = SearchType.ENTITY,
    val queryParams: QueryParams? = null,
    @SerializedName("track_id")
    val trackId: String? = null
) {

}
