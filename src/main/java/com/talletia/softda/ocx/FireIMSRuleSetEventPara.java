/*
 * Carries the result of one rule-set operation: the operation type, the entry count, a result code
 * and the entries themselves.
 */
package com.talletia.softda.ocx;

public class FireIMSRuleSetEventPara {
	/**
	 * 操作类型：UC_ACT_IM_REFER_RULE_SET_GET、UC_ACT_IM_REFER_RULE_GET、
	 * UC_ACT_IM_REFER_RULE_SET_ADD、UC_ACT_IM_REFER_RULE_ADD等
	 */
	public int lOpeType;
	/**
	 * 信息个数
	 */
	public int lNum;
	/**
	 * Undocumented, and reads 0 until assigned.
	 */
	public int lResultCode;
	public RuleSetPara[] pInfo;
}
