/*
 * Carries one public WBControlEvent reference, null until assigned.
 */
package com.talletia.softda.ocx.conference;

import com.talletia.softda.ocx.conference.wb.WBControlEvent;

public class ConfMrsEventPara {

	public WBControlEvent wbCtrlEvent;
}
