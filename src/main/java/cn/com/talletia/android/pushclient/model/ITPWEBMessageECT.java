package cn.com.talletia.android.pushclient.model;

import cn.com.talletia.android.common.util.StringUtil;

/**
 * The extension (ECT) of a push message: names the web app (ITPWeb) it is for, if any.
 */
public class ITPWEBMessageECT {

    private String ITPWebAppId;

    public String getITPWebAppId() {
        return ITPWebAppId;
    }

    public boolean isITPWebAppMsg() {
        return StringUtil.isNotEmpty(ITPWebAppId);
    }
}
