package com.talletia.softda.http;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * The credentials of the XCAP (HTTP) requests: the signed-in user's account and password,
 * answered to the servers' authentication challenges.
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
                return account == null ? null : new PasswordAuthentication(account, password);
            }
        });
    }
}
