package cn.com.talletia.android.app.common.http;

import cn.com.talletia.android.http.model.BaseHttpRequest;

/**
 * A request of a plug-in app to its server: the command it names and, where the request carries
 * one, the user's token, sent as JSON to http(s)://ip:port/webServicePath/webServiceMethod.
 */
public class AppHttpRequest extends BaseHttpRequest {

    private static final long serialVersionUID = 1L;

    protected String CommandName;

    protected String Token;

    public AppHttpRequest(boolean serverHttpsFlag, String serverIp, String serverPort) {
        super(serverHttpsFlag, serverIp, serverPort);
    }

    public String getCommandName() {
        return CommandName;
    }

    public String getToken() {
        return Token;
    }
}
