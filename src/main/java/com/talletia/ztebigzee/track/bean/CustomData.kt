/*
 * Envelope for search and browse events. It adds the current user number, the track id, fixed
 * device, holder and app-name values, and a timestamp. The action object is serialized by Gson
 * into a string value rather than a nested object.
 */
package com.talletia.ztebigzee.track.bean

import cn.com.talletia.account.AccountApiUtils
import com.google.gson.Gson
import com.google.gson.JsonObject

class CustomData {
    /**
     * Starts as "" rather than null; if a caller assigns null, the key is written as JSON null.
     */
    var trackId: String?
    var action: Any? = null

    init {
        trackId = ""
    }

    fun toJsonObject(): JsonObject {
        val gJson = Gson()
        val jsonObject = JsonObject()
        jsonObject.addProperty("empNo", AccountApiUtils.getCurrUserNo())
        jsonObject.addProperty("trackId", trackId)
        jsonObject.addProperty("deviceType", "android")
        jsonObject.addProperty("data_holder", "iplat")
        // The time is read when toJsonObject runs, not when the envelope is created.
        jsonObject.addProperty("clent_timestamp", System.currentTimeMillis())
        jsonObject.addProperty("app_name", "search")
        // A null action leaves the key out entirely. Otherwise a Response with time 250 becomes
        // "action":"{\"type\":\"response\",\"time\":250}".
        if (action != null) {
            jsonObject.addProperty("action", gJson.toJson(action))
        }
        return jsonObject
    }
}
