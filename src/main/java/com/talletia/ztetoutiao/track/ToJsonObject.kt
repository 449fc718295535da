package com.talletia.ztetoutiao.track

import com.google.gson.JsonObject

/** A tracking payload that writes itself as the JSON object the tracking agent sends. */
interface ToJsonObject {
    fun toJsonObject(): JsonObject
}
