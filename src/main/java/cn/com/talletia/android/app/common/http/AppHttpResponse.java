package cn.com.talletia.android.app.common.http;

import cn.com.talletia.android.http.model.BaseHttpResponse;

/**
 * A plug-in app server's answer: its result code (RC) and description (RM).
 */
public class AppHttpResponse extends BaseHttpResponse {

    private static final long serialVersionUID = 1L;

    private String RC;

    private String RM;

    @Override
    public String getResultCode() {
        return RC;
    }

    @Override
    public String getResultDesc() {
        return RM;
    }
}
