/*
 * Result of setting a member's picture, naming the member by URI and leg id.
 */
package com.talletia.softda.conference.bean;

public class WebConfSetMemberPicBean extends WebConfHttpResultBean
{
    public String mstrUserAccount;
    public String mstrConfUri;
    public String mstrMemberUri;
    public int miLegId;
    public int miPicID;
}
