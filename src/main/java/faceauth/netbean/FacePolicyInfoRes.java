/*
 * Response holding the face privacy policy as HTML text, read through getContent.
 */
package faceauth.netbean;

import java.io.Serializable;

/**
 * 人脸隐私政策内容（HTML）
 */
public class FacePolicyInfoRes implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
