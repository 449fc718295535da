/*
 * Icon-click payload. It adds a nested action holding item id, item type and the fixed type
 * "click" to the BaseTrackJson fields. toJsonObject writes that action as a JSON string under the
 * key "itemId". Gson reflection, which trackClick uses, emits it instead as an object under
 * "action".
 */
package com.talletia.ztebigzee.track.bean

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class TrackClickJson(trackId: String?, appName: String?, source: String?, itemId: String?, itemType: String?) : BaseTrackJson(trackId, appName, source) {

    /**
     * Built once from the constructor arguments; the item values cannot change afterward.
     */
    private val action: TrackAction = TrackAction(itemId, itemType)


    override fun toJsonObject(): JsonObject {
        val jsonObject = super.toJsonObject()
        jsonObject.addProperty("itemId", Gson().toJson(action))
        return jsonObject
    }

    /**
     * Gson skips the hidden reference to the outer object, so only item_id, item_type and type are
     * serialized.
     */
    private inner class TrackAction(@SerializedName("item_id")
                                    private val itemId: String?,
                                    @SerializedName("item_type")
                                    private val itemType: String?) {
        private val type: String = "click"

        fun toJsonObject(): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("item_id", itemId)
            jsonObject.addProperty("item_type", itemType)
            jsonObject.addProperty("type", type)
            return jsonObject
        }
    }
}
