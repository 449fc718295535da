/*
 * Records tracking events for the flow of choosing and opening another person's schedule, through
 * static helpers that build a VisitOtherTracker from VisitOtherConts and pass it to the inherited
 * track method. enter creates the flow's transaction id and returns it, and every later helper
 * takes that id as a parameter rather than creating one, so all records of one visit share it.
 * Records about the viewer are tagged with an ICalendarRole, while records about a chosen person
 * are tagged with that person's email and name.
 */
package cn.com.talletia.zmail.lib.calendar.entity.information.track.visit;

import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.BaseCalendarTracker;

/**
 * <p>查看他人日程</p>
 *
 * 埋点
 */
public class VisitOtherTracker extends BaseCalendarTracker {
    /**
     * Used for user-facing events and takes an EventId together with its matching OperateDesc.
     */
    public VisitOtherTracker(String action, String behavior) {
        super(action, behavior);
    }

    /**
     * Used for stages that have only an operation description, which is forwarded as the second
     * constructor argument with an empty first one.
     */
    public VisitOtherTracker(String action) {
        super("", action);
    }


    /**
     * Enter
     *
     * @return in this transId transId
     */
    public static String enter(ICalendarRole role) {
        // 进入选择他人日程过程的唯一标识。
        String transId = AppTracker.newTransId();
        track(new VisitOtherTracker(VisitOtherConts.EventId.ENTER, VisitOtherConts.OperateDesc.ENTER).event(VisitOtherConts.EVENT_ACTION, VisitOtherConts.EventTag.ENTER, VisitOtherConts.EVENT_PATH), role, transId);
        // Callers must keep this id and pass it to every later helper of the same visit.
        return transId;
    }



    /**
     * Person response *
     * 【人员信息回调】
     * 备注：人员列表查询回调。
     *
     * @param inThisTransId        进入选择他人日程过程的唯一标识。
     * @param role                   日历界面的role
     * @param isSuccess            是否获取成功
     * @param isSuccessDescription the is success description
     */
    public static void personResponse(String inThisTransId, ICalendarRole role, boolean isSuccess, String isSuccessDescription) {
        BaseCalendarTracker tracker = new VisitOtherTracker(VisitOtherConts.OperateDesc.PERSON_LIST_RESPONSE);
        // The flag becomes a status string, with true giving SUCCESS and false giving FAILURE. The
        // caller's description is then attached as it is.
        tracker.setSTATUS(isSuccess ? "SUCCESS" : "FAILURE");
        tracker.setDESC(isSuccessDescription);
        // No event() call is made, so this record has no action, tag or path, only the status and
        // description set above.
        track(tracker, role, inThisTransId);
    }

    /**
     * Search *
     * 【搜索人员】
     * 操作ID:{前缀}_{日程}_{查看搜索}
     *
     */
    public static void search(String inThisTranId, ICalendarRole role) {
        // Recorded against the viewer's role under the flow id.
        track(new VisitOtherTracker(VisitOtherConts.EventId.SERACH, VisitOtherConts.OperateDesc.SERACH).event(VisitOtherConts.EVENT_ACTION, VisitOtherConts.EventTag.SERACH, VisitOtherConts.EVENT_PATH), role, inThisTranId);
    }

    /**
     * Search person request *
     * 【联系人搜索查询】
     * 不发送埋点。
     *
     * @param inThisTransId 进入选择他人日程过程的唯一标识。
     * @param role the role
     * @param searchText    用户在输入框中输入在输入框中的内容。
     */
    public static void personSearchRequest(String inThisTransId, ICalendarRole role, String searchText) {
    }

    /**
     * Search person response *
     * 【查询搜索联系人结果回调】
     * 不发送埋点。
     *
     */
    public static void personSearchResponse(String inThisTransId, ICalendarRole role, boolean isSuccess, String isSuccessDescription) {
    }


    /**
     * Search person click *
     * 【人员点击】
     * 操作ID:{前缀}_{日程}_{查看搜索对象}
     *
     * @param transId transId
     */
    public static void searchPersonClick(String transId, String searchPersonEmail, String searchPersonName) {
        // Tagged with the chosen person's email and name rather than the viewer's role, so the
        // record identifies who was picked.
        track(new VisitOtherTracker(VisitOtherConts.EventId.SERACH_PERSON_CLICK, VisitOtherConts.OperateDesc.SERACH_PERSON_CLICK).event(VisitOtherConts.EVENT_ACTION, VisitOtherConts.EventTag.SERACH_PERSON_CLICK, VisitOtherConts.EVENT_PATH), searchPersonEmail, searchPersonName, transId);
    }

    /**
     * Search person enter *
     * 【搜索人员进入】
     * 操作ID:{前缀}_{日程}_{查看搜索对象的日程}
     *
     */
    public static void searchPersonEnter(String transId, String searchPersonEmail, String searchPersonName) {
        track(new VisitOtherTracker(VisitOtherConts.EventId.SERACH_PERSON_ENTER, VisitOtherConts.OperateDesc.SERACH_PERSON_ENTER).event(VisitOtherConts.EVENT_ACTION, VisitOtherConts.EventTag.SERACH_PERSON_ENTER, VisitOtherConts.EVENT_PATH), searchPersonEmail, searchPersonName, transId);
    }

    /**
     * Cancel *
     * 【取消】
     * 不发送埋点。
     *
     */
    public static void cancel(String inThisTransId, ICalendarRole role) {
    }

    /**
     * Person click *
     * 【人员点击】
     * 操作ID:{前缀}_{日程}_{查看对象}
     *
     * @param inThisTransId the in this trans id
     */
    public static void personClick(String inThisTransId, String searchPersonEmail, String searchPersonName) {
        // Same shape as searchPersonClick, but records the PM_PERSON_CLICK id, tag and
        // description.
        track(new VisitOtherTracker(VisitOtherConts.EventId.PM_PERSON_CLICK, VisitOtherConts.OperateDesc.PM_PERSON_CLICK).event(VisitOtherConts.EVENT_ACTION, VisitOtherConts.EventTag.PM_PERSON_CLICK, VisitOtherConts.EVENT_PATH), searchPersonEmail, searchPersonName, inThisTransId);
    }

    /**
     * Person enter *
     * 【进入日程】
     * 操作ID:{前缀}_{日程}_{查看对象的日程}
     * 操作ID:{前缀}_{日程}_{查看他人日程}
     *
     */
    public static void personEnter(String inThisTransId, String searchPersonEmail, String searchPersonName) {
        // Opening a person's schedule sends two records with the same id and person: this one on
        // the general path, then the ACCESS record on its own path.
        track(new VisitOtherTracker(VisitOtherConts.EventId.PM_PERSON_ENTER, VisitOtherConts.OperateDesc.PM_PERSON_ENTER).event(VisitOtherConts.EVENT_ACTION, VisitOtherConts.EventTag.PM_PERSON_ENTER, VisitOtherConts.EVENT_PATH), searchPersonEmail, searchPersonName, inThisTransId);
        // The ACCESS record uses EVENT_PATH_ACCESS, the only place that path is used, and its id
        // and description strings are identical.
        track(new VisitOtherTracker(VisitOtherConts.EventId.ACCESS, VisitOtherConts.OperateDesc.ACCESS).event(VisitOtherConts.EVENT_ACTION, VisitOtherConts.EventTag.ACCESS, VisitOtherConts.EVENT_PATH_ACCESS), searchPersonEmail, searchPersonName, inThisTransId);
    }

    /**
     * Person request *
     * 【人员请求】
     * 不发送埋点。
     *
     */
    public static void personRequest(String inThisTransId, ICalendarRole role) {
    }

    /**
     * No permission *
     * 【无权限】
     * 不发送埋点。
     *
     */
    public static void noPermission(String inThisTransId, String searchPersonEmail, String searchPersonName) {
    }

    /**
     * Show data success *
     * 【日程显示完成】
     * 不发送埋点。
     *
     */
    public static void showDataSuccess(String inThisTransId, ICalendarRole role) {
    }

    /**
     * Show data failed *
     * 【显示日程失败】
     * 不发送埋点。
     *
     */
    public static void showDataFailed(String inThisTransId, ICalendarRole role) {
    }
}
