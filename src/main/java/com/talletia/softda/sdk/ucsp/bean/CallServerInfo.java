package com.talletia.softda.sdk.ucsp.bean;

/**
 * A conference (call) server: its names, and the addresses and ports of its conference, SIP and
 * XCAP services.
 */
public class CallServerInfo
{
    public int serverId;
    public String domain;
    public String nameCn;
    public String nameEn;
    public String confAddress;
    public int confPort;
    public String sipAddress;
    public int sipPort;
    /** 1 SIP over TCP, 0 over UDP. */
    public int useTcp;
    public String xcapAddress;
    public int xcapPort;
}
