/*
 * Implements ICalendarService as the ARouter service at MAIN_SERVICE. initial registers tracking,
 * sets up the calendar app and language, then runs account initialisation. Its callback sets
 * isInitialAcc, reports the result and, on success, clears stale cache for the current account.
 * launch goes through initial until that flag is set and afterwards opens the calendar for the
 * current user directly. syncCalendarData reloads the current month locally and commits local
 * changes to the server.
 */
package cn.com.talletia.zmail.lib.calendar

import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.track.AppTracker
import cn.com.talletia.framework.base.context
import cn.com.talletia.lib.zm.CalLogger
import cn.com.talletia.lib.zm.base.module.ModuleManager
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil
import cn.com.talletia.lib.zm.commonutils.enums.enumAccountInit
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager
import cn.com.talletia.lib.zm.module.account.init.AccountInitManager
import cn.com.talletia.lib.zm.module.account.init.ifs.IAccountInitCallBack
import cn.com.talletia.zmail.lib.calendar.CalendarApiUtils.MAIN_SERVICE
import cn.com.talletia.zmail.lib.calendar.business.synccommit.ICalendarCommitManager
import cn.com.talletia.zmail.lib.calendar.commonutils.CleanInvalidCacheUtil
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider
import cn.com.talletia.zmail.lib.calendar.ui.CalendarApp

import com.alibaba.android.arouter.facade.annotation.Route

import java.util.Comparator

/**
 * @FileName CalendarServiceImpl
 */

@Route(path = "$MAIN_SERVICE")
class CalendarServiceImpl : ICalendarService {

    @Volatile
    var isInitialAcc = false

    override fun init(context: Context?) {
    }

    override fun launch(context: Context?, config: CalendarLauncherConfig) {
        ZMAppConfigUtil.setLanguage(config.language)

        if (!isInitialAcc) {
            initial(config, LaunchCallback(context))
        } else {
            EMailAccountProvider.startCalendarOwner(context, AccountApiUtils.getCurrUserNo())
        }
    }

    override fun syncCalendarData() {
        CalendarServiceCore.locaDataFromLocal()

        ZMailCurAccountManager.getIns().account?.also { account ->
            ModuleManager.get(account, ICalendarCommitManager::class.java).commitCalendarDataToServer(null)
        }
    }

    override fun isInitialAccount(): Boolean {
        return isInitialAcc
    }

    override fun initial(config: CalendarLauncherConfig, callBack: ICalendarService.Callback?) {
        AppTracker.getInstance().registerTracker(InitialTracker)
        CalendarApp.onCreate()
        ZMAppConfigUtil.setLanguage(config.language)

        AccountInitManager().apply {
            // Requires a non-null SSO token; the !! throws otherwise.
            init(AccountApiUtils.getCurrUserNo(), AccountApiUtils.getSSOToken(context())!!,
                object : IAccountInitCallBack {
                    override fun callback(init: enumAccountInit) {
                        // Four results count as failure: token timeout, not installed, Null and
                        // Different. Any other value counts as success.
                        isInitialAcc = init != enumAccountInit.ComTokenTimeOut
                                && init != enumAccountInit.MOANoInstalled
                                && init != enumAccountInit.Null
                                && init != enumAccountInit.Different
                        CalLogger.i(MAIN_SERVICE, "onInitialCallback: $init, $isInitialAcc")
                        // callBack is nullable in the signature, but it must be non-null here or
                        // this throws.
                        callBack!!.callback(init)

                        // 启动触发本次清理
                        if (isInitialAcc) {
                            ZMailCurAccountManager.getIns().account?.also {
                                CleanInvalidCacheUtil.cleanCalendarCache(it)
                            }
                        }
                    }
                })
        }
    }

    override fun loadCalendarList(): LiveData<List<CalendarBean>> {
        return CalendarServiceCore.mainCalendarList
    }

    override fun onDestroy() {
        CalEventMonthProvider.cleanAllEventCache()
        EMailAccountProvider.cacheRelease()
        AccountInitManager().destroy()
    }

    /**
     * Compares beans by eventStartDate as plain strings, so the order is chronological only when
     * dates share a sortable format. Null or empty dates sort first, and two empty ones compare
     * equal.
     */
    class CalendarComparator : Comparator<CalendarBean> {
        override fun compare(o1: CalendarBean?, o2: CalendarBean?): Int {
            var code = 0
            val text1 = if (o1 != null) {
                o1!!.eventStartDate
            } else {
                ""
            }
            val text2 = if (o2 != null) {
                o2!!.eventStartDate
            } else {
                ""
            }
            // 条件排序
            if (text1.isNullOrEmpty() && text2.isNullOrEmpty()) {
                /*do noting*/
            } else if (text1.isNullOrEmpty()) {
                code = -1
            } else if (text2.isNullOrEmpty()) {
                code = 1
            } else {
                // For example, "2024-01-02" against "2024-01-10" is negative because the ninth
                // characters are '0' and '1'.
                code = text1.compareTo(text2!!)
            }
            return code
        }
    }
}
