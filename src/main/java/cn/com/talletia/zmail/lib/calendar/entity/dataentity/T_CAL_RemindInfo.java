/*
 * Holds one reminder row as three string fields with plain getters and setters. EID ties the
 * reminder to an event by that event's BID, and in this class the tie is only that matching text.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import java.io.Serializable;

/**
 * When the device reminds of an event (EID: the event's BID).
 */
public class T_CAL_RemindInfo implements Serializable {

    private String EID;
    private String RT;
    private String RTime;

    public String getEID() {
        return EID;
    }

    public void setEID(String v) {
        this.EID = v;
    }

    public String getRT() {
        return RT;
    }

    public void setRT(String v) {
        this.RT = v;
    }

    public String getRTime() {
        return RTime;
    }

    public void setRTime(String rTime) {
        this.RTime = rTime;
    }

}
