package com.talletia.softda.email.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 邮件线索信息
 *
 */
public class EmailClueInfo implements Serializable
{
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 2330100696554687879L;

    /**
     * 线索id
     */
    private String clueId;

    /**
     * 线索名称
     */
    private String clueName;

    /**
     * 最后一封线索邮件的时间
     */
    private Date lastClueEmailDate;

    /**
     * 线索邮件列表
     */
    private ArrayList<EmailAbstract> clueEmailList;

    /**
     * 构造函数
     */
    public EmailClueInfo()
    {
        clueId = "";
        clueName = "";
        // The date starts as null while the strings and the list start empty, so comparisons on it
        // need a null check.
        lastClueEmailDate = null;
        clueEmailList = new ArrayList<EmailAbstract>();
    }

    /**
     * @return the clueId
     */
    public String getClueId()
    {
        return clueId;
    }

    /**
     * @param clueId the clueId to set
     */
    public void setClueId(String clueId)
    {
        this.clueId = clueId;
    }

    /**
     * @return the clueName
     */
    public String getClueName()
    {
        return clueName;
    }

    /**
     * @param clueName the clueName to set
     */
    public void setClueName(String clueName)
    {
        this.clueName = clueName;
    }

    /**
     * @return the lastClueEmailDate
     */
    public Date getLastClueEmailDate()
    {
        return lastClueEmailDate;
    }

    /**
     * @param lastClueEmailDate the lastClueEmailDate to set
     */
    public void setLastClueEmailDate(Date lastClueEmailDate)
    {
        this.lastClueEmailDate = lastClueEmailDate;
    }

    /**
     * @return the clueEmailList
     */
    public ArrayList<EmailAbstract> getClueEmailList()
    {
        return clueEmailList;
    }

    /**
     * @param clueEmailList the clueEmailList to set
     */
    public void setClueEmailList(ArrayList<EmailAbstract> clueEmailList)
    {
        // Stores the list by reference. getShowClueEmailList copies whatever list is held when it
        // is called.
        this.clueEmailList = clueEmailList;
    }

    /**
     * @return 线索邮件列表的拷贝
     */
    @SuppressWarnings("unchecked")
    public ArrayList<EmailAbstract> getShowClueEmailList()
    {
        // Shallow copy: the new list holds the same EmailAbstract objects, so editing an entry
        // still affects the original. Throws NullPointerException if the list was set to null.
        return (ArrayList<EmailAbstract>)this.clueEmailList.clone();
    }
}
