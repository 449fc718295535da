/*
 * Describes a stay event, with type defaulting to "exit", and serializes it to a JsonObject in
 * which only type is always written.
 */
package cn.com.talletia.app.ztesearch.track.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class StayRequest(
    var label: String? = null,
    @SerializedName("item_type")
    var itemType: ItemType? = null,
    var type: String = "exit",
    @SerializedName("item_id")
    var itemId: String? = null,
    @SerializedName("stay_time")
    var stayTime: String? = null
) : ToJsonObject {
    override fun toJsonObject(): JsonObject = JsonObject().apply {
        label?.let { addProperty("label", it) }
        addProperty("type", type)
        itemId?.let { addProperty("item_id", it) }
        itemType?.let { addProperty("item_type", it.type) }
        // stayTime is a String, so it goes out as a JSON string, not a number.
        stayTime?.let { addProperty("stay_time", it) }
    }
}
