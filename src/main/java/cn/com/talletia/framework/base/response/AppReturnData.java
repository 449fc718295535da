package cn.com.talletia.framework.base.response;

import java.io.Serializable;

/**
 * A server reply: its result code, and the data ({@code bo}) on success.
 */
public class AppReturnData implements Serializable {
    private ResponseCode code;
    private Object bo;

    public ResponseCode getCode() {
        return code;
    }

    public void setCode(ResponseCode code) {
        this.code = code;
    }

    public Object getBo() {
        return bo;
    }

    public void setBo(Object bo) {
        this.bo = bo;
    }

    /** True when the code is {@link ResponseCode#SUCCESS}. */
    public boolean isSuccess() {
        return code != null && ResponseCode.SUCCESS.equals(code.getCode());
    }

    public String getSvcCode() {
        return code == null ? null : code.getCode();
    }

    public String getMessage() {
        return code == null ? null : code.getMsg();
    }
}
