package cn.com.talletia.android.http;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class WebServiceManager {

    private WebServiceManager() {
    }

    /** Web-service calls over HTTPS use the platform's default TLS settings. */
    public static void allowAllSSL() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
    }
}
