/*
 * X509 trust manager that accepts client certificates without checks and passes server chains to
 * the platform's default trust manager. It looks up that default manager on every server check,
 * from a TrustManagerFactory initialized with the system key store.
 */
package com.talletia.softda.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class ApiClient$MySSLSocketFactory$1 implements X509TrustManager
{
    
    public void checkClientTrusted(X509Certificate[] pX509Certificate, String pString)
    {
        
    }
    
    public void checkServerTrusted(X509Certificate[] pX509Certificate, String pString)
        throws CertificateException
    {
        if ((pX509Certificate == null) || (pX509Certificate.length == 0))
        {
            return;
        }
        // Validate the server chain against the platform's trusted CAs
        defaultTrustManager().checkServerTrusted(pX509Certificate, pString);
    }
    
    public X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }
    
    /**
     * Initializing the factory with a null KeyStore loads the platform's default trusted CAs, and
     * the first X509TrustManager offered is returned. A GeneralSecurityException is wrapped in
     * CertificateException so callers deal with one checked type, and a factory with no X509
     * manager also ends in CertificateException.
     */
    private static X509TrustManager defaultTrustManager()
        throws CertificateException
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers())
            {
                if (manager instanceof X509TrustManager)
                {
                    return (X509TrustManager) manager;
                }
            }
        }
        catch (GeneralSecurityException e)
        {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }
}
