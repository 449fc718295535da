/*
 * Builds search-analytics events and posts them to a tracking endpoint. Each public send method
 * first drops ENTITY, SERVICE and SPACE items. It then gets an event label and event id from the
 * item type, the global flag and the space id. A type-specific action (request, response, click or
 * stay) is wrapped in a CustomData envelope with the track id and the current user number, logged
 * as JSON, and handed to trackRequest. trackRequest posts it asynchronously through the Retrofit
 * service created in init.
 */
package cn.com.talletia.app.ztesearch.track

import android.annotation.SuppressLint
import android.util.Log

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.ztesearch.track.bean.CustomData
import cn.com.talletia.app.ztesearch.track.bean.ItemClickRequest
import cn.com.talletia.app.ztesearch.track.bean.ItemType
import cn.com.talletia.app.ztesearch.track.bean.Request
import cn.com.talletia.app.ztesearch.track.bean.Response
import cn.com.talletia.app.ztesearch.track.bean.StayRequest
import cn.com.talletia.app.ztesearch.track.utils.getEventLabelByItemType
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache

import com.google.gson.Gson

import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TrackRespository {
    private val mApiService: TrackService

    /**
     * The base URL is read from the mutable BASE_TRACK_URL once, at construction, so changing that
     * variable later does not affect an existing repository. The Gson converter and RxJava2
     * adapter let TrackService serialize any body and return a Single.
     */
    init {
        val baseUrl = BASE_TRACK_URL
        val httpClient = DefaultOkHttpClient.httpClient.value
        val converterFactory = GsonConverterFactory.create()
        val callAdapterFactory = RxJava2CallAdapterFactory.create()
        mApiService = RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .client(httpClient)
                .build()
        }.create(TrackService::class.java)
    }

    /**
     * Used here only to render the outgoing envelope as JSON for the debug log.
     */
    val mGson = Gson()

    /**
     * 发送请求事件
     * @param keyword String?
     * @param trackId String
     * @param itemType ItemType
     * @param start Int?
     * @param global Boolean
     * @param spaceId String?
     */
    fun sendRequest(
        keyword: String? = "",
        trackId: String,
        itemType: ItemType,
        start: Int? = 0,
        global: Boolean = false,
        spaceId: String? = ""
    ) {
        // Events for these three item types are never reported, and every other send method has
        // the same guard.
        if (itemType == ItemType.ENTITY || itemType == ItemType.SERVICE || itemType == ItemType.SPACE) return
        var pageNo: Int
        // Pages are assumed to hold 10 results: start 0 gives page 1 and start 25 gives 25/10+1 =
        // 3. When global is false, start must be non-null or the !! throws.
        pageNo = if (!global) {
            start!! / 10 + 1
        } else {
            //全局搜索只有一页
            1
        }
        //根据itemType确定事件标签
        val eventLabel = getEventLabelByItemType(itemType, global, spaceId)
        val request = Request()
        // Knowledge items are reported under app "kl" with item type KL. Every other type uses its
        // own type string and itself.
        if (itemType == ItemType.KNOWLEDGE) {
            request.app = "kl"
            request.itemType = ItemType.KL
        } else {
            request.app = itemType.type
            request.itemType = itemType
        }
        request.label = eventLabel.label
        request.keyword = keyword
        val data = CustomData()
        data.trackId = trackId
        // The raw offset is kept alongside pageNo, e.g. "start=25". A global search still records
        // start here even though its pageNo is fixed at 1.
        data.query = "start=$start"
        data.empNo = AccountApiUtils.getCurrUserNo()
        data.eventId = eventLabel.eventId
        data.pageNo = pageNo
        data.action = request
        if (itemType == ItemType.KNOWLEDGE) {
            data.appName = "kl"
        }
        // Only knowledge is told apart; every other item type is reported as "search".
        data.source = if (itemType == ItemType.KNOWLEDGE) "knowledge" else "search"
        Log.d("TrackManager-ICenter", mGson.toJson(data))
        trackRequest(data)
    }

    /**
     * Uses the same envelope and paging rules as sendRequest, but the action carries the returned
     * result ids, their sources and the elapsed time, and sets no app field.
     */
    fun sendResponse(
        keyword: String? = "",
        trackId: String,
        itemType: ItemType,
        start: Int? = 0,
        global: Boolean = false,
        spaceId: String? = "",
        resultIds: List<String>,
        sources: List<String>,
        time: Long
    ) {
        if (itemType == ItemType.ENTITY || itemType == ItemType.SERVICE || itemType == ItemType.SPACE) return
        var pageNo: Int
        pageNo = if (!global) {
            start!! / 10 + 1
        } else {
            //全局搜索
            1
        }
        //根据itemType确定事件标签
        val eventLabel = getEventLabelByItemType(itemType, global, spaceId)
        val response = Response()
        response.resultIds = resultIds
        response.sources = sources
        response.label = eventLabel.label
        response.keyword = keyword
        // As in sendRequest, KNOWLEDGE is reported as KL.
        if (itemType == ItemType.KNOWLEDGE) {
            response.itemType = ItemType.KL
        } else {
            response.itemType = itemType
        }
        response.time = time
        val data = CustomData()
        data.trackId = trackId
        data.query = "start=$start"
        data.empNo = AccountApiUtils.getCurrUserNo()
        data.eventId = eventLabel.eventId
        data.action = response
        data.pageNo = pageNo
        if (itemType == ItemType.KNOWLEDGE) {
            data.appName = "kl"
        }
        data.source = if (itemType == ItemType.KNOWLEDGE) "knowledge" else "search"
        Log.d("TrackManager-ICenter", mGson.toJson(data))
        trackRequest(data)
    }

    /**
     * Reports a click on one result. No page number or query is sent; itemNo carries the clicked
     * item's position as given by the caller.
     */
    fun sendClickRequest(
        trackId: String,
        itemType: ItemType,
        itemId: String,
        itemNo: Int,
        source: List<String>,
        global: Boolean = false,
        spaceId: String? = ""
    ) {
        if (itemType == ItemType.ENTITY || itemType == ItemType.SERVICE || itemType == ItemType.SPACE) return
        //根据itemType确定事件标签
        val eventLabel = getEventLabelByItemType(itemType, global, spaceId)
        val request = ItemClickRequest()
        request.itemNo = itemNo
        request.label = eventLabel.label
        if (itemType == ItemType.KNOWLEDGE) {
            request.itemType = ItemType.KL
        } else {
            request.itemType = itemType
        }
        request.sources = source
        request.itemId = itemId

        val data = CustomData()
        data.trackId = trackId
        // Unlike the request and response events, source here is the item type's own string rather
        // than "search" or "knowledge".
        data.source = itemType.type
        data.empNo = AccountApiUtils.getCurrUserNo()
        data.eventId = eventLabel.eventId
        data.action = request
        // appName is set for every type here, with "search" for anything that is not knowledge.
        if (itemType == ItemType.KNOWLEDGE) {
            data.appName = "kl"
        } else {
            data.appName = "search"
        }
        data.source = itemType.type
        Log.d("TrackManager-ICenter", mGson.toJson(data))
        trackRequest(data)
    }

    /**
     * Reports leaving an item, with the action type fixed to "exit".
     */
    fun sendStayer(
        time: Long? = 0L,
        trackId: String,
        itemType: ItemType,
        itemId: String,
        global: Boolean = false,
        spaceId: String? = ""
    ) {
        if (itemType == ItemType.ENTITY || itemType == ItemType.SERVICE || itemType == ItemType.SPACE) return
        //根据itemType确定事件标签
        val eventLabel = getEventLabelByItemType(itemType, global, spaceId)
        val request = StayRequest()
        request.itemId = itemId
        if (itemType == ItemType.KNOWLEDGE) {
            request.itemType = ItemType.KL
        } else {
            request.itemType = itemType
        }
        request.label = eventLabel.label
        // The stay time is sent as text, so the default 0L becomes "0".
        request.stayTime = time.toString()
        request.type = "exit"

        val data = CustomData()
        data.trackId = trackId
        data.source = itemType.type
        data.empNo = AccountApiUtils.getCurrUserNo()
        data.eventId = eventLabel.eventId
        data.action = request
        data.source = itemType.type
        // Only knowledge items get an appName on stay events; others leave it unset.
        if (itemType == ItemType.KNOWLEDGE) {
            data.appName = "kl"
        }
        data.source = itemType.type
        Log.d("TrackManager-ICenter", mGson.toJson(data))
        trackRequest(data)
    }

    /**
     * Fire-and-forget: the subscription is not kept, success is ignored, and a failure is only
     * logged, with no retry. CheckResult is suppressed because the Disposable is discarded.
     */
    @SuppressLint("CheckResult")
    private fun trackRequest(customData: CustomData) {
        mApiService.request(data = customData)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
            }, {
                Log.e("TrackManager-ICenter", "出错了", it)
            })
    }
}
