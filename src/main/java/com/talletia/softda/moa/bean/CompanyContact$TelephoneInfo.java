package com.talletia.softda.moa.bean;

import java.io.Serializable;

/**
 * An office number of a company contact: area code (quHao) and number.
 */
public class CompanyContact$TelephoneInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final CompanyContact contact;
    public String quHao;
    public String telphone;

    public CompanyContact$TelephoneInfo(CompanyContact contact)
    {
        this.contact = contact;
    }

    @Override
    public String toString()
    {
        return (quHao == null ? "" : quHao) + telphone;
    }
}
