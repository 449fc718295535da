/*
 * Action body for a tap on a search or browse result. type "click" and item_type "kl" are fixed in
 * init, and the item id and number default to empty. CustomData serializes it with Gson, so the
 * @SerializedName keys apply; they match the keys toJsonObject writes.
 */
package com.talletia.ztebigzee.track.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class ClickAction {

    val type: String

    @SerializedName("item_type")
    val itemType: String

    @SerializedName("item_id")
    var itemId: String? = ""

    @SerializedName("item_no")
    var itemNo: String? = ""



    init {
        type = "click"
        itemType = "kl"
    }

    fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", type)
        jsonObject.addProperty("item_type", itemType)
        jsonObject.addProperty("item_id", itemId)
        jsonObject.addProperty("item_no", itemNo)
        return jsonObject
    }
}
