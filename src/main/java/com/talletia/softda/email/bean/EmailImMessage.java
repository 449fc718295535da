package com.talletia.softda.email.bean;

/**
 * 发送邮件即时消息体信息
 * 
 */
public class EmailImMessage
{
    /**
     * 邮件总ID
     */
    private String totalUid = "";
    /**
     * 发件人
     */
    private String senderUri = "";
    /**
     * 收件人
     */
    private String receiverUri = "";

    /**
     * 时间
     */
    private String time = "";
    /**
     * 主题
     */
    private String subject = "";
    /**
     * 邮件路径
     */
    private String mailPath = "";
    /**
     * 正文
     */
    private String body = "";
    /**
     * 是否有附件
     */
    private int hasAttach = 0;
    /**
     * 文件是否过大
     */
    private boolean tooBigFlag = false;

    /**
     * 消息种类
     */
    private int messageType = 0;

    /**
     * 附件路径
     */
    private String attachPath = "";

    /**
     * @return the totalUid
     */
    public String getTotalUid()
    {
        // Every String field defaults to an empty string, so getters never return null unless a
        // setter stored it.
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
     * @return the senderUri
     */
    public String getSenderUri()
    {
        return senderUri;
    }

    /**
     * @param senderUri the senderUri to set
     */
    public void setSenderUri(String senderUri)
    {
        this.senderUri = senderUri;
    }

    /**
     * @return the receiverUri
     */
    public String getReceiverUri()
    {
        return receiverUri;
    }

    /**
     * @param receiverUri the receiverUri to set
     */
    public void setReceiverUri(String receiverUri)
    {
        this.receiverUri = receiverUri;
    }

    /**
     * @return the time
     */
    public String getTime()
    {
        // The time is kept as a String, and nothing here parses or checks its format.
        return time;
    }

    /**
     * @param time the time to set
     */
    public void setTime(String time)
    {
        this.time = time;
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
     * @return the mailPath
     */
    public String getMailPath()
    {
        return mailPath;
    }

    /**
     * @param mailPath the mailPath to set
     */
    public void setMailPath(String mailPath)
    {
        this.mailPath = mailPath;
    }

    /**
     * @return the body
     */
    public String getBody()
    {
        return body;
    }

    /**
     * @param body the body to set
     */
    public void setBody(String body)
    {
        this.body = body;
    }

    /**
     * @return the hasAttach
     */
    public int getHasAttach()
    {
        // hasAttach is an int while tooBigFlag is a boolean, and neither is derived from
        // attachPath.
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
     * @return the tooBigFlag
     */
    public boolean isTooBigFlag()
    {
        return tooBigFlag;
    }

    /**
     * @param tooBigFlag the tooBigFlag to set
     */
    public void setTooBigFlag(boolean tooBigFlag)
    {
        this.tooBigFlag = tooBigFlag;
    }

    /**
     * @return the messageType
     */
    public int getMessageType()
    {
        // Defaults to 0; no other value is assigned inside this class.
        return messageType;
    }

    /**
     * @param messageType the messageType to set
     */
    public void setMessageType(int messageType)
    {
        this.messageType = messageType;
    }

    /**
     * @return the attachPath
     */
    public String getAttachPath()
    {
        // attachPath is stored separately from mailPath, so setting one leaves the other as it
        // was.
        return attachPath;
    }

    /**
     * @param attachPath the attachPath to set
     */
    public void setAttachPath(String attachPath)
    {
        this.attachPath = attachPath;
    }


}
