/*
 * Fetches a sync task's busy times from the server one page at a time. Each successful page is
 * saved to the account's calendar manager and added to the task's caches. Pages are requested
 * until a short page arrives.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.month;

import java.util.List;

import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.loader.BaseDataSyncLoader;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;

/**
 * Fetches the busy times of a sync task's time range, page by page.
 */
public class CalTakeupNewMonthSyncLoader extends BaseDataSyncLoader<SimpleEventInfo> {

    public CalTakeupNewMonthSyncLoader(CalendarAccount accountInfo) {
        super(accountInfo);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean cacheData2Local(List<SimpleEventInfo> list) {
        taskBean.putCaches(list);
        return true;
    }

    @Override
    public void startSyncCalendarDifferentData() {
        // pageNoIncrease moves the shared pageInput on before each request, so the first request
        // asks for page 1 when initPager leaves PNO empty.
        ModuleServer.get(geteMailAccountInfo(), ICalendarSrv.class).getTakeupList(pageNoIncrease(pageInput), new ICommonCallBack() {
            @Override
            @SuppressWarnings("unchecked")
            public void callback(ResponseInfo responseInfo) {
                if (responseInfo == null || !responseInfo.isSuccess()) {
                    onSyncCalendarDataFinish(false);
                    return;
                }
                List<SimpleEventInfo> takeups = (List<SimpleEventInfo>) responseInfo.getObject();
                cacheData(takeups);
                // With PAGE_SIZE 50, a page of 50 fetches the next page and a page of 49 ends with
                // success. When the total is a multiple of 50, one extra request is made to reach
                // the end.
                if (takeups == null || takeups.size() < PAGE_SIZE) {
                    onSyncCalendarDataFinish(true);
                } else {
                    startSyncCalendarDifferentData();
                }
            }
        });
    }
}
