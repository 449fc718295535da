/*
 * Bundles the bind, call, call-progress and call-control records; the constructor allocates three
 * of them and leaves CtdInCallProcInfo null until assigned.
 */
package com.talletia.softda.ocx;

public class CTDInfoPara
{
	/*绑定状态信息，如绑定/解绑定的返回消息触发；长度：[1...CTD_MAX_BIND_TID_LEN]*/
	public CTD_BIND CtdBindInfo;
	/*呼入呼出信息，如振铃时对它的通知消息；长度[1..MAX_CTD_CALLED_ID_LEN]*/
	public CTD_CALL CtdCallInfo;
	/*外呼应答信息；长度[1..MAX_CTD_CALL_TID_LEN]*/
	public CTD_IN_CALL_PROC CtdInCallProcInfo;
	/*外呼等控制指令*/
	public CTD_CALL_CTRL CtdCallCtrlInfo;

	public CTDInfoPara()
	{
		CtdBindInfo = new CTD_BIND();
		CtdCallInfo = new CTD_CALL();
		CtdCallCtrlInfo = new CTD_CALL_CTRL();
	}
}
