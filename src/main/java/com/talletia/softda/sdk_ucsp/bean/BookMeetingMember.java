package com.talletia.softda.sdk_ucsp.bean;

import com.talletia.softda.util.PreferenceUtil;

/**
 * A member of a booked meeting: id, name and department in both languages, and whether the
 * member created the meeting (memberRole).
 */
public class BookMeetingMember
{
    public String userId;

    public String userUri;

    public String userName;

    public String userNameEn;

    public String deptFullNameCn;

    public String deptFullNameEn;

    public boolean memberRole;

    public BookMeetingMember(String userId, String userName, String userNameEn, String deptFullNameCn,
                             String deptFullNameEn)
    {
        this.userId = userId;
        this.userName = userName;
        this.userNameEn = userNameEn;
        this.deptFullNameCn = deptFullNameCn;
        this.deptFullNameEn = deptFullNameEn;
    }

    /** The name in the language the user chose; the other one when that one is empty. */
    public String getShowName()
    {
        String first = PreferenceUtil.isChineseLanguage() ? userName : userNameEn;
        String second = PreferenceUtil.isChineseLanguage() ? userNameEn : userName;
        return first == null || first.length() == 0 ? second : first;
    }
}
