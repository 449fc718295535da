/*
 * Records a contact's last login and logout times.
 */
package com.talletia.softda.ocx;

public class FireLastLogInfo {
	/**
	 * All three fields start as empty strings, not null.
	 */
	public String friendURI = "";//大于10的URI或者anonymous
	public String lastlogintime = "";
	public String lastlogouttime = "";
}
