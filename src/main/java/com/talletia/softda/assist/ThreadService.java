/*
 * Service that returns a ServiceBinder to clients that bind. On creation it posts a notification
 * with id 1001 and icon 0 and moves itself to the foreground.
 */
package com.talletia.softda.assist;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talletia.softda.util.UcsLog;

public class ThreadService extends Service
{

	private static Notification notification = null;

	private ServiceBinder binder = new ServiceBinder();

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		UcsLog.debug("ThreadService", "onCreate");
		int icon = 0;
		// The notification is stored in a static field, shared by every instance.
		notification = new Notification(icon, null, System.currentTimeMillis());
		startForeground(1001, notification);
	}

	@Override
	public void onDestroy()
	{
		UcsLog.debug("ThreadService", "onDestroy");
		super.onDestroy();
	}

}
