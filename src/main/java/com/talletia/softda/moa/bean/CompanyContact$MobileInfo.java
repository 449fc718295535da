/*
 * Holds one mobile number and the contact it belongs to; toString returns the bare number, or null
 * when it is unset.
 */
package com.talletia.softda.moa.bean;

import java.io.Serializable;

/**
 * A mobile number of a company contact.
 */
public class CompanyContact$MobileInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final CompanyContact contact;
    public String mobile;

    public CompanyContact$MobileInfo(CompanyContact contact)
    {
        this.contact = contact;
    }

    @Override
    public String toString()
    {
        return mobile;
    }
}
