/*
 * Holds one search analytics record and builds its Gson JsonObject by hand. toJsonObject writes a
 * fixed header first. It then adds each optional field only when it is non-null, and nests the
 * action through its own toJsonObject.
 */
package cn.com.talletia.app.ztesearch.track.bean

import cn.com.talletia.account.AccountApiUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * 说明：统计接口使用的
 *
 */
data class CustomData (
    var type:String?=null,
    var category:String?=null,
    @SerializedName("app_name")
    var appName: String = "search",
    @SerializedName("client_timestamp")
    var clientTimeStamp:Long = System.currentTimeMillis(),
    @SerializedName("clent_timestamp")
    var clientTimeStamps:Long = System.currentTimeMillis(),
    @SerializedName("data_holder")
    var dataHolder:String = "iplat",
    @SerializedName("device_type")
    var deviceType:String = "Android",
    var empNo:String?=null,
    @SerializedName("track_id")
    var trackId:String?=null,
    var action: ToJsonObject?=null,
    @SerializedName("page_no")
    var pageNo:Int?=null,
    @SerializedName("results_ids")
    var resutIds:List<String>?=null,
    @SerializedName("doc_type")
    var docType:String ?= null,
    var query:String?=null,
    var source:String?=null,
    @SerializedName("event_id")
    var eventId:String?= null
) : ToJsonObject{
    /**
     * Header keys come from literals, the clock and the current account number, not from appName,
     * the timestamp fields, dataHolder, deviceType or empNo, so setting those fields does not
     * change this output.
     */
    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("app_name","search")
        // The two timestamps come from separate clock reads, so they can differ by a millisecond.
        jsonObject.addProperty("client_timestamp",System.currentTimeMillis());
        jsonObject.addProperty("clent_timestamp",System.currentTimeMillis());
        jsonObject.addProperty("data_holder","iplat");
        jsonObject.addProperty("device_type","Android");
        jsonObject.addProperty("empNo",AccountApiUtils.getCurrUserNo())

        // Null fields are left out rather than written as JSON null; for example, with only type
        // and query set, the output has the six header keys plus those two.
        type?.let {
            jsonObject.addProperty("type",type)
        }
        query?.let {
            jsonObject.addProperty("query",query)
        }


        category?.let {
            jsonObject.addProperty("category",category)
        }

        trackId?.let {
            jsonObject.addProperty("track_id",trackId)
        }

        action?.let {
            jsonObject.add("action",action!!.toJsonObject())
        }

        pageNo?.let {
            jsonObject.addProperty("page_no",pageNo)
        }

        source?.let {
            jsonObject.addProperty("source",source)
        }
        // Copies the ids into a JsonArray in list order; an empty list still yields an empty
        // results_ids array.
        resutIds?.let {
            val results_ids = JsonArray()
            for (string in resutIds!!) {
                results_ids.add(string)
            }
            jsonObject.add("results_ids", results_ids)
        }


        eventId?.let{
            jsonObject.addProperty("event_id",eventId)
        }

        docType?.let {
            jsonObject.addProperty("doc_type",docType)
        }

        return jsonObject
    }
}
