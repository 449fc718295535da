package com.talletia.ztetoutiao.source.http

import com.google.gson.annotations.SerializedName

/**
 * The body of the feed calls: a channel's news ([channel], paged by [start] and [size], newest
 * first with [pullType] 0, older than [endTime] with 1) or a search ([q], with [highlight]).
 */
class FeedSearchRequest {
    var q: String? = null
    var channel: String? = null
    var start: Int = 0
    var size: Int = 10
    @SerializedName("pull_type")
    var pullType: Int? = null
    @SerializedName("end_time")
    var endTime: String? = null
    var hidden: Int? = null
    var highlight: Boolean? = null
    @SerializedName("track_id")
    var trackId: String? = null

    override fun toString(): String =
        "FeedSearchRequest(q=$q, channel=$channel, start=$start, size=$size, pullType=$pullType, endTime=$endTime, trackId=$trackId)"
}
