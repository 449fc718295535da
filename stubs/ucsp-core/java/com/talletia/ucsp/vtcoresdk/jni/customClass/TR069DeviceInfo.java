package com.talletia.ucsp.vtcoresdk.jni.customClass;

/**
 * Stand-in for the video core's device description (part of the native SDK).
 */
public class TR069DeviceInfo
{
    private final String model;
    private final String brand;
    private final String operatingSystem;
    private final String operatingVersion;
    private String appVersion = "";

    public TR069DeviceInfo(String model, String brand, String operatingSystem, String operatingVersion)
    {
        this.model = model;
        this.brand = brand;
        this.operatingSystem = operatingSystem;
        this.operatingVersion = operatingVersion;
    }

    public String getModel()
    {
        return model;
    }

    public String getBrand()
    {
        return brand;
    }

    public String getOperatingSystem()
    {
        return operatingSystem;
    }

    public String getOperatingVersion()
    {
        return operatingVersion;
    }

    public String getAppVersion()
    {
        return appVersion;
    }

    public void setAppVersion(String appVersion)
    {
        this.appVersion = appVersion;
    }
}
