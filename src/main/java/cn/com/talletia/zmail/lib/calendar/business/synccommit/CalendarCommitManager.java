/*
 * Pushes an account's locally uncommitted calendar events to the server, away from the caller's
 * thread. Each event goes through the account's calendar server proxy. Each stored event is marked
 * committed with the server's copy and put into the month cache. Afterwards it posts a sync event
 * if anything was stored, and answers the caller with a failure or with the stored count.
 */
package cn.com.talletia.zmail.lib.calendar.business.synccommit;

import java.util.List;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.ICalendarSrv;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSyncDataEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

public class CalendarCommitManager implements ICalendarCommitManager {

    static final String TAG = "CalendarCommit";

    private final EMailAccountInfo account;

    public CalendarCommitManager(EMailAccountInfo account) {
        this.account = account;
    }

    @Override
    public void commitCalendarDataToServer(final ICommonCallBack callBack) {
        // Runs commit on a ThreadUtil worker, so callBack is invoked on that thread, not the
        // caller's.
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                commit(callBack);
            }
        });
    }

    void commit(ICommonCallBack callBack) {
        ICalendarManager manager = ModuleManager.get(account, ICalendarManager.class);
        ICalendarSrv srv = ModuleServer.get(account, ICalendarSrv.class);
        List<SimpleEventInfo> pending = manager.getUncommittedEvents();
        // One-element arrays let the anonymous callbacks change values that the code after the
        // loop reads.
        final int[] stored = {0};
        final ResponseInfo[] failure = {null};
        for (final SimpleEventInfo event : pending) {
            srv.addEvent(event, new ICommonCallBack() {
                @Override
                public void callback(ResponseInfo responseInfo) {
                    if (responseInfo != null && responseInfo.isSuccess()) {
                        SimpleEventInfo saved = (SimpleEventInfo) responseInfo.getObject();
                        manager.markCommitted(event, saved);
                        CalEventMonthProvider.cachePut(CalUtils.getRoleAccountNo(account), saved);
                        stored[0]++;
                    } else {
                        // Only the latest failure is kept, and it replaces the success answer
                        // below.
                        failure[0] = responseInfo;
                    }
                }
            });
        }
        // Counts only the callbacks that have run by the time the loop ends.
        LogTools.i(TAG, "commit: %d of %d stored", stored[0], pending.size());
        if (stored[0] > 0) {
            EventExtKt.postEvent(new CalendarSyncDataEvent(CalendarSyncDataEvent.SYNCDATA_HAS_CHANGE, account));
        }
        if (callBack != null) {
            // With three events pending, two stored and one failed, a sync event is posted and the
            // caller gets the failed response. With none pending, no event is posted and the
            // caller gets success with a count of 0.
            callBack.callback(failure[0] != null ? failure[0] : new ResponseInfo(true, "0", "", stored[0]));
        }
    }
}
