package cn.com.talletia.app.ztesearch.source.http.request

import cn.com.talletia.app.ztesearch.source.http.base.QueryParams
import cn.com.talletia.app.ztesearch.source.http.base.SearchType
import com.google.gson.annotations.SerializedName

/** Typed part of a contact, document or page search request: the index [name], paging and filters. */
class TypedSearchRequest(
    val name: SearchType,
    val queryParams: QueryParams? = null,
    @SerializedName("track_id")
    val traceid: String? = null
)
