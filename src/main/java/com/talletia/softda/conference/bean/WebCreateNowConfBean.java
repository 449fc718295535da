/*
 * Result of creating an immediate conference, with account, URI and creator.
 */
package com.talletia.softda.conference.bean;

public class WebCreateNowConfBean extends WebConfHttpResultBean
{
    public String mstrUserAccount = "";
    public String mstrConfUri = "";
    public String mstrCreator = "";
}
