/*
 * Result of an all-mute call, with account, conference URI and operation type.
 */
package com.talletia.softda.conference.bean;

public class WebConfAllMuteBean extends WebConfHttpResultBean
{
    public String mstrUserAccount;
    public String mstrConfUri;
    public int miOperType;

}
