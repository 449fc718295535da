/*
 * Wraps the TrackAgent analytics calls behind one lazily created manager. It turns app events,
 * page views, HTTP request timing and search performance into TrackAgent calls that carry JSON
 * custom data. Most add* methods build a payload from the current account and device info, then
 * send onEventStart followed by onEventEndCustom on BaseApp.instance. The companion flag isEffect
 * is shared by every instance and decides whether most methods report or only log a skip message.
 * Constructing an instance resets that flag to true, so the order of first access and initTrack
 * matters. Some methods report without consulting the flag, such as trackError, endTrackView,
 * startTrackLogin, HomeAdverTrackAgent, trackContactSearchPerformance and the String-only
 * addWithEmployTrackAgent.
 */
package cn.com.talletia.framework.data.utils

import android.content.Context
import android.util.Log

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.android.track.util.DeviceInfoUtil
import cn.com.talletia.app.base.R
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.logger.ZLogger

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmOverloads

import org.json.JSONObject

/**
 * 埋点统一管理类
 */

class TrackAgentManager {


    /**
     * Holds the singleton and the reporting switch at class level, so every TrackAgentManager
     * object reads and writes the same isEffect.
     */
    companion object {
        private const val TAG = "TrackAgentManager"
        /**
         * Compared against sourceType in trackContactSearchPerformance to pick the member-bridge
         * tag and path instead of the general search ones.
         */
        const val EVENT_ID_SEARCH_ADDRESSBOOK = "MemberBridge_AddressBook_Search"
        /**
         * Only interpolated into the skip messages logged when isEffect is false; it never changes
         * what is reported.
         */
        private const val CTYUN_FLOVAR = "ctyun"
        /**
         * Volatile makes a fully constructed manager visible to other threads once the field is
         * written, which the unlocked first null check in the getter depends on.
         */
        @Volatile
        var instance: TrackAgentManager? = null
            /**
             * 多个线程访问时做到同步作用
             */
            get() {
                // Double-checked locking: the outer check avoids taking the lock once a manager
                // exists, and the inner check stops a thread that waited on the lock from building
                // a second manager. After the getter runs the field is non-null, so the nullable
                // type only reflects the declaration.
                if (field == null) {
                    synchronized(TrackAgentManager::class.java) {
                        if (field == null) {
                            field = TrackAgentManager();
                        }
                    }
                }
                return field
            }
            /**
             * A private setter keeps the getter the only place a manager is created and stored.
             */
            private set

        /** The one manager, as Kotlin callers of the Java form ask for it. */
        @JvmName("instanceOrNull")
        fun getInstance(): TrackAgentManager? = instance

        /**
         * 是否上报埋点
         */
        var isEffect: Boolean = true
    }


    /**
     * 创建时默认开启埋点
     */
    init {
        // Because isEffect is shared, every construction switches reporting back on. The first
        // read of instance builds the manager, so isEffect = false set before that first read is
        // lost, while instance?.initTrack(false) survives because the getter runs before
        // initTrack.
        isEffect = true
    }


    /**
     * Sets the shared switch for every caller; false makes the gated methods log a skip message
     * and return without reporting.
     */
    fun initTrack(flavor: Boolean) {
        isEffect = flavor
    }

    /**
     * 获取请求前的头部的消息，在response中进行捕获
     */
    fun trackBegin(context: Context?, eventId: String): JsonObject? {
        // The TrackAgent header call is made even when isEffect is false; only the parsing is
        // gated, so a disabled manager returns null. A null context throws NullPointerException
        // before TrackAgent is reached.
        ZLogger.d(TAG, "trackBegin-->eventId:$eventId")
        val s = TrackAgent.httpHeaderTrackEventStart(context ?: throw NullPointerException(), eventId)
        // Gson parses the header string TrackAgent returns; fromJson throws on text it cannot read
        // as a JSON object, and nothing here catches that.
        if (isEffect) {
            return Gson().fromJson(s, JsonObject::class.java)
        }
        return null
    }

    /**
     * 获取请求前的头部的消息，在response中进行捕获
     */
    fun trackBegin(context: Context?, eventId: String, systemCode: String?): JsonObject? {
        ZLogger.d(TAG, "trackBegin-->eventId:$eventId")
        // The three empty strings fill positional arguments of this TrackAgent overload ahead of
        // systemCode; a null systemCode throws NullPointerException before the call is made.
        val s = TrackAgent.httpHeaderTrackEventStart(context ?: throw NullPointerException(), eventId, "", "", "",
            systemCode ?: throw NullPointerException())
        if (isEffect) {
            return Gson().fromJson(s, JsonObject::class.java)
        }
        return null
    }

    /**
     * 请求结束
     */
    fun trackEnd(context: Context?, eventId: String, traceId: String?, httpCode: Int, httpMsg: String?, businessCode: String?) {
        // Everything in the body, including the NullPointerException for a null context, is caught
        // and printed, so trackEnd never throws an Exception to its caller.
        try {
            // Example: httpCode 404, httpMsg "Not Found", businessCode null gives
            // {"statusCode":404,"msg":"Not Found","RetCode":null}, since JsonObject.toString
            // writes null members.
            val responseObject = JsonObject()
            responseObject.addProperty("statusCode", httpCode)
            responseObject.addProperty("msg", httpMsg)
            responseObject.addProperty("RetCode", businessCode)
            ZLogger.d(TAG, "trackEnd-->eventId:$eventId responseObject:$responseObject")
            if (isEffect) {
                TrackAgent.httpHeaderTrackEventEnd(context ?: throw NullPointerException(), eventId, traceId, responseObject.toString())
            } else {
                ZLogger.d(TAG, "---【trackEnd】---${CTYUN_FLOVAR}不做埋点")
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * 增加自定义的埋点
     */
    fun addCustomTrack(context: Context, eventId: String, eventTag: String?, eventPath: String?, eventAction: String?) {
        // Returns before touching TrackAgent, so no start is left without an end when reporting is
        // off.
        if (!isEffect) {
            ZLogger.d(TAG, "---【addCustomTrack】---${CTYUN_FLOVAR}不做埋点")
            return
        }
        // The start is sent before the null checks in the next call are evaluated, so a null path,
        // tag or action throws NullPointerException after onEventStart has already gone out.
        // TrackAgent takes path before tag, the reverse of this method's parameter order.
        TrackAgent.onEventStart(context, eventId)
        TrackAgent.onEventEndCustom(context, eventId, eventPath ?: throw NullPointerException(), eventTag
            ?: throw NullPointerException(), eventAction ?: throw NullPointerException(), "")
    }

    /**
     * 增加自定义的埋点
     */
    fun addCustomTrackAgent(eventId: String?, eventTag: String?, eventPath: String?, eventAction: String?, jsonObject: JsonObject?) {
        if (!isEffect) {
            ZLogger.d(TAG, "---【addCustomTrackAgent】---${CTYUN_FLOVAR}不做埋点")
            return
        }
        // Same flow as addCustomTrack but on the application context with a caller payload; a null
        // jsonObject becomes an empty custom-data string rather than an error.
        TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
        TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
            ?: throw NullPointerException(), eventAction ?: throw NullPointerException(), jsonObject?.toString()
            ?: "")
    }

    /**
     * 增加自定义的埋点
     */
    fun addCustomTrackAgent(context: Context?, eventId: String?, eventTag: String?, eventPath: String?, eventAction: String?, jsonObject: JsonObject?) {
        if (!isEffect) {
            ZLogger.d(TAG, "---【addCustomTrackAgent】---${CTYUN_FLOVAR}不做埋点")
            return
        }
        // Context and eventId are checked inside the start call, so nulls there throw before
        // anything is sent, while a null path, tag or action throws only after the start event.
        TrackAgent.onEventStart(context ?: throw NullPointerException(), eventId ?: throw NullPointerException())
        TrackAgent.onEventEndCustom(context, eventId, eventPath ?: throw NullPointerException(), eventTag
            ?: throw NullPointerException(), eventAction ?: throw NullPointerException(), jsonObject?.toString()
            ?: "")
    }

    /**
     * 添加个人的的信息作为自定义的数据作为传递
     */
    @JvmOverloads
    fun addWithEmployTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?, eventAction: String? = "") {
        // With @JvmOverloads, Java also gets a four-argument form whose eventAction defaults to an
        // empty string; an explicit null action still throws at the end call.
        if (!isEffect) {
            ZLogger.d(TAG, "---【addWithEmployTrackAgent】---${CTYUN_FLOVAR}不做埋点")
            return
        }
        // Fields are added in order inside one try, so a failure stops at that field: with no
        // current account the NullPointerException is caught after empNo, and the payload sent is
        // just {"empNo":<user number>}.
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty("empNo", AccountApiUtils.getCurrUserNo())
            jsonObject.addProperty("employeeName", (AccountApiUtils.getCurrAccount()
                ?: throw NullPointerException()).userName)
            jsonObject.addProperty("source", "android")
            jsonObject.addProperty("type", DeviceInfoUtil.getSystemModel())
            jsonObject.addProperty("versionCode", DeviceInfoUtil.getVersion(context))
            jsonObject.addProperty("systemVersion", DeviceInfoUtil.getSystemVersion())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The event is still reported with whatever partial payload the try managed to build.
        TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
        TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
            ?: throw NullPointerException(), eventAction ?: throw NullPointerException(), jsonObject.toString())
    }


    /**
     * 性能记录
     * 记录模块与内容的ID（space_id和content_id）以及各阶段耗时
     */
    fun addWithPerformanceTrackAgent(eventId: String, eventTag: String, eventPath: String, prepareTime: Long, networkTime: Long, renderTime: Long, totalTime: Long, spaceId: String?, contentId: String?, loadFrom: String?, useCache: Boolean, responseCode: String?, numOfJsFromNet: Int) {
        // The switch is checked here and again in addWithCustomDataTrackAgent; returning here
        // skips the connection-type lookup as well.
        if (!isEffect) {
            ZLogger.d(TAG, "---【addWithPerformanceTrackAgent】---${CTYUN_FLOVAR}不做埋点")
            return
        }
        // Null spaceId, contentId, loadFrom or responseCode become JSON null members in this
        // object, which the delegate's Gson serialization then leaves out.
        val jsonObject = JsonObject()
        jsonObject.addProperty("space_id", spaceId)
        jsonObject.addProperty("content_id", contentId)
        jsonObject.addProperty("prepareTime", prepareTime)
        jsonObject.addProperty("networkTime", networkTime)
        jsonObject.addProperty("renderTime", renderTime)
        jsonObject.addProperty("totalTime", totalTime)
        jsonObject.addProperty("loadFrom", loadFrom)
        // The connection type is read from the application context at the moment this method runs.
        jsonObject.addProperty("networkType", DeviceInfoUtil.getDeviceConnectType(BaseApp.instance))
        jsonObject.addProperty("useCache", useCache)
        jsonObject.addProperty("responseCode", responseCode)
        jsonObject.addProperty("numOfJsFromNet", numOfJsFromNet)
        // Timings are passed through as raw longs, unlike the approve methods, which turn
        // milliseconds into second strings with getSecondTime.
        addWithCustomDataTrackAgent(eventId, eventTag, eventPath, jsonObject)
    }

    /**
     * 添加个人的的信息作为自定义的数据作为传递
     */
    fun addWithCustomDataTrackAgent(eventId: String, eventTag: String, eventPath: String, data: JsonObject = JsonObject()) {
        if (!isEffect) {
            ZLogger.d(TAG, "---【addWithCustomDataTrackAgent】---${CTYUN_FLOVAR}不做埋点")
            return
        }
        // Same common fields as addWithEmployTrackAgent, but version is read from the application
        // context and a failure is also logged through ZLogger before printing.
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty("empNo", AccountApiUtils.getCurrUserNo())
            jsonObject.addProperty("employeeName", (AccountApiUtils.getCurrAccount()
                ?: throw NullPointerException()).userName)
            jsonObject.addProperty("source", "android")
            jsonObject.addProperty("type", DeviceInfoUtil.getSystemModel())
            jsonObject.addProperty("versionCode", DeviceInfoUtil.getVersion(BaseApp.instance))
            jsonObject.addProperty("systemVersion", DeviceInfoUtil.getSystemVersion())
        } catch (e: Exception) {
            ZLogger.d(TAG, e.toString())
            e.printStackTrace()
        }

        // Caller entries are copied after the common fields, and JsonObject.add replaces an
        // existing key, so a data entry named empNo or source overrides the common value.
        // The loop runs outside the try, so the caller's data is kept even without a current account.
        for (entry in data.entrySet()) {
            val key = entry.key
            val value = entry.value
            jsonObject.add(key, value)
            jsonObject.add(key, value)
        }
        TrackAgent.onEventStart(BaseApp.instance, eventId)
        // The action is always empty here. Gson().toJson uses default settings, which leave out
        // members whose value is JSON null, while the toString used by the other methods writes
        // them; for example a null responseCode is absent from this payload.
        TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath, eventTag, "", Gson().toJson(jsonObject))
    }

    /**
     * 添加个人的的信息作为自定义的数据作为传递
     */
    fun addTrackAgent(eventId: String?, eventTag: String?, eventPath: String) {
        // Returns before getJsonObject runs, so no account lookup happens when reporting is off.
        if (!isEffect) {
            ZLogger.d(TAG, "---【addTrackAgent】---${CTYUN_FLOVAR}不做埋点")
            return
        }
        // The action is an empty string, and the path is sent both as TrackAgent's path argument
        // and inside the payload as eventPath.
        addCustomTrackAgent(eventId, eventTag, eventPath, "", getJsonObject(eventPath))
    }

    /**
     * Unlike the other payload builders, empNo here holds the account's userName rather than
     * getCurrUserNo. With no current account the throw happens while evaluating the first value,
     * before any field is added, so an empty object is returned.
     */
    private fun getJsonObject(path: String): JsonObject {
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty("empNo", (AccountApiUtils.getCurrAccount()
                ?: throw NullPointerException()).userName)
            jsonObject.addProperty("source", "android")
            jsonObject.addProperty("type", DeviceInfoUtil.getSystemModel())
            jsonObject.addProperty("eventPath", path)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * 添加带trackId的JSonObject
     */
    fun addTrackAgentWithTrackId(eventId: String?, eventPath: String?, eventTag: String?, trackJson: JsonObject?) {
        // The whole body sits inside try, so here a null eventId, path or tag is caught and
        // printed instead of reaching the caller. The parameters come path then tag, unlike most
        // methods here, and a null trackJson is serialized by Gson as the text null.
        try {
            if (isEffect) {
                TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
                TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
                    ?: throw NullPointerException(), "", Gson().toJson(trackJson))
            } else {
                ZLogger.d(TAG, "---【addTrackAgentWithTrackId】---${CTYUN_FLOVAR}不做埋点")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Converts milliseconds to seconds with two decimals, e.g. 1500 becomes 1.5f and then "1.50";
     * zero or negative input gives "0". A DecimalFormat built from a pattern uses the default
     * locale's symbols, so the decimal separator may be a comma.
     */
    private fun getSecondTime(time: Long): String {
        var timeS: Float? = (time * 1.0f / 1000)
        var stringTimeS = "0"
        if (timeS!! > 0) {
            stringTimeS = DecimalFormat("#0.00").format(timeS)
        }
        return stringTimeS
    }

    /**
     *  approve start--------------------------------------------
     */
    /**
     * 记录审批首页点击
     */
    fun addApproveClickTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?) {
        // The payload is built before isEffect is checked. approveSystemTrack throws when there is
        // no current account, and since current_time follows it in the same try, such a payload
        // carries only user_id.
        val jsonObject = JsonObject()
        try {
            approveSystemTrack(context, jsonObject)
            // 当前时间
            jsonObject.addProperty("current_time", DeviceInfoUtil.getDeviceCurrentTime())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isEffect) {
            TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
                ?: throw NullPointerException(), "", jsonObject.toString())
        } else {
            ZLogger.d(TAG, "---【addApproveClickTrackAgent】---${CTYUN_FLOVAR}不做埋点")
        }
    }

    /**
     * 审批统计“我的-审批文件浏览”
     */
    fun addApprovFileBrowserTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?,
                                       state: String?, fileType: String?, system: String?, id: String?,
                                       title: String?, fileName: String?) {
        // Common fields go first, so a missing account also drops every file field; the event is
        // still reported with just user_id.
        val jsonObject = JsonObject()
        try {
            approveSystemTrack(context, jsonObject)
            // 当前时间
            jsonObject.addProperty("current_time", DeviceInfoUtil.getDeviceCurrentTime())
            // 浏览状态
            jsonObject.addProperty("Approval_File_browse_state", state)
            //文件类型
            jsonObject.addProperty("File_type", fileType)
            //文件名
            jsonObject.addProperty("File_name", fileName)
            //审批系统
            jsonObject.addProperty("Approval_system", system)
            jsonObject.addProperty("id", id)
            jsonObject.addProperty("title", title)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isEffect) {
            TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
                ?: throw NullPointerException(), "", jsonObject.toString())
        } else {
            ZLogger.d(TAG, "---【addApprovFileBrowserTrackAgent】---${CTYUN_FLOVAR}不做埋点")
        }
    }

    /**
     * 写入详情耗时统计
     */
    fun addApproveToDoWithTimeTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?,
                                         requestTime: Long, renderTime: Long, loadState: String?) {
        // Timings become second strings through getSecondTime, e.g. requestTime 2340 gives "2.34";
        // as above, a missing account leaves only user_id because the common fields come first.
        val jsonObject = JsonObject()
        try {
            approveSystemTrack(context, jsonObject)
            //请求耗时
            jsonObject.addProperty("Network_requesttime_consume", getSecondTime(requestTime))
            // 渲染耗时
            jsonObject.addProperty("Render_UI_time", getSecondTime(renderTime))
            // 当前时间
            jsonObject.addProperty("current_time", DeviceInfoUtil.getDeviceCurrentTime())
            // 加载状态
            jsonObject.addProperty("load_state", loadState)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isEffect) {
            TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
                ?: throw NullPointerException(), "", jsonObject.toString())
        } else {
            ZLogger.d(TAG, "---【addApproveToDoWithTimeTrackAgent】---${CTYUN_FLOVAR}不做埋点")
        }
    }

    /**
     * Fills the shared approve fields. It throws NullPointerException when there is no current
     * account, after user_id is already in the object, so every caller runs it inside try and
     * reports whatever was built.
     */
    private fun approveSystemTrack(context: Context, jObject: JsonObject) {
        jObject.addProperty("user_id", AccountApiUtils.getCurrUserNo())
        jObject.addProperty("user_name", (AccountApiUtils.getCurrAccount()
            ?: throw NullPointerException()).userName)
        jObject.addProperty("phone_systems", "android")
        jObject.addProperty("phone_model", DeviceInfoUtil.getSystemModel())
        jObject.addProperty("version_number", DeviceInfoUtil.getVersion(context))
    }

    /**
     * 写入详情耗时统计
     */
    fun addApproveDetailTrackAgent(context: Context, eventId: String, eventTag: String, eventPath: String, approveSystem: String,
                                   id: String, title: String, requestTime: Long, renderTime: Long, state: String) {
        // Starts from an empty object; the apply variant below pre-fills approve_id before the
        // shared detail fields are added.
        approveDetailTrack(context, eventId, eventTag, eventPath, approveSystem, id, title, requestTime, renderTime, state, JsonObject())
    }

    fun addApproveApplyDetailTrackAgent(context: Context, eventId: String, eventTag: String, eventPath: String, approveSystem: String,
                                        id: String, title: String, requestTime: Long, renderTime: Long, state: String, approveId: String?) {
        val jsonObject = JsonObject()
        // A null approveId is stored as JSON null and appears as "approve_id":null in the toString
        // payload.
        jsonObject.addProperty("approve_id", approveId)
        approveDetailTrack(context, eventId, eventTag, eventPath, approveSystem, id, title, requestTime, renderTime, state, jsonObject)
    }

    /**
     * Detail fields are added before the common ones, so a missing account keeps id, title,
     * timings, state and user_id but drops user_name and the device fields. Its parameters are
     * non-null types, so the report call needs no null guards.
     */
    private fun approveDetailTrack(context: Context, eventId: String, eventTag: String, eventPath: String, approveSystem: String,
                                   id: String, title: String, requestTime: Long, renderTime: Long, state: String,
                                   jObject: JsonObject) {
        try {
            //approval id
            jObject.addProperty("id", id)
            // 标题
            jObject.addProperty("title", title)
            //请求耗时
            jObject.addProperty("Network_requesttime_consume", getSecondTime(requestTime))
            // 渲染耗时
            jObject.addProperty("Render_UI_time", getSecondTime(renderTime))
            // 当前时间
            jObject.addProperty("current_time", DeviceInfoUtil.getDeviceCurrentTime())
            //审批系统
            jObject.addProperty("Approval_system", approveSystem)
            // 详情加载状态
            jObject.addProperty("Details_load_state", state)
            //埋点公用参数
            approveSystemTrack(context, jObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The timing log is written whether or not reporting is on, using the same second strings
        // as the payload.
        ZLogger.i(TAG, "approveDetailTrack--requestTime>${getSecondTime(requestTime)},renderTime-> ${getSecondTime(renderTime)}")
        if (isEffect) {
            TrackAgent.onEventStart(BaseApp.instance, eventId)
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath, eventTag, "", jObject.toString())
        } else {
            ZLogger.d(TAG, "---【approveDetailTrack】---${CTYUN_FLOVAR}不做埋点")
        }
    }

    /**
     * current_time is added after the common fields, so it is absent when the account lookup
     * fails.
     */
    private fun approveTrackCommon(context: Context, jObject: JsonObject) {
        approveSystemTrack(context, jObject)
        jObject.addProperty("current_time", DeviceInfoUtil.getDeviceCurrentTime())
    }

    /**
     * 审批点击申请事件的统计
     */
    fun addApproveApplyOperateTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?, state: String?,
                                         approveSystem: String?, id: String?, title: String?) {
        val jObject = JsonObject()
        try {
            jObject.addProperty("id", id)
            jObject.addProperty("title", title)
            jObject.addProperty("Approval_system", approveSystem)
            jObject.addProperty("click_state", state)
            // The timings here are fixed numeric zeros, while the other approve events send them
            // as strings from getSecondTime, so the same keys can carry different JSON types.
            jObject.addProperty("Network_requesttime_consume", 0)
            jObject.addProperty("Render_UI_time", 0)
            operateTrack(context, jObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isEffect) {
            TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
                ?: throw NullPointerException(), "", jObject.toString())
        } else {
            ZLogger.d(TAG, "---【addApproveApplyOperateTrackAgent】---${CTYUN_FLOVAR}不做埋点")
        }
    }

    /**
     * 审批申请中点击审批人事件的统计
     */
    fun addApproveApplyClickApproverTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?) {
        val jObject = JsonObject()
        try {
            operateTrack(context, jObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isEffect) {
            TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
                ?: throw NullPointerException(), "", jObject.toString())
        } else {
            ZLogger.d(TAG, "---【addApproveApplyClickApproverTrackAgent】---${CTYUN_FLOVAR}不做埋点")
        }
    }

    /**
     * Only delegates to approveTrackCommon; both operate-style events build their common fields
     * through it.
     */
    private fun operateTrack(context: Context, jObject: JsonObject) {
        approveTrackCommon(context, jObject)
    }

    /**
     * 审批中没有携带参数的界面统一接口
     */

    fun addApproveTrackAgent(eventId: String?, eventTag: String?, eventPath: String?) {
        // Sends an empty custom-data string; no account or device fields are collected.
        if (isEffect) {
            TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
                ?: throw NullPointerException(), "", "")
        } else {
            ZLogger.d(TAG, "---【addApproveTrackAgent】---${CTYUN_FLOVAR}不做埋点")
        }
    }


    /**
     * 审批中，带有耗时统计的控件
     */
    fun addTaskTrackAgent(context: Context, eventId: String?, eventTag: String?, eventPath: String?, requestTime: Long, renderTime: Long) {
        // Timings are added before the common fields, so they survive a missing account; unlike
        // the other approve events, no current_time is added.
        val jsonObject = JsonObject()
        try {
            //请求耗时
            jsonObject.addProperty("Network_requesttime_consume", getSecondTime(requestTime))
            // 渲染耗时
            jsonObject.addProperty("Render_UI_time", getSecondTime(renderTime))
            approveSystemTrack(context, jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (isEffect) {
            TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
                ?: throw NullPointerException(), "", jsonObject.toString())
        } else {
            ZLogger.d(TAG, "---【addTaskTrackAgent】---${CTYUN_FLOVAR}不做埋点")
        }

    }


    /**
     * 审批中，不带有耗时统计的控件点击事件的统计
     */
    fun addTaskTrackAgent(eventId: String?, eventTag: String?, eventPath: String?) {
        // Same as addApproveTrackAgent: an empty custom-data string and no account lookup.
        if (isEffect) {
            TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
                ?: throw NullPointerException(), "", "")
        } else {
            ZLogger.d(TAG, "---【addTaskTrackAgent】---${CTYUN_FLOVAR}不做埋点")
        }
    }

    /**
     * 搜索埋点有分类组件点击事件的统计
     */
    @Deprecated("")
    fun searchFromCatogory(categoryName: String?, eventId: String?, eventPath: String?, eventTag: String?) {
        // The payload nests the category under action, as
        // {"action":{"type":"other","category":<categoryName>}}.
        if (isEffect) {
            val jobj = JsonObject()
            val jsonObject = JsonObject()
            try {
                jsonObject.addProperty("type", "other")
                jsonObject.addProperty("category", categoryName)
                jobj.add("action", jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            TrackAgent.onEventStart(BaseApp.instance, "search_category")
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId ?: throw NullPointerException(), eventPath
                ?: throw NullPointerException(), eventTag ?: throw NullPointerException(), "", Gson().toJson(jobj))
        } else {
            ZLogger.d(TAG, "---【searchFromCatogory】---${CTYUN_FLOVAR}不做埋点")
        }
    }

    /**
     * 搜索埋点事件的统计
     * @param eventId       事件ID(自定义)，必填
     * @param eventPath     事件路径(自定义)，必填
     * @param eventTag      事件名称(自定义)，必填
     * @param customData    事件自定义数据
     */
    fun searchEventTrack(eventId: String?, eventPath: String?, eventTag: String?,
                         isHistory: Boolean, value: String?, customData: JsonObject?) {
        // Only customData is sent, serialized by Gson; a null customData becomes the text null.
        if (isEffect) {
            TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
                ?: throw NullPointerException(), "", Gson().toJson(customData))
        } else {
            ZLogger.d(TAG, "---【searchEventTrack】---${CTYUN_FLOVAR}不做埋点")
        }

    }

    /**
     * 搜索请求埋点
     */
    @Deprecated("")
    fun searchReqWithTrackId(trackId: String?, eventId: String?, label: String?, keyword: String?, itemType: String?) {
        // Returns before the isEffect check when trackId is null or empty, so such calls produce
        // neither a report nor a skip log.
        if (trackId == null || trackId.isNullOrEmpty()) {
            return
        }
        // The outer object carries the user number, trackId and client timestamp; the request
        // details sit in the nested action object.
        val jobj = JsonObject()
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty("type", "request")
            jsonObject.addProperty("app", itemType)
            jsonObject.addProperty("keyword", keyword)
            jobj.addProperty("empNo", AccountApiUtils.getCurrUserNo())
            jobj.addProperty("trackId", trackId)
            jobj.addProperty("deviceType", "android")
            jobj.addProperty("data_holder", "iplat")
            jobj.addProperty("clent_timestamp", System.currentTimeMillis())
            jobj.addProperty("app_name", "search")
            jobj.add("action", jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (isEffect) {
            TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
            // The path is fixed to the search path whatever the caller passes, and label is used
            // as the event tag.
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId, "/iCenter/Search", label
                ?: throw NullPointerException(), "", Gson().toJson(jobj))
        } else {
            ZLogger.d(TAG, "---【searchReqWithTrackId】---${CTYUN_FLOVAR}不做埋点")
        }
    }

    /***
     * 搜索响应埋点
     */
    @Deprecated("")
    fun searchResWithTrackId(trackId: String?, eventId: String?, label: String?, spaceId: String?, requestTime: Long, itemType: String?) {
        if (trackId == null || trackId.isNullOrEmpty()) {
            return
        }
        val jobj = JsonObject()
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty("type", "response")
            // Elapsed time is measured against the current clock, e.g. a requestTime taken 350 ms
            // earlier gives 350; a requestTime of 0 yields 0 rather than the full epoch time.
            jsonObject.addProperty("time", if (requestTime != 0L) System.currentTimeMillis() - requestTime else 0L)
            jobj.addProperty("empNo", AccountApiUtils.getCurrUserNo())
            jobj.addProperty("trackId", trackId)
            jobj.addProperty("deviceType", "android")
            jobj.addProperty("data_holder", "iplat")
            jobj.addProperty("clent_timestamp", System.currentTimeMillis())
            jobj.addProperty("app_name", "search")
            jobj.add("action", jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (isEffect) {
            TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
            TrackAgent.onEventEndCustom(BaseApp.instance, eventId, "/iCenter/Search", label
                ?: throw NullPointerException(), "", Gson().toJson(jobj))
        } else {
            ZLogger.d(TAG, "---【searchReqWithTrackId】---${CTYUN_FLOVAR}不做埋点")
        }

    }


    /**
     * Only builds the response payload as a string and reports nothing, regardless of isEffect.
     * Here the id key is track_id, while the request and response methods above use trackId, and a
     * failure in getCurrUserNo is not caught.
     */
    fun genTrackResponseCustomData(trackId: String?, cost: Long, keyword: String?): String {
        val jobj = JsonObject()
        val jsonObject = JsonObject()
        jsonObject.addProperty("type", "response")
        jsonObject.addProperty("time", cost)
        jsonObject.addProperty("keyword", keyword)
        jobj.addProperty("empNo", AccountApiUtils.getCurrUserNo())
        jobj.addProperty("track_id", trackId)
        jobj.addProperty("deviceType", "android")
        jobj.addProperty("data_holder", "iplat")
        jobj.addProperty("clent_timestamp", System.currentTimeMillis())
        jobj.addProperty("app_name", "search")
        jobj.add("action", jsonObject)
        return Gson().toJson(jobj)
    }

    /**
     * Sends only the start event; the default empty systemCode and a null one are both passed
     * straight to TrackAgent.
     */
    fun trackEventStart(context: Context?, eventId: String?, systemCode: String? = "") {
        if (isEffect) {
            TrackAgent.onEventStart(context ?: throw NullPointerException(), eventId
                ?: throw NullPointerException(), systemCode)
        }
    }


    /**
     * 暴露给外部的事件打点接口
     */
    fun trackEventEnd(context: Context, eventId: String, eventTag: String?, eventPath: String?, eventAction: String?, systemCode: String? = "", customJsonData: String = "", isCustomDataJson: Boolean) {
        // There are four branches: a non-empty systemCode picks the TrackAgent overloads that take
        // it, and isCustomDataJson chooses onEventEndCustom with customJsonData over plain
        // onEventEnd. Example: systemCode "" with isCustomDataJson false calls onEventEnd(context,
        // eventId, path, tag, action). No onEventStart is sent here; trackEventStart is the
        // separate call for that.
        if (isEffect) {
            if (systemCode != null && systemCode.isNotEmpty()) {
                if (isCustomDataJson) {
                    TrackAgent.onEventEndCustom(context, eventId, eventPath ?: throw NullPointerException(), eventTag
                        ?: throw NullPointerException(), eventAction ?: throw NullPointerException(), customJsonData, systemCode)
                } else {
                    TrackAgent.onEventEnd(context, eventId, eventPath
                        ?: throw NullPointerException(), eventTag ?: throw NullPointerException(), eventAction
                        ?: throw NullPointerException(), systemCode)
                }
            } else {
                if (isCustomDataJson) {
                    TrackAgent.onEventEndCustom(context, eventId, eventPath ?: throw NullPointerException(), eventTag
                        ?: throw NullPointerException(), eventAction ?: throw NullPointerException(), customJsonData)
                } else {
                    TrackAgent.onEventEnd(context, eventId, eventPath ?: throw NullPointerException(), eventTag
                        ?: throw NullPointerException(), eventAction ?: throw NullPointerException())
                }
            }
        }
    }

    /**
     *  暴露给外部的错误捕获接口
     */
    fun trackError(mContext: Context, errorMsg: String, customJsonData: String? = "") {
        // Not gated by isEffect; a null or empty customJsonData selects the plain onError instead
        // of onErrorCustom.
        if (customJsonData == null || customJsonData.isEmpty()) {
            TrackAgent.onError(mContext, errorMsg)
        } else {
            TrackAgent.onErrorCustom(mContext, errorMsg, customJsonData)
        }
    }

    /**
     *  画面的开始
     */
    fun startTrackView(mContext: Context, systemCode: String? = "") {
        // Only the page start is gated; endTrackView below reports regardless of the switch.
        if (isEffect) {
            TrackAgent.onResume(mContext, systemCode)
        }
    }

    /**
     * @des    画面的结束
     */
    fun endTrackView(mContext: Context, pagePath: String, pageName: String, customJsonData: String?,
                     systemCode: String? = "", isJson: Boolean) {
        // Not gated by isEffect, so a page end is reported even when startTrackView was skipped.
        // It uses the same systemCode and isJson branching as trackEventEnd, and customJsonData
        // may be null and is passed as is.
        if (systemCode != null && systemCode.isNotEmpty()) {
            if (isJson) {
                TrackAgent.onPauseCustom(mContext, pagePath, pageName, customJsonData, systemCode)
            } else {
                TrackAgent.onPause(mContext, pagePath, pageName, systemCode)
            }
        } else {
            if (isJson) {
                TrackAgent.onPauseCustom(mContext, pagePath, pageName, customJsonData)
            } else {
                TrackAgent.onPause(mContext, pagePath, pageName)
            }
        }
    }

    /**
     * @param customJsonData 登陆的时候带有的入参
     */
    fun startTrackLogin(context: Context, systemCode: String? = "", customJsonData: String?, isJson: Boolean) {
        // Not gated by isEffect; systemCode is forwarded even when empty or null, unlike
        // endTrackView, which chooses an overload by it.
        if (isJson) {
            TrackAgent.onLoginCustom(context, systemCode, customJsonData)
        } else {
            TrackAgent.onLogin(context, systemCode)
        }
    }

    /**
     *  广告打点
     */
    fun HomeAdverTrackAgent(eventId: String, eventTag: String, eventAction: String, eventPath: String, customJsonData: String) {
        // Reports start and end on the application context without checking isEffect.
        TrackAgent.onEventStart(BaseApp.instance, eventId)
        TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath, eventTag, eventAction, customJsonData)
    }


    /**
     *  搜索耗时统计
     * @param trackId 接口返回的trackId
     *
     */
    fun trackContactSearchPerformance(start: Long, cost: Long, trackId: String?, keyWord: String?,
                                      errorType: String?, sourceType: String, baseUrl: String?) {
        // Stores the start time as a string under a fixed preference key before reporting. The
        // reporting ignores isEffect and sends only the end call, with the fixed event id
        // Search_request.
        SharedPreferenceUtil.setStringConfig("onEventStart_Search_request", start.toString())
        val data = getTrackData(trackId, keyWord, cost, errorType, sourceType, baseUrl)
        Log.d("TrackAgentManager", "SearchPerformance   cost=$cost data=$data")

        // Defaults to the general search tag and path; only a sourceType equal to
        // EVENT_ID_SEARCH_ADDRESSBOOK switches both to the member-bridge ones.
        var tag = BaseApp.instance.getString(R.string.str_trackagent_search_contact_error)
        var path = "/iCenter/Search"
        if (EVENT_ID_SEARCH_ADDRESSBOOK == sourceType) {
            tag = BaseApp.instance.getString(R.string.str_trackagent_mbs_search_contact_error)
            path = "/iCenter/MemberBridgeSearch"
        }
        TrackAgent.onEventEndCustom(BaseApp.instance, "Search_request", path, tag, "", data)
    }


    /**
     * Uses org.json, whose put with a null value removes the key, so a null keyword, errorType or
     * trackId leaves that key out of the result.
     */
    fun getTrackData(trackId: String?, keyword: String?, cost: Long, errorType: String?,
                     sourceType: String?, baseUrl: String?): String {
        val jobj = JSONObject()
        val action = JSONObject()
        // The Z pattern letter writes the local time with a numeric zone offset, such as +0800 at
        // the end.
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        action.put("app", "contact")
        action.put("type", "request")
        action.put("keyword", keyword)
        jobj.put("request_info", "")
        // For the homepage source the URL is baseUrl plus a fixed search path; for any other
        // source it is baseUrl with the user number and keyword appended as query parameters, the
        // keyword inserted verbatim.
        if ("search_homepage" == sourceType) {
            jobj.put("request_contact_url", baseUrl + "zte-km-icenter-search/search?searchType=contact")
        } else {
            jobj.put("request_contact_url", baseUrl + "?employeeShortId=" + AccountApiUtils.getCurrUserNo() + "&keyword=" + keyword)
        }

        jobj.put("request_contact_delay", cost)
        jobj.put("request_errortype", errorType)
        jobj.put("source_type", sourceType)
        jobj.put("empNo", AccountApiUtils.getCurrUserNo())
        jobj.put("track_id", trackId)
        jobj.put("deviceType", "android")
        jobj.put("data_holder", "iplat")
        jobj.put("clent_timestamp", System.currentTimeMillis())
        jobj.put("request_time", format.format(Date()))
        jobj.put("app_name", "search")
        jobj.put("source_type", sourceType)
        jobj.put("action", action)
        return jobj.toString()
    }

    /**
     *  添加个人信息作为自定义数据的埋点，不受isEffect控制
     */
    fun addWithEmployTrackAgent(eventId: String?, eventTag: String?, eventPath: String?, eventAction: String?) {
        // Holds the same fields as the Context overload but is built with org.json, so a null
        // value removes its key; a missing account again stops the payload after empNo.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("empNo", AccountApiUtils.getCurrUserNo())
            jsonObject.put("employeeName", (AccountApiUtils.getCurrAccount()
                ?: throw NullPointerException()).userName)
            jsonObject.put("source", "android")
            jsonObject.put("type", DeviceInfoUtil.getSystemModel())
            jsonObject.put("versionCode", DeviceInfoUtil.getVersion(BaseApp.instance))
            jsonObject.put("systemVersion", DeviceInfoUtil.getSystemVersion())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Not gated: it reports even when isEffect is false, and a null action throws here rather
        // than defaulting to empty.
        TrackAgent.onEventStart(BaseApp.instance, eventId ?: throw NullPointerException())
        TrackAgent.onEventEndCustom(BaseApp.instance, eventId, eventPath ?: throw NullPointerException(), eventTag
            ?: throw NullPointerException(), eventAction ?: throw NullPointerException(), jsonObject.toString())
    }
}
