/*
 * Wraps an item array; toString prints each item through Arrays.toString, or null when the array
 * is unset.
 */
package com.talletia.softda.ocx;

import java.util.Arrays;

public class FireUserCodeMoaInfoList {
    public FireUserCodeMoaInfoItem[] UserCodeMoaInfoList;

    @Override
    public String toString() {
        return "FireUserCodeMoaInfoList{" +
                "UserCodeMoaInfoList=" + Arrays.toString(UserCodeMoaInfoList) +
                '}';
    }
}
