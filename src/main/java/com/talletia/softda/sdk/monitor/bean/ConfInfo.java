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
}
