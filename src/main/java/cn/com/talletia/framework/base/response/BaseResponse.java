package cn.com.talletia.framework.base.response;

import java.io.Serializable;

/**
 * A server reply whose data ({@code bo}) is one {@code T}.
 */
public class BaseResponse<T> implements Serializable {
    public static final String SUCCESS = ResponseCode.SUCCESS;

    private ResponseCode code;
    private T bo;

    public ResponseCode getCode() {
        return code;
    }

    public void setCode(ResponseCode code) {
        this.code = code;
    }

    public T getBo() {
        return bo;
    }

    public void setBo(T bo) {
        this.bo = bo;
    }

    /** True when the code is {@link ResponseCode#SUCCESS}. */
    public boolean isSuccess() {
        return code != null && SUCCESS.equals(code.getCode());
    }

    public String getSvcCode() {
        return code == null ? null : code.getCode();
    }

    public String getMessage() {
        return code == null ? null : code.getMsg();
    }
}
