/*
 * Serializable holder for the face-authentication account: English and Chinese names, pass and
 * passDes values, the user id, and the chines flag that decides which name getName prefers.
 */
package faceauth;

import java.io.Serializable;

/**
 * 人脸认证的帐号信息，经 Intent 在人脸页面间传递
 */
public class FaceInfo implements Serializable {

    private boolean chines;
    private String nameEn;
    private String nameCh;
    private String pass;
    private String passDes;
    private String userID;

    public boolean isChines() {
        return chines;
    }

    public void setChines(boolean chines) {
        this.chines = chines;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameCh() {
        return nameCh;
    }

    public void setNameCh(String nameCh) {
        this.nameCh = nameCh;
    }

    /**
     * 按当前语言显示的姓名，缺少时用另一种
     */
    public String getName() {
        // With chines true, nameCh "" and nameEn "A", the preferred name is empty, so "A" is
        // returned. If both names are null or empty, the second one is returned as it is, which
        // may be null.
        String first = chines ? nameCh : nameEn;
        String second = chines ? nameEn : nameCh;
        return first == null || first.isEmpty() ? second : first;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getPassDes() {
        return passDes;
    }

    public void setPassDes(String passDes) {
        this.passDes = passDes;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        // Lists the id, both names and the flag; pass and passDes are left out.
        return "FaceInfo{userID=" + userID + ", nameCh=" + nameCh + ", nameEn=" + nameEn + ", chines=" + chines + "}";
    }
}
