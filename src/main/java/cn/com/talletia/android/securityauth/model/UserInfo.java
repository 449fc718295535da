/*
 * Holds the signed-in user's details as five strings with plain getters and setters and no checks.
 * SSOAuthManager.getUserInfo fills UID from the saved user id when UID is null.
 */
package cn.com.talletia.android.securityauth.model;

import java.io.Serializable;

/**
 * The signed-in user as the SSO server describes it.
 */
public class UserInfo implements Serializable {

    /**
     * Fixed so that compatible changes to the class do not make earlier serialized copies
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    /** user id */
    private String UID;
    /** Chinese name */
    private String CNM;
    /** English name */
    private String ENM;
    /** department name */
    private String DPNM;
    /** position name */
    private String PNM;

    public String getUID() {
        return UID;
    }

    public void setUID(String uid) {
        UID = uid;
    }

    public String getCNM() {
        return CNM;
    }

    public void setCNM(String cnm) {
        CNM = cnm;
    }

    public String getENM() {
        return ENM;
    }

    public void setENM(String enm) {
        ENM = enm;
    }

    public String getDPNM() {
        return DPNM;
    }

    public void setDPNM(String dpnm) {
        DPNM = dpnm;
    }

    public String getPNM() {
        return PNM;
    }

    public void setPNM(String pnm) {
        PNM = pnm;
    }
}
