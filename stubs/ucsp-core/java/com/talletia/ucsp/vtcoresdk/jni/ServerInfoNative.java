/*
 * In this stub each setter only stores its value in a static field and no server is contacted. The
 * domain, transfer mode, encryption and license values are never read back.
 */
package com.talletia.ucsp.vtcoresdk.jni;

import com.talletia.ucsp.vtcoresdk.jni.customClass.EmsAddress;

/**
 * Stand-in for the video core's native server settings (a JNI library that does not load on the
 * JVM): keeps the values the app sets so the core's readers see them.
 */
public class ServerInfoNative
{
    private static EmsAddress emsAddress = new EmsAddress();
    private static String sipServerAddress = "";
    private static String sipServerDomain = "";
    private static int sipServerPort;
    private static int sipTransferMode;
    private static boolean sipEncryptEnable;
    private static String licenseServerAddress = "";
    private static int licenseServerPort;

    public static EmsAddress getEmsAddress()
    {
        return emsAddress;
    }

    public static void setEmsAddress(String address, short port)
    {
        emsAddress = new EmsAddress(address, port);
    }

    public static void setSipServerAddress(String address)
    {
        sipServerAddress = address;
    }

    public static String getSipServerAddress()
    {
        return sipServerAddress;
    }

    public static void setSipServerDomain(String domain)
    {
        sipServerDomain = domain;
    }

    public static void setSipServerPort(int port)
    {
        sipServerPort = port;
    }

    public static int getSipServerPort()
    {
        return sipServerPort;
    }

    public static void setSipTransferMode(int mode)
    {
        sipTransferMode = mode;
    }

    public static void setSipEncryptEnable(boolean enable)
    {
        sipEncryptEnable = enable;
    }

    public static void setLicenseServerAddress(String address)
    {
        licenseServerAddress = address;
    }

    public static void setLicenseServerPort(int port)
    {
        licenseServerPort = port;
    }
}
