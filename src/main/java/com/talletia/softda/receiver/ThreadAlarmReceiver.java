/*
 * On each broadcast, logs and sends one start request to ThreadService; if the service is already
 * running, Android delivers the request to it rather than creating another.
 */
package com.talletia.softda.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talletia.softda.assist.ThreadService;
import com.talletia.softda.util.UcsLog;

/**
 * 定时线程广播接收类
 *
 */
public class ThreadAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		UcsLog.debug("ThreadAlarmReceiver", "onReceive");
		
		Intent threadService = new Intent(context, ThreadService.class);
		context.startService(threadService);
	}

}
