package com.talletia.ztebigzee.source.http.request

import com.google.gson.annotations.SerializedName

/** The body of a recommend list request: one page ([start], [count]) of a category ([filters]). */
class DiscoverRequestParams {
    var start: Int = 0
    var count: Int = 10
    @SerializedName("track_id")
    var trackId: String? = null
    var filters: RecFilters? = null

    override fun toString(): String = "DiscoverRequestParams(start=$start, count=$count, trackId=$trackId, filters=$filters)"
}
