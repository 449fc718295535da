/*
 * Records calendar main-screen tracking events through static one-call helpers, each building a
 * CalendarViewTracker from the CalendarViewConts constants and handing it to the inherited track
 * method. Entering the calendar creates a transaction id and returns it, so the later
 * initialisation, sync and visibility records can be tied to the same visit by passing that id
 * back. The button and filter helpers instead create a fresh id on every call, so each tap stands
 * alone. Most records also attach an action, tag and page path through event(), while the init,
 * sync and visibility records carry only an operation description.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.calendar;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker;

/**
 * <p>日历进入及相关操作埋点</p>
 */
public class CalendarViewTracker extends BaseCalendarTracker {
    /**
     * Used for user-facing events, where the first argument is an EventId and the second is the
     * matching OperateDesc.
     */
    public CalendarViewTracker(String action, String behavior) {
        super(action, behavior);
    }

    /**
     * Used for internal stages that have only an operation description, which is forwarded as the
     * second constructor argument with the first left empty.
     */
    public CalendarViewTracker(String action) {
        super("", action);
    }


    /**
     * Enter *
     * 【进入日历主页】
     *
     * @return 进入日历transId transId
     */
    public static String enter(String emlac, String emlaName) {
        // The new id is both recorded here and returned, and callers keep it for viewInit,
        // startSync and eventVisible on the same visit.
        String transId = AppTracker.newTransId();
        // Unlike the other helpers, this one tags the record with emlac and emlaName rather than
        // with an ICalendarRole.
        track(new CalendarViewTracker(CalendarViewConts.EventId.ENTER, CalendarViewConts.OperateDesc.ENTER).event(CalendarViewConts.EVENT_ACTION, CalendarViewConts.EventTag.ENTER, CalendarViewConts.EVENT_PATH), emlac, emlaName, transId);
        return transId;
    }


    /**
     * View init *
     * 【进入日历初始化】
     *
     * @param transId 进入日历transId
     *
     */
    public static void viewInit(String transId, ICalendarRole role) {
        track(new CalendarViewTracker(CalendarViewConts.OperateDesc.VIEW_INIT), role, transId);
    }

    /**
     * Refresh *
     * 【刷新】
     * 操作ID:{前缀}_{日程}_{刷新}
     *
     */
    public static void refresh(ICalendarRole role) {
        // Each refresh gets its own id, unrelated to the one that enter returned.
        String transId = AppTracker.newTransId();
        track(new CalendarViewTracker(CalendarViewConts.EventId.REFRESH, CalendarViewConts.OperateDesc.REFRESH).event(CalendarViewConts.EVENT_ACTION, CalendarViewConts.EventTag.REFRESH, CalendarViewConts.EVENT_PATH), role, transId);
    }


    /**
     * Enter memo *
     * 备忘录
     * 操作ID:{前缀}_{日程}_{备忘录}
     *
     */
    public static void enterMemo(ICalendarRole role) {
        String transId = AppTracker.newTransId();
        track(new CalendarViewTracker(CalendarViewConts.EventId.ENTER_MEMO, CalendarViewConts.OperateDesc.ENTER_MEMO).event(CalendarViewConts.EVENT_ACTION, CalendarViewConts.EventTag.ENTER_MEMO, CalendarViewConts.EVENT_PATH), role, transId);
    }

    /**
     * Enter take up *
     * 设置勿扰
     * 操作ID:{前缀}_{日程}_{设置勿扰}
     *
     */
    public static void enterTakeUp(ICalendarRole role) {
        String transId = AppTracker.newTransId();
        track(new CalendarViewTracker(CalendarViewConts.EventId.ENTER_TAKEUP, CalendarViewConts.OperateDesc.ENTER_TAKEUP).event(CalendarViewConts.EVENT_ACTION, CalendarViewConts.EventTag.ENTER_TAKEUP, CalendarViewConts.EVENT_PATH), role, transId);
    }

    /**
     * Access other *
     * 【访问其他人的日程】
     * 操作ID:{前缀}_{日程}_{预约日程}
     *
     */
    public static void accessOther(ICalendarRole role) {
        String transId = AppTracker.newTransId();
        track(new CalendarViewTracker(CalendarViewConts.EventId.ACCESS_OTHER, CalendarViewConts.OperateDesc.ACCESS_OTHER).event(CalendarViewConts.EVENT_ACTION, CalendarViewConts.EventTag.ACCESS_OTHER, CalendarViewConts.EVENT_PATH), role, transId);
    }

    /**
     * Filter event *
     * 【筛选日程类型】
     * 操作ID:{前缀}_{日程}_{筛选日程}
     *
     */
    public static void filterEvent(ICalendarRole role) {
        String transId = AppTracker.newTransId();
        track(new CalendarViewTracker(CalendarViewConts.EventId.FILTER_EVENT, CalendarViewConts.OperateDesc.FILTER_EVENT).event(CalendarViewConts.EVENT_ACTION, CalendarViewConts.EventTag.FILTER_EVENT, CalendarViewConts.EVENT_PATH), role, transId);
    }

    /**
     * Records choosing the unsettled filter. This helper and the next two use the filter page path
     * rather than the main path.
     */
    public static void filterUnHandle(ICalendarRole role) {
        String transId = AppTracker.newTransId();
        track(
                new CalendarViewTracker(CalendarViewConts.EventId.FILTER_EVENT_UNHANDLE, CalendarViewConts.OperateDesc.FILTER_EVENT_UNHANDLE).event(CalendarViewConts.EVENT_ACTION, CalendarViewConts.EventTag.FILTER_EVENT_UNHANDLE, CalendarViewConts.EVENT_PATH_FILTER_EVENT),
                role,
                transId
        );
    }

    public static void filterHandle(ICalendarRole role) {
        String transId = AppTracker.newTransId();
        track(
                new CalendarViewTracker(CalendarViewConts.EventId.FILTER_EVENT_HANDLE, CalendarViewConts.OperateDesc.FILTER_EVENT_HANDLE).event(CalendarViewConts.EVENT_ACTION, CalendarViewConts.EventTag.FILTER_EVENT_HANDLE, CalendarViewConts.EVENT_PATH_FILTER_EVENT),
                role,
                transId
        );
    }

    public static void filterAll(ICalendarRole role) {
        String transId = AppTracker.newTransId();
        track(
                new CalendarViewTracker(CalendarViewConts.EventId.FILTER_EVENT_ALL, CalendarViewConts.OperateDesc.FILTER_EVENT_ALL).event(CalendarViewConts.EVENT_ACTION, CalendarViewConts.EventTag.FILTER_EVENT_ALL, CalendarViewConts.EVENT_PATH_FILTER_EVENT),
                role,
                transId
        );
    }

    /**
     * Takes the id from the caller instead of creating one, so the record can be tied to an
     * earlier one such as enter's.
     */
    public static void startSync(String transId, ICalendarRole role) {
        track(new CalendarViewTracker(CalendarViewConts.OperateDesc.EVENT_SYNC), role, transId);
    }

    /**
     * Like startSync, records a description-only stage under the caller's id.
     */
    public static void eventVisible(String transId, ICalendarRole role) {
        track(new CalendarViewTracker(CalendarViewConts.OperateDesc.EVENT_VISIBLE), role, transId);
    }
}
