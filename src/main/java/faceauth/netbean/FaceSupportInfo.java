/*
 * Response flag telling whether the user supports face recognition; false until set.
 */
package faceauth.netbean;

import java.io.Serializable;

/**
 * 用户是否支持人脸识别
 */
public class FaceSupportInfo implements Serializable {

    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
