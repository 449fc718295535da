/*
 * Holds one busy-time row as eight string fields, each read and written through a plain getter and
 * setter with no checks, so null and malformed values are stored as given. Dates stay text rather
 * than parsed values, and comparing them is left to whoever reads the row.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import java.io.Serializable;

/**
 * Time a user blocked as busy, as the device keeps it.
 */
public class T_CAL_Takeup implements Serializable {

    /**
     * BID and ID are kept as two separate keys, as in T_CAL_EventInfo.
     */
    private String BID;
    private String ID;
    private String CreateDate;
    private String EDate;
    private String ESDate;
    private String EEDate;
    /**
     * EnabledFlag is stored as plain text, and no method in this class reads its value.
     */
    private String EnabledFlag;
    private String LastUpdateDate;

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

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public String getEDate() {
        return EDate;
    }

    public void setEDate(String eDate) {
        this.EDate = eDate;
    }

    public String getESDate() {
        return ESDate;
    }

    public void setESDate(String eSDate) {
        this.ESDate = eSDate;
    }

    public String getEEDate() {
        return EEDate;
    }

    public void setEEDate(String eEDate) {
        this.EEDate = eEDate;
    }

    public String getEnabledFlag() {
        return EnabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        this.EnabledFlag = enabledFlag;
    }

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.LastUpdateDate = lastUpdateDate;
    }

}
