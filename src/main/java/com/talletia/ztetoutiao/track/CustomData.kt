/*
 * Wraps a tracking payload in the common envelope sent with each event, which carries the app
 * name, timestamp, device type, employee number, track id, data holder and channel. Any
 * ToJsonObject can be the action, and toJsonObject nests that object's output under the "action"
 * key.
 */
package com.talletia.ztetoutiao.track

import cn.com.talletia.account.AccountApiUtils
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * appName  iplat搜索传search ztenews 为zte推荐新闻
 * action 为 request、response、click、stayer 等操作
 * */
class CustomData : ToJsonObject {

    @SerializedName("app_name" )
    var appName:String?=null

    /**
     * Set to epoch milliseconds when the object is built, not when it is serialized.
     */
    @SerializedName("clent_timestamp")
    var clentTimestamp:String? = System.currentTimeMillis().toString()

    var deviceType = "Android"

    /**
     * Fetched once, when the object is built, and written under "empNo" only if it is non-null.
     */
    var empNo:String? = AccountApiUtils.getCurrUserNo()

    @SerializedName("track_id")
    var trackId:String?=null

    @SerializedName("data_holder")
    var dataHolder:String? = null

    var action : ToJsonObject?=null

    @SerializedName("channel_id")
    var channelId:String? = null


    override fun toJsonObject(): JsonObject {
        val jsonObject = JsonObject()
        appName?.let {
            jsonObject.addProperty("app_name" , it)
        }
        // The timestamp and deviceType are written on every call. The keys mix snake_case and
        // camelCase (deviceType, empNo) exactly as given here.
        jsonObject.addProperty("clent_timestamp" , clentTimestamp)
        jsonObject.addProperty("deviceType" , deviceType)
        empNo?.let {
            jsonObject.addProperty("empNo" , it)
        }
        trackId?.let{
            jsonObject.addProperty("track_id" , it)
        }
        action?.let{
            jsonObject.add("action" , it.toJsonObject())
        }
        channelId?.let {
            jsonObject.addProperty("channel_id" , it)
        }
        dataHolder?.let {
            jsonObject.addProperty("data_holder", it)
        }
        return jsonObject
    }
}
