/*
 * Holds a count and an array of FirePresRuleRSTPara entries.
 */
package com.talletia.softda.ocx;

public class FirePresRulesResultPara {

	long lPresRules;
	FirePresRuleRSTPara[] PresRuleRSTArray;
}
