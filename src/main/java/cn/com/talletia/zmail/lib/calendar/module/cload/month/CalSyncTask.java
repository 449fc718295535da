/*
 * Runs one time-range sync for an account. startSyncFetch checks the task bean and the running
 * flag, starts a background load of locally stored events into the month cache, and then, if a
 * network is available, clears the bean's buffer and runs a MonthSyncor with two loaders on a
 * worker thread. MonthSyncor reports back through ISyncProgressCallback. onResult clears the
 * running flag, and postResult moves the fetched buffer into the month cache for the bean's range
 * and posts a CalendarSyncDataEvent marking change, no change or failure.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.month;

import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.framework.data.utils.TraceUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalDataLoader;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.module.cload.MonthSyncor;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ISyncProgressCallback;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ITaskBean;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSyncDataEvent;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.List;

public class CalSyncTask implements ISyncProgressCallback {
    private final String TAG = "CalMonthSyncTask";

    private ITaskBean mTaskBean;
    /**
     * Prevents overlapping runs. It is set in startSyncFetch and cleared when there is no network
     * or in onResult.
     */
    private boolean isRunningSync = false;
    private CalendarAccount accountInfo;

    private MonthSyncor syncLoader;

    /**
     * Builds a MonthSyncor keyed by CalUtils.getAccountKey, with the takeup loader added first and
     * the simple-event loader second, each with syncNextAfterCompleted(false).
     */
    public CalSyncTask(CalendarAccount accountInfo,CalSyncTimeIntervalTaskBean taskBean) {
        this.accountInfo = accountInfo;
        this.mTaskBean = taskBean;
        LogTools.d(TAG, "CalSyncTask initial， "+taskBean+" == "+accountInfo.getRole().getDisplayName());
        MonthSyncor syncor = new MonthSyncor(CalUtils.getAccountKey(accountInfo));
        syncor.addLoader(new CalTakeupNewMonthSyncLoader(accountInfo).syncNextAfterCompleted(false))
                .addLoader(new CalSimpleNewMonthSyncLoader(accountInfo).syncNextAfterCompleted(false))
        ;
        syncLoader = syncor;
    }

    private CalendarAccount geteMailAccountInfo() {
        return accountInfo;
    }

    public void startSyncFetch(){
        // This check can move the bean's start date forward, so it must run before the range is
        // read by the local load and the server paging.
        if(!mTaskBean.isTaskNeedRun(geteMailAccountInfo())){
            return;
        }
        LogTools.d(TAG, "syncCalendarData --- isCanSync() = " + isCanSync()
                + " ，isRunningSync = " + isRunningSync+" == "+mTaskBean);


        if(!isCanSync()){
            return;
        }
        // The flag is set before the local load and the network check, so a second call made
        // during this run returns early.
        isRunningSync = true;

        // The local load runs on a background thread, and its return value is ignored here.
        loadCacheFirst(accountInfo,mTaskBean);

        boolean isConnected = NetWorkUtil.noNetworkPromptProcessing(ContextProviderKt.context());
        if(!isConnected){
            // 没有网络直接返回
            isRunningSync = false;
            return;
        }

        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                // The buffer is cleared on the worker thread just before loading, so events left
                // from an earlier run are not merged into this one.
                mTaskBean.getCaches().clear();
                syncLoader.load(mTaskBean,CalSyncTask.this);
            }
        });
    }

    /**
     * Only admin and main roles get a fetch object; every other role skips the local load. Every
     * path returns false, and any loading continues asynchronously.
     */
    public boolean loadCacheFirst(CalendarAccount accountInfo, ITaskBean taskBean) {
        LogTools.d(TAG, "CalSyncTask loadCacheFirst(%s: %s) withLocalFirst : %s",accountInfo.getRole().getDisplayName(), taskBean.taskKey(), taskBean.withLocalFirst());
        if(!taskBean.withLocalFirst()){
            return false;
        }
        EventSummaryFetchObject fetchObject = null;
        if(accountInfo.getRole().isAdmin()) {
            fetchObject = EventSummaryFetchObject.create(6401).startDateTime(taskBean.startDateTime()).endDateTime(taskBean.endDateTime());
        }else if(accountInfo.getRole().isMain()){
            fetchObject = EventSummaryFetchObject.create(6401).startDateTime(taskBean.startDateTime()).endDateTime(taskBean.endDateTime());
        }
        LogTools.d(TAG, "CalSyncTask is currMonth， == %s : %s",accountInfo.getRole().getDisplayName(), taskBean.taskKey());
        if(fetchObject==null){
            return false;
        }

        asyncAllLocalData(fetchObject);
        return false;
    }

    void asyncAllLocalData(final EventSummaryFetchObject fetchObject){
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                ICalendarManager calSrv = ModuleManager.get(geteMailAccountInfo(), ICalendarManager.class);
                // Reads the range's events from ICalendarManager's cache. A null or empty result
                // returns without changing the month cache or posting anything.
                List datas = calSrv.getEventsByFilterFromCache(fetchObject);
                if (datas == null|| datas.isEmpty()) {
                    return;
                }

                // Stores the events under CalUtils.getRoleAccountNo, the same key postResult uses
                // when it replaces the range.
                CalEventMonthProvider.cachePutInLine(CalUtils.getRoleAccountNo(accountInfo),datas);

                // Posts SYNCDATA_HAS_CACHE tagged with the task key once the local events are in
                // the month cache.
                EventExtKt.postEvent(new CalendarSyncDataEvent(CalendarSyncDataEvent.SYNCDATA_HAS_CACHE,geteMailAccountInfo()).monthKey(mTaskBean.taskKey()));
                LogTools.d(TAG, "asyncAllLocalData("+accountInfo.getRole().isMain()+") "+ TraceUtil.INSTANCE.of(5));
            }
        });
    }

    private boolean isCanSync(){
        return !isRunningSync;
    }

    @Override
    public void startCacheTo(String monthKey) {
        LogTools.d(TAG, "CalSyncTask，startCacheTo: %s",monthKey);
    }

    @Override
    public void startSync(String monthKey) {

    }

    @Override
    public void onResult(String monthKey, boolean isSuccess, int result) {
        isRunningSync = false;
        postResult(isSuccess,result);
    }

    private void postResult(boolean isSuccess,int result) {
        String accountKey = CalUtils.getRoleAccountNo(accountInfo);
        LogTools.d(TAG, "同步事件的回调，postResult acc = %s ==%s, %d", accountKey, isSuccess,result);
        if(isSuccess) {
            if(syncLoader==null){
                LogTools.w(TAG, "同步事件的回调(syncLoader == null)");
                return;
            }
            // A positive result marks the task key as loaded in CalDataLoader, replaces the range
            // in the month cache with the buffered events, clears the buffer and posts
            // SYNCDATA_HAS_CHANGE. The buffer is cleared only after it has been handed to
            // replaceCacheWithTimeArea.
            if (result>0) {
                CalDataLoader.loadedCompleted(accountInfo,mTaskBean.taskKey());
                CalEventMonthProvider.replaceCacheWithTimeArea(accountKey,mTaskBean.startDateTime(),mTaskBean.endDateTime(), mTaskBean.getCaches());
                mTaskBean.getCaches().clear();
                EventExtKt.postEvent(new CalendarSyncDataEvent(CalendarSyncDataEvent.SYNCDATA_HAS_CHANGE, geteMailAccountInfo()).monthKey(mTaskBean.taskKey()));
                LogTools.w(TAG, "同步事件的回调(syncLoader)");
            } else {
                LogTools.w(TAG, "同步事件的回调(empty)");
                EventExtKt.postEvent(new CalendarSyncDataEvent(CalendarSyncDataEvent.SYNCDATA_NO_CHANGE, geteMailAccountInfo()).monthKey(mTaskBean.taskKey()));
            }
        }else {
            LogTools.w(TAG, "同步事件的回调(failure)");
            EventExtKt.postEvent(new CalendarSyncDataEvent(CalendarSyncDataEvent.SYNCDATA_FAIL, geteMailAccountInfo()).monthKey(mTaskBean.taskKey()));
        }
    }

}
