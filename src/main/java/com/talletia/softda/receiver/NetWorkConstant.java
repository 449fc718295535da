package com.talletia.softda.receiver;

/**
 * Login and network state shared by the login flow, the receivers and the screens.
 */
public class NetWorkConstant
{
    /** Values of {@link #loginFlag}. */
    public static final int NOT_LOGIN = -1;
    public static final int IN_LOGIN = 0;
    public static final int HAS_LOGIN = 1;
    public static final int LOGIN_FAILED = 2;
    public static final int LINK_LOST = 3;
    public static final int EXIT = 4;

    /** Where the login stands: one of the values above. */
    public static volatile int loginFlag = NOT_LOGIN;

    /** -1 until the first automatic login was started. */
    public static volatile int loginState = -1;

    /** Automatic relogins left after the link to the server was lost. */
    public static volatile int reloginTimesLeft = 3;

    public static final int MAX_RELOGIN_TIMES = 3;

    /** 1 while a network is connected, 0 without. */
    public static volatile int networkState = 0;

    /** Network shown to the user; 4 while logging out. */
    public static volatile int netStatus = 0;
}
