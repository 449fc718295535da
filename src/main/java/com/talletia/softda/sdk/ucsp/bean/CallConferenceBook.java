/*
 * Holds one booked or created conference as public fields: identifiers, name, media type,
 * password, chair and creator names in two languages, schedule, members, change markers and chat
 * link. It has no logic beyond toString, so every int starts at 0 and every reference at null
 * until a producer fills it.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

/***
 *  创建会议成功回调需要返回的结构  confId字段有值表示该消息是会议成功的通知，为空表示是会议失败的通知
 */
public class CallConferenceBook {
    public String callID; //会议Call ID
    public String confID; //会议号码的E164号
    public String confUri; //会议号码URI
    public String conferenceName; //会议名称
    public int mediaType; //媒体类型，记录创建或入会会议的媒体类型，保证与会议媒体一致，具体定义参见Constant中 MEDIA_TYPE_X字段
    public String conferencePassword; //会议密码
    public String chairManID; //会议主席号码
    public String chairManName; //会议主席名
    public String chairManNameEn; //英文
    public String createrID; //创建者号码
    public String createrName;
    public String createrNameEn;
    public String startTime; //会议开始时间,UTC格式
    public String endTime; //会议结束时间,UTC格式
    public int duration; //会议时长,单位为分钟,小于0表示无结束限制
    public int notifyTime;  //[0,15Min,30Min...]表示会议开始前多长时间通知
    public String createrDeptName;
    public String createrDeptNameEn;
    /**
     * Element type is CallONEMemberInfo, not CallConfMemberInfo; the list can be null, since
     * nothing here creates it.
     */
    public ArrayList<CallONEMemberInfo> memberList;
    /**
     * Stored independently of memberList; nothing here recomputes it from the list's size, so the
     * two can differ if only one is updated.
     */
    public int memberCount;     //成员总数量
    /**
     * Both this and memberChange read 0 on a fresh object, meaning unchanged.
     */
    public int startTimeChange;     //记录开始时间是不是修改了，1表示修改了，0表示没有修改
    public int memberChange;    //记录成员是不是新增了或者减少了，1表示修改了，0表示没有修改
    /**
     * Defaults to 0, the normal entry path, when not set.
     */
    public int enterDetailType; //进入会议的方式 0: 正常通过创建会议入会或通过notify触发查询入会 1:取消提醒入会
    public String chatUri; //聊天会话号码
    public String chatName; //聊天会话名称
    public String chairManDeptName;
    public String chairManDeptNameEn;
    public int prolongTime;//会议延长时长
    public String myName;
    public String myNameEn;
    public String myDeptName;
    public String myDeptNameEn;

    @Override
    public String toString() {
        // Prints memberList through ArrayList.toString, which calls each member's toString, so the
        // output grows with the member count; a null list prints as null.
        return "CallConferenceBook{" +
                "callID='" + callID + '\'' +
                ", confID='" + confID + '\'' +
                ", confUri='" + confUri + '\'' +
                ", conferenceName='" + conferenceName + '\'' +
                ", mediaType=" + mediaType +
                ", conferencePassword='" + conferencePassword + '\'' +
                ", chairManID='" + chairManID + '\'' +
                ", chairManName='" + chairManName + '\'' +
                ", chairManNameEn='" + chairManNameEn + '\'' +
                ", createrID='" + createrID + '\'' +
                ", createrName='" + createrName + '\'' +
                ", createrNameEn='" + createrNameEn + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", duration=" + duration +
                ", notifyTime=" + notifyTime +
                ", createrDeptName='" + createrDeptName + '\'' +
                ", createrDeptNameEn='" + createrDeptNameEn + '\'' +
                ", memberList=" + memberList +
                ", memberCount=" + memberCount +
                ", startTimeChange=" + startTimeChange +
                ", memberChange=" + memberChange +
                ", enterDetailType=" + enterDetailType +
                ", chatUri='" + chatUri + '\'' +
                ", chatName='" + chatName + '\'' +
                ", chairManDeptName='" + chairManDeptName + '\'' +
                ", chairManDeptNameEn='" + chairManDeptNameEn + '\'' +
                ", prolongTime=" + prolongTime +
                ", myName='" + myName + '\'' +
                ", myNameEn='" + myNameEn + '\'' +
                ", myDeptName='" + myDeptName + '\'' +
                ", myDeptNameEn='" + myDeptNameEn + '\'' +
                '}';
    }
}
