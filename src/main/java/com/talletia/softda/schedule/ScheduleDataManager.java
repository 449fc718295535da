/*
 * Holds the logged-in user's schedule data in static fields that the whole process shares, and
 * mirrors schedule events into the local schedule_event table through DatabaseService. On load,
 * each row matching the current owner becomes a ScheduleEvent in a fresh scheduleEventList; on
 * write, each ScheduleEvent field is copied to its own column in ContentValues. The owner must be
 * set before initEventDataFromDb and clearAll, because both filter rows on it. The other lists are
 * only stored and handed out by reference, so every caller sees the same live list until a setter
 * swaps it.
 */
package com.talletia.softda.schedule;

import android.content.ContentValues;
import android.database.Cursor;

import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.schedule.bean.ScheduleEvent;
import com.talletia.softda.schedule.bean.ScheduleInstance;
import com.talletia.softda.schedule.bean.ScheduleUser;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明       在内存中保存从日程端获取的数据
 */
public class ScheduleDataManager {
    /**
     * Tag passed to UcsLog for this class's debug output.
     */
    private static final String TAG = "schedule";
    private static final String SCHEDULE_INSTANCE_TABLE = "schedule_instance";
    /**
     * Table that every query, insert, update and delete in this class targets.
     */
    private static final String SCHEDULE_EVENT_TABLE = "schedule_event";

    /** 日程的拥有者 */
    private static String owner;
    /** 日程系统登录时的输入密码 */
    private static String password;

    /** 保存在手机本地的全部日程事件流集合 */
    private static List<ScheduleEvent> scheduleEventList = new ArrayList<ScheduleEvent>();
    /** 保存在手机本地的全部日程实例流集合 */
    private static List<ScheduleInstance> scheduleInstanceList = new ArrayList<ScheduleInstance>();
    /**
     * Stored and returned only through its getter and setter; no method here fills or clears it.
     */
    private static List<ScheduleEvent> extraScheduleEventList = new ArrayList<ScheduleEvent>();
    /** 保存联系人搜索结果 */
    private static ArrayList<ScheduleUser> searchUserResultList = new ArrayList<ScheduleUser>();
    /** 网络浏览时获取的全部日程事件流列表 */
    private static List<ScheduleEvent> shareScheduleEventList = new ArrayList<ScheduleEvent>();

    /** 获取日程的拥有者 */
    protected static String getOwner() {
        return owner;
    }

    /**
     * The owner is static, so there is one owner per process; changing it changes which rows
     * initEventDataFromDb loads and clearAll deletes.
     */
    protected static void setOwner(String owner) {
        ScheduleDataManager.owner = owner;
    }

    protected static String getPassword() {
        return password;
    }

    /**
     * Kept only in memory; no method in this class writes it to the database.
     */
    protected static void setPassword(String password) {
        ScheduleDataManager.password = password;
    }

    /** 获取保存在手机本地的全部日程事件流集合 */
    protected static List<ScheduleEvent> getScheduleEventList() {
        // Returns the live list, not a copy, so changes made by the caller show up for everyone.
        // Because initEventDataFromDb replaces the field with a new list, a reference fetched
        // before a reload keeps the old contents.
        return scheduleEventList;
    }

    /** 保存全部日程事件流 */
    protected static void setScheduleEventList(List<ScheduleEvent> scheduleEventList) {
        // Keeps the caller's list object itself, so later edits the caller makes to it change the
        // stored data.
        ScheduleDataManager.scheduleEventList = scheduleEventList;
    }

    /** 获取保存在手机本地的全部日程实例流集合 */
    protected static List<ScheduleInstance> getScheduleInstanceList() {
        return scheduleInstanceList;
    }

    /** 保存全部日程实例流 */
    protected static void setScheduleInstanceList(List<ScheduleInstance> scheduleInstanceList) {
        ScheduleDataManager.scheduleInstanceList = scheduleInstanceList;
    }

    /** 获取手机本地全部日程事件流集合中的补充 */
    protected static List<ScheduleEvent> getExtraScheduleEventList() {
        return extraScheduleEventList;
    }

    /** 保存手机本地全部日程事件流集合中的补充 */
    protected static void setExtraScheduleEventList(List<ScheduleEvent> extraScheduleEventList) {
        ScheduleDataManager.extraScheduleEventList = extraScheduleEventList;
    }

    /** 获取联系人搜索结果 */
    protected static ArrayList<ScheduleUser> getSearchUserResultList() {
        return searchUserResultList;
    }

    /** 保存联系人搜索结果 */
    protected static void setSearchUserResultList(ArrayList<ScheduleUser> searchUserResultList) {
        ScheduleDataManager.searchUserResultList = searchUserResultList;
    }

    /** 获取网络浏览时获取的全部日程事件流列表 */
    public static List<ScheduleEvent> getShareScheduleEventList() {
        return shareScheduleEventList;
    }

    /** 保存网络浏览时获取的全部日程事件流列表 */
    protected static void setShareScheduleEventList(List<ScheduleEvent> shareScheduleEventList) {
        ScheduleDataManager.shareScheduleEventList = shareScheduleEventList;
    }

    /**
     * 登陆成功后，初始化日程事件
     */
    protected static void initEventDataFromDb() {
        // A new list is made first, so earlier events are dropped even if the cursor is null or
        // has no rows.
        scheduleEventList = new ArrayList<ScheduleEvent>();
        String where = "owner=?";
        // The owner is bound as a selection argument to the "owner=?" placeholder, so only the
        // current owner's rows come back.
        Cursor scheduleCursor = DatabaseService.query(SCHEDULE_EVENT_TABLE, null, where,
                new String[]{owner}, null);
        // A null or empty cursor skips the loop and leaves the list empty.
        if (scheduleCursor != null
                && scheduleCursor.getCount() > 0)
        {
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and returns false after the last one.
            while (scheduleCursor.moveToNext()) {
                ScheduleEvent tempScheduleEvent = new ScheduleEvent();
                // Columns are looked up by name, so the table's column order does not matter. The
                // names must match the ones the insert and update methods write, or getColumnIndex
                // returns -1 and the read fails.
                tempScheduleEvent.setScheduleId(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("schedule_id")));
                tempScheduleEvent.setOwner(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("owner")));
                tempScheduleEvent.setStartTime(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("start_time")));
                tempScheduleEvent.setEndTime(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("end_time")));
                tempScheduleEvent.setStartDay(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("start_day")));
                tempScheduleEvent.setEndDay(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("end_day")));
                tempScheduleEvent.setLocation(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("location")));
                // The share_flag, is_cycle, is_alart and type columns are read as ints; every
                // other column is read as a string.
                tempScheduleEvent.setShareFlag(scheduleCursor.getInt(
                        scheduleCursor.getColumnIndex("share_flag")));
                tempScheduleEvent.setIsCycle(scheduleCursor.getInt(
                        scheduleCursor.getColumnIndex("is_cycle")));
                tempScheduleEvent.setCycleRule(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("cycle_rule")));
                tempScheduleEvent.setTitle(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("title")));
                tempScheduleEvent.setBody(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("body")));
                tempScheduleEvent.setIsAlart(scheduleCursor.getInt(
                        scheduleCursor.getColumnIndex("is_alart")));
                tempScheduleEvent.setAlartTime(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("alart_time")));
                tempScheduleEvent.setAlarmType(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("alarm_type")));
                tempScheduleEvent.setType(scheduleCursor.getInt(
                        scheduleCursor.getColumnIndex("type")));
                tempScheduleEvent.setColor(scheduleCursor.getString(
                        scheduleCursor.getColumnIndex("color")));
                scheduleEventList.add(tempScheduleEvent);
            }
        }
        // Closed on every path where a cursor was returned, including the empty case.
        if (scheduleCursor != null) {
            scheduleCursor.close();
        }
        UcsLog.d(TAG, "initEventDataFromDb, scheduleEventList size = "
                + scheduleEventList.size());
    }

    /**
     * 向数据库日程表中插入一条数据
     *
     * @param scheduleEvent , 日程实体
     */
    protected static void insertEventToDb(ScheduleEvent scheduleEvent) {

        // Writes the same 17 columns that initEventDataFromDb reads back, so adding a field means
        // changing all four mapping blocks in this class.
        ContentValues tempContentValue = new ContentValues();
        tempContentValue.put("schedule_id", scheduleEvent.getScheduleId());
        tempContentValue.put("owner", scheduleEvent.getOwner());
        tempContentValue.put("start_time", scheduleEvent.getStartTime());
        tempContentValue.put("end_time", scheduleEvent.getEndTime());
        tempContentValue.put("start_day", scheduleEvent.getStartDay());
        tempContentValue.put("end_day", scheduleEvent.getEndDay());
        tempContentValue.put("location", scheduleEvent.getLocation());
        tempContentValue.put("share_flag", scheduleEvent.getShareFlag());
        tempContentValue.put("is_cycle", scheduleEvent.getIsCycle());
        tempContentValue.put("cycle_rule", scheduleEvent.getCycleRule());
        tempContentValue.put("title", scheduleEvent.getTitle());
        tempContentValue.put("body", scheduleEvent.getBody());
        tempContentValue.put("is_alart", scheduleEvent.getIsAlart());
        tempContentValue.put("alart_time", scheduleEvent.getAlartTime());
        tempContentValue.put("alarm_type", scheduleEvent.getAlarmType());
        tempContentValue.put("type", scheduleEvent.getType());
        tempContentValue.put("color", scheduleEvent.getColor());

        // Only the table changes here; scheduleEventList is not updated, so the caller must keep
        // the in-memory list in step.
        DatabaseService.insert(SCHEDULE_EVENT_TABLE, tempContentValue);

    }

    /**
     * 新增加提醒列表的方法
     *
     * @param scheduleEventList , 日程列表
     */
    protected static void insertEventListToDb(List<ScheduleEvent> scheduleEventList) {

        // The list must be non-null, because its size is read before any check.
        UcsLog.d(TAG, "insertEventListToDb and list size = " + scheduleEventList.size());
        List<ContentValues> scheduleContentValuelist = new ArrayList<ContentValues>();
        int count = scheduleEventList.size();
        // An empty list makes no database call at all.
        if (count > 0)
        {
            for (int i = 0; i < count; i++) {
                ContentValues tempContentValue = new ContentValues();
                String scheduleId = scheduleEventList.get(i).getScheduleId();
                tempContentValue.put("schedule_id", scheduleId);
                // This local variable hides the static owner, so each row stores the event's own
                // owner, not the logged-in one.
                String owner = scheduleEventList.get(i).getOwner();
                tempContentValue.put("owner", owner);
                String startTime = scheduleEventList.get(i).getStartTime();
                tempContentValue.put("start_time", startTime);
                String endTime = scheduleEventList.get(i).getEndTime();
                tempContentValue.put("end_time", endTime);
                String startDay = scheduleEventList.get(i).getStartDay();
                tempContentValue.put("start_day", startDay);
                String endDay = scheduleEventList.get(i).getEndDay();
                tempContentValue.put("end_day", endDay);
                String location = scheduleEventList.get(i).getLocation();
                tempContentValue.put("location", location);
                tempContentValue.put("share_flag", scheduleEventList.get(i)
                        .getShareFlag());
                tempContentValue.put("is_cycle", scheduleEventList.get(i)
                        .getIsCycle());
                String cycleRule = scheduleEventList.get(i).getCycleRule();
                tempContentValue.put("cycle_rule", cycleRule);
                String title = scheduleEventList.get(i).getTitle();
                tempContentValue.put("title", title);
                String body = scheduleEventList.get(i).getBody();
                tempContentValue.put("body", body);
                tempContentValue.put("is_alart", scheduleEventList.get(i)
                        .getIsAlart());
                String alartTime = scheduleEventList.get(i).getAlartTime();
                tempContentValue.put("alart_time", alartTime);
                String alarmType = scheduleEventList.get(i).getAlarmType();
                tempContentValue.put("alarm_type", alarmType);
                tempContentValue.put("type", scheduleEventList.get(i)
                        .getType());
                String color = scheduleEventList.get(i).getColor();
                tempContentValue.put("color", color);

                scheduleContentValuelist.add(tempContentValue);

            }
            // All rows are passed to DatabaseService together in one call.
            DatabaseService.insert(SCHEDULE_EVENT_TABLE, scheduleContentValuelist);
        }
    }

    // 删除列表中的所有日程
    protected static void deleteFromDb(List<ScheduleEvent> scheduleEventList) {
        // A null or empty list does nothing.
        if (scheduleEventList != null && scheduleEventList.size() > 0) {
            // 删除列表中包含的日程
            int deleteCount = scheduleEventList.size();
            // One argument is collected per event, in list order, taken from each event's schedule
            // id.
            String[] whereArgs = new String[deleteCount];
            for (int i = 0; i < deleteCount; i++) {
                whereArgs[i] = scheduleEventList.get(i).getScheduleId();
            }
            DatabaseService
                    .delete(SCHEDULE_EVENT_TABLE, "schedule_id=?", whereArgs);

        }
    }

    /**
     * 根据ID删除日程
     *
     * @param scheduleId
     *            , 日程Id
     */
    protected static void deleteScheduleById(String scheduleId) {
        // 先搜索本地日程列表，如果找到在列表中删除该日程
        int count = scheduleEventList.size();
        // Only the first event whose id matches is removed.
        if (count > 0) {
            // The break after remove is needed: removal shifts the later elements down while count
            // still holds the old size, so going on could skip an element or run past the end.
            for (int i = 0; i < count; i++) {
                // scheduleId must be non-null, since equals is called on it; events with a null id
                // never match.
                if (scheduleId.equals(scheduleEventList.get(i).getScheduleId())) {
                    // 在本地列表中删除该日程
                    scheduleEventList.remove(i);
                    break;
                }
            }
        }

        // The row is deleted from the table whether or not it was found in memory.
        DatabaseService
                .delete(SCHEDULE_EVENT_TABLE, "schedule_id=?", new String[]{scheduleId});

    }

    /**
     * 数据库中根据日程Id修改日程
     *
     * @param scheduleEvent
     *            , 日程实体
     */
    protected static void updateSchedule(ScheduleEvent scheduleEvent) {

        // Builds the same 17 columns as insertEventToDb; schedule_id is written back with its own
        // value, so the key does not change.
        ContentValues tempContentValue = new ContentValues();
        String scheduleId = scheduleEvent.getScheduleId();
        tempContentValue.put("schedule_id", scheduleId);
        tempContentValue.put("owner", scheduleEvent.getOwner());
        tempContentValue.put("start_time", scheduleEvent.getStartTime());
        tempContentValue.put("end_time", scheduleEvent.getEndTime());
        tempContentValue.put("start_day", scheduleEvent.getStartDay());
        tempContentValue.put("end_day", scheduleEvent.getEndDay());
        tempContentValue.put("location", scheduleEvent.getLocation());
        tempContentValue.put("share_flag", scheduleEvent.getShareFlag());
        tempContentValue.put("is_cycle", scheduleEvent.getIsCycle());
        tempContentValue.put("cycle_rule", scheduleEvent.getCycleRule());
        tempContentValue.put("title", scheduleEvent.getTitle());
        tempContentValue.put("body", scheduleEvent.getBody());
        tempContentValue.put("is_alart", scheduleEvent.getIsAlart());
        tempContentValue.put("alart_time", scheduleEvent.getAlartTime());
        tempContentValue.put("alarm_type", scheduleEvent.getAlarmType());
        tempContentValue.put("type", scheduleEvent.getType());
        tempContentValue.put("color", scheduleEvent.getColor());
        String where = "schedule_id=?";
        // Every row with this schedule id is updated; scheduleEventList is left as it is.
        DatabaseService.update(SCHEDULE_EVENT_TABLE, tempContentValue, where, new String[]{scheduleId});

    }

    /**
     * Deletes only the current owner's rows from the table; the in-memory lists and the owner and
     * password fields stay as they are.
     */
    public static void clearAll() {
        DatabaseService.delete(SCHEDULE_EVENT_TABLE, "owner=?", new String[]{getOwner()});
    }
}
