package cn.com.talletia.app.ztesearch.source.http.base

import com.google.gson.annotations.SerializedName

/**
 * A filter of a search request: the data source to search in, optionally narrowed to one space, to
 * some owners, libraries or a time range.
 */
class Filters(
    @SerializedName("_data_source")
    var dataSource: String? = null,
    @SerializedName("space_id")
    var spaceId: String? = null,
    @SerializedName("owner_id")
    var owner: List<String>? = null,
    @SerializedName("library")
    var library: List<String>? = null,
    @SerializedName("time_range")
    var timeRange: String? = null,
    @SerializedName("permission")
    var permission: String? = null
)
