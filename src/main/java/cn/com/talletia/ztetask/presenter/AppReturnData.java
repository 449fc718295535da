/*
 * Holds a response code object and a transaction id. setCode and setMessage create the code object
 * lazily, and the getters return "" while it is absent.
 */
package cn.com.talletia.ztetask.presenter;

import cn.com.talletia.framework.base.response.ResponseCode;

public class AppReturnData {

    private ResponseCode code;
    private String trans_id;

    /**
     * For mock data only!
     *
     * @param code
     * @param message
     */
    public void mock(String code, String message) {
        // Always replaces any existing code object with a new one.
        this.code = new ResponseCode();
        this.code.setCode(code);
        this.code.setMsg(message);
    }

    public AppReturnData setCode(String code) {
        if (this.code == null) {
            this.code = new ResponseCode();
        }
        this.code.setCode(code);
        return this;
    }

    public ResponseCode getResponseCode() {
        return code;
    }

    public String getCode() {
        return null == code ? "" : code.getCode();
    }

    public String getMessage() {
        return null == code ? "" : code.getMsg();
    }

    public void setMessage(String message) {
        if (this.code == null) {
            this.code = new ResponseCode();
        }
        code.setMsg(message);
    }

    public boolean isSuccess() {
        // Success means the code string is exactly "0000"; a missing code reads as "" and so
        // counts as a failure.
        return ("0000").equals(getCode());
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }
}
