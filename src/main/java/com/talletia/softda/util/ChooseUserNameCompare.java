/*
 * Comparator over user keys that looks each key up in MainService.imUserMap and orders the users
 * by pinyinName, ignoring case.
 */
package com.talletia.softda.util;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImUser;

import java.util.Comparator;

public class ChooseUserNameCompare implements Comparator{

    private ChooseUserNameCompare() {
    }
    
    public int compareByPinyin(String key1, String key2)
    {
        ImUser tab1 = MainService.imUserMap.get(key1);
        ImUser tab2 = MainService.imUserMap.get(key2);
        // If either key has no user the pair counts as equal, and a null pinyinName throws.
        if((tab1 != null) && (tab2 != null))
        {
            String name1 = tab1.pinyinName;
            String name2 = tab2.pinyinName;
            return name1.compareToIgnoreCase(name2);
        }
        return 0;
    }
    

    @Override
    public int compare(Object object1, Object object2) {
        return compareByPinyin((String)object1, (String)object2);
    }
}
