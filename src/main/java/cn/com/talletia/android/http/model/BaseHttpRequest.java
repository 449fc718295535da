/*
 * Describes where a web-service request goes and builds its URL from a scheme flag, a host, an
 * optional port and two optional path segments. Every address field is transient, so Java
 * serialization of a request carries only the fields subclasses add, not its target.
 */
package cn.com.talletia.android.http.model;

import java.io.Serializable;

/**
 * A request to a server's web service: sent as JSON (its own fields) to
 * http(s)://ip:port/webServicePath/webServiceMethod.
 */
public class BaseHttpRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    protected transient boolean serverHttpsFlag;

    protected transient String serverIp;

    protected transient String serverPort;

    protected transient String webServicePath;

    protected transient String webServiceMethod;

    public BaseHttpRequest() {
    }

    public BaseHttpRequest(boolean serverHttpsFlag, String serverIp, String serverPort) {
        this.serverHttpsFlag = serverHttpsFlag;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
    }

    public boolean isServerHttpsFlag() {
        return serverHttpsFlag;
    }

    public String getUrl() {
        StringBuilder url = new StringBuilder(serverHttpsFlag ? "https://" : "http://");
        url.append(serverIp);
        if (serverPort != null && serverPort.length() > 0) {
            url.append(':').append(serverPort);
        }
        if (webServicePath != null && webServicePath.length() > 0) {
            url.append('/').append(webServicePath);
        }
        if (webServiceMethod != null && webServiceMethod.length() > 0) {
            url.append('/').append(webServiceMethod);
        }
        return url.toString();
    }
}
