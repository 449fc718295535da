/*
 * Holds the string constants for the calendar main-screen tracking records: one action, two page
 * paths, and parallel sets of event ids, display tags and operation descriptions keyed by the same
 * names. CalendarViewTracker pairs an EventId with the OperateDesc and EventTag of the same name
 * when it builds a record.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.calendar;

interface CalendarViewConts {
    /**
     * Every record that CalendarViewTracker builds with event() uses this action. Only the three
     * filter choices switch to the filter path instead of EVENT_PATH.
     */
    String EVENT_ACTION = "sc_main";
    String EVENT_PATH = "/iCenter/Schedule/Main";
    String EVENT_PATH_FILTER_EVENT = "/iCenter/Schedule/FilterSchedule";

    interface EventId {
        String ENTER = "iCenter_Schedule_Main";
        String REFRESH = "iCenter_Schedule_Refresh";
        String ENTER_MEMO = "iCenter_Schedule_Memos";
        String ENTER_TAKEUP = "iCenter_Schedule_Nointerrupt";
        String ACCESS_OTHER = "iCenter_Schedule_AppointSchedule";
        String FILTER_EVENT = "iCenter_Schedule_FilterSchedule";
        String FILTER_EVENT_UNHANDLE = "iCenter_Schedule_unsettledSchedule";
        String FILTER_EVENT_HANDLE = "iCenter_Schedule_handledSchedule";
        String FILTER_EVENT_ALL = "iCenter_Schedule_allSchedule";
    }

    interface EventTag {
        String ENTER = "iCenter_日程";
        String REFRESH = "刷新";
        String ENTER_MEMO = "备忘录";
        String ENTER_TAKEUP = "设置勿扰";
        String ACCESS_OTHER = "预约日程";
        String FILTER_EVENT = "所有日程";
        String FILTER_EVENT_UNHANDLE = "筛选待处理日程";
        String FILTER_EVENT_HANDLE = "筛选已确认日程";
        String FILTER_EVENT_ALL = "筛选全部日程";

    }

    /**
     * REFRESH through FILTER_EVENT_ALL repeat the EventId strings of the same name, but ENTER
     * differs from its EventId. VIEW_INIT, EVENT_SYNC and EVENT_VISIBLE have no EventId or tag and
     * go through the one-argument tracker constructor.
     */
    interface OperateDesc {
        String ENTER = "CalendarEnter";
        String VIEW_INIT = "CalendarEventInit";
        String EVENT_SYNC = "CalendarEventSync";
        String EVENT_VISIBLE = "CalendarEventVisible";

        // 刷新的操作名称
        String REFRESH = "iCenter_Schedule_Refresh";
        // 预约日程操作名称
        String ACCESS_OTHER = "iCenter_Schedule_AppointSchedule";
        // 备忘录的操作名称
        String ENTER_MEMO = "iCenter_Schedule_Memos";
        // 设置勿扰的操作名称
        String ENTER_TAKEUP = "iCenter_Schedule_Nointerrupt";
        // 筛选操作的名称
        String FILTER_EVENT = "iCenter_Schedule_FilterSchedule";
        String FILTER_EVENT_UNHANDLE = "iCenter_Schedule_unsettledSchedule";
        String FILTER_EVENT_HANDLE = "iCenter_Schedule_handledSchedule";
        String FILTER_EVENT_ALL = "iCenter_Schedule_allSchedule";
    }

}
