/*
 * Address book node with a name, URIs, two flags and a list of DepStaffAttr entries; the
 * constructor sets both flags false and creates an empty list, so callers can append without a
 * null check.
 */
package com.talletia.softda.im.bean;

import java.util.ArrayList;

public class EntrAddrBook
{
    public ArrayList<DepStaffAttr> depStaffList;
    public boolean isEly;
    public boolean isRoot;
    public String name;
    public String preUri;
    public String uri;
    
    public EntrAddrBook()
    {
        isRoot = false;
        isEly = false;
        depStaffList = new ArrayList<DepStaffAttr>();
    }
}
