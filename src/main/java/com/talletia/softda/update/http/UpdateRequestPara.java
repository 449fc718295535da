/*
 * Holds the fields an update request is built from: the server address, the port, the account and
 * the current version. Each is a String set through its setter with no checks, so any of them can
 * still be null when read.
 */
package com.talletia.softda.update.http;

/**
 * What an update request needs: the update server, the account asking and its current version.
 */
public class UpdateRequestPara
{
    private String serverIp;
    /**
     * The port is kept as text and is not parsed or range-checked here.
     */
    private String serverPort;
    private String account;
    private String currentVersion;

    public String getServerIp()
    {
        return serverIp;
    }

    public void setServerIp(String serverIp)
    {
        this.serverIp = serverIp;
    }

    public String getServerPort()
    {
        return serverPort;
    }

    public void setServerPort(String serverPort)
    {
        this.serverPort = serverPort;
    }

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getCurrentVersion()
    {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion)
    {
        this.currentVersion = currentVersion;
    }
}
