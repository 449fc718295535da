/*
 * Describes a stay on one item, of type "browse", which TrackManager.trackStayerTime sends as the
 * action of CustomData.
 */
package com.talletia.ztetoutiao.track

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class StayerRequest :ToJsonObject {

    @SerializedName("app_source")
    var appSource:String? = null

    @SerializedName("channel_id")
    var channelId:String? = null

    @SerializedName("item_id")
    var itemId:String?=null

    /**
     * Sent under stay_time exactly as given; no unit or format is applied here.
     */
    @SerializedName("stay_time")
    var stayerTime:String? = null

    var type = "browse"

    /**
     * toJsonObject does not write this field. trackStayerTime copies it into the CustomData
     * track_id instead, so it appears only at the envelope level.
     */
    var trackId:String? = null


    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        appSource?.let {
            jsonObject.addProperty("app_source", it)
        }
        channelId?.let {
            jsonObject.addProperty("channel_id", it)
        }
        type?.let {
            jsonObject.addProperty("type", it)
        }
        itemId?.let {
            jsonObject.addProperty("item_id", it)
        }
        stayerTime?.let {
            jsonObject.addProperty("stay_time", it)
        }
        return jsonObject
    }

}
