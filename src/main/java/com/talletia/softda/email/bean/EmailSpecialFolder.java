package com.talletia.softda.email.bean;

import com.talletia.softda.email.interf.EmailInterface;

import java.util.ArrayList;

/**
 * 特殊文件夹邮件
 * 
 */

public class EmailSpecialFolder
{
    /**
     * 文件夹类型
     */
    int folderType;
    /**
     * 全部
     */
    private ArrayList<EmailAbstract> allEmailList;
    /**
     * 新邮件
     */
    private ArrayList<EmailAbstract> newEmailList;
    /**
     * 起始位置
     */
    private int head;
    /**
     * 结束位置
     */
    private int tail;

    /**
     * @param type 文件夹类型
     */
    public EmailSpecialFolder(int type)
    {
        super();
        folderType = type;
        allEmailList = new ArrayList<EmailAbstract>();
        newEmailList = new ArrayList<EmailAbstract>();
        head = -1;
        // Both bounds stay at -1, meaning no range exists, until getShowEmailList has run.
        tail = -1;

    }

    /**
     * @return the folderType
     */
    public int getFolderType()
    {
        return folderType;
    }

    /**
     * @param folderType the folderType to set
     */
    public void setFolderType(int folderType)
    {
        this.folderType = folderType;
    }

    /**
     * @return the allEmailList
     */
    public ArrayList<EmailAbstract> getAllEmailList()
    {
        return allEmailList;
    }

    /**
     * @param allEmailList the allEmailList to set
     */
    public void setAllEmailList(ArrayList<EmailAbstract> allEmailList)
    {
        this.allEmailList = allEmailList;
    }

    /**
     * @return the newEmailList
     */
    public ArrayList<EmailAbstract> getNewEmailList()
    {
        return newEmailList;
    }

    /**
     * @param newEmailList the newEmailList to set
     */
    public void setNewEmailList(ArrayList<EmailAbstract> newEmailList)
    {
        this.newEmailList = newEmailList;
    }

    /**
     * @return the head
     */
    public int getHead()
    {
        return head;
    }

    /**
     * @param head the head to set
     */
    public void setHead(int head)
    {
        this.head = head;
    }

    /**
     * @return the tail
     */
    public int getTail()
    {
        return tail;
    }

    /**
     * @param tail the tail to set
     */
    public void setTail(int tail)
    {
        this.tail = tail;
    }

    /**
     * 获取要显示的邮件列表
     * 
     * @return 要显示的邮件列表
     */
    @SuppressWarnings("unchecked")
    public ArrayList<EmailAbstract> getShowEmailList()
    {
        // Reloads the list on every call, discarding anything stored through setAllEmailList.
        allEmailList = EmailInterface.getEmailList(1);
        if (allEmailList.size() > 0)
        {
            // The range always spans the whole list: 5 emails give head 0 and tail 4.
            head = 0;
            tail = allEmailList.size() - 1;
        }
        else
        {
            // An empty list resets both bounds to -1.
            head = -1;
            tail = -1;
        }
        // Shallow copy, so changes to the order or size of the returned list leave allEmailList
        // intact.
        return (ArrayList<EmailAbstract>)allEmailList.clone();
    }
}
