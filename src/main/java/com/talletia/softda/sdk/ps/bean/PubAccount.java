package com.talletia.softda.sdk.ps.bean;

import java.io.Serializable;

/**
 * A public account: its URI and the file of its logo.
 */
public class PubAccount implements Serializable
{
    public String uri;
    public String logoPath;
}
