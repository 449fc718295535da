/*
 * Receives broadcasts and only logs them, adding a debug line when the action is boot completed or
 * shutdown.
 */
package com.talletia.softda.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talletia.softda.util.UcsLog;

public class SipServiceManager  extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		UcsLog.info("SipServiceManager","Enter into SipServiceManager.java onReceive() action="
				+ intent.getAction());
		// The constant is compared first, so an intent with a null action simply matches neither
		// branch.
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction()))
		{
			UcsLog.debug("SipServiceManager","phone power on =========================");
		}
		else if ("android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction()))
		{
			UcsLog.debug("SipServiceManager","phone shutdown power =========================");
		}
	}
}
