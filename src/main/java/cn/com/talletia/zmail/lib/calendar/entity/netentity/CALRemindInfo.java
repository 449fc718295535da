package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import java.io.Serializable;

/**
 * A reminder of an event as the server sends it (EID: the event's BID).
 */
public class CALRemindInfo implements Serializable {

    private String EID;
    private String RT;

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

}
