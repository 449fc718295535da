/*
 * Holds result fields with no methods; the ints start at 0 and the Strings at null until a caller
 * fills them.
 */
package com.talletia.softda.ocx;

public class FireQueryConfResutStructEvent {
    public int iReturnCode;
    public int iConfType;
    public int iStatus;
    public String cConfURI;
    public String cSubject;
    public String cStartTime;
    public String cMaster;
    public int iMediaType;
    public int iPeriod;
    public int iMaxMember;
}
