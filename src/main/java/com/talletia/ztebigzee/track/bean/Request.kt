/*
 * Request action for a search or browse event. type "request" and app "kl" are fixed, and the
 * keyword is set by the caller. Gson inside CustomData writes it using the field names.
 */
package com.talletia.ztebigzee.track.bean

import com.google.gson.JsonObject

class Request {
    val type : String
    val app : String
    /**
     * Defaults to "", so an unset keyword is sent as an empty string rather than omitted.
     */
    var keyword : String?

    init {
        type = "request"
        app = "kl"
        keyword = ""
    }

    fun toJsonObject(): JsonObject{
        val jsonObject = JsonObject()
        jsonObject.addProperty("keyword",keyword)
        jsonObject.addProperty("type",type)
        jsonObject.addProperty("app",app)
        return jsonObject
    }
}
