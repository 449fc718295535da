/*
 * Apache HTTP SSLSocketFactory subclass that passes socket creation to the socket factory of the
 * SSLContext in its package-visible field. The super constructor gets a null factory, so
 * sslContext must be set before either createSocket is called, or they throw NullPointerException.
 */
package com.talletia.softda.http;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class ApiClient$MySSLSocketFactory extends SSLSocketFactory
{
    SSLContext sslContext;
    
    @Override
    public Socket createSocket()
        throws IOException
    {
        return sslContext.getSocketFactory().createSocket();
    }
    
    @Override
    public Socket createSocket(Socket pSocket, String pString, int pInt, boolean pBoolean)
        throws IOException
    {
        // Layered form: wraps an already connected socket for the given host and port, and the
        // boolean tells whether closing the SSL socket also closes the socket beneath it.
        return sslContext.getSocketFactory().createSocket(pSocket, pString, pInt, pBoolean);
    }
    
    protected ApiClient$MySSLSocketFactory()
    {
        super((javax.net.ssl.SSLSocketFactory) null);
    }
}
