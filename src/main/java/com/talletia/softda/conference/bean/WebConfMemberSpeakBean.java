/*
 * Result of a member speak operation, targeting a member by URI and leg id.
 */
package com.talletia.softda.conference.bean;

public class WebConfMemberSpeakBean extends WebConfHttpResultBean
{
    public String mstrUserAccount;
    public String mstrConfUri;
    public String mstrMemberUri;
    public int miLegId;
    public int miOperType;

}
