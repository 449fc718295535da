/*
 * Holds the server address, port, credentials and protocol for one mail account, and turns them
 * into JavaMail session Properties for reading or for sending. The receive form builds every
 * property key from the protocal field, so protocal must be set before getReceiveProperties is
 * called. The send form always uses smtp keys and ignores protocal. Both forms write validate into
 * the auth property as the string true or false.
 */
package com.talletia.softda.email.bean;

import java.util.Properties;

/**
 * 邮件服务器登录信息（收信或发信）
 */
public class EmailLoginInfo
{
    private String emailServerHost = "";
    /**
     * The port is kept as a string and goes into the properties unchanged.
     */
    private String emailServerPort = "";
    private String userName = "";
    private String password = "";
    /**
     * Protocol name placed inside the property keys; for example, imap gives mail.imap.host and
     * mail.imap.port.
     */
    private String protocal = "";
    /**
     * Unlike the other strings, this field starts null.
     */
    private String cname;
    private boolean validate = false;

    /** Session properties for the store this login reads mail from (imap or pop3). */
    public Properties getReceiveProperties()
    {
        Properties p = new Properties();
        p.put("mail.store.protocol", protocal);
        // Example: protocal pop3 and host h give mail.store.protocol=pop3 and mail.pop3.host=h. If
        // protocal is empty, the keys become mail..host and mail..port.
        p.put("mail." + protocal + ".host", emailServerHost);
        p.put("mail." + protocal + ".port", emailServerPort);
        p.put("mail." + protocal + ".auth", validate ? "true" : "false");
        return p;
    }

    /** Session properties for sending through SMTP. */
    public Properties getSendProperties()
    {
        Properties p = new Properties();
        p.put("mail.transport.protocol", "smtp");
        p.put("mail.smtp.host", emailServerHost);
        p.put("mail.smtp.port", emailServerPort);
        p.put("mail.smtp.auth", validate ? "true" : "false");
        return p;
    }

    public String getEmailServerHost() { return emailServerHost; }
    public void setEmailServerHost(String emailServerHost) { this.emailServerHost = emailServerHost; }
    public String getEmailServerPort() { return emailServerPort; }
    public void setEmailServerPort(String emailServerPort) { this.emailServerPort = emailServerPort; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getProtocal() { return protocal; }
    public void setProtocal(String protocal) { this.protocal = protocal; }
    public String getCname() { return cname; }
    public void setCname(String cname) { this.cname = cname; }
    public boolean isValidate() { return validate; }
    public void setValidate(boolean validate) { this.validate = validate; }
}
