/*
 * Result of ending a conference, keyed by account and conference URI.
 */
package com.talletia.softda.conference.bean;

public class WebConfEndBean extends WebConfHttpResultBean
{   
    public String mstrUserAccount;
    public String mstrConfUri;
}
