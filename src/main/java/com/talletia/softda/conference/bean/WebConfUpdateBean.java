/*
 * Result of a conference update, keyed by account, conference URI and creator.
 */
package com.talletia.softda.conference.bean;

public class WebConfUpdateBean extends WebConfHttpResultBean
{
    public String mstrUserAccount;
    public String mstrConfUri;
    public String mstrCreator;
}
