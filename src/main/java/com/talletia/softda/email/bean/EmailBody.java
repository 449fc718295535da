package com.talletia.softda.email.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件体信息
 * 
 */

public class EmailBody
{
    /**
     * 邮件总ID
     */
    private String totalUid;
    /**
     * 邮件正文
     */
    private List<EmailBodyMime> emailBodyMimeList;

    /**
     * 邮件附件链表
     */
    private ArrayList<EmailAttachment> emailAttachList = null;

    /**
     * @return the totalUid
     */
    public String getTotalUid()
    {
        // Unlike EmailAbstract, no field here has an initial value, so all three start as null.
        return totalUid;
    }

    /**
     * @param totalUid the totalUid to set
     */
    public void setTotalUid(String totalUid)
    {
        this.totalUid = totalUid;
    }

    /**
     * @return the emailBodyMime
     */
    public List<EmailBodyMime> getEmailBodyMime()
    {
        // May be null. The setter stores the caller's list without copying it.
        return emailBodyMimeList;
    }

    /**
     * @param emailBodyMime the emailBodyMime to set
     */
    public void setEmailBodyMime(List<EmailBodyMime> emailBodyMime)
    {
        this.emailBodyMimeList = emailBodyMime;
    }

    /**
     * @return the emailAttachList
     */
    public ArrayList<EmailAttachment> getEmailAttachList()
    {
        // Null until setEmailAttachList is called, so callers must check for null before
        // iterating.
        return emailAttachList;
    }

    /**
     * @param emailAttachList the emailAttachList to set
     */
    public void setEmailAttachList(ArrayList<EmailAttachment> emailAttachList)
    {
        this.emailAttachList = emailAttachList;
    }
}
