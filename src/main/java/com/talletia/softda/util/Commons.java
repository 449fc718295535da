/*
 * Plain int codes compared by value: two call event codes, 1 and 2, and member status codes 0
 * through 19, each a distinct value within its group. The two groups overlap, since 1 and 2 appear
 * in both, so a code only means something together with the group it was reported for.
 */
package com.talletia.softda.util;

/**
 * Codes the native call layer reports: call events and the states of a call member.
 */
public class Commons
{
    public static final int CALL_EVENT_HELD = 1;
    public static final int CALL_EVENT_RETRIEVED = 2;

    /**
     * The member states run from 0 to 19 with no gaps, and a value outside that range matches none
     * of them.
     */
    public static final int MEMBER_STATUS_SERVER_REJECT = 0;
    public static final int MEMBER_STATUS_BEGIN_CALLING = 1;
    public static final int MEMBER_STATUS_LEAVE = 2;
    public static final int MEMBER_STATUS_PUT_THROUGH = 3;
    public static final int MEMBER_STATUS_NOT_ANSWERING = 4;
    public static final int MEMBER_STATUS_BUSY = 5;
    public static final int MEMBER_STATUS_NO_RING = 6;
    public static final int MEMBER_STATUS_OFFLINE_CALLING = 7;
    public static final int MEMBER_STATUS_LOCAL_CALLING_MAX = 8;
    public static final int MEMBER_STATUS_NO_RESPONSE = 9;
    public static final int MEMBER_STATUS_PEER_BUSY = 10;
    public static final int MEMBER_STATUS_SERVICE_PHONE_CLOSED = 11;
    public static final int MEMBER_STATUS_PEER_RELEASE = 12;
    public static final int MEMBER_STATUS_LOCAL_RELEASE = 13;
    public static final int MEMBER_STATUS_REQUEST_PENDING = 14;
    public static final int MEMBER_STATUS_ACCEPT_IDLE = 15;
    public static final int MEMBER_STATUS_REMAIN_TIME = 16;
    public static final int MEMBER_STATUS_CONF_FULL = 17;
    public static final int MEMBER_STATUS_HOLD = 18;
    public static final int MEMBER_STATUS_INCOMING_CALL = 19;
}
