/*
 * Orders user keys by each user's pinyinName and serves one shared Comparator instance. Each key
 * is turned into an ImUser with ImUser.getImUser. Names are compared case-insensitively after two
 * placement rules: empty names first, and names that start with a letter before other names.
 */
package com.talletia.softda.util;

import com.talletia.softda.im.bean.ImUser;

import java.util.Comparator;

public class UserNameInCrease implements Comparator
{
    private static UserNameInCrease instance = null;
   
    private UserNameInCrease()
    {
        
    }
    
    public static UserNameInCrease getInstance()
    {
        if(instance == null)
        {
            instance = new UserNameInCrease();
        }
        return instance;
    }
    
    public int compare(Object obj, Object obj1)
    {
        // Elements must be String keys; anything else throws ClassCastException.
        String s = (String)obj;
        String s1 = (String)obj1;
 
        return comparePinyinNames(s, s1);
    }

    public int comparePinyinNames(String s, String s1)
    {
        int i = 0;
        ImUser user = ImUser.getImUser(s);
        ImUser user1 = ImUser.getImUser(s1);
        if(user == null || user1 == null)
        {
        	// A key with no user makes the pair compare as equal.
        	return i;
        }
        String s2 = user.pinyinName;
        String s3 = user1.pinyinName;
        if (s2 == s3)
        {
            i = 0;
        } else if (SystemUtil.isEmpty(s2))
        {
            i = -1;
        } else if (SystemUtil.isEmpty(s3))
        {
            i = 1;
        } else if (SystemUtil.isEmpty(s2) || SystemUtil.isEmpty(s3))
        {
            i = 0;
        } else if (!s2.substring(0, 1).matches("[A-Za-z]") && s3.substring(0, 1).matches("[A-Za-z]"))
        {
            // Example: "9x" against "li" gives 1, so names that start with a letter sort before
            // those that start with a digit or other character.
            i = 1;
        } else if (s2.substring(0, 1).matches("[A-Za-z]") && !s3.substring(0, 1).matches("[A-Za-z]"))
        {
            i = -1;
        } else
        {
            i = s2.compareToIgnoreCase(s3);
        }
        return i;
    }
}
