/*
 * Holds one ConfCtrlMethodPara reference, null until a caller assigns it.
 */
package com.talletia.softda.ocx.conference;

public class ConfMethodPara {

	public ConfCtrlMethodPara confCtrlMethodPara;

	public ConfMethodPara() {
		confCtrlMethodPara = null;
	}
}
