/*
 * Describes a search request tracking event and turns it into a Gson JsonObject, always writing
 * "type" and writing each other field only when it is non-null.
 */
package cn.com.talletia.app.ztesearch.track.bean

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class Request (
        var app: String? = null,
        var keyword: String? = null,
        var type: String = "request",
        @SerializedName("item_type")
        var itemType: ItemType? = null,
        @SerializedName("label")
        var label: String? = null
) : ToJsonObject {
    override fun toJsonObject(): JsonObject = JsonObject().apply {
        addProperty("type", type)
        app?.let { addProperty("app", it) }
        keyword?.let { addProperty("keyword", it) }
        // The JSON gets the ItemType's type value under item_type, not a nested object.
        itemType?.let { addProperty("item_type", it.type) }
        label?.let { addProperty("label", it) }
    }
}
