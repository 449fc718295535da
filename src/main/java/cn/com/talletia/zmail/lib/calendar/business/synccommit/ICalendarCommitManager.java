package cn.com.talletia.zmail.lib.calendar.business.synccommit;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;

/**
 * Sends the events created on the device to the calendar server.
 */
public interface ICalendarCommitManager extends IModuleAccountManager {

    /**
     * Sends each event not yet sent, off the main thread; [callBack] (may be null) gets the
     * outcome: success when all were stored, its object the number stored.
     */
    void commitCalendarDataToServer(ICommonCallBack callBack);
}
