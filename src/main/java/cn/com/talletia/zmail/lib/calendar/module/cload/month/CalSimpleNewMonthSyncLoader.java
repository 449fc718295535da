/*
 * Fetches the simple event list for one account from the ICalendarSrv server proxy, one page at a
 * time. Each successful page is buffered into the task bean, and the callback then either requests
 * the next page or ends the sync through onSyncCalendarDataFinish.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.month;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.loader.BaseDataSyncLoader;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;

import java.util.List;

/**
 * 获取简易日程数据
 */
public class CalSimpleNewMonthSyncLoader extends BaseDataSyncLoader<SimpleEventInfo> {


    public CalSimpleNewMonthSyncLoader(CalendarAccount accountInfo) {
        super(accountInfo);
    }

    @Override
    public boolean cacheData2Local(List<SimpleEventInfo> list) {
        List<SimpleEventInfo>simples =  list;
        for (SimpleEventInfo info:simples){
            info.setExtInfo(info.getExtInfo());
        }
        taskBean.putCaches(simples);
        return true;
    }

    @Override
    public void startSyncCalendarDifferentData() {
            // The request uses pageNoIncrease(pageInput) on the shared pageInput. When more pages
            // remain, the callback calls this method again, so pages are fetched one after another
            // rather than in parallel.
            ModuleServer.get(geteMailAccountInfo(), ICalendarSrv.class).getSimpleEventList(pageNoIncrease(pageInput),new ICommonCallBack() {
                @Override
                public void callback(ResponseInfo responseInfo) {
                    boolean isFinished=false;
                    if (responseInfo != null&&responseInfo.isSuccess()) {
                        List<SimpleEventInfo> eventInfos = (List<SimpleEventInfo>) responseInfo.getObject();
                        // A null list or a page with fewer than 50 items is treated as the last
                        // page. For example, a 50-item page triggers another request, while a
                        // 49-item page ends the sync.
                        if (eventInfos == null||eventInfos.size()<50){
                            isFinished=true;
                        }
                        LogTools.jsonD(TAG, "同步日历其他四种数据的回调， isFinished = " + isFinished + " ,info = ", responseInfo);
                        // The page is buffered before the finish check, so the last page is stored
                        // before onSyncCalendarDataFinish(true) runs.
                        cacheData(eventInfos);
                        if(isFinished){
                            onSyncCalendarDataFinish(true);
                        }else {
                            startSyncCalendarDifferentData();
                        }
                    }else {
                        // A null or failed response stops paging and reports failure; pages
                        // buffered earlier stay in the task bean.
                        onSyncCalendarDataFinish(false);
                    }
                }
            });

    }
}
