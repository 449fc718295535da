package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs;

import java.util.List;

import cn.com.talletia.lib.zm.base.module.server.IModuleAccountServer;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;

/**
 * The calendar server of one account. The calls with a callback answer before they return (run
 * them off the main thread); the callback's object is the parsed result.
 */
public interface ICalendarSrv extends IModuleAccountServer {

    /** Today's events of the account's own calendar, from what it has loaded. */
    List<SimpleEventInfo> queryTodayEvents();

    /** One page of the events (meetings, reminders) in the page's time range: a List of SimpleEventInfo. */
    void getSimpleEventList(PageInput pageInput, ICommonCallBack callBack);

    /** One page of the busy times in the page's time range: a List of SimpleEventInfo of type TAKEUP. */
    void getTakeupList(PageInput pageInput, ICommonCallBack callBack);

    /** Creates [event] on the server: the stored SimpleEventInfo, with its BID and ID. */
    void addEvent(SimpleEventInfo event, ICommonCallBack callBack);
}
