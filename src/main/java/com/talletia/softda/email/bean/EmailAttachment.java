/*
 * Holds one attachment's display name and file path, both empty strings until set.
 */
package com.talletia.softda.email.bean;

/**
 * 邮件附件
 */
public class EmailAttachment
{
    private String attachName = "";
    private String attachPath = "";

    public String getAttachName() { return attachName; }
    public void setAttachName(String attachName) { this.attachName = attachName; }
    public String getAttachPath() { return attachPath; }
    public void setAttachPath(String attachPath) { this.attachPath = attachPath; }
}
