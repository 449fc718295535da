/*
 * Passes member list rows, with the search text they were built for, from the thread that built
 * them to a receiver. Both fields stay null until set.
 */
package com.talletia.softda.sdk_ucsp.event;

import com.talletia.softda.sdk_ucsp.bean.ConfMemberItem;

import java.util.List;

/**
 * The member list rows built off the main thread, with the search text they were built for.
 */
public class ConfDataLoadFinishedEvent
{
    private List<ConfMemberItem> confMemberItemList;

    private String searchStr;

    public List<ConfMemberItem> getConfMemberItemList()
    {
        return confMemberItemList;
    }

    public void setConfMemberItemList(List<ConfMemberItem> confMemberItemList)
    {
        this.confMemberItemList = confMemberItemList;
    }

    public String getSearchStr()
    {
        return searchStr;
    }

    public void setSearchStr(String searchStr)
    {
        this.searchStr = searchStr;
    }

    @Override
    public String toString()
    {
        // Logs only the row count, and 0 when the list is null, not the rows themselves.
        return "ConfDataLoadFinishedEvent{rows=" + (confMemberItemList == null ? 0 : confMemberItemList.size())
                + ", searchStr='" + searchStr + "'}";
    }
}
