/*
 * Keeps one CalEventMonthCache per account key in a static map and routes every event-cache
 * operation to the cache for that key. Account objects become keys through CalUtils.getAccountKey,
 * and an empty key falls back to a shared "NoneAcc" bucket. A cache is created the first time its
 * key is looked up, so every wrapper works even before any data has been stored. Looking up a
 * cache and clearing all caches are synchronized on the class, but the operations on each cache
 * run outside that lock. Releasing by key also clears CalDataLoader state for that key.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALRemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.Execute;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.HashMap;
import java.util.List;

public class CalEventMonthProvider {
    static final String TAG = "MonthSync";

    /**
     * Maps an account key to its cache. Within this class it is read or changed only in the two
     * synchronized methods, getEventCache(String) and cleanAllEventCache.
     */
    static HashMap<String,CalEventMonthCache> eventsCacheByAccount = new HashMap<>();

    /**
     * Converts the account to its key and takes the keyed path, so an account and its key always
     * reach the same cache.
     */
    static CalEventMonthCache getEventCache(CalendarAccount accountInfo){
        return getEventCache(CalUtils.getAccountKey(accountInfo));
    }

    /**
     * Gets the cache for the key or creates it. The method is synchronized so two threads asking
     * for a new key cannot each create a cache and lose one of them. TextUtils.isEmpty is also
     * true for null, so a null key maps to "NoneAcc" as well.
     */
    public static synchronized CalEventMonthCache getEventCache(String accountKey){
        if(TextUtils.isEmpty(accountKey)) {
            accountKey = "NoneAcc";
            Log.w(TAG,"getEventCache： "+accountKey);
        }
        CalEventMonthCache eventsCache = eventsCacheByAccount.get(accountKey);
        if(eventsCache ==null){
            eventsCache = new CalEventMonthCache(accountKey);
            eventsCacheByAccount.put(accountKey,eventsCache);
        }
        return eventsCache;
    }

    public static <T extends IEvent> void cachePut(String accountKey,T data){
        getEventCache(accountKey).cachePut(data);
    }

    public static <T extends IEvent> void cachePut(CalendarAccount accountInfo,T data){
        getEventCache(accountInfo).cachePut(data);
    }

    /**
     * Both List overloads call datas.size() for the log before delegating, so the list must not be
     * null.
     */
    public static <T extends IEvent> void cachePut(CalendarAccount accountInfo, List<T> datas){
        LogTools.w(TAG,"cachePut(%s): %d",accountInfo.getName(),datas.size());
        getEventCache(accountInfo).cachePut(datas);
    }

    public static <T extends IEvent> void cachePut(String accountKey, List<T> datas){
        LogTools.i(TAG,"cachePutInLine(%s): %d",accountKey,datas.size());
        getEventCache(accountKey).cachePut(datas);
    }

    public static <T extends IEvent> void cachePutInLine(String accountKey, List<T> datas){
        LogTools.i(TAG,"cachePutInLine(%s): %d",accountKey,datas.size());
        getEventCache(accountKey).cachePutInLine(datas);
    }

    public static int cacheEventRemoveByEventId(String accountKey, List<String> eventIds){
        return  getEventCache(accountKey).cacheEventRemoveByEventId(eventIds);
    }

    public static void setLeatestEventDate(CalendarAccount accountInfo, String earlyDate){
    }

    public static void setReadCacheByEventId(String accountkey, String eventId, String extInfo, String opt){
        getEventCache(accountkey).setStateInCacheByEventId(eventId,extInfo,opt);
    }

    /**
     * Each cache is released before the map is cleared. A later getEventCache call therefore
     * builds a fresh, empty cache instead of reusing an old one.
     */
    public static synchronized void cleanAllEventCache(){
        for (CalEventMonthCache eventCache :eventsCacheByAccount.values()) {
            eventCache.cacheRelease();
        }
        eventsCacheByAccount.clear();
    }

    public static void cacheRelease(CalendarAccount accountInfo) {
        CalDataLoader.cacheRelease(accountInfo);
    }

    /**
     * Releases both the event cache and the loader state for this key. If no cache existed yet,
     * getEventCache creates an empty one just to release it.
     */
    public static void cacheRelease(String accountKey){
        getEventCache(accountKey).cacheRelease();
        CalDataLoader.cacheRelease(accountKey);
    }

    public static boolean isCacheInitalDataFirst(CalendarAccount accountInfo){
        return getEventCache(accountInfo).isCacheInitalDataFirst();
    }

    public static SimpleEventInfo getReadOnlyCacheByEventId(CalendarAccount accountInfo, String eventId){
        return getReadOnlyCacheByEventId(CalUtils.getAccountKey(accountInfo),eventId);
    }

    /**
     * Returns null when there is no entry for the id or when the entry is an IEvent of another
     * type, so callers must check for null.
     */
    public static SimpleEventInfo getReadOnlyCacheByEventId(String accountKey, String eventId){
        IEvent simpleEventInfo = getEventCache(accountKey).getReadOnlyCacheByEventId(eventId);
        if(simpleEventInfo != null && simpleEventInfo instanceof SimpleEventInfo){
            return (SimpleEventInfo) simpleEventInfo;
        }
        return null;
    }

    public static void cacheRemindUpdate(CalendarAccount accountInfo, List<CALRemindInfo> remindList){
            getEventCache(accountInfo).cacheRemindUpdate(remindList);
    }

    public static void cacheRemindUpdate(String accountKey, List<CALRemindInfo> remindList){
        getEventCache(accountKey).cacheRemindUpdate(remindList);
    }

    /**
     * 遍历缓存事件，可修改
     */
    public static void executeCache(String accountKey, Execute.ExecuteByFind<IEvent> execute){
        getEventCache(accountKey).executeCache(execute);
    }

    public static void removeCacheWithTimeArea(String accountKey, String startDateTime, String endDateTime){
        getEventCache(accountKey).removeCacheWithTimeArea(startDateTime,endDateTime);
    }

    /**
     * Replaces the cached events between the two times with the given list; the list is passed to
     * the account's cache as a raw type.
     */
    public static void replaceCacheWithTimeArea(String accountKey, String startDateTime, String endDateTime,List events){
        getEventCache(accountKey).replaceCacheWithTimeArea(startDateTime,endDateTime,events);
    }

}
