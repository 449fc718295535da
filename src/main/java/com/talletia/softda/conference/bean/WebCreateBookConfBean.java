/*
 * Result of booking a conference; all strings, including the member pin, start empty.
 */
package com.talletia.softda.conference.bean;

public class WebCreateBookConfBean extends WebConfHttpResultBean
{
    public String mstrUserAccount = "";
    public String mstrConfUri = "";
    public String mstrCreator = "";
    public String mstrSubject = "";
    public String mstrMemberPin = "";

}
