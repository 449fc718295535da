/*
 * Six public fields with no initializers, so the strings start null and lType starts at 0.
 */
package com.talletia.softda.ocx;

public class RegisterSoftPhoneToSS_T {

	public String cPhone;
	public String cConfuri;
	public String cPhonepwd;
	public String cIpaddr;
	public String cPort;
	public long lType;
}
