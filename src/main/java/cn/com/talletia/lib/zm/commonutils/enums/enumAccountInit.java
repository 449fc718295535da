package cn.com.talletia.lib.zm.commonutils.enums;

/**
 * Result of setting up the mail/calendar account of the signed-in user.
 */
public enum enumAccountInit {
    /** Set up (account and its server found). */
    Success,
    /** The sign-in token was refused by the server. */
    ComTokenTimeOut,
    /** The office app (the host holding the sign-in) is absent. */
    MOANoInstalled,
    /** No user or no token was given. */
    Null,
    /** The server knows the token under another user. */
    Different,
    /** The server could not be reached; the account set up earlier is used. */
    NetError
}
