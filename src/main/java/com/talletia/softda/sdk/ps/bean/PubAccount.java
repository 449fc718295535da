package com.talletia.softda.sdk.ps.bean;

/**
 * A public account: its URI and the file of its logo.
 */
public class PubAccount
{
    public String uri;
    public String logoPath;
}
