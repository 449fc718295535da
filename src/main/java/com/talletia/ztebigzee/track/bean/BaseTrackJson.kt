/*
 * Base payload for icon-click events. It holds the track id, app name and source type, and stamps
 * the creation time in init. toJsonObject writes six keys that match the annotated field names, so
 * manual and Gson reflection output share key names. Subclasses add their own fields on top.
 */
package com.talletia.ztebigzee.track.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

open class BaseTrackJson(@SerializedName("track_id")
                         var trackId: String?,
                         @SerializedName("app_name")
                         private val appName: String?,
                         @SerializedName("source_type")
                         var sourceType: String?) {
    /**
     * Set once when the object is built; it is not refreshed on later serialization.
     */
    @SerializedName("client_timestamp")
    private var clientTimestamp: Long = 0
    /**
     * No annotation, so Gson reflection uses the key "deviceType", the same key toJsonObject
     * writes.
     */
    private val deviceType = "android"
    @SerializedName("data_holder")
    private val dataHolder = "iplat"


    private fun setTimeStamp() {
        clientTimestamp = System.currentTimeMillis()
    }

    init {
        setTimeStamp()
    }

    /**
     * JsonObject.addProperty stores a null string as JSON null, so a null trackId or sourceType
     * still appears as a key.
     */
    open fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("track_id", trackId)
        jsonObject.addProperty("app_name", appName)
        jsonObject.addProperty("source_type", sourceType)
        jsonObject.addProperty("deviceType", deviceType)
        jsonObject.addProperty("data_holder", dataHolder)
        jsonObject.addProperty("client_timestamp", clientTimestamp)
        return jsonObject
    }
}
