/*
 * Android service that does nothing when created and gives no binder to clients that try to bind
 * to it.
 */
package com.talletia.softda.email.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 邮件服务
 * 
 */

public class EmailMainService extends Service
{   
	/**
	 * onCreate()
	 */
	@Override
	public void onCreate()
	{
	}
	
	/**
	 * onBind()，不支持绑定
	 * @param intent
	 * @return null
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		// Returning null means a bind request gets no interface to call.
		return null;
	}
}
