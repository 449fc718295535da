/*
 * Query criteria whose defaults are iMediaType -1, iStatus -2 and empty Strings rather than null.
 */
package com.talletia.softda.ocx;

public class FireQueryConfStruct {
    public int iConfType;

    public int iMediaType = -1;

    public int iStatus = -2;
    public String cConfURI = "";
    public String cStartTime = "";

    public String cEndTime = "";
}
