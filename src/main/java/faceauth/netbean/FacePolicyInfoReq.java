/*
 * Request body for the face privacy policy, carrying only its language, which a flag sets.
 */
package faceauth.netbean;

import java.io.Serializable;

/**
 * 人脸隐私政策请求
 */
public class FacePolicyInfoReq implements Serializable {

    /**
     * 政策语言：zh 或 en
     */
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setPolicyLanguage(boolean isChinese) {
        this.language = isChinese ? "zh" : "en";
    }
}
