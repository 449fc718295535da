/*
 * Request body for fetching a user's face feature, carrying the user id and feature version as
 * unvalidated bean properties.
 */
package cn.com.talletia.facerecognize.net;

/**
 * 下载人脸特征请求
 */
public class DownloadRequest extends RequestData {

    private String userId;
    private String featureVersion;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFeatureVersion() {
        return featureVersion;
    }

    public void setFeatureVersion(String featureVersion) {
        this.featureVersion = featureVersion;
    }
}
