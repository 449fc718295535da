/*
 * On each heartbeat broadcast, when the network is up and the user is logged in, holds a partial
 * wake lock for 1000 ms and asks the native layer to check its OS timer.
 */
package com.talletia.softda.assist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.talletia.softda.MainService;
import com.talletia.softda.ocx.OcxNative;
import com.talletia.softda.receiver.NetWorkConstant;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.util.UcsLog;

public class HeartBeatReceiver extends BroadcastReceiver
{
	private PowerManager.WakeLock wakeLock;
	@Override
	public void onReceive(Context context, Intent intent)
	{
		UcsLog.info("HeartBeatReceiver", "HeartBeatReceiver.java onReceive(context=" + context + ", intent=" + intent + ")");
		
		if(!NetWorkReceiver.isNetworkAvailable())
		{
			UcsLog.info("HeartBeatReceiver", "Because network is not available, so do not send heart beat.");
			return;
		}
		// Any login state other than HAS_LOGIN skips the heartbeat.
		if(NetWorkConstant.HAS_LOGIN != NetWorkConstant.loginFlag)
		{
			UcsLog.info("HeartBeatReceiver", "Because loginFlag=" + NetWorkConstant.loginFlag + ", so do not send heart beat.");
			return;
		}
		
		long reqTime = (long) 1*1000;
		UcsLog.info("HeartBeatReceiver", "HeartBeatReceiver onReceive() aquire wakeLock for "+reqTime/1000 + " seconds.");
		wakeLock = ((PowerManager)MainService.instance.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HeartBeatReceiver");
		// The timed acquire releases itself after 1000 ms, keeping the device awake while the
		// native check runs; MainService.instance must already exist here.
		wakeLock.acquire(reqTime);
		
		OcxNative.jni_bCheckOsTimer();
	}
}
