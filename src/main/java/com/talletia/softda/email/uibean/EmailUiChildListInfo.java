/*
 * Describes one group of an expandable list: its type, display name, unread count and the child
 * rows under it. The list starts empty and not null.
 */
package com.talletia.softda.email.uibean;

import java.util.ArrayList;
import java.util.List;

/**
 * 从父子ExpandableListView显示的子Item的数据描述。
 * 子列表包含文件夹和邮件摘要
 *
 */
public class EmailUiChildListInfo {
    //子列表的类型为文件夹或邮件摘要
    private int childType = 0;
    //设置子列表的名称
    private String listName = "";
    //子列表内容信息
    private List<EmailUiChildInfo> childList = new ArrayList<EmailUiChildInfo>();

    //子列表的未读邮件数
    private int unreadCount = 0;

    //获取子列表类型
    public int getChildType()
    {
        return childType;
    }

    //设置子列表类型
    public void setChildType(int childType)
    {
        this.childType = childType;
    }

    //获取子列表名称
    public String getListName()
    {
        return listName;
    }

    //设置子列表名称
    public void setListName(String listName)
    {
        this.listName = listName;
    }

    //获取子列表内容信息，为邮件文件夹及邮件摘要的列表
    public List<EmailUiChildInfo> getChildList()
    {
        // Returns the live list, so callers can add rows in place without calling setChildList.
        return childList;
    }

    //设置子列表内容信息，为邮件文件夹及邮件摘要的列表
    public void setChildList(List<EmailUiChildInfo> childList)
    {
        this.childList = childList;
    }

    //获取未读邮件数
    public int getUnreadCount()
    {
        return unreadCount;
    }

    //设置未读邮件数
    public void setUnreadCount(int unreadCount)
    {
        // Stored as given; nothing here checks it against the rows in childList.
        this.unreadCount = unreadCount;
    }
}
