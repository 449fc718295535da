/*
 * Serializable set of string fields plus one int; the fixed serialVersionUID keeps stored copies
 * readable after compatible changes to the class.
 */
package com.talletia.softda.im.bean;

import java.io.Serializable;

public class SearchObj
    implements Serializable
{
    private static final long serialVersionUID = -5023321133921316213L;
    public String cCity;
    public String cName;
    public String cSex;
    public String cURI;
    public String num;
    public int iOld;
    public String status;
}
