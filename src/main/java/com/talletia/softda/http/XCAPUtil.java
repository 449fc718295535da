package com.talletia.softda.http;

import com.talletia.softda.util.PropertiesUtil;

import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;

/**
 * The credentials of the XCAP (HTTP) requests: the signed-in user's account and password,
 * answered only to the authentication challenges of the check-device server (its host and port),
 * not to a proxy's or another host's.
 */
public class XCAPUtil
{
    private static volatile String account;
    private static volatile char[] password;

    public static void setCredentials(String user, String pwd)
    {
        account = user;
        password = pwd == null ? new char[0] : pwd.toCharArray();
        Authenticator.setDefault(new Authenticator()
        {
            @Override
            protected PasswordAuthentication getPasswordAuthentication()
            {
                try
                {
                    URL server = new URL(PropertiesUtil.getCheckDeviceUrl());
                    int port = server.getPort() == -1 ? server.getDefaultPort() : server.getPort();
                    if (account == null || getRequestorType() != RequestorType.SERVER
                            || !server.getHost().equalsIgnoreCase(getRequestingHost()) || port != getRequestingPort())
                    {
                        return null;
                    }
                }
                catch (MalformedURLException e)
                {
                    return null;
                }
                return new PasswordAuthentication(account, password);
            }
        });
    }
}
