/*
 * Six public String fields; the constructor sets each to an empty string, so none is null on a
 * fresh instance.
 */
package com.talletia.softda.ocx;

public class FireUcsTupleServicePara {
    public String cID;
    public String cBasic;
    public String cServiceID;
    public String cVersion;
    public String cTimeStamp;
    public String cContact;

    public FireUcsTupleServicePara(){
        cID = "";
        cBasic = "";
        cServiceID = "";
        cVersion = "";
        cTimeStamp = "";
        cContact = "";
    }
}
