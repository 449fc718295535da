package cn.com.talletia.lib.zm.entity.net;

/**
 * The outcome of one server call: success or not, the server's code and message, and the parsed
 * result object.
 */
public class ResponseInfo {

    private boolean success;
    private String code;
    private String message;
    private Object object;

    public ResponseInfo() {
    }

    public ResponseInfo(boolean success, String code, String message, Object object) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.object = object;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }
}
