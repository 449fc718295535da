/*
 * One entry of a department listing, with a name, URIs, optional employee info and an int type.
 */
package com.talletia.softda.im.bean;

import com.talletia.softda.ocx.FireEmployeInfoPara;

public class DepStaffAttr
{
    public static int DEPARTMENT;
    public static int EMPLOYEE;
    public static int OTHER_SIP;
    public static int OTHER_TEL;
    
    public FireEmployeInfoPara elyInfo;
    public String name;
    public String preUri;
    public int type;
    public String uri;
    
    /**
     * Sets the entry codes at class load: DEPARTMENT 0, EMPLOYEE 1, OTHER_TEL 2, OTHER_SIP 3. They
     * are not final, so they are not compile-time constants.
     */
    static 
    {
        DEPARTMENT = 0;
        EMPLOYEE = 1;
        OTHER_TEL = 2;
        OTHER_SIP = 3;
    }
}
