/*
 * Holds one event as plain values: every field is a String except the tag list. Each getter
 * returns its field and each setter replaces it, with no checks, conversion or defaults. No field
 * depends on another, so the object can be filled in any order, and a field read before it is set
 * is null. The class is Serializable, so Java serialization writes all fields, the tag list
 * included.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import java.io.Serializable;
import java.util.List;

/**
 * A calendar event in the server's full form.
 */
public class CALEventInfo implements Serializable {

    private String BID;
    private String ID;
    private String UID;
    private String TI;
    private String ExtInfo;
    private String A;
    private String CDT;
    private String T;
    private String DT;
    private String SD;
    private String ED;
    private String LUD;
    private String RET;
    private String RT;
    private String RED;
    private String TZ;
    private String TZCode;
    private String S;
    private String IP;
    private String P;
    private String NF;
    private String SU;
    private String EF;
    /**
     * The tag list is kept as the reference it was given, not copied; NoteTagInfo.from and toJson
     * turn such a list to and from JSON text. Java serialization of this object fails if the
     * list's own class is not Serializable.
     */
    private List<NoteTagInfo> TAGS;

    public String getBID() {
        return BID;
    }

    public void setBID(String v) {
        this.BID = v;
    }

    public String getID() {
        return ID;
    }

    public void setID(String v) {
        this.ID = v;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String v) {
        this.UID = v;
    }

    public String getTI() {
        return TI;
    }

    public void setTI(String v) {
        this.TI = v;
    }

    public String getExtInfo() {
        return ExtInfo;
    }

    public void setExtInfo(String extInfo) {
        this.ExtInfo = extInfo;
    }

    public String getA() {
        return A;
    }

    public void setA(String v) {
        this.A = v;
    }

    public String getCDT() {
        return CDT;
    }

    public void setCDT(String v) {
        this.CDT = v;
    }

    public String getT() {
        return T;
    }

    public void setT(String v) {
        this.T = v;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String v) {
        this.DT = v;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String v) {
        this.SD = v;
    }

    public String getED() {
        return ED;
    }

    public void setED(String v) {
        this.ED = v;
    }

    public String getLUD() {
        return LUD;
    }

    public void setLUD(String v) {
        this.LUD = v;
    }

    public String getRET() {
        return RET;
    }

    public void setRET(String v) {
        this.RET = v;
    }

    public String getRT() {
        return RT;
    }

    public void setRT(String v) {
        this.RT = v;
    }

    public String getRED() {
        return RED;
    }

    public void setRED(String v) {
        this.RED = v;
    }

    public String getTZ() {
        return TZ;
    }

    public void setTZ(String v) {
        this.TZ = v;
    }

    public String getTZCode() {
        return TZCode;
    }

    public void setTZCode(String tZCode) {
        this.TZCode = tZCode;
    }

    public String getS() {
        return S;
    }

    public void setS(String v) {
        this.S = v;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String v) {
        this.IP = v;
    }

    public String getP() {
        return P;
    }

    public void setP(String v) {
        this.P = v;
    }

    public String getNF() {
        return NF;
    }

    public void setNF(String v) {
        this.NF = v;
    }

    public String getSU() {
        return SU;
    }

    public void setSU(String v) {
        this.SU = v;
    }

    public String getEF() {
        return EF;
    }

    public void setEF(String v) {
        this.EF = v;
    }

    /**
     * Returns the same list object, so changes made through it change this event.
     */
    public List<NoteTagInfo> getTAGS() {
        return TAGS;
    }

    /**
     * A null list is stored as null, and NoteTagInfo.toJson turns that into empty text.
     */
    public void setTAGS(List<NoteTagInfo> v) {
        this.TAGS = v;
    }

}
