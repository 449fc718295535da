/*
 * Describes a query or feed request, which TrackManager.trackRequest serializes as the action of
 * CustomData.
 */
package com.talletia.ztetoutiao.track

import com.google.gson.JsonObject

/**
 * 查询相关请求
 * */
class TrackRequest : ToJsonObject {

    var keyword:String? = null

    var app:String? = null

    var type = "request"

    var pageNo:Int? = null

    var channelId:String? = null

    /**
     * Null fields are left out. The type defaults to "request" and is always written, and
     * channelId is sent under the key channel_id.
     */
    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        keyword?.let {
            jsonObject.addProperty("keyword" , it)
        }
        app?.let {
            jsonObject.addProperty("app" , it)
        }
        type?.let {
            jsonObject.addProperty("type" , it)
        }
        pageNo?.let {
            jsonObject.addProperty("pageNo" , it)
        }
        channelId?.let {
            jsonObject.addProperty("channel_id" , it)
        }
        return jsonObject
    }

}
