package com.talletia.softda.moa.bean;

/**
 * Content shared into the app from outside, waiting for the main screen to forward it: its type
 * (1 text, 2 an image path, as RecentChatForwardActivity reads it) and the content itself.
 */
public class ShareBean
{
    private int shareType;

    private String shareContent;

    public ShareBean(int shareType, String shareContent)
    {
        this.shareType = shareType;
        this.shareContent = shareContent;
    }

    public int getShareType()
    {
        return shareType;
    }

    public String getShareContent()
    {
        return shareContent;
    }
}
