/*
 * Holds a login return-code record and a password-change result record side by side.
 */
package com.talletia.softda.ocx;

public
class FireDispUICmdForEcp2ResultPara
{
	public FireReturnCodeLoginInfoPara ReturnCodeLoginInfoPara;

	public FireReturnModifyMyPasswordPara ReturnModifyMyPasswordPara;
}
