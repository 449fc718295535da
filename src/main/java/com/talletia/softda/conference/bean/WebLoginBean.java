/*
 * Result of a web login, holding account, user id, name and business phone.
 */
package com.talletia.softda.conference.bean;

public class WebLoginBean extends WebConfHttpResultBean
{
    public String mstrUserAccount = "";
    public String mstrUserID = "";
    public String mstrUserName = "";
    public String mstrBusinessPhone = "";
}
