/*
 * Describes the results returned for a request, which TrackManager.trackResponse serializes as the
 * action of CustomData.
 */
package com.talletia.ztetoutiao.track

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class TrackResponse : ToJsonObject {

    var type = "response"

    var app:String? = null

    /**
     * Defaults to 0, so an unset time is still sent as 0 rather than left out.
     */
    var time:Long?=0

    @SerializedName("item_ids")
    var itemIds:List<String>? = null

    var channelId:String? = null


    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        type?.let {
            jsonObject.addProperty("type" , it)
        }
        app?.let {
            jsonObject.addProperty("app" , it)
        }
        time?.let {
            jsonObject.addProperty("time" , it)
        }
        // The ids are copied one by one into a JsonArray in list order. An empty list gives an
        // empty array, while a null list leaves the key out.
        itemIds?.let {
            val jsonArray = JsonArray()
            it.forEach {id->
                jsonArray?.add(id)
            }
            jsonObject.add("item_ids" , jsonArray)
        }
        channelId?.let {
            jsonObject.addProperty("channel_id" , it)
        }
        return jsonObject
    }

}
