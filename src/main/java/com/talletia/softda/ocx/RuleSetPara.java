/*
 * Three public fields, with lType starting at 0 and both strings at null.
 */
package com.talletia.softda.ocx;

public class RuleSetPara {

	public int lType; /* 规则类型 */
	public String cID;
	public String cURI;
}
