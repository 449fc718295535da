/*
 * Result of joining a conference; strings start empty and both type ints start at 0.
 */
package com.talletia.softda.conference.bean;

public class WebJoinConfBean extends WebConfHttpResultBean
{
    public String mstrUserAccount = "";
    public String mstrConfUri = "";
    public String mstrMemberUri = "";
    public String mstrCreator = "";
    public String mstrHttpUserId = "";
    public int miConfType = 0;
    public int miJoinType = 0;
}
