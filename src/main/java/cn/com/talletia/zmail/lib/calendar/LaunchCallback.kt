package cn.com.talletia.zmail.lib.calendar

import android.content.Context

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.lib.zm.CalLogger
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider

/**
 * Continues a calendar launch once the account init answered: the user's own calendar opens when
 * a mail account is set up (also one set up earlier, when the server could not be reached now).
 */
class LaunchCallback(private val context: Context?) : ICalendarService.Callback {

    override fun callback(initCode: EnumAccountInit) {
        if (ZMailCurAccountManager.getIns().account != null) {
            EMailAccountProvider.startCalendarOwner(context, AccountApiUtils.getCurrUserNo())
        } else {
            CalLogger.w(CalendarApiUtils.MAIN_SERVICE, "launch: account not set up ($initCode)")
        }
    }
}
