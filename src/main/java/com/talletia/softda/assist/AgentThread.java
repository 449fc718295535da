/*
 * Wraps one worker thread for a process number. Number 1 gets a plain thread that calls the native
 * service interface once with offset 0. Every other number gets a thread with a 32768-byte stack
 * that prepares a Looper, sends itself message 1 to start the native PCB, then loops. Message 2
 * runs the native service interface on that thread, taking a wake lock around the call for numbers
 * 10 to 13 after more than five minutes idle. stop quits the looper under the object lock.
 */
package com.talletia.softda.assist;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;

import com.talletia.softda.util.UcsLog;

public class AgentThread
{
	Thread thread = null;

	EventHandler handler;

	Looper looper = null;

	/**
	 * Set by stop and read by MyRunnable under the same lock, so a stop that arrives before the
	 * looper exists still ends the loop.
	 */
	boolean stopRequested = false;

	String threadTag;

	int threadNo;

	PowerManager.WakeLock wakeLock;

	/**
	 * Decided anew for each message 2; true only for the first request after the idle timeout.
	 */
	boolean wakeLockHeld = false;

	private final long idleTimeoutMs = 5 * 60000; // idle time in milliseconds after which
													// the next request takes the wake lock

	boolean idleExpired = false;

	/**
	 * Updated only when the idle timeout fires, not on every request.
	 */
	long lastActiveTime = SystemClock.elapsedRealtime();

	long requestTime = SystemClock.elapsedRealtime();

	static class EventHandler extends Handler
	{
		final AgentThread owner;

		public EventHandler(AgentThread owner, Looper looper)
		{
			super(looper);
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg)
		{
			UcsLog.info(owner.threadTag, "mLooperThreadHandler.sendMessage(mainThreadMsg) R msg.what[" + msg.what + "]");
			switch (msg.what)
			{
				case 1:
					UcsLog.info(owner.threadTag, "setPCBThreadid!");
					Native.JNIStartPCB(owner.threadNo);
					break;
				case 2:
					String tag = String.format("call Service[%d]Interface!", owner.threadNo);
					UcsLog.info(owner.threadTag, tag + ":::" + msg.arg2);

					owner.requestTime = SystemClock.elapsedRealtime();
					// Example: with lastActiveTime 0, a request at 400000 ms gives 400000 >
					// 300000, so the lock is taken and lastActiveTime becomes 400000; a request at
					// 401000 ms then runs without it.
					if (owner.requestTime - owner.lastActiveTime > owner.idleTimeoutMs)
						owner.idleExpired = true;
					if (owner.idleExpired)
					{
						// we've been away too long: wake up wake lock.
						owner.wakeLockHeld = true;
						owner.idleExpired = false;
						owner.lastActiveTime = SystemClock.elapsedRealtime();
					}
					else
					{
						owner.wakeLockHeld = false;
					}
					// Only numbers 10 to 13 use the wake lock, and only when wakeLock has been
					// set.
					if ((12 == owner.threadNo || 11 == owner.threadNo || 10 == owner.threadNo || 13 == owner.threadNo) && owner.wakeLockHeld
							&& owner.wakeLock != null)
					{
						owner.wakeLock.acquire();
					}
					try
					{
						// Exceptions are logged so the loop keeps serving later messages, and the
						// release below still runs.
						Native.ServieInterface(owner.threadNo, msg.arg1);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						UcsLog.error("AgentThread ", "" + e.getMessage());
					}
					if ((12 == owner.threadNo || 11 == owner.threadNo || 10 == owner.threadNo || 13 == owner.threadNo) && owner.wakeLockHeld
							&& owner.wakeLock != null)
					{
						owner.wakeLock.release();
					}
					break;
			}
		}

	}

	static class myThread extends Thread
	{
		AgentThread owner;

		@Override
		public void run()
		{
			Looper.prepare();
			owner.looper = Looper.myLooper();
			owner.handler = new EventHandler(owner, owner.looper);
			owner.handler.removeMessages(0);
			UcsLog.info(owner.threadTag, "begin run!");
			Message mainThreadMsg = owner.handler.obtainMessage(1, 1, 1, null);
			owner.handler.sendMessage(mainThreadMsg);
			Looper.loop();
		}
	}

	static class MyRunnable implements Runnable
	{

		final AgentThread owner;

		MyRunnable(AgentThread mainthread)
		{
			this.owner = mainthread;
		}

		@Override
		public void run()
		{
			Looper.prepare();
			synchronized (owner)
			{
				// Setting looper and checking stopRequested in one locked step pairs with stop,
				// which sets the flag and quits the looper under the same lock.
				owner.looper = Looper.myLooper();
				if (owner.stopRequested)
					owner.looper.quit();
			}
			owner.handler = new EventHandler(owner, owner.looper);
			owner.handler.removeMessages(0);
			UcsLog.info(owner.threadTag, "begin run!");
			Message mainThreadMsg = owner.handler.obtainMessage(1, 1, 1, null);
			// Message 1 makes the handler call JNIStartPCB with this thread's number on the looper
			// thread.
			owner.handler.sendMessage(mainThreadMsg);
			Looper.loop();
		}
	}

	static class timerThread extends Thread
	{
		final AgentThread owner;

		timerThread(AgentThread ownerthread)
		{
			this.owner = ownerthread;
		}

		@Override
		public void run()
		{
			try
			{
				UcsLog.info(owner.threadTag, "timerThread begin run!");
				// Runs once and the thread then ends; no looper or handler is created for number
				// 1.
				Native.ServieInterface(owner.threadNo, 0);
				UcsLog.info(owner.threadTag, "timerThread run over!");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	static final class UncaughtHandler implements Thread.UncaughtExceptionHandler
	{
		final AgentThread owner;

		UncaughtHandler(AgentThread tThread)
		{
			this.owner = tThread;
		}

		public void uncaughtException(final Thread t, final Throwable e)
		{
			// Only logs; the thread still terminates.
			UcsLog.error(owner.threadTag, "Thread-[pno] uncaughtException[" + e.getLocalizedMessage() + "]");
		}
	}

	public AgentThread(String tag, int pno)
	{
		this.threadTag = tag;
		this.threadNo = pno;
		if (1 == pno)
			thread = new timerThread(this);
		else
		{
			// Named by its number and given a 32768-byte stack.
			thread = new Thread(null, new MyRunnable(this), String.valueOf(pno), 32768);
			thread.setUncaughtExceptionHandler(new UncaughtHandler(this));
		}
		if (null != thread)
		{
			UcsLog.info(threadTag, "Agent Thread created pno[" + pno + "] Thread-" + thread.getId());
		}
	}

	public void startThread()
	{
		if (null != thread)
		{
			thread.start();
		}
	}

	public void stop()
	{
		synchronized (this)
		{
			stopRequested = true;
			if (looper != null)
			{
				looper.quit();
			}
		}
		// The wake lock is released outside the object lock and then dropped.
		if (wakeLock != null)
		{
			wakeLock.release();
			wakeLock = null;
		}

	}
}
