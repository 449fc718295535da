/*
 * Carries one public WBControlMethod reference, null until assigned.
 */
package com.talletia.softda.ocx.conference;

import com.talletia.softda.ocx.conference.wb.WBControlMethod;

public class ConfMrsMethodPara {

	public WBControlMethod wbCtrlMethod;
}
