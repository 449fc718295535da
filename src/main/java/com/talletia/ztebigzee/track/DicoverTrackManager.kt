/*
 * Sends the discovery and knowledge-base analytics events through TrackAgentManager. Simple page
 * events pass a fixed event name, a localized action string and a page path to
 * addWithEmployTrackAgent. Icon clicks build a TrackClickJson, convert it to a tree with Gson and
 * send it through addTrackAgentWithTrackId. The search and browse flow sends a request, a response
 * and a click event, each as a CustomData envelope through addCustomTrackAgent. Every call goes
 * through TrackAgentManager.instance with a safe call, so nothing is sent while that instance is
 * null.
 */
package com.talletia.ztebigzee.track

import android.text.TextUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.TrackAgentManager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.talletia.ztebigzee.R
import com.talletia.ztebigzee.track.bean.ClickAction
import com.talletia.ztebigzee.track.bean.CustomData
import com.talletia.ztebigzee.track.bean.Request
import com.talletia.ztebigzee.track.bean.Response
import com.talletia.ztebigzee.track.bean.TrackClickJson

/**
 * 关于静默埋点的相关业务共用类
 */
object DicoverTrackManager {
    /**
     * Prefix for every value built by getSource, and the app_name sent in each icon-click payload.
     */
    private const val APP_NAME = "kl"
    /**
     * Only trackClick reads this constant; the other methods repeat the path as a literal, so
     * changing it here does not move them.
     */
    private const val EVENT_PATH = "/iCenter/RC" //推荐服务

    /**
     * 透传静默迹点
     */
    //进入发现
    fun trackOpenDiscover(){
        TrackAgentManager.instance?.addWithEmployTrackAgent(BaseApp.getInstance(),
                "Apps_Recommend", BaseApp.getInstance().getString(R.string.str_trackagent_rc_service),
                "/iCenter/RC")
    }
    //进入百科服务
    fun trackEnterMtkService(){
        TrackAgentManager.instance?.addWithEmployTrackAgent(BaseApp.getInstance(),
                "knowledge_homepage", BaseApp.getInstance().getString(R.string.str_trackagent_discover_enter),"/iCenter/Knowledge")
    }
    //进入百科
    fun trackWikiEvent(){
        TrackAgentManager.instance?.addWithEmployTrackAgent(BaseApp.getInstance(),
                "Wiki_browser", BaseApp.getInstance().getString(R.string.str_trackagent_wiki_browser),"/iCenter/Wiki/")
    }
    //百科设置入口
    fun trackKnowledgeConfig(){
        TrackAgentManager.instance?.addWithEmployTrackAgent(BaseApp.getInstance(),
                "knowledge_config", BaseApp.getInstance().getString(R.string.str_trackagent_discover_config),"/iCenter/Knowledge")
    }

    /**
     * 发现页埋点
     */
    //进入推荐页面
    fun trackEnterRec(){
        TrackAgentManager.instance?.addWithEmployTrackAgent(BaseApp.getInstance(),
                "Apps_Recommend", BaseApp.getInstance().getString(R.string.str_trackagent_rc_recommend),
                "/iCenter/RC")
    }
    //页面类型入口
    fun trackTypeEntrance(){
        TrackAgentManager.instance?.addWithEmployTrackAgent(BaseApp.getInstance(),
                "Apps_Area", BaseApp.getInstance().getString(R.string.str_trackagent_rc_click),"/iCenter/RC")
    }
    //滚动栏目菜单
    fun trackScrollViewMenu(){
        TrackAgentManager.instance?.addWithEmployTrackAgent(BaseApp.getInstance(),
                "Apps_ViewAr", BaseApp.getInstance().getString(R.string.str_trackagent_rc_channel),"/iCenter/RC")
    }
    //点击查看更多
    fun trackClickToCheckMenu(type: String){
        // A null or empty type returns without sending, since it would otherwise produce the event
        // name "apps__ViewCh".
        if(isEmpty(type)) return
        TrackAgentManager.instance?.addWithEmployTrackAgent(BaseApp.getInstance(),
                "apps_${type}_ViewCh", BaseApp.getInstance().getString(R.string.str_trackagent_rc_channel),"/iCenter/RC")
    }
    //栏目管理
    fun trackEnterMenuManager(type: String){
        if(isEmpty(type)) return
        TrackAgentManager.instance?.addWithEmployTrackAgent(BaseApp.getInstance(),
                "apps_${type}_ManagerCh", BaseApp.getInstance().getString(R.string.str_trackagent_rc_channel),"/iCenter/RC")
    }
    //图标埋点的点击
    fun trackClick(type: String,trackId: String, source: String, contentId: String){
        // All four arguments must be non-empty, or no event is sent; for example, a blank
        // contentId drops the click silently.
        if(isEmpty(type)||isEmpty(trackId)||isEmpty(contentId)||isEmpty(source)) return
        // For example, trackClick("news", "t1", "kl_news", "42") sends the event "apps_news_click"
        // with track_id t1, app_name kl, source_type kl_news, item id 42 and item type content.
        val json = createClickJson(trackId,APP_NAME,source,contentId,item_type)
        val gJson = Gson()
        // The payload comes from Gson reflection, not from TrackClickJson.toJsonObject, so keys
        // follow the @SerializedName annotations and field names, and the nested action appears as
        // an object under "action".
        TrackAgentManager.instance
                ?.addTrackAgentWithTrackId("apps_${type}_click", EVENT_PATH, BaseApp.getInstance().getString(R.string.str_trackagent_action_click),
                        gJson.toJsonTree(json) as JsonObject)
    }
    //获取source
    fun getSource(type: String,func: String?): String?{
        // Appends func directly with no separator, e.g. getSource("news", null) gives "kl_news"
        // and getSource("news", "_more") gives "kl_news_more"; an empty func gives the same result
        // as null.
        return if(func == null){
            "${APP_NAME}_${type}"
        } else {
            "${APP_NAME}_${type}${func}"
        }
    }
    /**
     * Sent as the item type of every icon click; being a compile-time constant, it can be declared
     * below its first use.
     */
    private const val item_type = "content"
    private fun isEmpty(source: String?):Boolean{
        // Returns true for null or zero length; a string of spaces counts as non-empty and passes
        // the guards above.
        return TextUtils.isEmpty(source)
    }
    private fun createClickJson(trackId:String, appName:String, source:String, itemId:String,itemType:String):TrackClickJson{
        return TrackClickJson(trackId, appName, source, itemId, itemType)
    }
    /*************************************听力搜报表埋点***********************************************************/
    /**
     * 打开 推荐和搜索页面需要增加埋点上报
     */
    fun reqPowerListWithTrackId(trackId: String?,clumnName: String?,isSearch:Boolean) {
        // The three search-report methods share this isSearch mapping of source and action, so any
        // change to it must be copied to all three to keep request, response and click events
        // grouped together.
        val source = if (isSearch) {
            "knowledge_search"
        } else {
            "knowledge_view_page"
        }
        val action = if (isSearch) {
            BaseApp.getInstance().getString(R.string.str_trackagent_search_in_discover)
        } else {
            BaseApp.getInstance().getString(R.string.str_trackagent_search_discover_visit)
        }
        val request = Request()
        // The keyword may be null; Gson then leaves it out of the action string by default.
        request.keyword = clumnName
        val customData = CustomData()
        customData.action = request
        customData.trackId = trackId
        TrackAgentManager.instance
                ?.addCustomTrackAgent(BaseApp.getInstance(), source, action, "/iCenter/Knowledge", "", customData.toJsonObject())
    }

    /**
     * 以下增加搜索行为数据埋点
     */
    fun resPowerListWithTrackId(trackId:String?,requestTime: Long,isSearch:Boolean){
        val source = if (isSearch) {
            "knowledge_search"
        } else {
            "knowledge_view_page"
        }
        val action = if (isSearch) {
            BaseApp.getInstance().getString(R.string.str_trackagent_search_in_discover)
        } else {
            BaseApp.getInstance().getString(R.string.str_trackagent_search_discover_visit)
        }
        // requestTime must be the epoch milliseconds taken when the request started; e.g. a start
        // 1000 ms ago gives 1000. Passing 0 would report the whole epoch time.
        val duration = System.currentTimeMillis() - requestTime
        val response = Response()
        response.time = duration
        val customData = CustomData()
        customData.trackId = trackId
        customData.action = response
        TrackAgentManager.instance
                ?.addCustomTrackAgent(BaseApp.getInstance(), source, action, "/iCenter/Knowledge", "", customData.toJsonObject())
    }

    /**
     * Reports a tap on a result item, wrapping itemNo and itemId in a ClickAction whose type and
     * item type are fixed.
     */
    fun clickPowerListWithTrackId(
            trackId: String?,
            itemNo: String?,
            itemId: String?,
            isSearch: Boolean
    ) {
        val source = if (isSearch) {
            "knowledge_search"
        } else {
            "knowledge_view_page"
        }
        val action = if (isSearch) {
            BaseApp.getInstance().getString(R.string.str_trackagent_search_in_discover)
        } else {
            BaseApp.getInstance().getString(R.string.str_trackagent_search_discover_visit)
        }
        val clickAction = ClickAction()
        clickAction.itemId = itemId
        clickAction.itemNo = itemNo
        val customData = CustomData()
        customData.trackId = trackId
        customData.action = clickAction
        TrackAgentManager.instance
                ?.addCustomTrackAgent(BaseApp.getInstance(), source, action, "/iCenter/Knowledge", "", customData.toJsonObject())
    }
}
