/*
 * Runs fingerprint checks below API 23 through a bound service in another package. bindService
 * requests the connection, UnlockServiceConnection later fills unlockInterface, and
 * startAuthenticate registers UnlockCallback with it. If the interface has not arrived yet,
 * startAuthenticate starts a Timer that polls for it. stopAuthenticate unregisters and drops the
 * listener, and release also unbinds. The timer field doubles as a stop flag: cancelTimer sets it
 * to null, and loopCheck quits when it sees null.
 */
package com.garsatec.zte5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.android.fingerprints.keyguard.IFingerprintUnlockCallback;
import com.android.fingerprints.keyguard.IFingerprintUnlockInterface;
import com.garsatec.sdk.ZTEFingerprint;
import com.garsatec.sdk.ZTEFingerprint.AuthenticationCallback;

import java.util.Timer;
import java.util.TimerTask;

public class ZTEFingerprintServiceBind
{
	private Timer timer;
	/**
	 * One connection object per instance, since unbindService must receive the same object that
	 * bindService was given.
	 */
	private UnlockServiceConnection connection = new UnlockServiceConnection(this);
	private int retryCount = 0;

	String logTag = "ZTEFingerprintServiceBind";
	AuthenticationCallback callback;

	IFingerprintUnlockInterface unlockInterface;
	/**
	 * A single stub, so unregisterCallback removes exactly the object that was registered.
	 */
	private final IFingerprintUnlockCallback.Stub unlockCallback = new UnlockCallback(this);

	public ZTEFingerprintServiceBind()
	{

	}

	public void open(Context context)
	{
		bindService(context);
	}

	public void release(Context context)
	{
		stopAuthenticate();
		unBindService(context);
	}

	public int bindService(Context context)
	{
		Log.i(logTag, "bindService start");
		try
		{
			Intent intent = new Intent("com.talletia.fingerprint.main.FingerprintUnlockService");
			intent.setPackage("com.talletia.fingerprints");
			// A return of 0 means only that the request was sent; unlockInterface is set later on
			// connect.
			context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
		}
		catch (Exception e)
		{
			Log.i(logTag, "bindService exception:" + e.fillInStackTrace());
			return -1;
		}
		return 0;
	}

	public void unBindService(Context context)
	{
		try
		{
			// Unbinding a connection that never bound throws, which is logged and ignored.
			context.unbindService(connection);
		}
		catch (Exception e)
		{
			Log.e(logTag, "unBindService error");
		}
	}

	public int startAuthenticate(AuthenticationCallback callback)
	{
		cancelTimer();
		try
		{
			// Gives each call a fresh budget of five polls.
			retryCount = 0;

			this.callback = callback;

			if (unlockInterface == null)
			{
				scheduleLoopCheck();
			}
			else
			{
				unlockInterface.registerCallback(unlockCallback);
			}
			return 0;
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	public void stopAuthenticate()
	{
		try
		{
			Log.i(logTag, "stopAuthenticate start");

			cancelTimer();

			if (unlockInterface != null)
			{
				unlockInterface.unregisterCallback(unlockCallback);
			}

			callback = null;

			Log.i(logTag, "stopAuthenticate end");

		}
		catch (RemoteException e)
		{
			Log.e(logTag, "stopAuthenticate exception:" + e.fillInStackTrace());
			e.printStackTrace();
		}
	}

	public boolean hasEnrolled(Context context)
	{
		try
		{
			Uri url1 = Uri.parse("content://com.talletia.fingerprints/fingerquery");
			String type = context.getContentResolver().getType(url1);
			// Only a type string equal to "true", ignoring case, counts as enrolled; null or an
			// error gives false.
			return Boolean.parseBoolean(type);
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private synchronized void scheduleLoopCheck()
	{
		try
		{
			if (timer != null)
				timer.cancel();
		}
		catch (Exception e)
		{

		}

		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				loopCheck();
			}
		}, 0);
	}

	private synchronized void cancelTimer()
	{
		try
		{
			if (timer != null)
				timer.cancel();
		}
		catch (Exception e)
		{

		}

		timer = null;
	}

	/**
	 * 轮询检测服务绑定是否成功
	 * 
	 * @return 绑定状态 成功/失败
	 */
	int loopCheck()
	{
		try
		{
			// Example: calls one to five each sleep 500 ms and then check, giving the service
			// about 2.5 s; the sixth call reports the lockout error and stops the timer.
			this.retryCount++;
			// 最多检测5次，每次间隔500ms
			if (this.retryCount < 6)
			{
				Thread.sleep(500);

				// Checked after the sleep because a stop or a new start may have cancelled the
				// timer meanwhile.
				if (timer == null)
					return 0;

				Log.i(logTag, "loopCheck fingerprintUnlockInterface : " + unlockInterface);

				if (unlockInterface != null)
				{
					Log.i(logTag, "loopCheck complete: registerCallback");

					synchronized (this)
					{
						// Rechecked under the lock cancelTimer takes, so registration cannot
						// overlap a concurrent stop.
						if (timer == null)
							return 0;

						unlockInterface.registerCallback(unlockCallback);

						cancelTimer();
					}
				}
				else
				{
					Log.i(logTag, "loopCheck start");

					// Polls again on the same timer thread.
					loopCheck();
				}
			}
			else
			{
				if (this.callback != null)
				{
					this.callback.onError(ZTEFingerprint.FINGERPRINT_ERROR_LOCKOUT, "connect fingerprint time out");
				}

				cancelTimer();
			}
			return 0;
		}
		catch (Exception e)
		{
			return -1;
		}
	}
}
