/*
 * Holds one pairing of an email address with its alias, plus a key. All three fields start as
 * empty strings, so the getters return "" rather than null until a setter stores something else.
 */
package com.talletia.softda.email.alias;

/**
 * 邮件地址与别名的对应
 */
public class EmailAliasInfo
{
    /** the search key that found this entry */
    private String key = "";
    private String alias = "";
    private String emailAddress = "";

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getAlias() { return alias; }
    public void setAlias(String alias) { this.alias = alias; }
    public String getEmailAddress() { return emailAddress; }
    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }
}
