/*
 * Serializable group record with a synchronized member list, flags, role and notice state.
 * getGroupName falls back to a name built from the display names of the first four members; it
 * fills missing names from the current user's info or from ImUser.getImUser and writes them back
 * into the entries. getMemberDisplayName scans the members under the list's lock to find the
 * display name for one URI.
 */
package com.talletia.softda.im.bean;

import com.talletia.softda.MainService;
import com.talletia.softda.ocx.EntryTypeArray;
import com.talletia.softda.ocx.FireAttributeTypePara;
import com.talletia.softda.ocx.FireIMSPsEventPara;
import com.talletia.softda.util.SystemUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImPubGroup
    implements Serializable
{
    public static int NEW_NOTICE = 1;
    public static int NO_NOTICE = 0;
    public FireAttributeTypePara groupAttribute;
    public String groupName;
    public String groupUri;
    public Boolean isTempGroup = false;
    public boolean isGet = false;
    public boolean isSubscribe = false;
    public boolean isCreateConf = false;
    public boolean messageFlag = false;
    public HashMap<String, FireIMSPsEventPara> memPsEventMap = new HashMap<String, FireIMSPsEventPara>();
    public int myRole;
    public int notice;
    /**
     * A synchronized list guards single calls only; iterating it needs a synchronized block on the
     * list, as in getMemberDisplayName.
     */
    public List<EntryTypeArray> memberList = Collections.synchronizedList(new ArrayList<EntryTypeArray>());
    
    public String getGroupName()
    {
        String groupNameTmp;
        // The fallback runs only when SystemUtil.isEmpty reports the stored name empty; otherwise
        // the stored name is returned as it is.
        if (SystemUtil.isEmpty(groupName))
        {
            StringBuffer strBuff = new StringBuffer();
            if (memberList != null)
            {
                // Only the first four members count: with 6 members strLen becomes 4, so entries 0
                // to 3 are used.
                int strLen = memberList.size();
                if (strLen > 4)
                {
                    strLen = 4;
                }
                for (int i = 0; i < strLen; i++)
                {
                    EntryTypeArray tmpArray = memberList.get(i);
                    if (tmpArray != null)
                    {
                        // The current user's own entry always gets MainService.myInfo.cName,
                        // replacing any name it held.
                        if (tmpArray.cURI.equals(MainService.getMyUri()))
                        {
                            tmpArray.cDisplayName = MainService.myInfo.cName;
                        }
                        else if (SystemUtil.isEmpty(tmpArray.cDisplayName))
                        {
                            // A missing name is looked up through ImUser.getImUser, which may read
                            // the database and update the shared user maps.
                            ImUser tmpUser = ImUser.getImUser(tmpArray.cURI);
                            if (tmpUser != null)
                            {
                                tmpArray.cDisplayName = tmpUser.displayName;
                            }
                        }
                        if ((tmpArray.cDisplayName != null) && (!"".equals(tmpArray.cDisplayName)))
                        {
                            // Each name gets a leading comma, giving for example ",Ann,Bob", and
                            // the replace below drops the first character to give "Ann,Bob".
                            strBuff.append(",").append(tmpArray.cDisplayName);
                        }
                    }
                }
                // On an empty buffer this replace does nothing, so a group with no usable names
                // gets "".
                strBuff.replace(0, 1, "");
                groupNameTmp = strBuff.toString();
            }
            else
            {
                groupNameTmp = "";
            }
        }
        else
        {
            groupNameTmp = groupName;
        }
        return groupNameTmp;
    }
    
    /**
     * Returns the display name of the first member whose cURI equals the argument, or null if none
     * does; holding the list's lock keeps concurrent changes from breaking the loop.
     */
    public String getMemberDisplayName(String paramString)
    {
        String str;
        synchronized (memberList)
        {
            for (EntryTypeArray localEntryTypeArray : memberList)
            {
                if (localEntryTypeArray.cURI.equals(paramString))
                {
                    str = localEntryTypeArray.cDisplayName;
                    return str;
                }
            }
        }
        str = null;
        return str;
    }
    
    public String toString()
    {
        return "ImPubGroup{groupUri='" + groupUri + '\'' + ", isTempGroup=" + isTempGroup + ", groupName='" + groupName + '\'' + ", notice=" + notice + ", myRole=" + myRole + ", memberList=" + memberList + ", groupAttribute=" + groupAttribute + ", isGet=" + isGet + ", memPsEventMap=" + memPsEventMap + '}';
    }
}
