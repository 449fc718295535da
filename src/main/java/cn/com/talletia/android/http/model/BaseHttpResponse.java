/*
 * Decides whether a server answer succeeded by comparing its result code with a success code that
 * subclasses may override.
 */
package cn.com.talletia.android.http.model;

import cn.com.talletia.android.http.constants.ResultCodeConstants;

import java.io.Serializable;

/**
 * A server's answer: successful when its result code is the success code.
 */
public abstract class BaseHttpResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient Boolean successful;

    public abstract String getResultCode();

    public abstract String getResultDesc();

    public String getDefaultSucessCode() {
        return ResultCodeConstants.CODE_COMMON_SUCCESS;
    }

    /**
     * A stored false from setSuccessful forces failure; true or unset falls through to the code
     * comparison, so true cannot turn a non-success code into success.
     */
    public boolean getSuccessful() {
        if (successful != null && !successful) {
            return false;
        }
        return getDefaultSucessCode().equals(getResultCode());
    }

    public void setSuccessful(boolean success) {
        this.successful = success;
    }
}
