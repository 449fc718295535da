/*
 * Holds a set of capability flags, counters and text settings as package-private fields. Only
 * bAUID_CALL_PIM is public, and toString reports only part of the state.
 */
package com.talletia.softda.ocx;

public class FireGetXCAPCapsInfoPara {

	long nNeedSet;
	long bAUID_IMS_PIM;
	long bAUID_SMS_PIM;
	long bAUID_MMS_PIM;
	long bAUID_FAX_PIM;
	/**
	 * The only field here that code outside com.talletia.softda.ocx can read or write.
	 */
	public long bAUID_CALL_PIM; 
	long bAUID_MMC_PIM;
	long bAUID_Email_PIM;
	long bAUID_Schedule_PIM;// 日程安排
	long bAUID_Notice_PIM;
	long bAUID_Netdisk_PIM;
	long iContact_Rls_Sync;
	long nSMSSendCaps;
	long nIMSendCaps;
	String cDateTime;
	String cPwdNotify1;
	String cPwdNotify2;
	String cPwdNotify3;
	String cPwdDateTime;
	String cMcu;
	long nAutoGetMyLocation;
	long nDays;
	long nValDays;
	String cUserCaps;
	/**
	 * Prints only the ten bAUID flags, one per line, and leaves out nNeedSet, the counters, the
	 * date and password strings, cMcu and cUserCaps.
	 */
	@Override
	public String toString() {
		return "FireGetXCAPCapsInfoPara[\nbAUID_IMS_PIM: " + bAUID_IMS_PIM+"\n"
				+"bAUID_SMS_PIM: " + bAUID_SMS_PIM+"\n"
				+"bAUID_MMS_PIM: " + bAUID_MMS_PIM+"\n"
				+"bAUID_FAX_PIM: " + bAUID_FAX_PIM+"\n"
				+"bAUID_CALL_PIM: " + bAUID_CALL_PIM+"\n"
				+"bAUID_MMC_PIM: " + bAUID_MMC_PIM+"\n"
				+"bAUID_Email_PIM: " + bAUID_Email_PIM+"\n"
				+"bAUID_Schedule_PIM: " + bAUID_Schedule_PIM+"\n"
				+"bAUID_Notice_PIM: " + bAUID_Notice_PIM+"\n"
				+"bAUID_Netdisk_PIM: " + bAUID_Netdisk_PIM+"]";
	}
}
