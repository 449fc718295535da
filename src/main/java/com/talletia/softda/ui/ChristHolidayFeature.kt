/*
 * Extension functions on HomeActivity that hold part of its startup work. checkADChrist passes the
 * user number, SSO token, locale language, an English flag and the server version id to
 * ADChristImpl, with a callback that hands any non-empty JSON to openADChrist. openADChrist reads
 * the src_param object and its share_param object, turns share_param into a string map, and starts
 * the HTML page through the routed HTML service; every parse or lookup failure is caught and
 * logged. initProject loads a page of projects off the main thread and stores the count and the
 * first project in BaseApp. addHomeTabTrackAgent records one tracking event per known tab code.
 */
package com.talletia.softda.ui

import android.app.Activity
import android.text.TextUtils
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.html.IHtmlInterfce
import cn.com.talletia.router.projects.ProjectInterface
import cn.com.talletia.router.projects.data.BasePagedBo
import cn.com.talletia.router.projects.data.ProjectInfo
import cn.com.talletia.ztechrist.ADChristImpl
import cn.com.talletia.ztechrist.ifs.IOpenUrlInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talletia.softda.R
import com.talletia.softda.util.AppLogger
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException

fun HomeActivity.checkADChrist() {
    val token = AccountApiUtils.getSSOToken(this)
    val currUserNo = AccountApiUtils.getCurrUserNo()
    // countryCode is the language field of the locale that Languages returns, not a region code.
    val countryCode = Languages.getLocaleLanguage().language
    ADChristImpl.getInstance().checkADChrist(this, currUserNo, token, countryCode, Languages.isEnglish(),
        AppConfigApiUtils.getServer().getVersionId(),
        object : IOpenUrlInterface {
            override fun open(jsonData: String?) {
                // TextUtils.isEmpty is true for null as well as "", so the !! below cannot fail
                // and empty payloads open nothing.
                if (!TextUtils.isEmpty(jsonData)) {
                    openADChrist(this@checkADChrist, jsonData!!)
                }
            }
        })
}

/**
 * 打开圣诞节或节日浮层
 */
fun HomeActivity.openADChrist(ac: Activity, jsonData: String) {
    try {
        val jsonSrc = JSONObject(jsonData)
        // A missing src_param throws IllegalArgumentException, which the matching catch below
        // logs, so no page opens.
        val param = jsonSrc.optJSONObject("src_param")
            ?: throw IllegalArgumentException("参数错误，share_param is null")

        val shareParam = param.optJSONObject("share_param")
            ?: throw IllegalArgumentException("参数错误，share_param is null")
        val gson = Gson()
        val type = object : TypeToken<Map<String, String>>() {}.type
        // Gson reads the share_param object as a flat string map; a nested object or array inside
        // it makes fromJson throw, and the last catch logs it.
        val listInfo: Map<String, String> = gson.fromJson(shareParam.toString(), type)
        val msgType = param.optInt("msg_type")
        val msgSrvID = param.optString("service_id")

        val htmlService = ARouter.getInstance().build("/cn_com_talletia_html2/htmlService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_html2/htmlService = ${htmlService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
        // If navigation returns null or an object of another type, this cast throws and the final
        // catch logs it instead of crashing.
        val iHtml: IHtmlInterfce = htmlService as IHtmlInterfce
        // The whole src_param object goes to the HTML page together with the string map built from
        // share_param.
        iHtml.startHtmlActivity(param, listInfo)
    } catch (e: JSONException) {
        AppLogger.e("HomeActivity", "[dealShareMsg] 消息转换错误", e)
    } catch (e1: IllegalArgumentException) {
        AppLogger.e("HomeActivity", "[dealShareMsg] ", e1)
    } catch (e2: UnsupportedEncodingException) {
        AppLogger.e("HomeActivity", "[dealShareMsg UnsupportedEncodingException] ", e2)
    } catch (e3: Exception) {
        AppLogger.e("HomeActivity", "[Exception] ", e3)
    }
}

fun HomeActivity.initProject() {
    val projectService = ARouter.getInstance().build("/cn_com_talletia_app_project/projectService").navigation()
    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_project/projectService = ${projectService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(3)}")
    // The routed service is cast directly; this cast sits outside any try block.
    val service = projectService as ProjectInterface
    // The transformer subscribes on the io scheduler and delivers on the main thread, so the
    // BaseApp updates below run on the UI thread.
    service.getProjectList("", 0, 2)
        .compose(SingleTransformer<BasePagedBo<ProjectInfo>, BasePagedBo<ProjectInfo>> { upstream ->
            upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        })
        .subscribe(Consumer<BasePagedBo<ProjectInfo>> { basePagedBo: BasePagedBo<ProjectInfo> ->
            val result = ArrayList<ProjectInfo>()
            // Null rows are treated as an empty page, so a project size of 0 is stored.
            result.addAll(basePagedBo.rows ?: emptyList())
            BaseApp.getInstance().setProjectSize(result.size)
            // With zero rows, setProject is not called and whatever project BaseApp held before
            // stays in place.
            if (result.isNotEmpty()) {
                BaseApp.getInstance().setProject(result[0])
            }
        }, Consumer <Throwable> { throwable: Throwable ->
            val isGoNext = ServiceApiFailureError::class.java.isAssignableFrom(throwable.javaClass)
            AppLogger.e("HomeActivity", "[initProject] getProjectList failed, isGoNext = $isGoNext", throwable)
        })
}

fun HomeActivity.addHomeTabTrackAgent(tabText: CharSequence) {
    // Matching uses equals against String literals, so only text equal to one of these codes
    // records an event; codes such as "zmail" or "mySetting" record nothing, and "find" records
    // the same event as "space".
    when (tabText) {
        "message" ->
            TrackAgentManager.getInstance()?.addWithEmployTrackAgent("msg01", this.getString(R.string.str_trackagent_msgmain), "/iCenter/IM/", "")
        "addressBook" ->
            TrackAgentManager.getInstance()?.addWithEmployTrackAgent("Contacts", this.getString(R.string.str_trackagent_work_contacts), "/iCenter/Contacts/", "")
        "workbench" ->
            TrackAgentManager.getInstance()?.addWithEmployTrackAgent("Work_enter", this.getString(R.string.str_trackagent_work_enter), "/iCenter/Work/", "")
        "space" ->
            TrackAgentManager.getInstance()?.addWithEmployTrackAgent("Space_browser_list", this.getString(R.string.str_trackagent_space_main), "/iCenter/Space/", "")
        "find" ->
            TrackAgentManager.getInstance()?.addWithEmployTrackAgent("Space_browser_list", this.getString(R.string.str_trackagent_space_main), "/iCenter/Space/", "")
    }
}
