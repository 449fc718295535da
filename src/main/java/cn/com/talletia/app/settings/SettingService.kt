/*
 * Exposes the settings module to other modules through a router-registered implementation of
 * SettingInterface. Settings live in companion properties that load from MmkvUtils when the
 * companion initializes and write back through their setters, so all instances and callers share
 * one copy. init migrates legacy per-account settings. registerCache collects files and
 * directories that cleanCache later deletes off the main thread, and onDestroy cancels any pending
 * cleanup. The remaining methods open settings screens or forward debug messages.
 */
package cn.com.talletia.app.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.data.DebugInfoManager
import cn.com.talletia.app.settings.ui.SettingBugReportActivity
import cn.com.talletia.app.settings.ui.SettingFaceAuthActivity
import cn.com.talletia.app.settings.ui.SettingGeneralActivity
import cn.com.talletia.app.settings.ui.SettingMainFragment
import cn.com.talletia.app.settings.ui.SettingViewBigPicActivity
import cn.com.talletia.framework.data.utils.SharedPreferenceUtil
import cn.com.talletia.router.settings.SettingInterface

import com.alibaba.android.arouter.facade.annotation.Route

import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Collections

import me.yokeyword.fragmentation.ISupportFragment

import org.jetbrains.anko.startActivity

/**
 * 类描述：暴露给模块外的方法类
 */

@Route(path = "/cn_com_talletia_settings/settingService")
class SettingService: SettingInterface {
    override fun getSettingsFragment(index: Int): ISupportFragment {
        return SettingMainFragment.newInstance(index)
    }

    override fun init(context: Context?) {
        // The context argument is not used; the migration reads preferences through the
        // application instance.
        loadOldSettings()
    }

    /**
     * Copies legacy settings keyed by the current user number into the MMKV-backed properties.
     * Example: for user number u1 it reads u1_location and u1_map. If either differs from its
     * default (location true or map type MAP_OVERSEA), both values are copied and the flag is set.
     * When both still hold their defaults the flag stays unset, so the check repeats on every
     * init.
     */
    private fun loadOldSettings() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(BaseApp.instance)
        if (!preferences.getBoolean(OLD_SETTINGS, false)) {
            val userNo = AccountApiUtils.getCurrUserNo()
            val oldLocation = SharedPreferenceUtil.getBooleanConfig("${userNo}_location", false)
            val oldMapType = preferences.getInt("${userNo}_map", MAP_CHINA)
            if (oldLocation || oldMapType == MAP_OVERSEA) {
                //如果旧的设置项任何一个在当前账号情况下，和默认值相比产生了差别，则认为设置过，
                //同步到新设置项中
                location = oldLocation
                // Both values are copied together, so an oversea map type also copies a location
                // of false.
                mapType = oldMapType
                //标记已记录过，下次启动不用在执行
                preferences.edit().putBoolean(OLD_SETTINGS, true).commit()
            }
        }
    }

    override fun onDestroy() {
        // Clearing the shared container cancels an unfinished cleanCache, so its callback may
        // never run; the container remains usable for later calls.
        compositeDisposable.clear()
    }

    override fun isOfflineMode(): Boolean {
        return SettingService.offlineMode
    }

    override fun isAutoLoadImage(): Boolean {
        return SettingService.autoFetchImage
    }

    override fun isLocation(): Boolean {
        return SettingService.location
    }

    override fun registerCache(cacheDirOrFile: File) {
        // Being a set, it ignores repeated registrations of an equal File.
        cacheList.add(cacheDirOrFile)
    }

    override fun logDebugMsg(simpleMsg: String, detail: String, content: String?) {
        DebugInfoManager.enqueue(simpleMsg, detail, content)
    }

    override fun openLogReportActivity(activity: Activity) {
        activity.startActivity<SettingBugReportActivity>()
    }

    override fun openViewBigPicActivity(activity: Activity,headUrl:String,empNo:String) {
        // The extras use the keys headUrl and empId, which the opened screen has to read by those
        // names.
        activity.startActivity<SettingViewBigPicActivity>("headUrl" to headUrl,"empId" to empNo)
    }

    override fun openGeneralSettingActivity(activity: Activity) {
        activity.startActivity<SettingGeneralActivity>()
    }

    override fun startFaceSetting() {
        // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from the application context
        // rather than an activity.
        val intent = Intent(BaseApp.instance, SettingFaceAuthActivity::class.java)
        intent.apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        BaseApp.instance.startActivity(intent)
    }

    companion object {

        const val OLD_SETTINGS = "old_settings"

        const val GENERAL_SETTING_MAP = "setting_map_type"
        const val DEFAULT_MAP_TYPE = 0
        const val MAP_CHINA = 0
        const val MAP_OVERSEA = 1
        /**
         * Read once when the companion initializes; the setter persists before updating the field,
         * so the stored and in-memory values agree after each assignment.
         */
        var mapType: Int = MmkvUtils.getInt(GENERAL_SETTING_MAP, DEFAULT_MAP_TYPE)
            set(value) {
                MmkvUtils.put(GENERAL_SETTING_MAP, value)
                field = value
            }

        const val GENERAL_SETTING_OFFLINE_MODE = "setting_offline_mode"
        /**
         * Same write-through pattern as mapType.
         */
        var offlineMode: Boolean = MmkvUtils.getBoolean(GENERAL_SETTING_OFFLINE_MODE)
            set(value) {
                MmkvUtils.put(GENERAL_SETTING_OFFLINE_MODE, value)
                field = value
            }

        const val GENERAL_SETTING_AUTO_FETCH_IMAGE = "setting_auto_fetch_image"
        /**
         * Same write-through pattern as mapType.
         */
        var autoFetchImage: Boolean = MmkvUtils.getBoolean(GENERAL_SETTING_AUTO_FETCH_IMAGE)
            set(value) {
                MmkvUtils.put(GENERAL_SETTING_AUTO_FETCH_IMAGE, value)
                field = value
            }

        const val GENERAL_SETTING_LOCATION = "setting_location"
        /**
         * Same write-through pattern as mapType; loadOldSettings may overwrite it during
         * migration.
         */
        var location: Boolean = MmkvUtils.getBoolean(GENERAL_SETTING_LOCATION)
            set(value) {
                MmkvUtils.put(GENERAL_SETTING_LOCATION, value)
                field = value
            }

        /**
         * The synchronized set guards single calls such as add, but iterating it must hold its
         * lock, which is why cleanCache iterates inside synchronized(cacheList).
         */
        internal val cacheList = Collections.synchronizedSet(mutableSetOf<File>())

        private val compositeDisposable = CompositeDisposable()

        /**
         * Deletes every registered path on an io thread and reports on the main thread. The
         * callback gets true when the Single succeeds and false when it errors, so it reflects
         * only whether an exception occurred, not the return of each deleteRecursively. Registered
         * entries remain in cacheList after deletion.
         */
        fun cleanCache(callback: (Boolean) -> Unit) {
            compositeDisposable.add(
                    Single.create<Boolean> { emitter ->
                        // 删除所有已登记的缓存文件或目录
                        synchronized(cacheList) {
                            cacheList.forEach { it.deleteRecursively() }
                        }
                        emitter.onSuccess(true)
                    }
                            .compose(SingleTransformer<Boolean, Boolean> { upstream ->
                                upstream.subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                            })
                            .subscribe { result, error ->
                                callback(error == null && result == true)
                            }
            )
        }
    }

}
