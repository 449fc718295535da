/*
 * Records search analytics. Each tracking method builds a CustomData payload whose action is a
 * Request, Response or ItemClickRequest. It sends the payload through TrackAgentManager under the
 * event id and label that getEventLabelByItemType picks, then passes the same facts to the shared
 * TrackRespository. A search is tracked as a request, then a response, then a click, all sharing
 * one trackId. startTrackItemClick leaves a StayerTimeBean in this singleton, and sendStayerTime
 * later turns it into a dwell duration and clears it, so it reports at most once per click.
 */
package cn.com.talletia.app.ztesearch.track

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.ztesearch.R
import cn.com.talletia.app.ztesearch.track.bean.CustomData
import cn.com.talletia.app.ztesearch.track.bean.ItemClickRequest
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.track.bean.Request
import cn.com.talletia.app.ztesearch.track.bean.Response
import cn.com.talletia.app.ztesearch.track.bean.StayerTimeBean
import cn.com.talletia.app.ztesearch.track.utils.CATEGORY_ENTER_SEARCH
import cn.com.talletia.app.ztesearch.track.utils.MAIN_ENTER_SERACH
import cn.com.talletia.app.ztesearch.track.utils.SPACE_ENTER_SEARCH
import cn.com.talletia.app.ztesearch.track.utils.getEventLabelByItemType
import cn.com.talletia.framework.data.utils.TrackAgentManager
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * 注释：搜索点埋埋入数据管理类
 */
object SearchTrackManager {

    /**
     * Created once with the singleton, so every request, response, click and dwell report goes
     * through the same repository instance.
     */
    private val requestRespository : TrackRespository = TrackRespository()

    /**
     * Pending dwell record, set by startTrackItemClick and consumed by sendStayerTime. A second
     * click before sendStayerTime overwrites it, so only the latest click is reported.
     */
    private var stayerTimeBean : StayerTimeBean ? = null
    /**
     * 从app首页进入搜索
     */
    fun enterSearchFromHome(){
        // Homepage and personal-space entry events differ only in event id and label; both use the
        // same search page id.
        TrackAgentManager.instance?.addWithEmployTrackAgent(BaseApp.instance , "search_show_homepage" , MAIN_ENTER_SERACH, "/iCenter/Search")
    }

    /**
     * 从个人空间进入搜索
     */
    fun enterSearchFromSpace(){
        TrackAgentManager.instance?.addWithEmployTrackAgent(BaseApp.instance , "search_space_show_homepage" , SPACE_ENTER_SEARCH, "/iCenter/Search")
    }

    /**
     * 全局搜索，为各类别分别发送网络请求埋点
     */
    fun startNetworkRequstFromGlobal(keyword: String, contactTrackId: String, documentTrackId: String,
                                     contentTrackId: String, newsTrackId: String, supportTrackId: String, entityTrackId: String, serviceTrackId: String,
                                     spaceTrackId: String){

        // Every category is tracked as a global first page: start 0 gives pageNo 1, and spaceId is
        // empty.
        startNetworkRequest(contactTrackId, keyword, 0, ItemType.CONTACT ,true, "")
        startNetworkRequest(documentTrackId, keyword, 0, ItemType.DOCUMENT , true, "")
        startNetworkRequest(contentTrackId, keyword, 0, ItemType.WEBPAGE  , true, "")
        startNetworkRequest(newsTrackId, keyword, 0, ItemType.ESHARE , true, "")
        startNetworkRequest(supportTrackId, keyword, 0, ItemType.SUPPORT , true, "")
        startNetworkRequest(entityTrackId, keyword, 0, ItemType.ENTITY , true, "")
        startNetworkRequest(spaceTrackId, keyword, 0, ItemType.SPACE , true, "")
    }

    /**
     * 类别筛选
     */
    fun searchFromCateory(itemType: ItemType){
        // Category filtering is tracked with type "other" and the category's type string, and it
        // carries no trackId or page.
        val request =  CustomData()
        request.type = "other"
        request.category = itemType.type
        TrackAgentManager.instance?.searchEventTrack("search_category", "/iCenter/Search" , CATEGORY_ENTER_SEARCH, false, "", request.toJsonObject())
    }

    /**
     * 发送网络请求
     */
    fun startNetworkRequest(trackId: String, keyword: String? , start: Int, itemType: ItemType ,isGlobal: Boolean = false, spaceId: String? = ""){
        val eventLabel = getEventLabelByItemType(itemType, isGlobal, spaceId)
        // Assumes pages of 10 results: start 0 to 9 gives page 1, and start 20 gives page 3.
        val pageNo : Int = start / 10 + 1
        val action = Request()
        // KNOWLEDGE is reported under app "kl" instead of its own type string, and it also gets
        // appName "kl" and its type as source below.
        if(itemType == ItemType.KNOWLEDGE){
            action.app = "kl"
        }else{
            action.app = itemType.type
        }
        action.keyword = keyword
        val request = CustomData()
        request.action = action
        request.trackId = trackId
        request.pageNo = pageNo
        if(itemType == ItemType.KNOWLEDGE){
            request.appName = "kl"
        }
        if(itemType == ItemType.KNOWLEDGE){
            request.source = itemType.type
        }
        // The analytics event is sent first, and the repository copy follows with the raw start
        // offset rather than the page number.
        TrackAgentManager.instance?.searchEventTrack(eventLabel.eventId , "/iCenter/Search" , eventLabel.label, false, "", request.toJsonObject())
        requestRespository.sendRequest(keyword, trackId, itemType, start, isGlobal, spaceId)
    }

    /**
     * 收集返回结果
     */
    fun startNetworkResponse(trackIds: String? , start: Int, resultIds: List<String> , time : Long, itemType: ItemType ,isGlobal: Boolean, spaceId: String? = "",
                             source: List<String>?,keyword: String? ){
        val eventLabel = getEventLabelByItemType(itemType, isGlobal, spaceId)
        // Uses the same page rule as startNetworkRequest, so a response lands on the same page
        // number as its request.
        val pageNo : Int = start / 10 + 1
        val action = Response()
        action.time = time
        val request = CustomData()
        request.action = action
        request.trackId = trackIds
        request.resutIds = resultIds
        request.pageNo = pageNo
        if(itemType == ItemType.KNOWLEDGE){
            request.appName = "kl"
        }
        if(itemType == ItemType.KNOWLEDGE){
            request.source = itemType.type
        }
        TrackAgentManager.instance?.searchEventTrack(eventLabel.eventId , "/iCenter/Search" , eventLabel.label, false, "", request.toJsonObject())
        // A null trackIds becomes an empty string, and a null source becomes an empty list, before
        // the repository call.
        requestRespository.sendResponse(keyword, trackIds?:"", itemType, start, isGlobal, spaceId, resultIds, source?: arrayListOf(), time)

    }

    /**
     * 埋点列表点击事件
     */
    fun startTrackItemClick(trackIds: String, itemId: String?, itemNo: Int?, itemType: ItemType,
                            isGlobal: Boolean = false, spaceId: String? = "", sources: List<String>? = null){
        val eventLabel = getEventLabelByItemType(itemType, isGlobal, spaceId)
        val action = ItemClickRequest()
        action.itemId = itemId
        action.itemNo = itemNo
        action.itemType = itemType
        action.sources = sources
        val request = CustomData()
        request.action = action
        request.trackId = trackIds
        if(itemType == ItemType.KNOWLEDGE){
            request.appName = "kl"
        }
        // Unlike the request and response payloads, the click payload sets source for every item
        // type, not only KNOWLEDGE.
        request.source = itemType.type
        TrackAgentManager.instance?.searchEventTrack(eventLabel.eventId , "/iCenter/Search" , eventLabel.label, false, "", request.toJsonObject())
        // The repository receives defaults for missing values: an empty itemId, itemNo 0 and an
        // empty sources list.
        requestRespository.sendClickRequest(trackIds, itemType, itemId?:"", itemNo?:0, sources?: arrayListOf(), isGlobal, spaceId)
        val bean=StayerTimeBean()
        // Dwell timing starts here, after the click has been reported, and sendStayerTime measures
        // from this moment.
        bean.startTime=System.currentTimeMillis()
        bean.itemId=itemId
        bean.itemType=itemType
        bean.isGlobal=isGlobal
        bean.spaceId=spaceId
        bean.sources=sources
        bean.trackId=trackIds
        bean.itemNo=itemNo
        stayerTimeBean=bean
    }

    fun sendStayerTime(){
        stayerTimeBean?.let {
            val endTime=System.currentTimeMillis()
            // A missing startTime counts as 0, so the duration would equal the current epoch
            // milliseconds.
            val dTime=endTime-(it.startTime?:0L)
            // A bean without itemType is reported as OTHER, and a missing trackId or itemId is
            // sent as an empty string.
            requestRespository.sendStayer(dTime,it.trackId?:"",it.itemType?:ItemType.OTHER,it.itemId?:"",it.isGlobal,it.spaceId)
            stayerTimeBean=null
        }

    }

    /**
     * 端侧获取联系人数据搜索性能
     * @param cost Long
     * @param trackId String?
     * @param keyWord String?
     * @param errorType String?
     * @param sourceType String?
     */
    fun trackContactSearchPerformance(cost:Long, trackId: String?,keyWord: String?,errorType:String?,sourceType:String?){
        // keyWord must not be null; the non-null assertion throws NullPointerException before
        // anything is tracked.
        val trackData = getTrackData(trackId,keyWord!!,cost, errorType, sourceType)
        var content = BaseApp.instance.getString(R.string.str_trackagent_search_contact_error)
        var pageId = "/iCenter/Search"
        // The member-bridge address-book source switches both the page id and the error content
        // string. Every other source keeps the search page and the contact error string.
        if("MemberBridge_AddressBook_Search" == sourceType){
            pageId = "/iCenter/MemberBridgeSearch"
            content = BaseApp.instance.getString(R.string.str_trackagent_mbs_search_contact_error)
        }
        TrackAgentManager.instance?.addCustomTrackAgent(TRACK_EVENT_ID_SEARCH_REQUEST,content,pageId,"",trackData)
    }


    private fun getTrackData(trackId: String?,keyword:String,cost:Long, errorType:String?,sourceType:String?): JsonObject{
        val action = JSONObject()
        // Formats the local time with a numeric zone offset, using the default locale.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        action.put("app","contact")
        action.put("type","request")
        action.put("keyword",keyword)
        val request = JsonObject()
        request.addProperty("request_info","")
        // Only a sourceType equal to EVENT_ID_SEARCH_HOME records the home search endpoint. Any
        // other value, including null, records the address-book endpoint with the current user
        // number and keyword placed as given.
        if(EVENT_ID_SEARCH_HOME == sourceType){
            request.addProperty("request_contact_url","https://search-api.example/km-icenter-search//search?searchType=contact")
        }else{
            request.addProperty("request_contact_url","https://search-api.example/km-icenter-addresearch/?employeeShortId=${AccountApiUtils.getCurrUserNo()}&keyword=${keyword}")
        }
        request.addProperty("request_contact_delay",cost)
        request.addProperty("request_errortype",errorType)
        request.addProperty("source_type",sourceType)
        request.addProperty("empNo",AccountApiUtils.getCurrUserNo())
        request.addProperty("track_id",trackId)
        request.addProperty("deviceType","Android")
        request.addProperty("data_holder","iplat")
        request.addProperty("clent_timestamp",System.currentTimeMillis())
        request.addProperty("request_time", simpleDateFormat.format(Date()))
        request.addProperty("app_name","search")
        request.addProperty("source_type",sourceType)
        // The action is stored as a serialized JSON string inside the Gson object, not as a nested
        // object.
        request.addProperty("action",action.toString())
        return request
    }

}
