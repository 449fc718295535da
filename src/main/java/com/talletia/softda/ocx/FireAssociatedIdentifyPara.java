/*
 * Package-private count plus array of identifier strings; nothing here ties iNum to the array's
 * length.
 */
package com.talletia.softda.ocx;

public class FireAssociatedIdentifyPara
{
	long iNum;

	String IdentifyArray[];


}
