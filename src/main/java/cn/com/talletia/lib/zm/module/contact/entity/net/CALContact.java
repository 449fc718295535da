package cn.com.talletia.lib.zm.module.contact.entity.net;

import java.io.Serializable;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

/**
 * A contact as the calendar server sends it: user number UNO, name N and mail address E.
 */
public class CALContact implements Serializable {

    private String UNO;
    private String N;
    private String E;

    public String getUNO() {
        return UNO;
    }

    public void setUNO(String UNO) {
        this.UNO = UNO;
    }

    public String getN() {
        return N;
    }

    public void setN(String n) {
        N = n;
    }

    public String getE() {
        return E;
    }

    public void setE(String e) {
        E = e;
    }

    /** How the contact is shown: its name followed by its user number. */
    public String getNationalValue() {
        return (N == null ? "" : N) + (UNO == null ? "" : UNO);
    }

    public static CALContact getCalContactByLocalContactInfo(T_ZM_ContactInfo info) {
        if (info == null) {
            return null;
        }
        CALContact contact = new CALContact();
        contact.UNO = info.userID;
        contact.N = info.userName;
        contact.E = info.Email;
        return contact;
    }

    public static T_ZM_ContactInfo getLocalContactInfoByCalContact(CALContact contact) {
        if (contact == null) {
            return null;
        }
        T_ZM_ContactInfo info = new T_ZM_ContactInfo();
        info.userID = contact.UNO;
        info.userName = contact.N;
        info.Email = contact.E;
        return info;
    }
}
