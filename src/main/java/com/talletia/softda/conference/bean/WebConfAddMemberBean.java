/*
 * Result of adding a member; its strings start null, unlike beans that default to empty.
 */
package com.talletia.softda.conference.bean;

public class WebConfAddMemberBean extends WebConfHttpResultBean
{
    public String mstrUserAccount;
    public String mstrConfUri;
    public String mstrMemberUri;
}
