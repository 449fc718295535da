/*
 * Request body for uploading a user's face feature. It is a mutable bean with five string
 * properties: user id, system code, feature content, feature version and device type. Each
 * property is a plain getter and setter pair with no checks, so any property stays null until it
 * is set.
 */
package cn.com.talletia.facerecognize.net;

/**
 * 上传人脸特征请求
 */
public class UploadRequest extends RequestData {

    private String userId;
    private String systemCode;
    private String featureContent;
    private String featureVersion;
    private String deviceType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public String getFeatureContent() {
        return featureContent;
    }

    public void setFeatureContent(String featureContent) {
        this.featureContent = featureContent;
    }

    public String getFeatureVersion() {
        return featureVersion;
    }

    public void setFeatureVersion(String featureVersion) {
        this.featureVersion = featureVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
