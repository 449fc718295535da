package com.talletia.softda.login;

/**
 * One sign-in server of the server list: its domain and names, and the addresses of its SIP,
 * SS and AP services.
 */
public class SimgleServerInfoBean
{
    private String domain;
    private String chineseName;
    private String englishName;
    private String serverIp;
    private int port;
    private int apPort;
    private int xcapPort;
    private String sipServerIp;
    private String ssIp;
    private String apDomain;
    private String localIp;

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public String getChineseName()
    {
        return chineseName;
    }

    public void setChineseName(String chineseName)
    {
        this.chineseName = chineseName;
    }

    public String getEnglishName()
    {
        return englishName;
    }

    public void setEnglishName(String englishName)
    {
        this.englishName = englishName;
    }

    public String getServerIp()
    {
        return serverIp;
    }

    public void setServerIp(String serverIp)
    {
        this.serverIp = serverIp;
    }

    /** The port of the sign-in (SIP) service. */
    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    /** The port of the AP (SIP access point) service. */
    public int getApPort()
    {
        return apPort;
    }

    public void setApPort(int apPort)
    {
        this.apPort = apPort;
    }

    /** The port of the XCAP (HTTP) service. */
    public int getXcapPort()
    {
        return xcapPort;
    }

    public void setXcapPort(int xcapPort)
    {
        this.xcapPort = xcapPort;
    }

    public String getSipServerIp()
    {
        return sipServerIp;
    }

    public void setSipServerIp(String sipServerIp)
    {
        this.sipServerIp = sipServerIp;
    }

    public String getSsIp()
    {
        return ssIp;
    }

    public void setSsIp(String ssIp)
    {
        this.ssIp = ssIp;
    }

    public String getApDomain()
    {
        return apDomain;
    }

    public void setApDomain(String apDomain)
    {
        this.apDomain = apDomain;
    }

    /** This device's address as the server saw it in the last connection check. */
    public String getLocalIp()
    {
        return localIp;
    }

    public void setLocalIp(String localIp)
    {
        this.localIp = localIp;
    }

    @Override
    public String toString()
    {
        return "SimgleServerInfoBean{domain='" + domain + "', serverIp='" + serverIp + "', port=" + port
                + ", sipServerIp='" + sipServerIp + "', ssIp='" + ssIp + "', apDomain='" + apDomain + "'}";
    }
}
