/*
 * Wraps one Modify_MyPassword, created in the constructor so the field starts non-null.
 */
package com.talletia.softda.ocx;

public class UserLogonInfoPara {

	public Modify_MyPassword	ModifyMyPasswordPara;
	public UserLogonInfoPara() {
		super();
		this.ModifyMyPasswordPara = new Modify_MyPassword();
	}
	
	
}
