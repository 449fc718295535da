/*
 * Holds an organisation entry's names and URI for an address-list result.
 */
package com.talletia.softda.ocx;

public class FireIMSGotAddressListPara {
	public String cName;       //组织名称
	public String cRealName;
	public String cDisplayName; //显示的名称
	public String pURI;

	
	@Override
	public String toString() {
		// Leaves out pURI, so two entries that differ only in URI print the same.
		return "cName: " + cName + " cRealName: " + cRealName +" cDisplayName: " + cDisplayName;
	}
}
