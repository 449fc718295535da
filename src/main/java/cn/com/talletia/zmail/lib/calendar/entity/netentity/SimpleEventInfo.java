/*
 * Holds one calendar event as a flat set of string fields and converts it to and from the app's
 * stored records. Gson fills the fields by matching JSON keys to field names. The static
 * fromDataModel overloads build an instance from a T_CAL_Takeup, a CALEventInfo or a
 * T_CAL_EventInfo, and toViewModel maps it back to a T_CAL_EventInfo. Invitation state lives in IH
 * and HS: updateInviteStatus writes both, and getRealStatue, isWaitHandle and
 * hasInvitationAndAvailable read them. CNO and JOIN are filled from the ExtInfo JSON only when
 * setExtInfo runs, and BID is the identity used by getUniqueValue, equals and hashCode.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.CALContact;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarDBConvertUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.RichMeetingUtil;
import cn.com.talletia.zmail.lib.calendar.entity.BaseListDataOrderEventEntity;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameterized with itself so the list base class can order and compare these entries. It is
 * Serializable, so the non-transient fields below, including the cached currTime, are part of its
 * serialized form.
 */
public class SimpleEventInfo extends BaseListDataOrderEventEntity<SimpleEventInfo> implements Serializable{

    /**
     * Gson reads each JSON key into the field with the same name, so renaming a field here changes
     * which key it reads. ExtInfo is the only field with an explicit key.
     */
    private String CNO;
    private String ID;
    private String BID;
    private String OID;
    private String UID;
    private String TI;
    private String TTI;
    private String C;
    private String IUT;
    private String TC;
    private String LC;
    private String FC;
    private String IH;
    private String HS;
    private String HATS;
    private String OD;
    private String IVID;
    /**
     * With both flags false, Expose keeps accountId out of JSON only when the Gson instance is
     * built with excludeFieldsWithoutExposeAnnotation; otherwise the annotation has no effect.
     */
    @Expose(deserialize = false, serialize = false)
    String accountId;
    private String SD;
    private String ED;
    private String T;

    private String DT;
    /**
     * Bound to the JSON key EXTINFO. Gson sets it by reflection without calling setExtInfo, so CNO
     * and JOIN are not derived from it during parsing.
     */
    @SerializedName("EXTINFO")
    private String ExtInfo;

    private String S;
    private String SYNNO;
    private String SU;
    private String TZ;
    private String TZCODE;
    /**
     * Caches the app-time form of SD. getCurrAppTime fills it lazily, and isEqualsStatus replaces
     * it when a fresh conversion differs.
     */
    String currTime;

    private String A;
    private String P;
    private String NF;
    private String IP;
    private String TN;
    private String CDT;
    private String CT;
    private String EF;
    private String RT;
    private String RET;
    private String RED;
    private String CB;
    private String CD;
    private String LUB;
    private String LUD;
    private String JOIN;


    /**
     * Set only by the takeup overload of fromDataModel, from the takeup's EDate.
     */
    private String date;
    /**
     * JSON form of the tags. Whenever it is non-empty, getTags rebuilds TAGS from it.
     */
    private String tagsStr;
    private List<NoteTagInfo> TAGS;

    /**
     * Type tokens used by getUserInfo to parse SU as either a CALContact or a T_ZM_ContactInfo.
     */
    static final TypeToken tpyToken =
            new TypeToken<CALContact>() {};
    static final TypeToken tpyContactToken =
            new TypeToken<T_ZM_ContactInfo>() {};

    // 保证Gson反序列化不出错, 尽量不添加新的成员属性

    public static SimpleEventInfo fromDataModel(T_CAL_Takeup takeup, String eventType) {
        // A null takeup yields null. Only nine fields are copied, and T comes from the caller's
        // eventType rather than from the takeup. Note that date receives EDate while ED receives
        // EEDate.
        if(takeup!=null){
            SimpleEventInfo entity = new SimpleEventInfo();
            entity.setBID(takeup.getBID());
            entity.setCD(takeup.getCreateDate());
            entity.setDate(takeup.getEDate());
            entity.setED(takeup.getEEDate());
            entity.setEF(takeup.getEnabledFlag());
            entity.setSD(takeup.getESDate());
            entity.setT(eventType);
            entity.setID(takeup.getID());
            entity.setLUD(takeup.getLastUpdateDate());

            return entity;
        }
        return null;

    }


    public List<NoteTagInfo> getTags() {
        // The list is re-parsed from tagsStr on every call while tagsStr is non-empty, which
        // replaces anything passed to setTags. The stored list is returned unchanged only when
        // tagsStr is empty and TAGS is already set.
        if(TAGS==null || !TextUtils.isEmpty(getTagsStr())){
            setTags(NoteTagInfo.from(getTagsStr()));
        }
        return TAGS;
    }

    public void setTags(List<NoteTagInfo> tags) {
        this.TAGS = tags;
    }

    public String getExtInfo() {
        return this.ExtInfo;
    }

    public void setExtInfo(String ei) {
        this.ExtInfo = ei;
        // CNO and JOIN are cleared first so values from an earlier ExtInfo do not survive. For
        // malformed JSON they stay empty while ExtInfo still keeps the raw string.
        CNO = "";
        JOIN = "";

        if (!TextUtils.isEmpty(ei)) {
            try {
                JSONObject jsonObject = new JSONObject(ei);
                if (jsonObject.has("CNO")) {
                    String cno = jsonObject.getString("CNO");
                    // An empty CNO in the JSON leaves CNO as the empty string. JOIN, by contrast,
                    // is copied as given.
                    if (!TextUtils.isEmpty(cno)) {
                        CNO = cno;
                    }
                }
                if (jsonObject.has("JOIN")) {
                    JOIN = jsonObject.getString("JOIN");
                }

                LogTools.d("EventInfo", "setExtInfo: %s, CNO: %s, JOIN: %s", ei, CNO, JOIN);
            } catch (JSONException e) {
                e.printStackTrace();
                LogTools.d("EventInfo", "setExtInfo: %s", ei);
            }
        }
    }

    /**
     * 获取扩展信息中的CNO
     */
    public String getCNO() {
        return CNO;
    }


    /**
     * 事件是否创建者本人
     *
     * @return true 创建者，false 邀请参与者
     */
    public boolean isCreateByOwner() {
        // Any CDT other than "3", including null, counts as created by the owner.
        return !"3".equals(getCDT());
    }

    /***
     *  是否为推送人
     * @param uno uno
     * @return true 是，false 否
     */
    public boolean isSyncNotifier(String uno) {

        // Unlike isSyncJoiner, uno is not wrapped in quotes here, so the match is on the raw text
        // inside NF.
        if (!StringUtil.isNotEmpty(NF) || StringUtil.isEmpty(uno)) {
            return false;
        }
        if (NF.contains(uno)) {
            return true;
        }

        return false;
    }

    /***
     *  是否为参与者
     * @param uno uno
     * @return true 是，false 否
     */
    public boolean isSyncJoiner(String uno) {
        if (!StringUtil.isNotEmpty(this.P) || StringUtil.isEmpty(uno)) {
            return false;
        }
        // Quoting makes the match cover a whole JSON string value. For example, uno 12 matches
        // "12" in P but not "123".
        uno = "\"" + uno + "\"";
        if (this.P.contains(uno)) {
            return true;
        }
        return false;
    }

    public boolean isCreatorUser(String uno){
        if (StringUtil.isEmpty(uno)) {
            return false;
        }
        // A null SU never matches. uno is wrapped in quotes, so it matches only a whole JSON
        // string value.
        return this.SU != null && this.SU.contains("\"" + uno + "\"");
    }

    /**
     *  是否有可用请求
     * @return true：有可用请求。false：无可用请求
     */
    public boolean hasInvitationAndAvailable() {
        // Example traces. IH "N" gives true. IH "Y" with HS "1" gives true. IH "Y" with HS "2"
        // gives false, because the invitation was handled but not received. An empty or null IH
        // always gives false.
        return hasInvitation() && !(isInvitationHandled() && !isInvitationReceived());
    }

    /**
     * 有会议请求
     *
     * @return true: 有请求。 false: 无请求
     */
    boolean hasInvitation() {
        // Any non-empty IH counts, including "N".
        return !TextUtils.isEmpty(IH);
    }

    /**
     * 会议请求已处理
     */
    public boolean isInvitationHandled() {
        return "Y".equals(IH);
    }

    /**
     * 会议请求是否已接收
     */
    public boolean isInvitationReceived() {
        return "1".equals(HS);
    }

    public boolean isWaitHandle(){
        //  没处理 || (非拒绝  &&  非接受) 要处理
        return !(isInvitationHandled() && ("1".equals(HS) || "2".equals(HS)));
    }

    /**
     * 会议是否有效
     *
     * @return true: 是。 false: 否
     */
    public boolean isEffective() {
        // ED and the current date are compared as strings, so the result follows time order only
        // if both use the same fixed-width format. A null or empty ED gives false.
        String date = CalendarDBConvertUtil.getCurrentDate(); // 当前时间

        return ED != null && !TextUtils.isEmpty(ED) && ED.compareTo(date) > 0;
    }

    /**
     * 会议是否有效
     *
     * @return true: 是。 false: 否
     */
    public boolean isEffective(String endTime) {
        // Same string comparison against a caller-supplied value. An ED equal to endTime is not
        // effective, because the comparison is strict.
        return ED != null && !TextUtils.isEmpty(ED) && ED.compareTo(endTime) > 0;
    }

    public String getIVID() {
        return IVID;
    }

    public void setIVID(String IVID) {
        this.IVID = IVID;
    }

    public String getIH() {
        return IH;
    }

    public void setIH(String IH) {
        this.IH = IH;
    }

    public String getHS() {
        return HS;
    }

    public void setHS(String HS) {
        this.HS = HS;
    }

    public String getOD() {
        return OD;
    }

    public void setOD(String OD) {
        this.OD = OD;
    }

    @Override
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBID() {
        return BID;
    }

    public void setBID(String BID) {
        this.BID = BID;
    }

    public String getOID() {
        return OID;
    }

    public void setOID(String OID) {
        this.OID = OID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getTI() {
        return TI;
    }

    public void setTI(String TI) {
        this.TI = TI;
    }

    public String getTTI() {
        return TTI;
    }

    public void setTTI(String TTI) {
        this.TTI = TTI;
    }

    public String getC() {
        return C;
    }

    public void setC(String C) {
        this.C = C;
    }

    public String getIUT() {
        return IUT;
    }

    public void setIUT(String IUT) {
        this.IUT = IUT;
    }

    public String getTC() {
        return TC;
    }

    public void setTC(String TC) {
        this.TC = TC;
    }

    public String getLC() {
        return LC;
    }

    public void setLC(String LC) {
        this.LC = LC;
    }

    public String getFC() {
        return FC;
    }

    public void setFC(String FC) {
        this.FC = FC;
    }

    public String getT() {
        return T;
    }

    public void setT(String T) {
        this.T = T;
    }

    public String getSU() {
        return SU;
    }

    public void setSU(String SU) {
        this.SU = SU;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String SD) {
        this.SD = SD;
    }

    public String getED() {
        return ED;
    }

    public void setED(String ED) {
        this.ED = ED;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String DT) {
        this.DT = DT;
    }

    public String getTZ() {
        return TZ;
    }

    public void setTZ(String TZ) {
        this.TZ = TZ;
    }

    public String getTZCODE() {
        return TZCODE;
    }

    public void setTZCODE(String TZCODE) {
        this.TZCODE = TZCODE;
    }

    public String getA() {
        return A;
    }

    public void setA(String A) {
        this.A = A;
    }

    public String getP() {
        return P;
    }

    public void setP(String P) {
        this.P = P;
    }

    public String getNF() {
        return NF;
    }

    public void setNF(String NF) {
        this.NF = NF;
    }

    public String getHATS() {
        return HATS;
    }

    public void setHATS(String HATS) {
        this.HATS = HATS;
    }

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    public String getIP() {
        return IP;
    }

    public void setIP(String IP) {
        this.IP = IP;
    }

    public String getRT() {
        return RT;
    }

    public void setRT(String RT) {
        this.RT = RT;
    }

    public String getRET() {
        return RET;
    }

    public void setRET(String RET) {
        this.RET = RET;
    }

    public String getRED() {
        return RED;
    }

    public void setRED(String RED) {
        this.RED = RED;
    }

    public String getTN() {
        return TN;
    }

    public void setTN(String TN) {
        this.TN = TN;
    }

    public String getCDT() {
        return CDT;
    }

    public void setCDT(String CDT) {
        this.CDT = CDT;
    }

    public String getCT() {
        return CT;
    }

    public void setCT(String CT) {
        this.CT = CT;
    }

    public String getEF() {
        return EF;
    }

    public void setEF(String EF) {
        this.EF = EF;
    }

    public String getLUB() {
        return LUB;
    }

    public void setLUB(String LUB) {
        this.LUB = LUB;
    }

    public String getLUD() {
        return LUD;
    }

    public void setLUD(String LUD) {
        this.LUD = LUD;
    }

    public String getCB() {
        return CB;
    }

    public void setCB(String CB) {
        this.CB = CB;
    }

    public String getCD() {
        return CD;
    }

    public void setCD(String CD) {
        this.CD = CD;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public String getSYNNO() {
        return SYNNO;
    }

    /**
     * Returns this so the call can be chained, as setAccountId also allows.
     */
    public SimpleEventInfo setSYNNO(String SYNNO) {
        this.SYNNO = SYNNO;
        return this;
    }

    @Override
    public String getTitle() {
        return getTI();
    }


    /**
     * Ordering uses the raw SD string as stored, not the app-time value from getCurrAppTime.
     */
    @Override
    public String getOrderTimeValue() {
        return getSD();
    }

    @Override
    public boolean isFolder() {
        return false;
    }

    public String getAccountId() {
        return accountId;
    }

    public SimpleEventInfo setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    /**
     * BID is the identity key, and equals and hashCode rely on it.
     */
    @Override
    public String getUniqueValue() {
        return getBID();
    }

    public static SimpleEventInfo fromDataModel(T_CAL_EventInfo data) {
        // Passes a null remind record to the two-argument overload.
        return fromDataModel(data,null);
    }
    public static SimpleEventInfo fromDataModel(CALEventInfo data) {
        // The data argument must be non-null. UID is copied into both UID and accountId. IH and HS
        // are not set, so hasInvitation returns false for the result.
        SimpleEventInfo entity = new SimpleEventInfo();
        entity.setBID(data.getBID());
        entity.setID(data.getID());
        entity.setUID(data.getUID());
        entity.setAccountId(data.getUID());
        entity.setTI(data.getTI());

        // Called through the setter so that CNO and JOIN are derived from the ExtInfo JSON.
        entity.setExtInfo(data.getExtInfo());
        entity.setA(data.getA());
        entity.setCDT(data.getCDT());
        entity.setT(data.getT());
        entity.setDT(data.getDT());
        entity.setSD(data.getSD());
        entity.setED(data.getED());
        entity.setLUD(data.getLUD());
        entity.setRET(data.getRET());
        entity.setRT(data.getRT());
        entity.setRED(data.getRED());
        entity.setTZ(data.getTZ());
        entity.setTZCODE(data.getTZCode());
        // Both the list and its JSON string are stored. Because tagsStr is then non-empty, getTags
        // will return a list re-parsed from that JSON.
        entity.setTags(data.getTAGS());
        entity.setTagsStr(NoteTagInfo.toJson(data.getTAGS()));
        entity.setS(data.getS());
        entity.setIP(data.getIP());
        entity.setP(data.getP());
        entity.setNF(data.getNF());
        entity.setSU(data.getSU());
        entity.setEF(data.getEF());
        return entity;
    }

    /**
     * 从本地对象中获取会议信息实体
     * @param eventInfo 本地存储会议对象
     * @return SimpleEventInfo
     */
    public static SimpleEventInfo fromDataModel(T_CAL_EventInfo eventInfo,T_CAL_RemindInfo remindInfo) {
        SimpleEventInfo entity = new SimpleEventInfo();
        entity.setBID(eventInfo.getBID());
        entity.setID(eventInfo.getID());
        entity.setUID(eventInfo.getUserID());
        entity.setAccountId(eventInfo.getEMailAccountID());
        entity.setTI(eventInfo.getTitle());
        entity.setA(eventInfo.getAddress());
        entity.setCDT(eventInfo.getCDT());
        entity.setT(eventInfo.getEType());

        // An empty or "0" IsDealed both map to IH "N" with HS "0". Any other value sets IH "Y" and
        // takes HS from the receive status. For example, IsDealed "1" with receive status "2"
        // gives IH "Y" and HS "2", so isWaitHandle returns false.
        if(TextUtils.isEmpty(eventInfo.getIsDealed())){
            /*本地没有处理过，从未收到过请求*/
            entity.setHS("0");
            entity.setIH("N");
        }else if("0".equals(eventInfo.getIsDealed())){
            /*本地已收到请求*/
            entity.setHS("0");
            entity.setIH("N");
        }else {
            /*本地已处理过，表示已收到过请求*/
            entity.setIH("Y");
            entity.setHS(eventInfo.getEventReceiveStatue());
        }
        entity.setDT(eventInfo.getEDate());
        entity.setSD(eventInfo.getESDate());
        entity.setED(eventInfo.getEEDate());
        entity.setRET(eventInfo.getRepeatEnd());
        entity.setRT(eventInfo.getRepeatType());
        entity.setRED(eventInfo.getRepeatEndDate());
        entity.setTZ(eventInfo.getTZ());
        entity.setTZCODE(eventInfo.getTZCode());
        entity.setTagsStr(eventInfo.getTAGSStr());

        // The list is copied only when tagsStr is non-empty, and getTags would rebuild it from
        // tagsStr in that case anyway.
        if(!TextUtils.isEmpty(eventInfo.getTAGSStr()))
            entity.setTags(eventInfo.getTAGS());
        entity.setExtInfo(eventInfo.getExtInfo());
        entity.setS(eventInfo.getEStatus());
        entity.setIP(eventInfo.getIsPrivate());
        entity.setP(eventInfo.getPUsers());
        entity.setNF(eventInfo.getNPUsers());

        // An empty SU leaves SU null. Otherwise SU is parsed as a T_ZM_ContactInfo. When that
        // parse fails, the raw text is kept. When it succeeds, SU is re-serialized as a
        // CALContact: re-parsed directly if Email or userID is empty, or converted from the local
        // contact if not.
        if (!TextUtils.isEmpty(eventInfo.getSU())) {
            T_ZM_ContactInfo contactNew = JsonUtil.fromJson(eventInfo.getSU(), T_ZM_ContactInfo.class);
            if(contactNew != null){
                CALContact contactOld = null;
                if(TextUtils.isEmpty(contactNew.Email) || TextUtils.isEmpty(contactNew.userID)){
                    contactOld = JsonUtil.fromJson(eventInfo.getSU(), CALContact.class); // Email或userID为空时按CALContact解析
                }
                entity.setSU(JsonUtil.toJson((null!=contactOld)?contactOld:CALContact.getCalContactByLocalContactInfo(contactNew)));
            } else{
                entity.setSU(eventInfo.getSU());
            }
        }

        entity.setEF(eventInfo.getEnabledFlag());

        entity.setCD(eventInfo.getCreateDate());
        entity.setCB(eventInfo.getCreateBy());

        entity.setLUD(eventInfo.getLastUpdateDate());
        entity.setLUB(eventInfo.getLastUpdateBy());

        return entity;

    }

    /**
     * The inverse of the T_CAL_EventInfo overload of fromDataModel. Content is always emptied and
     * IsSubmit is always "1". Tags come from getTags, so a non-empty tagsStr wins over the stored
     * list.
     */
    public T_CAL_EventInfo toViewModel() {
        T_CAL_EventInfo info = new T_CAL_EventInfo();
        info.setBID(getBID());
        info.setID(getID());
        info.setUserID(getUID());
        info.setEMailAccountID(getAccountId());
        info.setTitle(getTI());
        info.setContent("");
        info.setAddress(getA());
        info.setCDT(getCDT());
        info.setTAGS(getTags());
        info.setEType(getT());
        info.setIsSubmit("1");
        info.setExtInfo(getExtInfo());
        info.setEDate(getDT());
        info.setESDate(getSD());
        info.setEEDate(getED());
        info.setLastUpdateDate(getLUD());
        info.setLastUpdateBy(getLUB());
        info.setRepeatEnd(getRET());
        info.setRepeatType(getRT());
        info.setRepeatEndDate(getRED());

        info.setTZ(getTZ());
        info.setTZCode(getTZCODE());

        info.setEStatus(getS());
        // IsDealed receives HS, and EventReceiveStatue receives "0" unless IH is "Y". Round trip
        // example: IH "Y" with HS "1" writes IsDealed "1" and receive status "1", and reading that
        // back gives IH "Y" with HS "1" again. HS "0" reads back as IH "N".
        info.setIsDealed(getHS());
        info.setEventReceiveStatue(getRealStatue());
        info.setIsPrivate(getIP());
        info.setPUsers(getP());
        info.setNPUsers(getNF());

        info.setSYNNO(getSYNNO());
        // The creator fields below are filled only when SU parses to a non-null CALContact.
        CALContact contact = JsonUtil.fromJson(getSU(), CALContact.class);

        if (contact != null) {
            info.setSU2(JsonUtil.toJson(CALContact.getLocalContactInfoByCalContact(contact)));
            info.setSUEmail(contact.getE());
            info.setSUName(contact.getN());
            info.setSUID(contact.getUNO());
            info.setSUNO(contact.getUNO());
        }

        info.setEnabledFlag(getEF());

        info.setCreateDate(getCD());
        info.setCreateBy(getCB());
        return info;
    }

    /**
     *  1. 自己是创建者，不同步
     *  2. 无通知人员，同步
     *  3. 无参与者，不同步
     *  4. 在参与者列表里，同步
     *  5. 否则不在通知人员里才同步
     * @param uno 当前登录人uno
     * @return 是否同步
     */
    public boolean isSyncAyns(String uno){
        // isCreatorUser quotes uno itself; the checks after it use the form quoted below. The
        // checks run in the numbered order above, and the first one that decides returns.
        if( isCreatorUser(uno) ){
            return false;
        }
        uno = "\""+uno+"\"";
        // An empty NF decides the result before P is checked, so true is returned even when P is
        // also empty.
        if( TextUtils.isEmpty(this.NF) ){
            return true;
        }
        if(TextUtils.isEmpty(P)){
            return false;
        }

        if( P.contains(uno) ) {
            return true;
        }

        // Example: uno 7, P ["9"] and NF ["8"]. The user is not in P and NF lacks "7", so the
        // result is true. With NF ["7"] it would be false.
        return !this.NF.contains(uno);
    }


    public EventType getEventTypeEnum() {
        return EventType.fromString(getT());
    }

    /***
     *
     * @return HH:mm格式的 时间
     */
    public String getHourTime() {
        // Uses the cached app-time start from getCurrAppTime.
        return DateFormatUtil.getHourTime(getCurrAppTime());
    }
    public String getEndHourTime() {
        // Converts ED on every call. Unlike the start time, the result is not cached.
        return DateFormatUtil.getHourTime(TimeZoneUtil.getServer2AppTime(getED()));
    }

    public String getCurrAppTime() {
        // The conversion result is cached, so a later change of app time zone is not seen here
        // until isEqualsStatus refreshes currTime. A null result leaves the cache empty, and the
        // conversion is tried again on the next call.
        if (this.currTime == null)
            currTime = TimeZoneUtil.getServer2AppTime(getSD());
        return currTime;
    }

    public String getUserInfo() {
        if(TextUtils.isEmpty(getSU())){
            return "";
        }
        String displayName = "";
        // The parser is chosen by whether the raw JSON text contains an "E" key. A failed parse in
        // either branch yields the empty string.
        if(getSU().contains("\"E\"")){  /*含E字段时按CALContact解析*/
            CALContact uno = (CALContact) JsonUtil.fromJson(getSU(), tpyToken);
            if (uno != null) {
                return uno.getNationalValue();
            }
        }else {
            T_ZM_ContactInfo contactInfo = (T_ZM_ContactInfo) JsonUtil.fromJson(getSU(), tpyContactToken);
            if (contactInfo != null) {
                // 用户ID为空且有邮箱时返回邮箱
                if (TextUtils.isEmpty(contactInfo.getUserID()) && (contactInfo.getEmail() != null)) {
                    displayName = contactInfo.getEmail();
                } else {
                    displayName = contactInfo.getDisplayNameInListWithLanuage();
                    String userId = contactInfo.getUserID();
                    if (displayName == null) {
                        displayName = "";
                    }
                    return displayName + userId;
                }
            }
        }
        return displayName;
    }

    // 处理完成后，HS即是当前状态
    // 未处理时为未确认 0
    public String getRealStatue(){
        // HS is reported only once IH is "Y". For example, IH "N" with HS "2" still yields "0".
        if( this.isInvitationHandled() ){
            return this.HS;
        }
        return "0";
    }

    @Override
    public void updateInviteStatus(String status) {
        // IH is set to "Y" first so that getRealStatue and isWaitHandle treat the new HS as a
        // handled answer.
        setIH("Y");
        this.setHS(status);

        LogTools.i(TAG, "cachePut updateInviteStatus： " + status);
    }

    public boolean isMeeting() {
        // Compares T with the enum's toString form, so T must hold exactly that text.
        return EventType.MEETING.toString().equals(getT());
    }
    public boolean isRichMeeting() {
        return EventType.MEETING_RICH.toString().equals(getT());
    }

    /**
     * 获取事件类型
     *
     * @return value
     */
    @Override
    public String getType() {
        return getT();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SimpleEventInfo that = (SimpleEventInfo) o;
        return Objects.equals(getUniqueValue(), that.getUniqueValue());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getUniqueValue());
    }

    static final String TAG = "SimpleEventInfo";

    /**
     * 只有非富会议才可以比较状态
     *
     * @param event 数据
     * @return true  状态没有变化
     */
    @Override
    public boolean isEqualsStatus(IEvent event) {
        // Returns false for a non-SimpleEventInfo argument or a rich meeting, which forces the
        // caller to treat the status as changed. Otherwise it compares eight fields of the two
        // events.
        if (event instanceof SimpleEventInfo) {
            SimpleEventInfo model = (SimpleEventInfo) event;


            if (model.isRichMeeting()) {
                return false;
            }

            // If the cached app-time start no longer matches a fresh conversion of SD, the app
            // time zone has likely changed. The cache is refreshed and false is returned so the
            // entry is redrawn, and the next comparison can then pass.
            if (!isEqual(this.getCurrAppTime(), TimeZoneUtil.getServer2AppTime(this.getSD()))) {
                LogTools.w(TAG, "时区改变?： %s --> %s",  this.getCurrAppTime(), TimeZoneUtil.getServer2AppTime(this.getSD()));
                currTime = TimeZoneUtil.getServer2AppTime(this.getSD());
                return false;
            }

            return isEqual(this.getHS(), model.getHS())
                    && isEqual(this.getIH(), model.getIH())
                    && isEqual(this.getSD(), model.getSD())
                    && isEqual(this.getED(), model.getED())
                    && isEqual(this.getTZ(), model.getTZ())
                    && isEqual(this.getTitle(), model.getTitle())
                    && isEqual(this.getA(), model.getA())
                    && isEqual(this.getTagsStr(), model.getTagsStr())
                    ;
        }
        return false;
    }

    public void setTagsStr(String tagsStr) {
        this.tagsStr = tagsStr;
    }

    public String getTagsStr() {
        return tagsStr;
    }


    /**
     * 是否已过可加入时间（开始前10分钟起可加入）
     *
     * @param currDate 当前时间
     * @return false - 未到加入时间
     * @see RichMeetingUtil#isJoinableBeforeStart(String) 入会提前开启时间
     */
    public boolean isRichMeetingAvaliable(String currDate) {
        // A JOIN value accepted by RichMeetingUtil allows joining at any time, skipping the
        // start-time check.
        if (RichMeetingUtil.isJoinableBeforeStart(JOIN)) {
            return true;
        }

        // Without an SD there is no start time to measure against, so joining is not allowed.
        if (SD == null || TextUtils.isEmpty(SD)) {
            return false;
        }

        try {
            Date startTime = DateFormatUtil.parse(SD);
            // The join time is derived from SD with an offset of -10 minutes and then formatted
            // back to a string. currDate must use the same format, because the check is a string
            // comparison. An equal string gives 0 and therefore false, and a parse failure also
            // gives false.
            Date aheadStartUpdateTime = DateFormatUtil.getDateForReduceMinuter(startTime, -10);

            String joinTime = DateFormatUtil.format(aheadStartUpdateTime);
            int res = currDate.compareTo(joinTime);

            LogTools.d("Event", "isRichMeetingAvaliable: %s = %s, %s => %d", SD, joinTime, currDate, res);

            return res > 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }


    @Override
    public String toString() {
        // Only BID, TI, SD and ED are printed, and SD appears under the label ES.
        return "SimpleEventInfo{" +
                "BID='" + BID + '\'' +
                ", TI='" + TI + '\'' +
                ", ES='" + SD + '\'' +
                ", ED='" + ED + '\'' +
                '}';
    }
}
