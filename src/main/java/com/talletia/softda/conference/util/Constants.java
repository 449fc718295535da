/*
 * Collects the integer codes that tag events received from the OCX and MRS layers, the method
 * codes sent back to them, and conference result, status and notification codes, alongside mutable
 * static state that every caller shares. Values repeat across groups, such as 200 as both a
 * conference result and a cancel-order status, or 13 as both an event and a method, so the group a
 * code is compared against decides its meaning. The shared state includes event objects created
 * once and reused, and mOCXMemberList, which addMember, removeMember and getMemberUserId treat as
 * a list of members keyed by endpoint URI.
 */
package com.talletia.softda.conference.util;

import com.talletia.softda.conference.bean.AdvancedCountUpTime;
import com.talletia.softda.ocx.FireConfControlEvent;
import com.talletia.softda.ocx.FireConfStatusEvent;
import com.talletia.softda.ocx.FireOrderConfNotifyStructEvent;
import com.talletia.softda.ocx.FirePreConfMemerList;
import com.talletia.softda.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static int CONFERENCE_RESULT = 0;
    /**
     * Starts at -1, which matches neither status code defined below (0 and 1), so it can be told
     * apart from a status actually stored.
     */
    public static int CONFERENCE_STATUS = -1;//当前ocx会议返回的状态

    /**
     * GT_EVENT codes run 1 to 13 here and continue with GT_EVENT_QUERY_CONF_MEMBERLIST (16) among
     * the method codes further down; a new event code must avoid all of these.
     */
    public static final int GT_EVENT_CONF_CONTROL = 1;
    public static final int GT_EVENT_AUDIO_CONTROL = 2;
    public static final int GT_EVENT_VIDEO_CONTROL = 3;
    public static final int GT_EVENT_DATACONF_OPERATE = 4;
    public static final int GT_EVENT_CONF_PROPERTY = 5;

    public static final int GT_EVENT_CONF_RIGHT_CONTROL = 6;
    public static final int GT_EVENT_CONF_STATUS_CHANGE = 7;
    public static final int GT_EVENT_SYN_UI = 8;

    public static final int GT_EVENT_SYN_VIDEO = 9;
    public static final int GT_EVENT_CONF_CHANGEMEDIA = 10;
    public static final int GT_EVENT_ASSISTTANT_CONTROL = 11;
    // 会议背景音乐类型
    public static final int GT_EVENT_BCKMUSIC_CONTROL = 12;
    // 请求会议详细信息
    public static final int GT_EVENT_QUERY_CONF = 13;
    //MRS消息（MRS-》界面）
    public static final int MRS_EVENT_XWB = 1;
    /**
     * MRS event codes reuse 1 to 8, the same numbers as the first GT_EVENT codes, so a value alone
     * does not say which group it belongs to.
     */
    public static final int MRS_EVENT_DOC_SHARE = 2;
    public static final int MRS_EVENT_WEB_SHARE = 3;
    public static final int MRS_EVENT_SHARE_SPACE = 4;
    public static final int MRS_EVENT_VOTE = 5;
    public static final int MRS_EVENT_RAISE_HAND = 6;
    public static final int MRS_EVENT_AGENDA = 7;
    public static final int MRS_EVENT_FILE_TRANS = 8;

    public static final int CONFBRIDGE_ORDER_OR_CREATE = 1;//做会议操作的接口函数Bridge_DowithConf
    public static final int CONFBRIDGE_QUERY = 2;//查询会议从OCX返回的信息的函数FireBridgeConfNotify
    public static final int CONFBRIDGE_OPEN = 3;//打开终端OCXGetResource
    public static final int CONFBRIDGE_CANCEL = 4;//取消bridge
    public static final int CONFBRIDGE_MODIFY = 5;
    public static final int CONFBRIDGE_JOIN_BY_SOFTPHONE = 6;
    public static final int CONFBRIDGE_JOIN_BY_CLIENT = 7;
    public static final int CONFBRIDGE_MEMBER_SOFTPHONE_HEARTBEAT = 8;
    public static final int CONFBRIDGE_MEMBER_SOFTPHONE_CANCEL_HEARBEAT = 9;
    public static final int CONFBRIDGE_ASSOCIATE_DATACONF = 10;
    public static final int CONFBRIDGE_DISASSOCIATE_DATACONF = 11;
    public static final int CONFBRIDGE_MEMBER_JOIN_DATACONF = 12;
    public static final int CONFBRIDGE_QUERY_RESOURCE = 13;
    public static final int CONFBRIDGE_MEMBER_CLIENT_HEARBEAT = 14;
    public static final int CONFBRIDGE_MEMBER_CLIENT_CANCEL_HEARTBEAT = 15;
    public static final int CONFBRIDGE_MEMBER_SOFTPHONE_KILL_HEARTBEAT_TIMER = 16;
    public static final int CONFBRIDGE_MEMBER_CLIENT_KILL_HEARTBEAT_TIMER = 17;

    /**
     * CONF_CONTROL_EVENT codes are declared out of order (9 first, 14 before 13), and this block
     * skips 10, 12 and 15 to 17, which are declared near the end of the class; check both places
     * before choosing a new value.
     */
    public static final int CONF_CONTROL_EVENT_MEDIA_CHANGE = 9;
    public static final int CONF_CONTROL_EVENT_CREAT_RESULT = 1;
    public static final int CONF_CONTROL_EVENT_INVITE_MEMBER = 2;
    public static final int CONF_CONTROL_EVENT_MEMBER_CHANGE = 3;
    public static final int CONF_CONTROL_EVENT_RECEIVE_INVITE = 4;
    public static final int CONF_CONTROL_EVENT_DEL_MEMBER = 5;
    public static final int CONF_CONTROL_EVENT_FORCE_OUT = 6;
    public static final int CONF_CONTROL_EVENT_REQ_JOIN = 7;
    public static final int CONF_CONTROL_EVENT_ORDER = 8;
    public static final int CONF_CONTROL_EVENT_DLLREQ_LEAVE = 11;
    public static final int CONF_CONTROL_EVENT_183REASON = 14;
    public static final int CONF_CONTROL_EVENT_TCP_LINK_RESULT = 13;
    //MRS-》OCX
    public static final int SEND_MRS_CREATE_WHITEBOARD = 1;
    /**
     * SEND_MRS codes run 1 to 9 without a gap, while the whiteboard codes starting at
     * CREATE_WHITEBOARD skip 4, so from page creation on they differ by one
     * (SEND_MRS_CREATE_WHITEBOARD_PAGE is 4, CREATE_WHITEBOARD_PAGE is 5) and the two sets cannot
     * be used in place of each other.
     */
    public static final int SEND_MRS_FEEDBACK_WHITEBOARD_INFO = 2;
    public static final int SEND_MRS_CLOSE_WHITEBOARD = 3;
    public static final int SEND_MRS_CREATE_WHITEBOARD_PAGE = 4;
    public static final int SEND_MRS_DELETE_WHITEBOARD_PAGE = 5;
    public static final int SEND_MRS_CHANGE_WHITEBOARD_PAGE = 6;
    public static final int SEND_MRS_CREATE_STROKE_OBJECT = 7;
    public static final int SEND_MRS_UPDATE_STROKE_OBJECT = 8;
    public static final int SEND_MRS_DELETE_STROKE_OBJECT = 9;

    public static boolean sign = false;
    public static long mReckon = 0;
    public static String ordercConfSubject = "";
    /**
     * Starts null, so code reading it must check for null or make sure it has been assigned first.
     */
    public static AdvancedCountUpTime myCUT = null;

    //会议模块状态
    public static final int MSG_CONFERENCE_IRESULT_SUCCESS = 200;//成功
    /**
     * Declared out of numeric order (202 before 201, 434 before 420), but no two codes in this
     * result group share a value.
     */
    public static final int MSG_CONFERENCE_IRESULT_DEALWITH = 202;//创建成功但未被处理 *
    public static final int MSG_CONFERENCE_IRESULT_DETAIL_LISTS = 201; // 条目详细信息列表 *
    public static final int MSG_CONFERENCE_IRESULT_FEELACK_FAIL = 402;//资源不足失败
    public static final int MSG_CONFERENCE_IRESULT_NOTPERMISSION_FAIL = 403; // 没有权限创建会议 *
    public static final int MSG_CONFERENCE_IRESULT_NONE_FAIL = 404;//不存在
    public static final int MSG_CONFERENCE_IRESULT_UNMODIFY_FAIL = 412;//不允许修改
    public static final int MSG_CONFERENCE_IRESULT_LOCKED_FAIL = 434;//会议已锁定
    public static final int MSG_CONFERENCE_IRESULT_UNTIMELY_FAIL = 420; //设置无效 *
    public static final int MSG_CONFERENCE_IRESULT_PASSWORD_FAIL = 432;//会议密码错误
    public static final int MSG_CONFERENCE_IRESULT_NOTSTART_FAIL = 433;//会议尚未开始
    public static final int MSG_CONFERENCE_IRESULT_MAX_FAIL = 486;//会议人数已满
    public static final int MSG_CONFERENCE_IRESULT_ASSIGNURI_FAIL = 500; // 分发 uri 服务器失败 *
    public static final int MSG_CONFERENCE_IRESULT_RESLACK_FAIL = 503; // 会议通道资源不足 *
    public static final int MSG_CONFERENCE_IRESULT_NOTLOCAL_FAIL = 484; // 地址解析错误或不完整 *
    public static final int MSG_CONFERENCE_IRESULT_REFUSE_FAIL = 491; // 拒绝请求 *
    public static final int MSG_CONFERENCE_IRESULT_MEDIA_FAIL = 488; // 会议媒体能力不可用 *
    public static final int MSG_CONFERENCE_IRESULT_SERVER_FAIL = 511; // 服务器错误,如数据库或网络错误 *
    public static final int MSG_CONFERENCE_IRESULT_OTHER_FAIL = 515; // 其它未定义错误 *

    //创建定制会议
    public static final int MSG_CONFERENCE_ORDER_IRESULT_SUCCESS = 8200; //定制会议

    //会议状态
    public static final int MSG_CONFERENCE_ISTATUS_INCOMING = 1;

    //会议状态(query)
    public static final int MSG_CONFERENCE_ISTATUS_LEAVE = 0;//已离会

    //定时查询
    public static final int MSG_CONFERENCE_UPDATE_MEMBER = 101;//更新成员状态,说明成员入会或离会

    //后台服务从OCX获取到的返回信息
    public static final int MSG_GETSYSTEMTIME_SUCCESS = 102;//关于查询会议的返回
    public static final int MSG_CONFERENCE_NOT_DELETE = 103;//不能删成员
    public static final int MSG_CONFERENCE_UPDATE_MASTER = 104;//更新主持人以及观察成员

    //创建会议返回的结果
    public static final int MSG_CONFERENCE_CREATE_IRESULT_SUCCESS = 1200;//创建会议回调
    public static final int MSG_CONFERENCE_CREATE_IRESULT_FAILED = 1201;//create conference fail
    public static final int MSG_CONFERENCE_SUB_RESULT = 1202; // 子会议创建结果通知回调结果
    public static final int MSG_CONFERENCE_CREATE_DATA_RESULT_SUCCESS = 1203;//创建数据会议成功
    public static final int MSG_CONFERENCE_CREATE_DATA_RESULT_FAILED = 1204;//创建数据会议失败

    //提醒通知
    public static final int MSG_CACEL_ORDER_CONFERENCE_NOTIFICATION = 700;
    /**
     * Neither final nor initialised here, so it is null until some code assigns it.
     */
    public static String COM_ZTE_UCS_CONFERENCE_NOTIFICATION;
    public static final int MSG_VBRATE_ORDER_CONFERENCE_NOTIFICATION = 701;//定时震动和播放音乐
    public static final int MSG_CONFERENCE_GETMEMBER = 702;//定时查询与会者


    public static final int MSG_JOIN_DATA_CONFERENCE = 900; // 加入远端会议成功
    public static final int MSG_CONFERENCE_GET_USERINFO = 1122;//获取与会者信息


    public static final int MSG_CONFERENCE_DELETE_CONFNOTI = 9200;
    public static final int MSG_CONFERENCE_ADD_MEMBER_SUCCESS = 9201;//增加与会者左边逻辑IResult返回了 SUCCESS
    public static final int MSG_CONFERENCE_ADD_MEMBER_OVERFLOW = 9202;//增加与会者超过了支持的规模
    public static final int MSG_CONFERENCE_ADD_MEMBER_FAILED = 9203;//增加与会者失败
    public static final int MSG_CONFERENCE_DELETE_MEMBER_SUCCESS = 9204;//删除与会者成功
    public static final int MSG_CONFERENCE_DELETE_MEMBER_NO_ONE = 9205;//删除与会者左边只有1个
    public static final int MSG_CONFERENCE_DELETE_MEMBER_NO_GRANT = 9206;//删除与会者没有授权
    public static final int MSG_CONFERENCE_DELETE_MEMBER_FAILED = 9207;//由于其它原因删除失败
    public static final int MSG_CONFERENCE_END = 9208;//业务端通知会议结束
    public static final int MSG_CONFERENCE_MEMBER_CONNECTED = 9209;//与会者链接
    public static final int MSG_CONFERENCE_MEMBER_DISCONNECTED = 9210;//与会者断线
    public static final int MSG_CONFERENCE_GETPROMMEMBER_SUCCESS = 1010;//获取提示音的对应的与会者成功

    //加入会议失败广播
    public static final int MSG_JOIN_CONFERENCE_FAIL = 600;//加入会议失败
    //加入会议失败原因
    public static final int MSG_JOIN_CONFERENCE_FAIL_BUSY = 601;//用户正在忙
    public static final int MSG_JOIN_CONFERENCE_FAIL_NOANSWER = 602;//无应答

    public static final String CONFERENCE_INTENT_MEMBER_ENTER_ACTION = "com.talletia.ucs.conference.intent.action";

    public static final int MSG_JOIN_CONFERENCE_FAIL_NOTFOUND = 603;//未找到用户
    public static final int MSG_JOIN_CONFERENCE_FAIL_UNAVAILABLERES = 604;//资源不可用
    public static final int MSG_JOIN_CONFERENCE_FAIL_DISCONNECTED = 605;//与会端掉线

    /**
     * These cancel-order statuses reuse 200, 403, 404, 486 and 500 from the conference result
     * codes, not always with the same meaning: 486 is a full conference there but an already
     * started conference here.
     */
    public static final int MSG_CONFERENCE_CANCELORDER_ISTATUS_SUCCESS = 200;//成功
    public static final int MSG_CONFERENCE_CANCELORDER_ISTATUS_INFOERROR = 400;//信息错误
    public static final int MSG_CONFERENCE_CANCELORDER_ISTATUS_SERVERERROR = 500;//服务器错误
    public static final int MSG_CONFERENCE_CANCELORDER_ISTATUS_NOTBUILDER = 403;//用户无权限
    public static final int MSG_CONFERENCE_CANCELORDER_ISTATUS_NOTFINDURI = 404;//要取消的会议号不存在
    public static final int MSG_CONFERENCE_CANCELORDER_ISTATUS_BEGAIN = 486;//会议已开始

    //关于挂断会议
    public static final int MSG_HANGUP_CONFERENCE = 801;//挂断会议

    public static final int NOTIFICATION_CONF_CALL = 1;
    public static final int CREATE_WHITEBOARD = 1;
    public static final int FEEDBACK_WHITEBOARD_INFO = 2;
    public static final int CLOSE_WHITEBOARD = 3;
    public static final int CREATE_WHITEBOARD_PAGE = 5;
    public static final int DELETE_WHITEBOARD_PAGE = 6;
    public static final int CHANGE_WHITEBOARD_PAGE = 7;
    public static final int CREATE_STROKE_OBJECT = 8;
    public static final int UPDATE_STROKE_OBJECT = 9;
    public static final int DELETE_STROKE_OBJECT = 10;

    //私有数据会议
    public static final int DATA_CONF_APP_SHARE = 0;

    /**
     * Start at the same values as CONFERENCE_RESULT and CONFERENCE_STATUS (0 and -1) but are
     * separate fields, so writing one pair leaves the other unchanged.
     */
    public static int fireIMSConfEventPara_iResult = 0;

    public static int fireIMSConfEventPara_iStatus = -1;

    //多人多媒体会议
    public static final int MUL_CONF_TYPE_DATA_APP_SHARE = 3;
    public static final int MUL_CONF_TYPE_DATA_XWB = 4;
    public static final int MUL_CONF_TYPE_DATA_XCON = 5;
    public static final int MUL_CONF_TYPE_DATA_DOC_SHARE = 6;
    public static final int MUL_CONF_TYPE_DATA_WEB_SHARE = 7;
    public static final int MUL_CONF_TYPE_DATA_FILE_TRANSFER = 8;
    public static final int MUL_CONF_TYPE_DATA_VOTE = 9;
    public static final int MUL_CONF_TYPE_DATA_ERAISING_HAND = 10;
    public static final int MUL_CONF_TYPE_DATA_AGENDA = 11;
    public static final int MUL_CONF_TYPE_DATA_FILE_SHARE = 12;

    /**
     * Created once when the class loads; every caller reads and writes this same object, so fields
     * set for one notification remain until the next write replaces them.
     */
    public static FireOrderConfNotifyStructEvent fireOrderConfNotifyStructEvent = new FireOrderConfNotifyStructEvent();

    public static FireOrderConfNotifyStructEvent againFireOrderConfNotifyStructEvent = new FireOrderConfNotifyStructEvent();

    public static FireConfControlEvent fireConfControlEvent = new FireConfControlEvent();

    /**
     * The capacity of 5 is only a starting size; the list grows as needed. addMember and
     * removeMember below keep endpoint URIs unique, but the field is public and can also be
     * changed directly.
     */
    public static List<FireConfStatusEvent> mOCXMemberList = new ArrayList<FireConfStatusEvent>(5);

    public static FireConfControlEvent fireOrderConfControlEvent = new FireConfControlEvent();

    /**
     * From SYN_UI through BCKMUSIC_CONTROL the method codes are one lower than the event codes of
     * the same name (SYN_UI is 7 as a method, 8 as an event), while QUERY_CONF is 13 in both; 12
     * is unused among the methods.
     */
    public static final int GT_METHOD_CONF_CONTROL = 1;
    public static final int GT_METHOD_AUDIO_CONTROL = 2;
    public static final int GT_METHOD_VIDEO_CONTROL = 3;
    public static final int GT_METHOD_DATACONF_OPERATE = 4;
    public static final int GT_METHOD_CONF_PROPERTY = 5;
    public static final int GT_METHOD_CONF_RIGHT = 6;
    public static final int GT_METHOD_SYN_UI = 7;
    public static final int GT_METHOD_SYN_VIDEO = 8;
    public static final int GT_METHOD_STOP_FILE_TRANS = 9;
    public static final int GT_METHOD_ASSISTTANT_CONTROL = 10;
    public static final int GT_METHOD_BCKMUSIC_CONTROL = 11;
    public static final int GT_METHOD_QUERY_CONF = 13;
    public static final int GT_EVENT_QUERY_CONF_MEMBERLIST = 16;

    //get member info when order conf

    public static final int GT_METHOD_ORDERCONF_MEMBER_INFO = 17;


    public static FirePreConfMemerList firePreConfMemerList = new FirePreConfMemerList();

    /**
     * Computed once, when the class is first loaded, and not refreshed; it keeps the time of that
     * first load unless some code reassigns it.
     */
    public static String SYSTEMTIME = DateFormatUtil.getCompleteTime();

    public static int START_TIME = 0;

    public static int END_TIME = 1;

    public static int DEFAULT_TIME = 2;

    public static boolean ISLOAD_DATA = true;

    //ocx通知会议的reason编码
    public final static int ST_EVENT_CANCEL_CONF = 14;
    /**
     * Event and method codes share 14 for cancelling a conference but not the order-notify code,
     * which is 15 as an event and 16 as a method; 15 as a method is the video cycle.
     */
    public final static int ST_EVENT_ORDER_CONF_NOTIFY = 15;
    public final static int ST_EVENT_SETBKMUSIC_RESULT = 17;
    //发送给ocx的消息编码
    public final static int ST_METHOD_BCKMUSIC_CONTROL = 12;
    public final static int ST_METHOD_CANCEL_CONF = 14;
    public final static int ST_METHOD_DO_ORDER_CONF_NOTITY = 16;
    public final static int ST_METHOD_VIDEO_CYCLE = 15;

    //在会议中更改成员的媒体类型
    public static final int CONF_CONTROL_MEMBER_CHANGE_MEDIA = 20;
    //创建简单会议
    public static final int CONF_CONTROL_CREATE_SIMPLE_CONF = 11;

    /**
     * CONF_CONTROL method codes overlap the CONF_CONTROL_EVENT numbers with other meanings, e.g. 8
     * is media change here but order as an event, so requests and events must be matched against
     * their own group.
     */
    public static final int CONF_CONTROL_MEDIA_CHANGE = 8;

    public static final int CONF_CONTROL_ORDER = 7;

    public static final int CONF_CONTROL_REQ_JOIN = 6;
    //在会议中，通知移除某个成员
    public static final int CONF_CONTROL_FORCE_LEAVE = 12;

    public static final int CONF_CONTROL_LEAVE = 5;

    public static final int CONF_CONTROL_DEL_MEMBER = 4;

    public static final int CONF_CONTROL_RESP_INVITE = 3;

    //在会议中主动邀请某个成员
    public static final int CONF_CONTROL_INVITE_MEMBER = 2;

    public static final int CONF_CONTROL_CREATE = 1;

    public static final int CONF_CONTROL_EVENT_P2P_RING = 12;

    public static final int CONF_CONTROL_EVENT_MODIFY_PRE_CONF_RESULt = 16;
    //子会议媒体改变
    public static final int CONF_CONTROL_EVENT_CHANGEMEDIA = 10;

    public static final int CONF_CONTROL_EVENT_VNC_STATUS = 15;
    //会控通知通道号码
    public static final int CONF_CONTROL_EVENT_NOTIFY_CHANNEL_ID = 17;

    /**
     * Looks up the user id of a member in mOCXMemberList by a partial endpoint URI and returns 0
     * when there is none, so a null uri, no match and a member whose id is 0 all give the same
     * result.
     */
    public static int getMemberUserId(String uri) {
        if (uri != null) {
            for (FireConfStatusEvent member : mOCXMemberList) {
                // contains makes this a substring match that takes the first hit in list order:
                // uri "100" matches both "sip:1001@host" and "sip:1002@host" and returns whichever
                // was added first. Every entry needs a non-null cEndpointURI, or this call throws
                // NullPointerException.
                if (member.cEndpointURI.contains(uri)) {
                    return member.iUserID;
                }
            }
        } else {
            return 0;
        }
        return 0;
    }

    /**
     * Appends member only when no entry has an equal cEndpointURI; for a duplicate URI the
     * existing entry is kept and the new object is dropped, even if its other fields differ.
     */
    public static void addMember(FireConfStatusEvent member) {
        for (FireConfStatusEvent fireConfStatusEvent : mOCXMemberList) {
            if (fireConfStatusEvent.cEndpointURI.equals(member.cEndpointURI)) {
                return;
            }
        }
        mOCXMemberList.add(member);
    }

    /**
     * Removes at most the first entry whose cEndpointURI equals member's; the match is by URI, so
     * the passed object need not be the one stored. Nothing happens when no URI matches.
     */
    public static void removeMember(FireConfStatusEvent member) {
        for (FireConfStatusEvent fireConfStatusEvent : mOCXMemberList) {
            if (fireConfStatusEvent.cEndpointURI.equals(member.cEndpointURI)) {
                mOCXMemberList.remove(fireConfStatusEvent);
                // Leaving the loop right after the removal is required: continuing the for-each
                // over the changed ArrayList would generally make its iterator throw
                // ConcurrentModificationException.
                break;
            }
        }
    }
}
