package com.talletia.ucsp.vtcoresdk.jni.customClass;

/**
 * Stand-in for the video core's device-management server address (part of the native SDK).
 */
public class EmsAddress
{
    private String address = "";
    private int port;

    public EmsAddress()
    {
    }

    public EmsAddress(String address, int port)
    {
        this.address = address;
        this.port = port;
    }

    public String getAddress()
    {
        return address;
    }

    public int getPort()
    {
        return port;
    }
}
