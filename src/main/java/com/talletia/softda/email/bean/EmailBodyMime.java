package com.talletia.softda.email.bean;

/**
 * 邮件正文的一段：text/html 存内容，image/unknown 存文件路径
 */
public class EmailBodyMime
{
    /** "text", "html", "image" or "unknown" */
    private String type = "";
    private String content = "";
    private String path = "";

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    /** The file name of the saved part: the text after the last '/' of its path. */
    public String getMimeName()
    {
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }
}
