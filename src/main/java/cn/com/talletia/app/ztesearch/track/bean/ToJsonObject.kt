/*
 * Contract the event beans implement to build their own Gson JsonObject.
 */
package cn.com.talletia.app.ztesearch.track.bean

import com.google.gson.JsonObject

interface ToJsonObject {
    fun toJsonObject(): JsonObject
}
