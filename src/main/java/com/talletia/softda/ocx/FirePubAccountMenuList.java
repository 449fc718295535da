/*
 * Wraps an array of menu entries; toString prints each entry through its own toString, or null
 * when the array is unset.
 */
package com.talletia.softda.ocx;

import java.util.Arrays;

public class FirePubAccountMenuList {
    public FirePubAccountMenuItem[] pubAccountMenuList;

    @Override
    public String toString() {
        return "FirePubAccountMenuList{" +
                "pubAccountMenuList=" + Arrays.toString(pubAccountMenuList) +
                '}';
    }
}
