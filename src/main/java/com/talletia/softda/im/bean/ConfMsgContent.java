package com.talletia.softda.im.bean;

import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;

import java.io.Serializable;

/**
 * A conference notice carried by a chat message: which conference, its number and password.
 */
public class ConfMsgContent implements Serializable
{
    private int confMsgType;
    private String confId;
    private String confName;
    private String confNum;
    private String passwd;

    public int getConfMsgType()
    {
        return confMsgType;
    }

    public void setConfMsgType(int confMsgType)
    {
        this.confMsgType = confMsgType;
    }

    public String getConfId()
    {
        return confId;
    }

    public void setConfId(String confId)
    {
        this.confId = confId;
    }

    public String getConfName()
    {
        return confName;
    }

    public void setConfName(String confName)
    {
        this.confName = confName;
    }

    public String getConfNum()
    {
        return confNum;
    }

    public void setConfNum(String confNum)
    {
        this.confNum = confNum;
    }

    public String getPasswd()
    {
        return passwd;
    }

    public void setPasswd(String passwd)
    {
        this.passwd = passwd;
    }

    /** The notice to forward for a conference (its id, name, number and password); null for none. */
    public static ConfMsgContent changeToForwardConfMsgContent(ConfCallBriefInfo info)
    {
        if (info == null)
        {
            return null;
        }
        ConfMsgContent content = new ConfMsgContent();
        content.confId = info.confID;
        content.confName = info.confName;
        content.confNum = info.confUri;
        content.passwd = info.confPassword;
        return content;
    }

    /** The conference this notice names, as the meeting screens take it. */
    public ConfCallBriefInfo formatToConfCallBriefInfo()
    {
        ConfCallBriefInfo info = new ConfCallBriefInfo();
        info.confID = confId;
        info.confName = confName;
        info.confUri = confNum;
        info.confPassword = passwd;
        return info;
    }
}
