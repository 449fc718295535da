/*
 * Per-account setup hook of the calendar module. For the account it is given, it registers a
 * server proxy and two managers under their interface types. Code such as CalendarCommitManager
 * later looks them up with ModuleServer.get or ModuleManager.get, keyed by the same account.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar;

import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.module.config.ModuleInitConfig;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.synccommit.CalendarCommitManager;
import cn.com.talletia.zmail.lib.calendar.business.synccommit.ICalendarCommitManager;
import cn.com.talletia.zmail.lib.calendar.module.CalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.impl.CalendarSrv;

/**
 * Registers the calendar's managers and server of each account.
 */
public class CalendarInitConfig extends ModuleInitConfig {

    @Override
    protected void initAccountModule(EMailAccountInfo account) {
        ModuleServer.register(account, ICalendarSrv.class, new CalendarSrv(account));
        // The commit manager holds only the account and looks up the other two at commit time, so
        // all three must be registered under this same account.
        ModuleManager.register(account, ICalendarManager.class, new CalendarManager(account));
        ModuleManager.register(account, ICalendarCommitManager.class, new CalendarCommitManager(account));
    }
}
