package com.talletia.softda.email.bean;

import java.util.ArrayList;
import java.util.Date;

import javax.mail.internet.InternetAddress;

/**
 * 邮件概要信息类
 * 
 */
public class EmailAbstract
{
    /**
     * 账号owner
     */
    private String owner = "";
    /**
     * 邮件ID
     */
    private String localId = "";

    /**
     * 邮件总ID
     */
    private String totalUid = "";
    /**
     * 邮件uid
     */
    private long uid = 0;
    /**
     * 上层会话ID
     */
    private String parentLocalId = "";
    /**
     * 发件人地址
     */
    private InternetAddress fromAddr = new InternetAddress();
    /**
     * 收件人地址
     */
    private ArrayList<InternetAddress> toAddr = new ArrayList<InternetAddress>();
    /**
     * 抄送人地址
     */
    private ArrayList<InternetAddress> ccAddr = new ArrayList<InternetAddress>();
    /**
     * 密送人地址
     */
    private ArrayList<InternetAddress> bccAddr = new ArrayList<InternetAddress>();
    /**
     * 主题
     */
    private String subject = "";
    /**
     * 大小
     */
    private int size = 0;
    /**
     * 发送时间
     */
    private Date date = new Date();
    /**
     * 文件夹全名称
     */
    private String folderFullName = "";

    /**
     * 文件夹名称
     */
    private String folderName = "";
    /**
     * 邮件类型标识
     */
    private int xMailType = 0;

    /**
     * 是否已读
     */
    private int readFlag = 0;
    /**
     * 关注标识
     */
    private int focusFlag = 0;
    /**
     * 是否星标
     */
    private int starFlag = 0;

    /**
     * 是否有正文
     */
    private int hasContent = 1;
    /**
     * 是否为html
     */
    private int isHtml = 0;

    /**
     * 是否有附件
     */
    private int hasAttach = 0;
    /**
     * 附件数
     */
    private int attachCount = 0;

    /**
     * 正文文件路径
     */
    private String bodyPath = "";

    /**
     * 签收标识
     */
    private int checkFlag = 0;

    /**
     * 删除标识
     */
    private int deleteFlag = 0;

    /**
     * 线索ID
     */
    private String clueId = "";

    /**
     * 主题拼音
     */
    private String pinyinSubject = "";

    /**
     * 是否是回收站邮件
     */
    private int ecdel = 0;

    /**
     * @return the owner
     */
    public String getOwner()
    {
        // All String fields start as empty strings and the lists start as empty lists, so getters
        // return non-null values until a setter stores null.
        return owner;
    }

    /**
     * @param owner the owner to set
     */
    public void setOwner(String owner)
    {
        // Setters here store the argument as given, with no checks or copies. Passing null
        // replaces the non-null default.
        this.owner = owner;
    }

    /**
     * @return the localId
     */
    public String getLocalId()
    {
        return localId;
    }

    /**
     * @param localId the localId to set
     */
    public void setLocalId(String localId)
    {
        this.localId = localId;
    }


    /**
     * @return the totalUid
     */
    public String getTotalUid()
    {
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
     * @return the uid
     */
    public long getUid()
    {
        // uid is a long that defaults to 0 and is separate from the String totalUid. Nothing in
        // this class keeps the two in step.
        return uid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(long uid)
    {
        this.uid = uid;
    }

    /**
     * @return the parentLocalId
     */
    public String getParentLocalId()
    {
        return parentLocalId;
    }

    /**
     * @param parentLocalId the parentLocalId to set
     */
    public void setParentLocalId(String parentLocalId)
    {
        this.parentLocalId = parentLocalId;
    }

    /**
     * @return the fromAddr
     */
    public InternetAddress getFromAddr()
    {
        // Defaults to an empty InternetAddress rather than null, so callers get an object even
        // before a sender is set.
        return fromAddr;
    }

    /**
     * @param fromAddr the fromAddr to set
     */
    public void setFromAddr(InternetAddress fromAddr)
    {
        this.fromAddr = fromAddr;
    }

    /**
     * @return the toAddr
     */
    public ArrayList< InternetAddress> getToAddr()
    {
        // Returns the bean's own list, not a copy, so adding or removing entries changes this
        // message's recipients.
        return toAddr;
    }

    /**
     * @param toAddr the toAddr to set
     */
    public void setToAddr(ArrayList< InternetAddress> toAddr)
    {
        // Keeps the caller's list by reference, so later changes to that list show up here as
        // well.
        this.toAddr = toAddr;
    }

    /**
     * @return the ccAddr
     */
    public ArrayList< InternetAddress> getCcAddr()
    {
        // Like getToAddr, this hands out the live list.
        return ccAddr;
    }

    /**
     * @param ccAddr the ccAddr to set
     */
    public void setCcAddr(ArrayList< InternetAddress> ccAddr)
    {
        this.ccAddr = ccAddr;
    }

    /**
     * @return the bccAddr
     */
    public ArrayList< InternetAddress> getBccAddr()
    {
        // Also returns the live list, so any edit the caller makes stays in this bean.
        return bccAddr;
    }

    /**
     * @param bccAddr the bccAddr to set
     */
    public void setBccAddr(ArrayList< InternetAddress> bccAddr)
    {
        this.bccAddr = bccAddr;
    }

    /**
     * @return the subject
     */
    public String getSubject()
    {
        return subject;
    }

    /**
     * @param subject the subject to set
     */
    public void setSubject(String subject)
    {
        this.subject = subject;
    }

    /**
     * @return the size
     */
    public int getSize()
    {
        return size;
    }

    /**
     * @param size the size to set
     */
    public void setSize(int size)
    {
        this.size = size;
    }

    /**
     * @return the date
     */
    public Date getDate()
    {
        // Returns the stored Date itself, so calling setTime on the result changes this bean. The
        // default is the moment the bean was constructed.
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(Date date)
    {
        this.date = date;
    }

    /**
     * @return the folderFullName
     */
    public String getFolderFullName()
    {
        return folderFullName;
    }

    /**
     * @param folderFullName the folderFullName to set
     */
    public void setFolderFullName(String folderFullName)
    {
        this.folderFullName = folderFullName;
    }

    /**
     * @return the folderName
     */
    public String getFolderName()
    {
        return folderName;
    }

    /**
     * @param folderName the folderName to set
     */
    public void setFolderName(String folderName)
    {
        this.folderName = folderName;
    }

    /**
     * @return the xMailType
     */
    public int getXMailType()
    {
        return xMailType;
    }

    /**
     * @param mailType the xMailType to set
     */
    public void setXMailType(int mailType)
    {
        xMailType = mailType;
    }

    /**
     * @return the readFlag
     */
    public int getReadFlag()
    {
        return readFlag;
    }

    /**
     * @param readFlag the readFlag to set
     */
    public void setReadFlag(int readFlag)
    {
        this.readFlag = readFlag;
    }

    /**
     * @return the focusFlag
     */
    public int getFocusFlag()
    {
        return focusFlag;
    }

    /**
     * @param focusFlag the focusFlag to set
     */
    public void setFocusFlag(int focusFlag)
    {
        this.focusFlag = focusFlag;
    }

    /**
     * @return the starFlag
     */
    public int getStarFlag()
    {
        return starFlag;
    }

    /**
     * @param starFlag the starFlag to set
     */
    public void setStarFlag(int starFlag)
    {
        this.starFlag = starFlag;
    }

    /**
     * @return the hasContent
     */
    public int getHasContent()
    {
        // hasContent defaults to 1, while every other int flag in this class defaults to 0.
        return hasContent;
    }

    /**
     * @param hasContent the hasContent to set
     */
    public void setHasContent(int hasContent)
    {
        this.hasContent = hasContent;
    }

    /**
     * @return the isHtml
     */
    public int isHtml()
    {
        // Despite the is prefix this returns an int, not a boolean, so callers compare it with a
        // number.
        return isHtml;
    }

    /**
     * @param isHtml the isHtml to set
     */
    public void setHtml(int isHtml)
    {
        // Pairs with isHtml(); the setter name drops the is prefix.
        this.isHtml = isHtml;
    }

    /**
     * @return the hasAttach
     */
    public int getHasAttach()
    {
        return hasAttach;
    }

    /**
     * @param hasAttach the hasAttach to set
     */
    public void setHasAttach(int hasAttach)
    {
        this.hasAttach = hasAttach;
    }

    /**
     * @return the attachCount
     */
    public int getAttachCount()
    {
        // attachCount is stored apart from hasAttach. No setter here updates one when the other
        // changes.
        return attachCount;
    }

    /**
     * @param attachCount the attachCount to set
     */
    public void setAttachCount(int attachCount)
    {
        this.attachCount = attachCount;
    }

    /**
     * @return the bodyPath
     */
    public String getBodyPath()
    {
        return bodyPath;
    }

    /**
     * @param bodyPath the bodyPath to set
     */
    public void setBodyPath(String bodyPath)
    {
        this.bodyPath = bodyPath;
    }

    /**
     * @return the checkFlag
     */
    public int getCheckFlag()
    {
        return checkFlag;
    }

    /**
     * @param checkFlag the checkFlag to set
     */
    public void setCheckFlag(int checkFlag)
    {
        this.checkFlag = checkFlag;
    }

    /**
     * @return the deleteFlag
     */
    public int getDeleteFlag()
    {
        return deleteFlag;
    }

    /**
     * @param deleteFlag the deleteFlag to set
     */
    public void setDeleteFlag(int deleteFlag)
    {
        // deleteFlag and ecdel are independent fields, and setting one leaves the other unchanged.
        this.deleteFlag = deleteFlag;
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
     * @return the pinyinSubject
     */
    public String getPinyinSubject()
    {
        return this.pinyinSubject;
    }

    /**
     * @param pinyinSubject the pinyinSubject to set
     */
    public void setPinyinSubject(String pinyinSubject)
    {
        this.pinyinSubject = pinyinSubject;
    }

    /**
     * @return the ecdel
     */
    public int getEcdel()
    {
        return ecdel;
    }

    /**
     * @param ecdel the ecdel to set
     */
    public void setEcdel(int ecdel)
    {
        this.ecdel = ecdel;
    }
}
