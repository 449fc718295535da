/*
 * Gives JavaMail a fixed user name and password whenever a session asks for credentials.
 */
package com.talletia.softda.email.bean;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 邮件服务器的用户名密码验证器
 */
public class EmailAuthenticator extends Authenticator
{
    private final String userName;
    private final String password;

    public EmailAuthenticator(String userName, String password)
    {
        this.userName = userName;
        this.password = password;
    }

    /**
     * Builds a new PasswordAuthentication from the stored values on each call.
     */
    @Override
    protected PasswordAuthentication getPasswordAuthentication()
    {
        return new PasswordAuthentication(userName, password);
    }
}
