/*
 * Keeps one loader per account key in a static map. Each loader records which period keys have
 * finished loading and which sync task belongs to each key. The static helpers resolve the
 * account's loader through get and then delegate to the instance methods. load returns early for
 * keys already marked complete; otherwise it reuses or creates a CalSyncTask and starts its fetch.
 * A key counts as complete only after loadedCompleted is called for it, so until then every load
 * call for that key starts the same task's fetch again.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.module.cload.month.CalSyncTask;
import cn.com.talletia.zmail.lib.calendar.module.cload.month.CalSyncTimeIntervalTaskBean;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * <pre>
 *     desc   : 加载用户日历数据，按账号管理同步任务
 * </pre>
 */
public class CalDataLoader {
    static final String TAG = "MonthSyncLoader";
    /**日历账户缓存*/
    static final ConcurrentHashMap<String, CalDataLoader> LOADER = new ConcurrentHashMap<>();
    /**已经成功加载的数据key*/
    final ConcurrentLinkedQueue<String> MONTH_DATAS = new ConcurrentLinkedQueue<>();
    /**任务缓存*/
    final ConcurrentHashMap<String, CalSyncTask> TASKS = new ConcurrentHashMap<>();
    /**日历账户信息*/
    CalendarAccount account;


    /**
     * 获取日历数据缓存管理
     * @param account
     * @return
     */
    public static CalDataLoader get(CalendarAccount account){
        String accountKey = CalUtils.getAccountKey(account);
        CalDataLoader loader = null;
        // The check and the insert run under one monitor, so two threads asking for the same
        // account key receive the same loader instance.
        synchronized (LOADER) {
            if(LOADER.containsKey(accountKey)){
                loader = LOADER.get(accountKey);
            }
            if(loader == null){
                loader = new CalDataLoader(account);
                LOADER.put(accountKey, loader);
                LogTools.d(TAG, "MonthSync-putNewLoader(%d):  %s", LOADER.size(), accountKey);
            }
        }
        return loader;
    }

    public static void cacheRelease(CalendarAccount account){
     cacheRelease(CalUtils.getAccountKey(account));
    }
    public static void cacheRelease(String AccountKey){
        // A later get for this key builds a fresh loader with no completed keys and no tasks, so
        // periods that were already loaded will load again.
        LOADER.remove(AccountKey);
    }

    /**
     * 加载日历数据，该数据内部会做重复过滤逻辑
     * @param account
     * @param key
     * @param start
     * @param end
     */
    public static void load(CalendarAccount account, String key, String start, String end){
        get(account).load(key, start, end);
    }

    /**
     * 加载完成日志记录
     * @param account
     * @param key
     */
    public static void loadedCompleted(CalendarAccount account, String key){
        get(account).loadedCompleted(key);
    }

    /**
     * 是否已加载
     * @param account
     * @param key
     * @return
     */
    public static boolean isLoadedCompleted(CalendarAccount account, String key){
        return get(account).isLoadedCompleted(key);
    }

    public CalDataLoader(CalendarAccount account) {
        this.account = account;
    }

    public boolean isLoadedCompleted(String key) {
        return MONTH_DATAS.contains(key);
    }

    public void loadedCompleted(String key) {
        MONTH_DATAS.add(key);
        LogTools.i(TAG, "(%s) loadedCompleted(%s): %d", CalUtils.getAccountKey(account), key, MONTH_DATAS.size());
    }

    public void load(String key, String start, String end) {
        // The period is already marked complete, so no task is started or created; the log notes
        // whether a task had been cached.
        if(isLoadedCompleted(key)){
            LogTools.i(TAG, "isLoadedCompleted(%s), %s -- %s , isNewTask: %s",key, start, end, !TASKS.containsKey(key));
            return;
        }
        LogTools.i(TAG, "load(%s), %s -- %s , isNewTask: %s",key, start, end, !TASKS.containsKey(key));
        CalSyncTask task = null;
        // A pending key reuses its cached task, so repeated calls run startSyncFetch on one task
        // instead of creating parallel tasks.
        if(TASKS.containsKey(key)){
            task = TASKS.get(key);
        }
        if(task == null) {
            // Only a new task converts start and end from app time to server time; a reused task
            // keeps the range it was first created with.
            CalSyncTimeIntervalTaskBean taskBean =
                    new CalSyncTimeIntervalTaskBean(
                            key
                            , TimeZoneUtil.getApp2ServerTime(start)
                            , TimeZoneUtil.getApp2ServerTime(end));
            task = new CalSyncTask(account, taskBean);
            TASKS.put(key, task);
        }
        task.startSyncFetch();
    }

    /**
     * 加载日历数据
     * @param key
     * @param taskBean
     */
    public void load(String key, CalSyncTimeIntervalTaskBean taskBean) {
        if(isLoadedCompleted(key)){
            LogTools.i(TAG, "isLoadedCompleted(%s), %s , isNewTask: %s",key, taskBean, !TASKS.containsKey(key));
            return;
        }
        LogTools.i(TAG, "load(%s), %s , isNewTask: %s",key, taskBean, !TASKS.containsKey(key));
        CalSyncTask task = null;
        // Same reuse rule as the string-range overload; here the caller supplies the bean, and no
        // time conversion happens.
        if(TASKS.containsKey(key)){
            task = TASKS.get(key);
        }
        if(task == null) {
            task = new CalSyncTask(account, taskBean);
            TASKS.put(key, task);
        }
        task.startSyncFetch();
    }
    /**
     * Builds a one-off task from taskBean.localFirst() and calls loadCacheFirst on it; the task is
     * neither stored in TASKS nor checked against completed keys.
     */
    public static void locaDataFromLocal(CalendarAccount account , CalSyncTimeIntervalTaskBean taskBean) {
            CalSyncTask task = new CalSyncTask(account, taskBean.localFirst());
            task.loadCacheFirst(account, taskBean);
    }
}
