/*
 * Wraps an array of user-info records delivered in one notification.
 */
package com.talletia.softda.ocx;

import java.util.Arrays;

public class FireIMSGotUserInfoListPara {
    public FireIMSGotUserInfoPara [] pNotifyList;

    @Override
    public String toString() {
        // Arrays.toString prints null when pNotifyList is unset, and calls toString on each
        // element otherwise.
        return "FireIMSGotUserInfoListPara{" +
                "pNotifyList=" + Arrays.toString(pNotifyList) +
                '}';
    }
}
