/*
 * Base for conference HTTP results: miResult starts at -1 and the failure reason empty.
 */
package com.talletia.softda.conference.bean;

public class WebConfHttpResultBean
{
    public int miResult = -1;
    public String mstrFailReason = "";
}
