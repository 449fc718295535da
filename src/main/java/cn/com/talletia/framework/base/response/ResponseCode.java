package cn.com.talletia.framework.base.response;

import java.io.Serializable;

/**
 * The result code of a server reply: {@link #SUCCESS} or an error code, with its message.
 */
public class ResponseCode implements Serializable {
    public static final String SUCCESS = "0000";

    private String code;
    private String msg;

    public ResponseCode() {
    }

    public ResponseCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ResponseCode(" + code + ", " + msg + ")";
    }
}
