/*
 * Holds a rule ID, two counts, two string arrays and a handle, all package-private.
 */
package com.talletia.softda.ocx;

public class FirePresRuleRSTPara {
	String cRuleID;
	long lCrOneIDNum;
	long lEntryAncNum;
	String []cCrOneID;
	String []EntryAncArray;
	String cSubHandle;
}
