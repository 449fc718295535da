/*
 * Holds one account's in-memory event list inside a LiveData, kept sorted by EVENT_COMPARATOR, and
 * publishes each change with postValue. Writers synchronize on the LiveData object and, in most
 * paths, also take the write lock through a polling loop. Inserts replace events that share a
 * unique value with an incoming event, then re-sort. When the account's visit type equals the
 * admin role's, each change that reaches checkToUpdateCache spawns a thread that writes the
 * current server month's events to CalSimpleEventDiskCacheProvider. cacheInitial records whether
 * any put has happened since creation or release.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.Role;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALRemindInfo;
import cn.com.talletia.zmail.lib.calendar.module.Execute;
import cn.com.talletia.zmail.lib.calendar.module.calcache.CalSimpleEventDiskCacheProvider;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * <pre>
 *     desc   : 简单的事件记录缓存
 * </pre>
 */
public class CalEventMonthCache {
    static final String TAG = "MonthSync";
    /** 事件按照排序时间排序，如果时间相同则按照事件名称排序 */
    static final Comparator<IEvent> EVENT_COMPARATOR = new Comparator<IEvent>() {
        @Override
        public int compare(IEvent self, IEvent outter) {
            if(self == null && outter == null)
                return 0;
            if(self == null)
                return -1;
            if(outter == null)
                return 1;
            // Null events sort first. Title breaks ties on equal times, a missing title counting
            // as empty.
            int result = DateFormatUtil.compareTo(self.getOrderTimeValue(), outter.getOrderTimeValue(), "yyyy-MM-dd HH:mm:ss");
            if(result == 0){
                result = (self.getTitle() == null ? "" : self.getTitle()).compareTo(outter.getTitle() == null ? "" : outter.getTitle());
            }
            return result;
        }
    };
    /**事件列表，可监听变化*/
    MutableLiveData<List<IEvent>> eventsForRead = new MutableLiveData<>(new ArrayList<IEvent>());
    /**是否已写入过缓存*/
    boolean cacheInitial = false;
    /**读写锁*/
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Milliseconds slept between lock attempts; with 200 retries this adds up to about 200 × 120 =
     * 24000 ms of waiting.
     */
    final long PUT_INTERVAL = 120;
    /**
     * Resolved lazily and cached once it is non-empty; an empty or null result is looked up again
     * on the next call.
     */
    String visitType;

    private String accountNo;

    public CalEventMonthCache(String accountNo) {
        this.accountNo = accountNo;
    }
    public String getVisitType() {
        if(!TextUtils.isEmpty(visitType))return visitType;
        // The account is found through the current main account's role account number plus this
        // cache's accountNo; if none is found, visitType stays unset.
        CalendarAccount account = EMailAccountProvider.of(CalUtils.getRoleAccountNo(EMailAccountProvider.currMainAccount()), accountNo, null);
        if(account != null){
            visitType = account.getRole().visitType();
        }
        LogTools.d(TAG, "MonthSync-collectSort(%s-%s) getAccount => %s , visitType: %s", CalUtils.getRoleAccountNo(EMailAccountProvider.currMainAccount()), accountNo, account != null, visitType);
        return visitType;
    }

    /**
     * 缓存释放
     */
    void cacheRelease(){
        // Clears the list in place under the monitor without posting a new value or touching the
        // disk cache.
        cacheInitial = false;
        synchronized (eventsForRead) {
            eventsForRead.getValue().clear();
        }
        LogTools.trackW(18, TAG, "cacheRelease： "+accountNo+" ,"+ isCacheInitalDataFirst());
    }

    /**
     * 缓存单个事件
     * @param event
     */
    void cachePut(final IEvent event){
        // The flag is set right away, but the insert runs later on ThreadUtil's executor, so a
        // read made just after this call may not show the event yet.
        cacheInitial = true;
        LogTools.w(TAG, "cacheInitial： %s, isInitial: %s::: %s ", accountNo, isCacheInitalDataFirst(), event.getTitle());
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                cacheToRead(event);
            }
        });
    }

    /**
     * 缓存事件
     * @param events
     * @param <T>
     */
    <T extends IEvent> void cachePutInLine(final List<T> events){
        // Runs synchronously on the caller's thread, and empty input leaves cacheInitial
        // unchanged, unlike cachePut(List), which sets it before the empty check.
        if(events == null || events.isEmpty()) {
            return;
        }
        cacheInitial = true;
        LogTools.i(TAG, "cacheInitial： "+accountNo+" ,"+ isCacheInitalDataFirst());
        cacheToRead(events);
    }
    /**
     * 缓存事件
     * @param events
     * @param <T>
     */
    <T extends IEvent> void cachePut(final List<T> events){
        cacheInitial = true;
        LogTools.w(TAG, "cacheInitial： "+accountNo+" ,"+ isCacheInitalDataFirst());
        if(events == null || events.isEmpty()) {
            return;
        }
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                cacheToRead(events);
            }
        });
    }

    <T extends IEvent> void cacheToRead(T event){
        // Example: with [A(id1), B(id2)], putting A'(id1) removes A, appends A' and sorts, leaving
        // B and A' in comparator order.
        synchronized (eventsForRead) {
            ReentrantReadWriteLock.WriteLock write = tryWriteLock();
            try {
                List<IEvent> eventsForRead = this.eventsForRead.getValue();
                int size = eventsForRead.size();
                // When a match is removed, cacheDuplicateAndRemove posts and calls
                // checkToUpdateCache on its own, and collectSort then does both again.
                boolean exists = cacheDuplicateAndRemove(event);
                eventsForRead.add(event);
                collectSort(eventsForRead);
                LogTools.i(TAG, "cachePut(%s) eventsForRead(%s) exists: %s, %d => %d", accountNo, event.getUniqueValue(), exists, size, eventsForRead.size());
            } finally {
                write.unlock();
            }
        }
    }

    /**
     * Sorts in place, posts the same list, then may schedule a disk write.
     */
    private void collectSort(List<IEvent> eventsForRead) {
        Collections.sort(eventsForRead, EVENT_COMPARATOR);
        this.eventsForRead.postValue(eventsForRead);
        checkToUpdateCache();
    }

    /**
     * 创建一次缓存更新事件,本地仅缓存管理员访问的数据
     */
    private void checkToUpdateCache() {
        LogTools.d(TAG, "MonthSync-collectSort(%s) visitType => %s", accountNo, getVisitType());
        // getVisitType may return null, in which case the equals test fails and nothing is written
        // to disk.
        if (!Role.Admin.visitType().equals(getVisitType())) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<IEvent> snapshot;
                // The copy is taken under the monitor so the disk writer iterates a private list
                // while other threads keep changing the live one; each call starts a new Thread.
                synchronized (eventsForRead) {
                    snapshot = new ArrayList<>(eventsForRead.getValue());
                }
                List<IEvent> events = filterWithLimit(snapshot);
                LogTools.w(TAG, "MonthSync-collectSort putEvents2Cache， acc = %s, %d", accountNo, events.size());
                new CalSimpleEventDiskCacheProvider(accountNo).putEvents2Cache(events);
            }
        }).start();
    }

    <T extends IEvent> void cacheToRead(List<T> events){
        synchronized (eventsForRead) {
            _cacheToRead(eventsForRead.getValue(), events);
        }
    }

    /**
     * Polls tryLock, sleeping PUT_INTERVAL between attempts for up to 200 retries; an interrupt is
     * printed and polling continues.
     */
    ReentrantReadWriteLock.WriteLock tryWriteLock() {
        ReentrantReadWriteLock.WriteLock write = lock.writeLock();
        int wait = 200;
        while (!write.tryLock() && wait-- > 0) {
            LogTools.w(TAG, "_cacheToRead wait");
            try {
                Thread.sleep(PUT_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogTools.trackI(8, TAG, "tryWriteLock get");
        return write;
    }

    /**
     * Same polling scheme as tryWriteLock, applied to the read lock.
     */
    ReentrantReadWriteLock.ReadLock tryReadLock() {
        ReentrantReadWriteLock.ReadLock read = lock.readLock();
        int wait = 200;
        while (!read.tryLock() && wait-- > 0) {
            LogTools.w(TAG, "_cacheToRead wait");
            try {
                Thread.sleep(PUT_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        LogTools.trackI(5, TAG, "tryReadLock get");
        return read;
    }

    <T extends IEvent> void _cacheToRead(List<IEvent> source, List<T> in) {
        ReentrantReadWriteLock.WriteLock write = tryWriteLock();
        try {
            int size = source.size();
            // With an empty source there is nothing to dedupe, and in is appended as it is.
            if(!source.isEmpty()){
                List<String> eventIds = new ArrayList<>(in.size());
                for (T event : in) {
                    eventIds.add(event.getUniqueValue());
                }
                List<IEvent> duplicates = new ArrayList<>();
                for(IEvent event : source) {
                    if(eventIds.contains(event.getUniqueValue())){
                        duplicates.add(event);
                    }else{
                        eventIds.add(event.getUniqueValue());
                    }
                }
                LogTools.i(TAG, "cacheToRead(%s) remove duplicate(%d = %d): %d => %d", accountNo, eventIds.size(), duplicates.size(), size, source.size());
                if(!duplicates.isEmpty())
                    source.removeAll(duplicates);
            }
            source.addAll(in);
            LogTools.i(TAG, "cacheToRead(%s) eventsForRead(%d): %d => %d", accountNo, in.size(), size, source.size());
            collectSort(source);
        } finally {
            write.unlock();
        }
    }

    /**
     * Keeps only events inside the current server-calendar month, from day 1 at 00:00:00 to the
     * month's last day at 23:59:59; for a 30-day month the end is day 30 at 23:59:59.
     */
    private List<IEvent> filterWithLimit(List<IEvent> events) {
        List<IEvent> result = new ArrayList<>();
        Calendar currentCal = TimeZoneUtil.getServerCalendar();
        currentCal.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), 1, 0, 0, 0);
        String start = DateFormatUtil.getDateTime(currentCal);
        // The day-1 date set just before fixes year and month, so getActualMaximum yields that
        // month's length.
        currentCal.set(currentCal.get(Calendar.YEAR), currentCal.get(Calendar.MONTH), currentCal.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59);
        String end = DateFormatUtil.getDateTime(currentCal);
        for (IEvent event : events) {
            String time = event.getOrderTimeValue();
            // An event is kept only when its order time is not before start and end is not before it,
            // as DateFormatUtil.isBefore decides.
            if(!DateFormatUtil.isBefore(time, start)) {
                if(!DateFormatUtil.isBefore(end, time)){
                    result.add(event);
                }
            }
        }
        return result;
    }

    /**
     * Linear scan of the live list; a null LiveData value yields null.
     */
    public IEvent cacheDuplicate(IEvent event){
        List<IEvent> eventsForRead = this.eventsForRead.getValue();
        if(eventsForRead != null) {
            String unique = event.getUniqueValue();
            int index = 0, size = eventsForRead.size();
            IEvent cache;
            while (index < size ){
                cache = eventsForRead.get(index);
                // This matches only when the cached unique value equals the event's value. The
                // first match in list order is returned, and no lock is taken.
                if(unique.equals(cache.getUniqueValue())){
                    return cache;
                }
                index ++;
            }
        }
        return null;
    }
    public int cacheEventRemoveByEventId(List<String> eventids) {
        LogTools.i(TAG, "cacheEventRemoveByEventId（%s）: %s ", accountNo, eventids);
        // Null or empty ids remove nothing and return 0 before the monitor is taken.
        if(eventids == null || eventids.isEmpty()) return 0;
        // Matches are gathered first and removed with one removeAll under the write lock; the
        // return value is the number of matching cached events.
        synchronized (eventsForRead) {
            List<IEvent> eventsForRead = this.eventsForRead.getValue();
            List<IEvent> removes = new ArrayList<>();
            if (!eventsForRead.isEmpty()) {
                IEvent cache;
                int index = 0, size = eventsForRead.size();
                while (index < size) {
                    cache = eventsForRead.get(index);
                    if (eventids.contains(cache.getUniqueValue())) {
                        removes.add(cache);
                    }
                    index++;
                }
            }
            if(!removes.isEmpty()){
                ReentrantReadWriteLock.WriteLock lock = tryWriteLock();
                eventsForRead.removeAll(removes);
                this.eventsForRead.postValue(eventsForRead);
                checkToUpdateCache();
                LogTools.i(TAG, "cacheEventRemoveByEventId(%s) result: %d ", accountNo, removes.size());
                lock.unlock();
                return removes.size();
            }
        }
        return 0;
    }
    /**
     * Removes only the first event sharing the unique value and reports whether such an event
     * existed; the caller is expected to hold the monitor.
     */
    public boolean cacheDuplicateAndRemove(IEvent event){
        IEvent exists = cacheDuplicate(event);
        if(exists != null){
            List<IEvent> eventsForRead = this.eventsForRead.getValue();
            boolean result = eventsForRead.remove(exists);
            this.eventsForRead.postValue(eventsForRead);
            checkToUpdateCache();
            Log.i(TAG, "cacheDuplicateAndRemove: " + result +" , "+ event.getTitle() +" ,"+ event.getUniqueValue() );
            return true;
        }
        return false;
    }

    /**
     * 获取监听触发器
     * @return
     */
    public MutableLiveData<List<IEvent>> getReadOnlyCacheLiveData(){
        // Observers receive the same list instance that the methods of this class change in place
        // under the LiveData monitor.
        return eventsForRead;
    }
    /**
     * 获取缓存列表
     * @return
     */
    public List<IEvent> getReadOnlyCache(){
        return eventsForRead.getValue();
    }
    /**
     * 更新日历邀约状态，目前仅更新日历邀约
     * @param eventId
     */
    public void setStateInCacheByEventId(String eventId, String status, String stateDescri) {
        synchronized (eventsForRead) {
            List<IEvent> events = eventsForRead.getValue();
            LogTools.i(TAG, "cachePut setReadCacheByEventId： " + events.size());
            boolean modify = false;
            for (IEvent event : events) {
                if (eventId.equals(event.getUniqueValue())) {
                    modify = true;
                    event.updateInviteStatus(status);
                    break;
                }
            }
            if (modify) {
                eventsForRead.postValue(events);
                checkToUpdateCache();
            }
        }
    }
    /**
     * 处理事件
     * @param eventId
     * @param execute
     */
    public void executeCacheByEventId(String eventId, Execute execute) {
        // Like setStateInCacheByEventId, but runs the given Execute on the first matching event.
        synchronized (eventsForRead) {
            List<IEvent> events = eventsForRead.getValue();
            LogTools.i(TAG, "cachePut setReadCacheByEventId： " + events.size());
            boolean modify = false;
            for (IEvent event : events) {
                if (eventId.equals(event.getUniqueValue())) {
                    modify = true;
                    execute.exec(event);
                    break;
                }
            }
            if (modify) {
                eventsForRead.postValue(events);
                checkToUpdateCache();
            }
        }
    }
    /**
     * Applies find.exec to the first event that find accepts; later matches are left alone.
     */
    public void executeCache(Execute.ExecuteByFind<IEvent> find) {
        synchronized (eventsForRead) {
            List<IEvent> events = eventsForRead.getValue();
            LogTools.i(TAG, "cachePut setReadCacheByEventId： " + events.size());
            for (IEvent event : events) {
                if(find.find(event)) {
                    find.exec(event);
                    eventsForRead.postValue(events);
                    checkToUpdateCache();
                    break;
                }
            }
        }
    }

    /**
     * 获取当前数据是否是首次加载
     * @return
     */
    public boolean isCacheInitalDataFirst() {
        return !cacheInitial;
    }

    /**
     * 获取指定账号的缓存列表
     * @param accountNo 用户账号
     * @return
     */
    public static List<IEvent> getReadOnlyCache(String accountNo) {
        // Goes through CalEventMonthProvider.getEventCache to reach the account's cache instance.
        return CalEventMonthProvider.getEventCache(accountNo).getReadOnlyCache();
    }

    /**
     * 根据事件Id或者uid获取缓存事件
     * @param eventuid
     * @return
     */
    public IEvent getReadOnlyCacheByEventId(String eventuid) {
        if(eventuid != null && eventsForRead != null) {
            LogTools.w(TAG, "SimpleEvent getReadCacheByEventId(%s) ", eventuid);
            synchronized (eventsForRead) {
                List<IEvent> exists = eventsForRead.getValue();
                for (IEvent event : exists) {
                    // An event matches on either its unique value or its ID, and the first match
                    // in sorted order is returned.
                    if(eventuid.equals(event.getUniqueValue()) || eventuid.equals(event.getID())){
                        return event;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 提醒变化，触发本地缓存更新
     * @param reminds
     */
    public void cacheRemindUpdate(List<CALRemindInfo> reminds) {
        // reminds must not be null, since its size is read first; the map is used only for key
        // lookups by event unique value.
        Map<String, CALRemindInfo> remindMap = new HashMap<>(reminds.size());
        for(CALRemindInfo remind : reminds){
            remindMap.put(remind.getEID(), remind);
        }
        synchronized (eventsForRead) {
            List<IEvent> events = eventsForRead.getValue();
            LogTools.i(TAG, "cachePut setReadCacheByEventId： " + reminds.size());
            // No event is changed here; the reminders only trigger a disk rewrite if at least one
            // of them belongs to a cached event.
            for (IEvent event : events) {
                if (remindMap.containsKey(event.getUniqueValue())) {
                    //只要有一个属于本事件的，则满足更新既可
                    checkToUpdateCache();
                    break;
                }
            }

        }
    }

    /**
     * 删除指定时间段内事件
     * @param start
     * @param end
     */
    public void removeCacheWithTimeArea(String start, String end) {
        synchronized (eventsForRead) {
            List<IEvent> events = eventsForRead.getValue();
            // The copy is trimmed down to the events to delete: those whose order time in
            // milliseconds lies in [start, end], both ends inclusive. Example: for 10:00–12:00,
            // events at 09:00, 10:00, 12:00 and 13:00 leave 10:00 and 12:00 in the copy, and those
            // two are removed from the live list.
            List<IEvent> tempEvents = new ArrayList<>(events);
            LogTools.i(TAG, "removeCacheWithTimeArea(%d)：%s -- %s ", events.size(), start , end);
            long startMils = DateFormatUtil.getLongTime(start);
            long endMils = DateFormatUtil.getLongTime(end);
            long temp;
            Iterator<IEvent> iterator = tempEvents.iterator();
            while(iterator.hasNext()){
               temp = DateFormatUtil.getLongTime(iterator.next().getOrderTimeValue());
               if((startMils <= temp)&& (endMils >= temp)){
                   continue;
               }else{
                   iterator.remove();
               }
            }
            if(!tempEvents.isEmpty()) {
                ReentrantReadWriteLock.WriteLock write = tryWriteLock();
                events.removeAll(tempEvents);
                eventsForRead.postValue(events);
                write.unlock();
            }
            LogTools.i(TAG, "removeCacheWithTimeArea(%d+%d) completed：%s -- %s ", tempEvents.size(), events.size(), start , end);
        }
    }

    /**
     * 移除时间段内事件并替换
     * @param start
     * @param end
     * @param events1
     */
    public void replaceCacheWithTimeArea(String start,String end, List<IEvent> events1) {
        // Deletes events in [start, end] by the same inclusive rule, then merges events1 through
        // _cacheToRead; events1 must not be null. cacheInitial becomes true even when nothing
        // changes.
        synchronized (eventsForRead) {
            ReentrantReadWriteLock.WriteLock write = tryWriteLock();
            cacheInitial = true;
            List<IEvent> events = eventsForRead.getValue();
            List<IEvent> tempEvents = new ArrayList<>(events);
            LogTools.i(TAG, "removeCacheWithTimeArea(%d)：%s -- %s ", events.size(), start , end);
            long startMils = DateFormatUtil.getLongTime(start);
            long endMils = DateFormatUtil.getLongTime(end);
            long temp;
            Iterator<IEvent> iterator = tempEvents.iterator();
            while(iterator.hasNext()){
                temp = DateFormatUtil.getLongTime(iterator.next().getOrderTimeValue());
                if((startMils <= temp)&& (endMils >= temp)){
                    continue;
                }else{
                    iterator.remove();
                }
            }
            if(!tempEvents.isEmpty()) {
                events.removeAll(tempEvents);
                if(!events1.isEmpty()){
                    // The write lock is released before _cacheToRead takes it again, while the
                    // monitor stays held, so no other synchronized writer can run in between.
                    write.unlock();
                    _cacheToRead(events, events1);
                }else{
                    eventsForRead.postValue(events);
                    write.unlock();
                }
            }else{
                if(!events1.isEmpty()){
                    write.unlock();
                    _cacheToRead(events, events1);
                }else{
                    // With nothing removed and nothing to add, no value is posted.
                    write.unlock();
                }
            }
            LogTools.i(TAG, "removeCacheWithTimeArea(%d+%d : %d) completed：%s -- %s ", tempEvents.size(), events.size(), events1.size(), start , end);
        }
    }
}
