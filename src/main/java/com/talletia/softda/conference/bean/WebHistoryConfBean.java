/*
 * Result of a history conference query: inherited result fields, conference details, start and end
 * times, and duration. The member list starts empty and non-null, strings start empty and ints
 * start at 0, so unfilled fields read as blank rather than null.
 */
package com.talletia.softda.conference.bean;

import java.util.ArrayList;

public class WebHistoryConfBean extends WebConfHttpResultBean
{
    public String mstrUserAccount = "";
    public String mstrConfUri = "";

    public int miConfType = 0;

    public String mstrChairman = "";

    public int miSpecialConfType = 0;

    public int miMediaType = 0;

    public String mstrConfSubject = "";

    public int miVideoCap = 0;

    public int miTotalterSize = 0;

    public int miConfSize = 0;
    public String mstrConfStartTime = "";
    public String mstrConfEndTime = "";
    public String mstrDownloadPwd = "";
    public int miDuration = 0;
    public ArrayList<WebConfMemberInfoBean> mMemberList = new ArrayList<>();
}
