/*
 * Comparator for String names; compare casts both arguments to String and delegates to
 * compareNames, so other types throw ClassCastException.
 */
package com.talletia.softda.util;

import java.util.Comparator;

public class GroupNameIncrease implements Comparator{


    
    public int compareNames(String key1, String key2) {
     
        return 0;
    }
    

    @Override
    public int compare(Object object1, Object object2) {
        return compareNames((String)object1, (String)object2);
    }
    
    
}
