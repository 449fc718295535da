/*
 * Describes a search response tracking event and builds its JsonObject by hand. "type" is always
 * present, and each nullable field is added only when set, so unset values are left out rather
 * than written as JSON null.
 */
package cn.com.talletia.app.ztesearch.track.bean

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class Response (
        var type: String = "response",
        var time: Long? = null,
        @SerializedName("result_ids")
        var resultIds: List<String>? = null,
        var sources: List<String>? = null,
        var label: String? = null,
        @SerializedName("item_type")
        var itemType: ItemType? = null,
        var keyword: String? = null
) : ToJsonObject {
    override fun toJsonObject(): JsonObject = JsonObject().apply {
        addProperty("type", type)
        time?.let { addProperty("time", it) }
        label?.let { addProperty("label", it) }
        keyword?.let { addProperty("keyword", it) }
        itemType?.let { addProperty("item_type", it.type) }
        // Each list becomes a JsonArray of strings in list order; an empty list still writes an
        // empty array, while null leaves the key out.
        resultIds?.let { list ->
            add("result_ids", JsonArray().apply {
                list.forEach { add(it) }
            })
        }
        sources?.let { list ->
            add("sources", JsonArray().apply {
                list.forEach { add(it) }
            })
        }
    }
}
