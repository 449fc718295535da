/*
 * Task bean for syncing one time range. It holds the task key, the start and end strings, flags,
 * an optional callback and a buffer of events. isTaskNeedRun checks the range against the earliest
 * locally valid date and may overwrite startDateTime; the new value is then used by initPager and
 * by CalSyncTask's range replace. getCaches always returns the same list object, so a caller that
 * clears it empties it for every holder.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.month;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.entity.AppJsonEntity;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.CalendarSyncDataUtil;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.Callback;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ITaskBean;

import java.util.ArrayList;
import java.util.List;

public class CalSyncTimeIntervalTaskBean extends AppJsonEntity implements ITaskBean<IEvent> {
    public String taskKey;
    public String startDateTime;
    public String endDateTime;
    public boolean localFirst;
    Callback mCallback;
    boolean isSyncNew = false;
    /**
     * Collects events across pages through putCaches. Nothing in this class clears it; CalSyncTask
     * does.
     */
    ArrayList<IEvent> datas = new ArrayList<>();
    /**
     * localFirst starts as true, so a new bean loads local data first.
     */
    public CalSyncTimeIntervalTaskBean(String taskId, String startDateTime, String endDateTime) {
        this.taskKey = taskId;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        localFirst = true;
    }

    public CalSyncTimeIntervalTaskBean localFirst() {
        localFirst = true;
        return this;
    }

    @Override
    public String toString() {
        return "CalSyncTimeIntervalTaskBean{" +
                "taskKey='" + taskKey + '\'' +
                ", startDateTime='" + startDateTime + '\'' +
                ", endDateTime='" + endDateTime + '\'' +
                '}';
    }

    @Override
    public boolean isTaskNeedRun(EMailAccountInfo eMailAccountInfo) {
        // Returns false, so the task is skipped, when compareDate(endDateTime, limit) holds.
        // Otherwise, when compareDate(startDateTime, limit) holds, the start field is overwritten
        // with the limit and the task runs. The change persists, so later calls read the changed
        // start.
        String tiemLimit = CalendarSyncDataUtil.getLocalValidEarliestDateTime(eMailAccountInfo);
        LogTools.d("CalTaskBean", "CalSyncTask isTaskNeedRun: %s， time( %s, %s)",tiemLimit,startDateTime,endDateTime);
        if(DateFormatUtil.compareDate(endDateTime, tiemLimit)){
            return false;
        }else if(DateFormatUtil.compareDate(startDateTime, tiemLimit)){
            startDateTime = tiemLimit;
            return true;
        }
        return true;
    }


    @Override
    public String taskKey() {
        return taskKey;
    }

    @Override
    public PageInput initPager(int PAGE_SIZE) {
        // Builds paging for the first request: page number "0", the given size and the current
        // range. For example, initPager(50) gives PNO "0" and PSIZE "50". Calling it after
        // isTaskNeedRun uses the adjusted start.
        PageInput fetchPager = new PageInput();
        fetchPager.setS(startDateTime);
        fetchPager.setE(endDateTime);
        fetchPager.setPNO(String.valueOf(0));
        fetchPager.setPSIZE(String.valueOf(PAGE_SIZE));
        return fetchPager;
    }

    public CalSyncTimeIntervalTaskBean addCallback(Callback callback) {
        this.mCallback = callback;
        return this;
    }

    public CalSyncTimeIntervalTaskBean isSyncNew(boolean isSyncNew) {
        this.isSyncNew= isSyncNew;
        return this;
    }

    @Override
    public Callback getCallback() {
        return mCallback;
    }

    @Override
    public boolean isSyncNew() {
        return isSyncNew;
    }

    @Override
    public String startDateTime() {
        return startDateTime;
    }

    @Override
    public String endDateTime() {
        return endDateTime;
    }

    @Override
    public void putCaches(List<IEvent> events) {
        // ArrayList.addAll throws NullPointerException for a null list, so callers must pass a
        // non-null list.
        datas.addAll(events);
    }

    @Override
    public List<IEvent> getCaches() {
        // Returns the live buffer, not a copy.
        return datas;
    }

    @Override
    public boolean withLocalFirst() {
        return localFirst;
    }

}
