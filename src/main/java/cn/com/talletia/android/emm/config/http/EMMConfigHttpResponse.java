package cn.com.talletia.android.emm.config.http;

import cn.com.talletia.android.emm.config.vo.EMMConfigData;
import cn.com.talletia.android.http.model.BaseHttpResponse;

public class EMMConfigHttpResponse extends BaseHttpResponse {

    private static final long serialVersionUID = 1L;

    private String RC;

    private String RM;

    private EMMConfigData Config;

    public EMMConfigData getConfig() {
        return Config;
    }

    @Override
    public String getResultCode() {
        return RC;
    }

    @Override
    public String getResultDesc() {
        return RM;
    }
}
