/*
 * Conference snapshot with id, subject, capacity, current user count, lock and active flags,
 * whether this user is present, and a dialog id; all the flags are ints.
 */
package com.talletia.softda.ocx;

public class FireConInfoPara
{
    /** 会议ID */
    public String cConfURI;
    /** 会议主题 */
    public String cSubject;
    /** 最大人数 */
    public int    iMaxUser;
    /** 当前用户数 */
    public int    iUserNum;
    /** 会议锁定 */
    public int    iLocked;
    /** 激活状态 */
    public int    iActive;
    /** 本人是否在群中 */
    public int    iThisUserNum;
    /** 会话ID */
    public String cDlgId;


	@Override
	public String toString()
	{
		// Fields print alphabetically, strings first and then ints, with no quoting.
		return "FireConInfoPara [cConfURI=" + cConfURI + ", cDlgId=" + cDlgId
				+ ", cSubject=" + cSubject + ", iActive=" + iActive
				+ ", iLocked=" + iLocked + ", iMaxUser=" + iMaxUser
				+ ", iThisUserNum=" + iThisUserNum + ", iUserNum=" + iUserNum
				+ "]";
	}
}
