/*
 * Keeps a concurrent registry of TraceBuilder objects keyed by request id: build creates and
 * registers one, and update reuses a registered one after clearing its attached data. The static
 * currentReqId tracks the id most recently set by these methods. The monitor methods format chat
 * details into semicolon-separated key=value text using TraceConst and pass it to MonitorManager's
 * traceUiCustomContent, together with a numeric UI type.
 */
package com.talletia.softda.sdk_monitor;

import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_login.LoginUtil;

import java.util.concurrent.ConcurrentHashMap;

public class TraceUtil {
    /**
     * Holds a generated id before any build call; each build call overwrites it, and so does
     * update when given null.
     */
    private static String currentReqId = StringUtils.getUniqueStrId();

    /**
     * Type given to builders created from a null id, or by update for an id with no registered
     * builder.
     */
    private static final int ERROR_TYPE = -99999;

    private static ConcurrentHashMap<String, TraceBuilder> traceDetails = new ConcurrentHashMap<>();

    /**
     * Generates a fresh id, makes it current and delegates to the two-argument build.
     */
    public static TraceBuilder build(int type) {
        currentReqId = StringUtils.getUniqueStrId();
        return build(currentReqId, type);
    }

    public static TraceBuilder build(String reqId, int type) {
        // A null id does not fail. The type becomes ERROR_TYPE and a generated id is used, so
        // build(null, 5) yields a builder of type -99999.
        if (reqId == null) {
            type = ERROR_TYPE;
            reqId = StringUtils.getUniqueStrId();
        }

        currentReqId = reqId;

        TraceBuilder traceBuilder = new TraceBuilder(reqId, type);
        // put replaces any builder already stored under the same id, so update no longer finds the
        // older one.
        traceDetails.put(reqId, traceBuilder);
        return traceBuilder;
    }

    // 复用已存在的builder，并清除其附加数据
    public static TraceBuilder update(String reqId) {
        // On null, a new id is generated and made current, then looked up like any other id.
        if (reqId == null) {
            reqId = StringUtils.getUniqueStrId();
            currentReqId = reqId;
        }

        TraceBuilder traceBuilder = traceDetails.get(reqId);
        // An id with no registered builder gets a new ERROR_TYPE builder registered under that id
        // instead of null.
        if (traceBuilder == null) {
            return build(reqId, ERROR_TYPE);
        }
        // The same instance stays in the map, so any holder of it also sees the cleared state.
        traceBuilder.clearAttachData();
        return traceBuilder;
    }

    //监控卡片自定义消息
    public static void monitorCardMsg(int uiType, int chatType, String chatUri, String chatName,
                                      String msgId, String userId, String userName) {
        String idKey = "";
        String nameKey = "";
        // Only 1032 and 1033 pick key names. For any other uiType both keys stay empty, so the
        // last two pairs carry bare values, as in ;u1;Alice.
        if (uiType == 1032) {
            // 名片消息
            idKey = TraceConst.CARD_ID;
            nameKey = TraceConst.CARD_NAME;
        } else if (uiType == 1033) {
            // 公众号消息
            idKey = TraceConst.PUB_ID;
            nameKey = TraceConst.PUB_NAME;
        }
        // Example with uiType 1033, msgId m1, chatType 2, chatUri x, chatName y, userId u1,
        // userName Alice: msgId=m1;chatType=2;chatUri=x;chatName=y;pubId=u1;pubName=Alice. Any
        // null argument appears as the text null.
        String customContent = TraceConst.MSG_ID + msgId
                        + TraceConst.STR_SPLIT + TraceConst.CHAT_TYPE + chatType
                        + TraceConst.STR_SPLIT + TraceConst.CHAT_URI + chatUri
                        + TraceConst.STR_SPLIT + TraceConst.CHAT_NAME + chatName
                        + TraceConst.STR_SPLIT + idKey + userId
                        + TraceConst.STR_SPLIT + nameKey + userName;
        MonitorManager.getInstance().traceUiCustomContent(uiType, customContent);
    }

    //监控打开自定义分享消息
    public static void monitorOpenCustomShareMsg(int chatType, String chatUri, String chatName, String msgId,
                                                 String serviceId, String serviceName, String title) {
        // The user id and name here come from LoginUtil's logged-in user, not from parameters. The
        // UI type is fixed at 1031.
        String customContent = TraceConst.MSG_ID + msgId
                        + TraceConst.STR_SPLIT + TraceConst.USER_ID + LoginUtil.getLoginUserId()
                        + TraceConst.STR_SPLIT + TraceConst.USER_NAME + LoginUtil.getLoginUserName()
                        + TraceConst.STR_SPLIT + TraceConst.CHAT_TYPE + chatType
                        + TraceConst.STR_SPLIT + TraceConst.CHAT_URI + chatUri
                        + TraceConst.STR_SPLIT + TraceConst.CHAT_NAME + chatName
                        + TraceConst.STR_SPLIT + TraceConst.SERVICE_ID + serviceId
                        + TraceConst.STR_SPLIT + TraceConst.SERVICE_NAME + serviceName
                        + TraceConst.STR_SPLIT + TraceConst.TITLE + title;
        MonitorManager.getInstance().traceUiCustomContent(1031, customContent);
    }

    //监控发送自定义分享消息
    public static void monitorSendCustomShareMsg(int chatType, String chatUri, String chatName, String msgId,
                                                 String serviceId, String serviceName) {
        // Same layout as the open variant, but without the login user pairs and the title, and
        // sent with type 1030.
        String customContent = TraceConst.MSG_ID + msgId
                        + TraceConst.STR_SPLIT + TraceConst.CHAT_TYPE + chatType
                        + TraceConst.STR_SPLIT + TraceConst.CHAT_URI + chatUri
                        + TraceConst.STR_SPLIT + TraceConst.CHAT_NAME + chatName
                        + TraceConst.STR_SPLIT + TraceConst.SERVICE_ID + serviceId
                        + TraceConst.STR_SPLIT + TraceConst.SERVICE_NAME + serviceName;
        MonitorManager.getInstance().traceUiCustomContent(1030, customContent);
    }
}
