/*
 * Builds and sends the news module's tracking events. Each method fills an action payload (a
 * TrackRequest, TrackResponse, ClickRequest or the stored StayerRequest) and wraps it in a
 * CustomData. Whether the event comes from search decides that envelope's app name and data
 * holder. Its JSON then goes to TrackAgentManager together with the path "/ZTENews" and an empty
 * string. When TrackAgentManager.instance is null, the call is skipped and nothing is sent.
 */
package com.talletia.ztetoutiao.track

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.utils.TrackAgentManager

object TrackManager {

    /**
     * Shared state for trackStayerTime, which must be set before that call. trackStayerTime sends
     * it and then clears it, so each stored request goes out at most once.
     */
    var mStayerRequest:StayerRequest?= null

    /**
     * 普通事件埋点，keyword 非空时附带搜索信息
     * */
    fun trackNormal(type: EventType , keyword:String? = ""){
        // Stays null unless the block given to no builds the search envelope; if it stays null,
        // null is passed as the JSON argument.
        var customData:CustomData? = null
        keyword.isNullOrEmpty().no {
            customData = CustomData().apply {
                appName = "search"
                dataHolder = "iplat"
                action = TrackRequest().apply {
                    this.keyword = keyword
                }
            }
        }

        TrackAgentManager.instance?.addCustomTrackAgent(BaseApp.instance, type.mEventId, type.mLabel, "/ZTENews", "", customData?.toJsonObject())
    }

    /**
     * 浏览某个channel
     * */
    fun trackClickChannelRequest(channelId:String){
       // Only channelId is set, so the JSON holds the timestamp, deviceType, empNo when it is
       // non-null, and channel_id. There is no app_name and no action.
       val customData = CustomData().apply {
            this.channelId = channelId
        }
        TrackAgentManager.instance?.addCustomTrackAgent(BaseApp.instance, EventType.VIEW_ZTE_CHANNEL.mEventId, EventType.VIEW_ZTE_CHANNEL.mLabel, "/ZTENews", "", customData.toJsonObject())
    }


    /*提交query记录*/
    fun trackRequest(type: EventType, channelId:String ?,trackId:String ,keyword:String?){
        // Search is inferred from the keyword. With keyword "abc", the request gets app "ztenews"
        // and the envelope gets app_name "search" and data_holder "iplat". With a null or empty
        // keyword there is no app, app_name is "ztenews" and there is no data_holder.
        val trackRequest = TrackRequest().apply {
            this.channelId = channelId
            this.keyword = keyword
            this.app = if (keyword.isNullOrEmpty()){
                null
            }else{
                "ztenews"
            }
        }
        val customData = CustomData().apply {
            this.trackId = trackId
            this.action = trackRequest
            this.appName = if (keyword.isNullOrEmpty()){
                "ztenews"
            }else{
                "search"
            }
            this.dataHolder = if (keyword.isNullOrEmpty()){
                null
            }else{
                "iplat"
            }
        }
        TrackAgentManager.instance?.addCustomTrackAgent(BaseApp.instance, type.mEventId, type.mLabel, "/ZTENews", "", customData.toJsonObject())
    }

    /*提交
    * response记录
    * */
    fun trackResponse(type: EventType,channelId:String? ,trackId:String,isSearch:Boolean , time:Long ,resultIds:List<String>){
        // TrackResponse.app is never set here, so it is omitted. The resultIds keep their order in
        // item_ids.
        val response = TrackResponse().apply {
            this.time = time
            this.itemIds = resultIds
            this.channelId = channelId
        }
        val customData = CustomData().apply {
            this.appName = if (isSearch){
                "search"
            }else{
                "ztenews"
            }
            this.dataHolder = if (isSearch){
                "iplat"
            }else{
                null
            }
            this.trackId = trackId
            this.action = response
        }
        TrackAgentManager.instance?.addCustomTrackAgent(BaseApp.instance, type.mEventId, type.mLabel, "/ZTENews", "", customData.toJsonObject())
    }

    /*提交点击记录*/
    fun trackClick(type: EventType,itemId :String ,itemNo:Int ,appSource:String ,trackId:String,isSearch:Boolean ,channelId:String? = null ,rank:String? = null ,score:String? = null ,recType:String? = null ,rerankAlgo:String?=null){
        // The optional arguments default to null. ClickRequest drops both null and empty values
        // for them, so callers may pass either one.
        val clickRecord = ClickRequest().apply {
            this.appSource = appSource
            this.itemId = itemId
            this.itemNo = itemNo
            this.channelId = channelId
            this.rank = rank
            this.recType = recType
            this.score = score
            this.rerankAlgo = rerankAlgo
        }
        val customData = CustomData().apply {
            this.appName = if (isSearch){
                "search"
            }else{
                "ztenews"
            }
            this.dataHolder = if (isSearch){
                "iplat"
            }else{
                null
            }
            this.trackId = trackId
            this.action = clickRecord
        }
        TrackAgentManager.instance?.addCustomTrackAgent(BaseApp.instance, type.mEventId, type.mLabel, "/ZTENews", "", customData.toJsonObject())
    }

    fun trackStayerTime( isSearch:Boolean = false){
        // With nothing stored there is nothing to send, so the method returns without calling the
        // agent.
        if (mStayerRequest == null){
            return
        }
        val type = EventType.ZTE_BROWER_NEWS
        val customData = CustomData().apply {
            this.appName = if (isSearch){
                "search"
            }else{
                "ztenews"
            }
            this.dataHolder = if (isSearch){
                "iplat"
            }else{
                null
            }
            this.trackId = mStayerRequest?.trackId
            this.action = mStayerRequest
        }
        TrackAgentManager.instance?.addCustomTrackAgent(BaseApp.instance, type.mEventId, type.mLabel, "/ZTENews", "", customData.toJsonObject())
        // Cleared after sending, so a second call without a new request does nothing.
        mStayerRequest = null
    }



}
