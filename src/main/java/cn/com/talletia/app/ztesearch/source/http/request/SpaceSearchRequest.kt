package cn.com.talletia.app.ztesearch.source.http.request

import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchType
import com.google.gson.annotations.SerializedName

/** Typed part of a space search request. */
class SpaceSearchRequest(
    val name: SearchType = SearchType.SPACE,
    val queryParams: QueryParams? = null,
    @SerializedName("track_id")
    val traceid: String? = null
)
