package cn.com.talletia.zmail.lib.calendar.module.calauth;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;

/**
 * The users an account allowed to see or manage its calendar. The calendar server here keeps no
 * such list, so there is nothing to load.
 */
public class CalAuthMemberProvider {

    public static void initAccountData(CalendarAccount account) {
        LogTools.d("CalAuthMember", "initAccountData: %s", account);
    }
}
