package cn.com.talletia.android.http;

import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The TLS socket factory handed to the image loader: trusts the given key store's certificates.
 */
public class MySSLSocketFactory extends SSLSocketFactory {

    public MySSLSocketFactory(KeyStore truststore) throws Exception {
        super(truststore);
    }
}
