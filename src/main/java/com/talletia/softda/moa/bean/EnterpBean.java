package com.talletia.softda.moa.bean;

import com.talletia.softda.util.PropertiesUtil;

/**
 * The enterprise of this installation: the URI of its company in the directory.
 */
public class EnterpBean
{
    private static final EnterpBean INSTANCE = new EnterpBean();

    public static EnterpBean getInstance()
    {
        return INSTANCE;
    }

    /** The company URI set in softda.properties (CompanyUri), "" when none. */
    public String getCompanyUri()
    {
        return PropertiesUtil.getProperty("CompanyUri", "");
    }
}
