/*
 * Orders group members for display. Contacts that use MOA come before those that do not. Within
 * each of these two groups, contacts sort by the upper-cased pinyin of the part of their name
 * before the first comma. One shared instance is passed to Collections.sort in handleMemberResult.
 */
package com.talletia.softda.moa;

import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.util.HanziToPinyin;

import java.util.Comparator;

/**
 * 成员排序：使用MOA的成员在前，其余按姓名拼音排序
 */
class AddFriendListDetailsActivity$NameCompare implements Comparator
{
    private static AddFriendListDetailsActivity$NameCompare instance;
    
    private AddFriendListDetailsActivity$NameCompare()
    {
    }
    
    /**
     * Created lazily without synchronization. The class has no state other than this instance, so
     * every caller gets the same comparator.
     */
    public static AddFriendListDetailsActivity$NameCompare getInstance()
    {
        if (instance == null)
        {
            instance = new AddFriendListDetailsActivity$NameCompare();
        }
        return instance;
    }
    
    public int compareContacts(CompanyContact left, CompanyContact right)
    {
        int result = 0;
        // If either contact is null, the result stays 0, so a null compares as equal to anything.
        if (null != left && null != right)
        {
            if (left.isUsedMOA() && !right.isUsedMOA())
            {
                result = -1;
            }
            else if (!left.isUsedMOA() && right.isUsedMOA())
            {
                result = 1;
            }
            else
            {
                // Only the text before the first comma is compared. For example, "Li Lei,Sales"
                // sorts as "Li Lei". A name with no comma is used whole.
                String leftFirstName = left.getName().split(",")[0];
                String rightFirstName = right.getName().split(",")[0];
                
                String subKeysLeft = HanziToPinyin.getInstance().toPinyin(leftFirstName);
                if (subKeysLeft != null && subKeysLeft.length() > 0)
                {
                    subKeysLeft = subKeysLeft.toUpperCase();
                }
                String subKeysRight = HanziToPinyin.getInstance().toPinyin(rightFirstName);
                if (subKeysRight != null && subKeysRight.length() > 0)
                {
                    subKeysRight = subKeysRight.toUpperCase();
                }
                
                // Equal keys leave result at 0. Because Collections.sort is stable, such contacts
                // keep their incoming order.
                if (subKeysLeft.compareTo(subKeysRight) < 0)
                {
                    result = -1;
                }
                else if (subKeysLeft.compareTo(subKeysRight) > 0)
                {
                    result = 1;
                }
                
            }
            
        }
        return result;
    }
    
    @Override
    public int compare(Object o1, Object o2)
    {
        return compareContacts((CompanyContact)o1, (CompanyContact)o2);
    }
    
}
