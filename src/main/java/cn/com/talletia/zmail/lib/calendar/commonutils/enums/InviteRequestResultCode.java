/*
 * Lists the possible outcomes of answering a meeting invitation, each with a fixed integer code
 * from 1 to 5 that getValue returns.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils.enums;

/** The outcome of answering a meeting invitation. */
public enum InviteRequestResultCode {
    RECEIVE_SUCCESS(1),
    REFUSE_SUCCESS(2),
    INVITE_DELAY(3),
    INVITE_CANCEL(4),
    NET_EXCEPTION(5);

    private final int value;

    InviteRequestResultCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
