/*
 * Describes one item click for tracking and builds its JsonObject by hand, adding each field only
 * when it is non-null.
 */
package cn.com.talletia.app.ztesearch.track.bean

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class ItemClickRequest (
    @SerializedName("item_id")
    var itemId:String?=null,
    @SerializedName("item_no")
    var itemNo:Int?= 0,
    @SerializedName("item_type")
    var itemType:ItemType?=null,
    var type:String = "click",
    var sources:List<String>?=null,
    var label:String?=null
) : ToJsonObject {
    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        itemId?.let {
            jsonObject.addProperty("item_id",itemId)
        }
        // itemNo starts at 0, so item_no is written unless a caller sets it to null.
        itemNo?.let {
            jsonObject.addProperty("item_no",itemNo)
        }
        itemType?.let {
            jsonObject.addProperty("item_type",itemType!!.type)
        }
        // type defaults to click and cannot be null, so this key is always present.
        type?.let {
            jsonObject.addProperty("type",type)
        }

        // The array keeps the sources in list order.
        sources?.let {
            val sourceArray = JsonArray()
            sources!!.forEach{
                sourceArray.add(it)
            }
            jsonObject.add("sources",sourceArray)
        }

        label?.let {
            jsonObject.addProperty("label",label)
        }

        return jsonObject
    }
}
