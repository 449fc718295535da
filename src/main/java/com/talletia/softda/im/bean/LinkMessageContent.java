package com.talletia.softda.im.bean;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A link message (an app page, a shared article): what it shows, where it leads and which app
 * opens it. In a chat message it travels as one &lt;link .../&gt; element (formatForXml).
 */
public class LinkMessageContent implements Serializable
{
    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    /** 0 and 1: a page the in-app browser opens; 2: another app opens it. */
    private int appType;
    private String appName;
    private String title;
    private String content;
    /** A page's URL, or the package name of the app that opens it (appType 2). */
    private String linkUrl;
    /** The component class that the other app is started with (appType 2). */
    private String activeEntry;
    private String imageUrl;
    private String pubAccId;
    /** 1 when the link may be forwarded. */
    private int forward;

    public int getAppType()
    {
        return appType;
    }

    public void setAppType(int appType)
    {
        this.appType = appType;
    }

    public String getAppName()
    {
        return appName;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getLinkUrl()
    {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl)
    {
        this.linkUrl = linkUrl;
    }

    public String getActiveEntry()
    {
        return activeEntry;
    }

    public void setActiveEntry(String activeEntry)
    {
        this.activeEntry = activeEntry;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getPubAccId()
    {
        return pubAccId;
    }

    public void setPubAccId(String pubAccId)
    {
        this.pubAccId = pubAccId;
    }

    public int getForward()
    {
        return forward;
    }

    public void setForward(int forward)
    {
        this.forward = forward;
    }

    /** The link as a message's text. */
    public String formatForXml()
    {
        return "<link appType=\"" + appType + "\" appName=\"" + esc(appName) + "\" title=\"" + esc(title)
            + "\" content=\"" + esc(content) + "\" linkUrl=\"" + esc(linkUrl) + "\" activeEntry=\""
            + esc(activeEntry) + "\" imageUrl=\"" + esc(imageUrl) + "\" pubAccId=\"" + esc(pubAccId) + "\" forward=\"" + forward + "\"/>";
    }

    /** The link a message's text holds (formatForXml's form), null when it holds none. */
    public static LinkMessageContent parse(String xml)
    {
        if (xml == null || !xml.trim().startsWith("<link"))
        {
            return null;
        }
        LinkMessageContent link = new LinkMessageContent();
        Matcher m = ATTR.matcher(xml);
        while (m.find())
        {
            String v = unesc(m.group(2));
            switch (m.group(1))
            {
                case "appType":
                    try
                    {
                        link.appType = Integer.parseInt(v);
                    }
                    catch (NumberFormatException e)
                    {
                        link.appType = -1;
                    }
                    break;
                case "appName": link.appName = v; break;
                case "title": link.title = v; break;
                case "content": link.content = v; break;
                case "linkUrl": link.linkUrl = v; break;
                case "activeEntry": link.activeEntry = v; break;
                case "imageUrl": link.imageUrl = v; break;
                case "pubAccId": link.pubAccId = v; break;
                case "forward": link.forward = "1".equals(v) ? 1 : 0; break;
                default: break;
            }
        }
        return link;
    }

    private static String esc(String s)
    {
        return s == null ? "" : s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unesc(String s)
    {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
    }

    @Override
    public String toString()
    {
        return "LinkMessageContent{appType=" + appType + ", title='" + title + "', linkUrl='" + linkUrl + "'}";
    }
}
