/*
 * Holds one click on a feed or search result and turns it into the Gson JsonObject that CustomData
 * nests as its action. toJsonObject writes every key by hand, so the SerializedName annotations
 * play no part in its output.
 */
package com.talletia.ztetoutiao.track

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class ClickRequest : ToJsonObject {

    @SerializedName("app_source")
    var appSource:String? = null

    @SerializedName("item_id")
    var itemId:String? = null

    @SerializedName("item_no")
    var itemNo:Int? = null

    var channelId:String?  = null

    var type = "click"

    var rank:String? =null

    var score:String? = null

    @SerializedName("rec_type")
    var recType:String? = null

    @SerializedName("rerank_algo")
    var rerankAlgo:String? = null

    /**
     * Item id, item number and app source are written whenever they are non-null, even if empty.
     * The five optional strings below are also dropped when empty: rank = "" adds no rank key,
     * while rank = "3" gives "rank":"3". The type is always written.
     */
    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        itemId?.let {
            jsonObject.addProperty("item_id" , it)
        }
        itemNo?.let {
            jsonObject.addProperty("item_no" , it)
        }
        appSource?.let {
            jsonObject.addProperty("app_source" , it)
        }
        channelId?.let {
            if (it.isNotEmpty()) {
                jsonObject.addProperty("channel_id", it)
            }
        }
        rank?.let {
            if (it.isNotEmpty()) {
                jsonObject.addProperty("rank" , it)
            }
        }
        score?.let {
            if (it.isNotEmpty()) {
                jsonObject.addProperty("score" , it)
            }
        }
        recType?.let {
            if (it.isNotEmpty()) {
                jsonObject.addProperty("rec_type" , it)
            }
        }
        rerankAlgo?.let {
            if (it.isNotEmpty()) {
                jsonObject.addProperty("rerank_algo" , it)
            }
        }
        jsonObject.addProperty("type" , type)
        return jsonObject
    }
}
