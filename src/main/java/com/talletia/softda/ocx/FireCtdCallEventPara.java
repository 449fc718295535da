/*
 * Carries a status record plus the same bind, call, call-progress and control records as
 * CTDInfoPara, none of them pre-allocated.
 */
package com.talletia.softda.ocx;

public class FireCtdCallEventPara
{
	public CTD_STATUS CtdStatusInfo;
	/*绑定状态信息*/
	public CTD_BIND CtdBindInfo;

	/*呼入呼出信息*/
	public CTD_CALL CtdCallInfo;
	/*外呼状态信息*/
	public CTD_IN_CALL_PROC CtdInCallProcInfo;
	/*各种控制指令*/
	public CTD_CALL_CTRL CtdCallCtrlInfo;
}
