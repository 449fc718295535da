/*
 * Int codes in two groups: handling actions (0 to 3, and 14) and ERROR_ reasons numbered 1 to 13.
 * The groups share values, e.g. EXIT_TO_LOGINACTIVITY and ERROR_REG_OFFLINE are both 1, so a value
 * only means something together with the group it was read as.
 */
package com.talletia.softda.ocx;

public class OcxConstant {
    public static final int NOT_HANDLE = 0;
    public static final int EXIT_TO_LOGINACTIVITY = 1;
    public static final int RELINK = 2;
    public static final int NATIVE_RELINK = 3;
    public static final int OCX_AUTO_RELINK = 14;
    public static final int ERROR_REG_OFFLINE = 1;
    public static final int ERROR_REFRESH_REG_FAIL = 2;
    public static final int ERROR_FIRST_PUBLISH_FAIL = 3;
    public static final int ERROR_PUBLISH_404 = 4;
    public static final int ERROR_THREE_PUBLISH_FAIL = 5;
    public static final int ERROR_SIPZ_TIMEOUT = 6;
    public static final int ERROR_403 = 7;
    public static final int ERROR_REG_TIMEOUT = 8;
    public static final int ERROR_403_PUBLISH_TIMEOUT = 9;
    public static final int ERROR_SHORTENED = 10;
    public static final int ERROR_OPTION_TIMEOUT = 11;
    public static final int ERROR_SIPSTACK_TIMEOUT = 12;
    public static final int ERROR_REREG_FAIL = 13;
}
