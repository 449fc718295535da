/*
 * Lets UI code register a contact callback by handing it to the shared OcxEventCallBack registry.
 */
package com.talletia.softda.im.interf;

import com.talletia.softda.ocx.OcxEventCallBack;

public class ContactUiInterface {
	
	public static void addContactCallback(ContactUiCallbackInterface ui)
	{
		OcxEventCallBack.addContactCallbackInterface(ui);
	}
	
}
