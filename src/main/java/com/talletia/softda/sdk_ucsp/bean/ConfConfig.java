package com.talletia.softda.sdk_ucsp.bean;

/**
 * One conference server the user can pick: its address, names and SIP ports, and the SIP mode
 * (0 UDP, 1 TCP) chosen with it.
 */
public class ConfConfig
{
    /** The standard SIP port, used when a server names no port of its own. */
    private static final int SIP_PORT = 5060;

    private String address;

    private String name;

    private String nameEn;

    private int udpPort = SIP_PORT;

    private int tcpPort = SIP_PORT;

    private int sipMode = 1;

    public ConfConfig(String address, String name, String nameEn)
    {
        this.address = address;
        this.name = name;
        this.nameEn = nameEn;
    }

    public String getAddress()
    {
        return address;
    }

    public String getName()
    {
        return name;
    }

    public String getNameEn()
    {
        return nameEn;
    }

    public int getUdpPort()
    {
        return udpPort;
    }

    public int getTcpPort()
    {
        return tcpPort;
    }

    public int getSipMode()
    {
        return sipMode;
    }

    public void setSipMode(int sipMode)
    {
        this.sipMode = sipMode;
    }

    @Override
    public String toString()
    {
        return "ConfConfig{address='" + address + "', name='" + name + "', udpPort=" + udpPort + ", tcpPort="
                + tcpPort + ", sipMode=" + sipMode + "}";
    }
}
