package com.talletia.softda.email.bean;

import java.util.ArrayList;
import java.util.Date;

/**
 * 邮件联系人信息
 * 
 */
public class EmailSenderInfo
{
    /**
     * 全名
     */
    private String sender;

    /**
     * 全部的拼音
     */
    private String pinyinSender;

    /**
     * 最后一封邮件的时间
     */
    private Date lastEmailDate;

    /**
     * 同联系人的邮件列表
     */
    private ArrayList<EmailAbstract> senderEmailList;


    public EmailSenderInfo()
    {
        sender = "";
        pinyinSender = "";
        // lastEmailDate starts as null, unlike the strings and the list, so sorting or comparing
        // by it needs a null check.
        lastEmailDate = null;
        senderEmailList = new ArrayList<EmailAbstract>();
    }

    /**
     * @return the sender
     */
    public String getSender()
    {
        return sender;
    }

    /**
     * @param sender the sender to set
     */
    public void setSender(String sender)
    {
        this.sender = sender;
    }

    /**
     * @return the pinyinSender
     */
    public String getPinyinSender()
    {
        return pinyinSender;
    }

    /**
     * @param pinyinSender the pinyinSender to set
     */
    public void setPinyinSender(String pinyinSender)
    {
        this.pinyinSender = pinyinSender;
    }

    /**
     * @return the lastEmailDate
     */
    public Date getLastEmailDate()
    {
        return lastEmailDate;
    }

    /**
     * @param lastEmailDate the lastEmailDate to set
     */
    public void setLastEmailDate(Date lastEmailDate)
    {
        this.lastEmailDate = lastEmailDate;
    }

    /**
     * @return the senderEmailList
     */
    public ArrayList<EmailAbstract> getSenderEmailList()
    {
        // Returns the live list rather than a copy, so entries a caller adds stay in this object.
        return senderEmailList;
    }

    /**
     * @param senderEmailList the senderEmailList to set
     */
    public void setSenderEmailList(ArrayList<EmailAbstract> senderEmailList)
    {
        // Stored by reference, so the caller's list and this one are the same object.
        this.senderEmailList = senderEmailList;
    }
}
