/*
 * Orders user keys by online status, then by name, looking each key up in MainService.imUserMap.
 * Any status other than "Offline" sorts before "Offline", so online users come first. Ties are
 * broken by a case-insensitive pinyinName comparison.
 */
package com.talletia.softda.util;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImUser;

import java.util.Comparator;

public class UserStatusCompare implements Comparator
{
	
    private UserStatusCompare()
    {
     
    }
    
    public int compare(Object obj, Object obj1)
    {
        String s = (String)obj;
        String s1 = (String)obj1;
        return compareUserStatus(s, s1);
    }

    public int compareUserStatus(String s, String s1)
    {
        int i = 0;
        ImUser im1 = MainService.imUserMap.get(s);
        ImUser im2 = MainService.imUserMap.get(s1);
       
        // If either key is missing from the map, the pair compares as equal (0).
        if(im1 != null && im2 != null)
        {
        	String status1 = im1.status;
            String status2 = im2.status;
           
            if(!status1.equals("Offline") && status2.equals("Offline"))
            {
                i = -1;
            } else if(status1.equals("Offline") && !status2.equals("Offline"))
            {
                i = 1;
            } else
            {
                i = im1.pinyinName.compareToIgnoreCase(im2.pinyinName);
            }
        }
        return i;
    }
}
