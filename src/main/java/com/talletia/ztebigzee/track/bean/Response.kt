/*
 * Response action for a search or browse event, carrying a type and a time in milliseconds.
 */
package com.talletia.ztebigzee.track.bean

import com.google.gson.JsonObject

class Response {
    var type : String =  "response"
    /**
     * Starts as the creation epoch time; resPowerListWithTrackId overwrites it with the elapsed
     * duration.
     */
    var time : Long =  System.currentTimeMillis()

    fun toJsonObject() : JsonObject{
        val jsonObject = JsonObject()
        jsonObject.addProperty("type","response")
        jsonObject.addProperty("time",time)
        return jsonObject
    }
}
