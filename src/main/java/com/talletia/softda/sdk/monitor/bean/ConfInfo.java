package com.talletia.softda.sdk.monitor.bean;

/**
 * A conference as the monitoring records it, with what is shared in it.
 */
public class ConfInfo
{
    public String confUri;
    public String confName;
    public String shareType;
    public String shareNameCN;
    public String shareNameEN;
    /** "1" a started conference, "3" a joined one. */
    public String confType;
    public String mediaType;
    /** The code of the last operation done in the conference (mute, speaker, hang up ...). */
    public String operateType;
}
