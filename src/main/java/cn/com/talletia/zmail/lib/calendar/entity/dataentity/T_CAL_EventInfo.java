/*
 * Holds one calendar event row as plain string fields plus a tag list, each read and written
 * through a getter and setter pair with no checks or conversion. Flags and dates are all kept as
 * text, so callers compare them as strings; e.g. isMeeting matches EType against the string form
 * of EventType.MEETING. Only isMeeting and isCreatorUser derive anything. Every other method hands
 * back or stores the field as given, null included.
 */
package cn.com.talletia.zmail.lib.calendar.entity.dataentity;

import java.io.Serializable;
import java.util.List;

import cn.com.talletia.zmail.lib.calendar.entity.netentity.NoteTagInfo;

/**
 * A calendar event as the device keeps it (times in server time, "yyyy-MM-dd HH:mm:ss").
 */
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;

/**
 * Serializable, so every field type must stay serializable for the object to pass through Java
 * serialization, including the list held in TAGS and its NoteTagInfo elements.
 */
public class T_CAL_EventInfo implements Serializable {

    /**
     * BID and ID are separate fields; T_CAL_RemindInfo points to an event by its BID.
     */
    private String BID;
    private String ID;
    private String UserID;
    private String EMailAccountID;
    private String Title;
    private String Content;
    private String Address;
    private String CDT;
    private String EType;
    private String IsSubmit;
    private String ExtInfo;
    private String EDate;
    private String ESDate;
    private String EEDate;
    private String LastUpdateDate;
    private String LastUpdateBy;
    private String RepeatEnd;
    private String RepeatType;
    private String RepeatEndDate;
    private String TZ;
    private String TZCode;
    private String EStatus;
    private String IsDealed;
    private String EventReceiveStatue;
    private String IsPrivate;
    private String PUsers;
    private String NPUsers;
    private String SYNNO;
    private String SU;
    private String SU2;
    private String SUEmail;
    private String SUName;
    private String SUID;
    private String SUNO;
    private String EnabledFlag;
    private String CreateDate;
    private String CreateBy;
    /**
     * Two tag fields are kept side by side, TAGSStr as text and TAGS as a list. Neither setter
     * updates the other, so a caller that changes one must bring the other in line itself.
     */
    private String TAGSStr;
    private List<NoteTagInfo> TAGS;

    public String getBID() {
        return BID;
    }

    /**
     * Setters store any value, null included, without checks, so a row can hold any mix of missing
     * and present fields.
     */
    public void setBID(String v) {
        this.BID = v;
    }

    public String getID() {
        return ID;
    }

    public void setID(String v) {
        this.ID = v;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        this.UserID = userID;
    }

    public String getEMailAccountID() {
        return EMailAccountID;
    }

    public void setEMailAccountID(String eMailAccountID) {
        this.EMailAccountID = eMailAccountID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getCDT() {
        return CDT;
    }

    public void setCDT(String v) {
        this.CDT = v;
    }

    public String getEType() {
        return EType;
    }

    public void setEType(String eType) {
        this.EType = eType;
    }

    public String getIsSubmit() {
        return IsSubmit;
    }

    public void setIsSubmit(String isSubmit) {
        this.IsSubmit = isSubmit;
    }

    public String getExtInfo() {
        return ExtInfo;
    }

    public void setExtInfo(String extInfo) {
        this.ExtInfo = extInfo;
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

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.LastUpdateDate = lastUpdateDate;
    }

    public String getLastUpdateBy() {
        return LastUpdateBy;
    }

    public void setLastUpdateBy(String lastUpdateBy) {
        this.LastUpdateBy = lastUpdateBy;
    }

    public String getRepeatEnd() {
        return RepeatEnd;
    }

    public void setRepeatEnd(String repeatEnd) {
        this.RepeatEnd = repeatEnd;
    }

    public String getRepeatType() {
        return RepeatType;
    }

    public void setRepeatType(String repeatType) {
        this.RepeatType = repeatType;
    }

    public String getRepeatEndDate() {
        return RepeatEndDate;
    }

    public void setRepeatEndDate(String repeatEndDate) {
        this.RepeatEndDate = repeatEndDate;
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

    public String getEStatus() {
        return EStatus;
    }

    public void setEStatus(String eStatus) {
        this.EStatus = eStatus;
    }

    public String getIsDealed() {
        return IsDealed;
    }

    public void setIsDealed(String isDealed) {
        this.IsDealed = isDealed;
    }

    public String getEventReceiveStatue() {
        return EventReceiveStatue;
    }

    public void setEventReceiveStatue(String eventReceiveStatue) {
        this.EventReceiveStatue = eventReceiveStatue;
    }

    public String getIsPrivate() {
        return IsPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.IsPrivate = isPrivate;
    }

    public String getPUsers() {
        return PUsers;
    }

    public void setPUsers(String pUsers) {
        this.PUsers = pUsers;
    }

    public String getNPUsers() {
        return NPUsers;
    }

    public void setNPUsers(String nPUsers) {
        this.NPUsers = nPUsers;
    }

    public String getSYNNO() {
        return SYNNO;
    }

    public void setSYNNO(String v) {
        this.SYNNO = v;
    }

    public String getSU() {
        return SU;
    }

    public void setSU(String v) {
        this.SU = v;
    }

    public String getSU2() {
        return SU2;
    }

    public void setSU2(String v) {
        this.SU2 = v;
    }

    public String getSUEmail() {
        return SUEmail;
    }

    public void setSUEmail(String sUEmail) {
        this.SUEmail = sUEmail;
    }

    public String getSUName() {
        return SUName;
    }

    public void setSUName(String sUName) {
        this.SUName = sUName;
    }

    public String getSUID() {
        return SUID;
    }

    public void setSUID(String v) {
        this.SUID = v;
    }

    public String getSUNO() {
        return SUNO;
    }

    public void setSUNO(String v) {
        this.SUNO = v;
    }

    public String getEnabledFlag() {
        return EnabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        this.EnabledFlag = enabledFlag;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        this.CreateDate = createDate;
    }

    public String getCreateBy() {
        return CreateBy;
    }

    public void setCreateBy(String createBy) {
        this.CreateBy = createBy;
    }

    public String getTAGSStr() {
        return TAGSStr;
    }

    public void setTAGSStr(String tAGSStr) {
        this.TAGSStr = tAGSStr;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show in this event; setTAGS
     * likewise keeps the caller's list rather than a copy.
     */
    public List<NoteTagInfo> getTAGS() {
        return TAGS;
    }

    public void setTAGS(List<NoteTagInfo> v) {
        this.TAGS = v;
    }


    /**
     * Compares the enum constant's string form with EType by equals, so a null EType or one in
     * different letter case gives false.
     */
    public boolean isMeeting() {
        return EventType.MEETING.toString().equals(EType);
    }

    /** Whether [uno] created the event. */
    public boolean isCreatorUser(String uno) {
        // A null or empty uno is never the creator. Otherwise uno matches when it equals SUNO, or
        // when SU contains uno wrapped in double quotes. E.g. with SU ["123","456"], uno 456 gives
        // true, while uno 45 gives false, because SU has no quote right after 45.
        return uno != null && !uno.isEmpty() && (uno.equals(SUNO) || (SU != null && SU.contains("\"" + uno + "\"")));
    }
}
