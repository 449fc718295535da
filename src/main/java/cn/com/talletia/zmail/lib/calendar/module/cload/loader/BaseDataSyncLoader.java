package cn.com.talletia.zmail.lib.calendar.module.cload.loader;

import java.util.List;

import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ITaskBean;

/**
 * Fetches one kind of calendar data of a sync task page by page: a subclass asks the server for
 * the page in [pageInput] (pageNoIncrease first), hands each page to cacheData, and ends with
 * onSyncCalendarDataFinish.
 */
public abstract class BaseDataSyncLoader<T> {

    protected static final String TAG = "DataSyncLoader";
    public static final int PAGE_SIZE = 50;

    /** Told when a loader ended its sync. */
    public interface OnFinishListener {
        void onFinish(BaseDataSyncLoader<?> loader, boolean isSuccess);
    }

    private final CalendarAccount accountInfo;
    protected ITaskBean taskBean;
    protected PageInput pageInput;
    private boolean syncNextAfterCompleted = true;
    private OnFinishListener listener;

    public BaseDataSyncLoader(CalendarAccount accountInfo) {
        this.accountInfo = accountInfo;
    }

    /** Whether the next loader of a sync starts only after this one ended (else at once). */
    public BaseDataSyncLoader<T> syncNextAfterCompleted(boolean syncNext) {
        this.syncNextAfterCompleted = syncNext;
        return this;
    }

    public boolean isSyncNextAfterCompleted() {
        return syncNextAfterCompleted;
    }

    protected CalendarAccount geteMailAccountInfo() {
        return accountInfo;
    }

    /** Starts fetching [taskBean]'s time range from its first page. */
    public void load(ITaskBean taskBean, OnFinishListener listener) {
        this.taskBean = taskBean;
        this.listener = listener;
        this.pageInput = taskBean.initPager(PAGE_SIZE);
        startSyncCalendarDifferentData();
    }

    /** [pageInput] moved on to its next page (pages count from 1). */
    protected PageInput pageNoIncrease(PageInput pageInput) {
        int pageNo = pageInput.getPNO() == null || pageInput.getPNO().isEmpty() ? 0 : Integer.parseInt(pageInput.getPNO());
        pageInput.setPNO(String.valueOf(pageNo + 1));
        return pageInput;
    }

    /** Keeps a fetched page on the device and hands it to the subclass. */
    @SuppressWarnings("unchecked")
    protected void cacheData(List<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        ModuleManager.get(accountInfo, ICalendarManager.class).saveEvents((List<SimpleEventInfo>) list);
        cacheData2Local(list);
    }

    protected void onSyncCalendarDataFinish(boolean isSuccess) {
        if (listener != null) {
            listener.onFinish(this, isSuccess);
        }
    }

    public abstract boolean cacheData2Local(List<T> list);

    public abstract void startSyncCalendarDifferentData();
}
