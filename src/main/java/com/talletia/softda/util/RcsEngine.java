/*
 * Starts, accepts, rejects and leaves calls by passing them to OcxNative JNI functions. Before
 * each native call, every method resets the same shared state: both OcxEventCallBack counters go
 * to 0, and SystemUtil's connected and held flags go to false. Each call action therefore begins
 * from cleared counters and flags, whatever the previous call left behind. rejectCall adds no
 * reset of its own and relies on rejectCallWithReason to do it.
 */
package com.talletia.softda.util;

import com.talletia.softda.ocx.OcxEventCallBack;
import com.talletia.softda.ocx.OcxNative;

public class RcsEngine {

	/**
	 * Leave the current call.
	 */
	public void hangup2() {
		UcsLog.d("RcsEngine", "RcsEngine hangup()");
		OcxEventCallBack.nCallingTimesCount = 0;
		OcxEventCallBack.nMemberStatusLeaveCount = 0;
		SystemUtil.isCallConnected = false;
		SystemUtil.isCallHeld = false;
		OcxNative.jni_bLeaveCall();
	}
	
	/**
	 * called for accepting call
	 * @param sCaller
	 *            caller
	 */
	public void acceptCall(String sCaller) {
		UcsLog.d("RcsEngine", "RcsEngine acceptcall(sCaller=" + sCaller);
		OcxEventCallBack.nCallingTimesCount = 0;
		OcxEventCallBack.nMemberStatusLeaveCount = 0;
		SystemUtil.isCallConnected = false;
		SystemUtil.isCallHeld = false;
		OcxNative.jni_bAcceptCall(sCaller);
	}

	/**
	 * called for rejecting call
	 * 
	 * @param sCaller
	 *            caller
	 */
	public void rejectCallWithReason(String sCaller, int reason) {
		UcsLog.d("RcsEngine", "RcsEngine rejectcall(sCaller=" + sCaller
				+ ", reason=" + reason + ")... ");
		OcxEventCallBack.nCallingTimesCount = 0;
		OcxEventCallBack.nMemberStatusLeaveCount = 0;
		SystemUtil.isCallConnected = false;
		SystemUtil.isCallHeld = false;
		OcxNative.jni_bRejectCall(sCaller, reason);
	}
	public void audioCall(String csPhonenum, long lType)
	{
		UcsLog.d("RcsEngine", "RcsEngine audio(csPhonenum=" + csPhonenum + ", lType=" + lType);
		OcxEventCallBack.nCallingTimesCount = 0;
		OcxEventCallBack.nMemberStatusLeaveCount = 0;
		SystemUtil.isCallConnected = false;
		SystemUtil.isCallHeld = false;
		// jni_bCreateMultiCall always receives an empty name; only the number and type come from
		// the caller.
		String csName = "";
		OcxNative.jni_bCreateMultiCall(csName, csPhonenum, lType);
	}
	/**
	 * called for rejecting call with reason 0
	 * @param sCaller caller 
	 */
	public void rejectCall(String sCaller)
	{
		// Reason 0 is passed through, and the counters and flags are reset inside
		// rejectCallWithReason.
		rejectCallWithReason(sCaller, 0);
	}
}
