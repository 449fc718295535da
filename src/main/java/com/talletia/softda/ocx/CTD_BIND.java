package com.talletia.softda.ocx;

/**
 * The bind part of a click-to-dial parameter: the phone bound to the account.
 */
public class CTD_BIND
{
    public String chPhone;
}
