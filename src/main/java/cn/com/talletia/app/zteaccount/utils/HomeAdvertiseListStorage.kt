/*
 * Keeps the home advertisement list in memory and, as JSON next to the config version it was
 * fetched for, in private SharedPreferences. A read fills memory from the stored JSON on first
 * use; a save replaces both copies.
 */
package cn.com.talletia.app.zteaccount.utils

import android.content.Context

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.router.account.data.HomeAdvertiseInfo

import com.google.gson.reflect.TypeToken

/**
 * 首页广告列表缓存：内存一份，SharedPreferences 一份（带配置版本号）
 */
object HomeAdvertiseListStorage {
    private const val PREFS = "home_advertise"
    private const val KEY_VERSION = "versionId"
    private const val KEY_LIST = "list"

    private var memory: List<HomeAdvertiseInfo>? = null

    /** 缓存的广告列表；没有时为 null */
    val cacheAdvertiseList: List<HomeAdvertiseInfo>?
        get() {
            // SharedPreferences is read only while memory is null; if nothing was ever stored,
            // memory stays null and each later read tries again.
            if (memory == null) {
                val json = BaseApp.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LIST, null)
                if (json != null) {
                    memory = JsonUtil.fromJson(json, object : TypeToken<List<HomeAdvertiseInfo>>() {}.type)
                }
            }
            return memory
        }

    /** 保存服务端返回的广告列表；失败的返回不改动缓存 */
    fun saveAdvertiseList(context: Context, versionId: String, response: BaseResponse<List<HomeAdvertiseInfo>>) {
        // A failed response leaves both the memory and the stored copy untouched.
        if (!response.isSuccess) return
        // A successful response without a body is stored as an empty list, so later reads give an
        // empty list, not null.
        val list = response.bo ?: emptyList()
        memory = list
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putString(KEY_VERSION, versionId)
            .putString(KEY_LIST, JsonUtil.toJson(list))
            .apply()
    }
}
