/*
 * Declares the single callback through which employee information requests report their type,
 * result code and parameter object.
 */
package com.talletia.softda.im.interf;

import com.talletia.softda.ocx.FireEmployeInfoPara;

public interface ContactUiCallbackInterface {
	void onEmployeeInfo(int iRequestType, int iResult,
			FireEmployeInfoPara Para);
}
