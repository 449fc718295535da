/*
 * Holds the string constants for tracking the flow of viewing another person's schedule: one
 * action, a general path, a separate path for the access record, and event ids, tags and operation
 * descriptions keyed by shared names. VisitOtherTracker pairs each EventId with the OperateDesc
 * and EventTag of the same name.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.visit;

interface VisitOtherConts {
    String EVENT_ACTION = "sc_View";
    /**
     * Used by every event() call in VisitOtherTracker except the ACCESS record, which uses
     * EVENT_PATH_ACCESS.
     */
    String EVENT_PATH = "/iCenter/Schedule";
    // 查看他人日程界面的 path 值
    String EVENT_PATH_ACCESS = "/iCenter/Schedule/AppointmentSchedule";

    interface EventId {
        // 查看列表
        String ENTER = "Schedule_Viewlist";
        String SERACH = "Schedule_ViewSearch";
        String SERACH_PERSON_CLICK = "Schedule_View_Se_Object";
        String SERACH_PERSON_ENTER = "Schedule_View_Se_Homepage";
        String PM_PERSON_CLICK = "Schedule_View_Object";
        String PM_PERSON_ENTER = "Schedule_View_Homepage";
        // 查看他人日程
        String ACCESS = "iCenter_Schedule_ViewSchedule";
    }

    interface EventTag {
        String ENTER = "日程-查看列表";
        String SERACH = "日程-查看搜索";
        String SERACH_PERSON_CLICK = "日程-查看搜索对象";
        String SERACH_PERSON_ENTER = "日程-查看搜索对象的日程";
        String PM_PERSON_CLICK = "日程-查看对象";
        String PM_PERSON_ENTER = "日程-查看对象的日程";
        // 查看他人日程
        String ACCESS = "查看他人日程";

    }

    /**
     * Only ACCESS repeats its EventId string. Entries without an EventId, such as
     * PERSON_LIST_RESPONSE, are sent through the one-argument tracker constructor.
     */
    interface OperateDesc {
        String ENTER = "VisitEnter";
        String ACCESS = "iCenter_Schedule_ViewSchedule";
        String CANCEL = "VisitCancel";
        String NO_PERMISSION = "VisitNoPermission";
        String PERSON_LIST_REQUEST = "VisitPersonRequest";
        String PERSON_LIST_RESPONSE = "PersonListResponse";
        String SERACH = "VisitViewSearch";
        String SEARCH_PERSON_REQUEST = "VisitSearchPersonRequest";
        String SEARCH_PERSON_RESPONSE = "VisitSearchPersonResponse";
        String SERACH_PERSON_CLICK = "VisitSearchPersonClick";
        String SERACH_PERSON_ENTER = "VisitSearchPersonEnter";
        String SHOW_DATA_SUCCESS = "VisitCalendarShowDataSuccess";
        String SHOW_DATA_FAILED = "VisitCalendarShowDataFailed";
        String PM_PERSON_CLICK = "VisitPersonClick";
        String PM_PERSON_ENTER = "VisitersonEnter";
    }
}
