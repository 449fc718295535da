/*
 * Keeps a registry of worker threads keyed by process number, plus static helpers for native code:
 * DNS lookup, terminal type, local IP, network status and free SD card space. startThread creates
 * and starts an AgentThread for a number not yet started. myPostMsg hands a message pointer to
 * that thread's handler, which passes it to the native service interface.
 */
package com.talletia.softda.assist;

import android.os.Message;

import com.talletia.softda.login.CheckServerConnTool;
import com.talletia.softda.receiver.NetWorkReceiver;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.MediaPlayerUtil;
import com.talletia.softda.util.SdcardChecker;
import com.talletia.softda.util.UcsLog;

import java.net.InetAddress;
import java.util.HashMap;

public class AgentController
{
	private static final String Tag = "AgentController";

	private static MediaPlayerUtil mMediaPlayer = null;

	/**
	 * A key here marks a number as started; startThread checks only this map.
	 */
	private static final HashMap<Integer, String> mThreadTagMap = new HashMap<Integer, String>();

	private static final HashMap<Integer, AgentThread> mThreadMap = new HashMap<Integer, AgentThread>();

	public static String GetIpByName(final String strName)
	{
		UcsLog.info(Tag, "GetIpByName:" + strName + " --> start");
		// An empty string is returned when the lookup throws.
		String strIp = "";
		try
		{
			strIp = InetAddress.getByName(strName).getHostAddress();
			UcsLog.info(Tag, "GetIpByName:" + strName + " --> " + strIp);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return strIp;
	}

	public static String GetTerminalType()
	{
		return ImUtil.getTerminalType();
	}

	static int startAllThread()
	{
		UcsLog.info(Tag, "Start All Thread");
		return 0;
	}

	static void startThread(int pno)
	{
		UcsLog.info(Tag, String.format("startThread pno[%d]", pno));
		// A number that is already present is logged and left running.
		if (!mThreadTagMap.containsKey(pno))
		{
			mThreadTagMap.put(pno, String.valueOf(pno));
			mThreadMap.put(pno, new AgentThread(mThreadTagMap.get(pno), pno));
			mThreadMap.get(pno).startThread();
		}
		else
		{
			UcsLog.info(Tag, String.format("startThread Unkown pno[%d]", pno));
		}
	}

	static int stopThread(int pno)
	{
		UcsLog.info(Tag, String.format("stopThread  pno[%d]", pno));
		if (mThreadMap.containsKey(pno))
		{
			mThreadMap.get(pno).stop();

			// Only the tag entry is removed; the AgentThread stays in mThreadMap, and a later
			// startThread for this number replaces it.
			mThreadTagMap.remove(pno);
		}
		else
		{
			UcsLog.info(Tag, String.format("stopThread Unkown pno[%d]", pno));
		}
		return 0;
	}

	/**
	 * Returns the handler's sendMessage result, or false when the number is unknown, has no
	 * thread, or the send throws, for example before the worker has created its handler.
	 */
	static boolean myPostMsg(int recieverpno, int msgPtr)
	{
		try
		{
			if (mThreadMap.containsKey(recieverpno))
			{
				AgentThread thread = mThreadMap.get(recieverpno);
				if (null != thread.thread)
				{
					Message msg = Message.obtain();
					// what 2 makes the handler call the native service interface with arg1; arg2
					// is only logged.
					msg.what = 2;
					msg.arg1 = msgPtr;
					msg.arg2 = 1919;
					return thread.handler.sendMessage(msg);
				}
				else
				{
					UcsLog.error(Tag, "myPostMsg thread not found recieverpno[" + recieverpno + "] msgPtr[" + msgPtr + "] ");
				}
			}
		}
		catch (Exception e)
		{
			UcsLog.error(Tag, "myPostMsg recieverpno[" + recieverpno + "] msgPtr[" + msgPtr + "] Exception[" + e.toString() + "]");
			e.printStackTrace();
		}
		return false;
	}

	public static void loadZxinOSLibrary()
	{
		// Must run before any Native method is called, because those methods are bound from this
		// library.
		System.loadLibrary("zxinos");
		Native.setEnv(1);
	}

	static long getSDCardFreeSize()
	{
		return SdcardChecker.getFreeSize();
	}

	public static void PlayRingSound(final int isStartPlay)
	{
	}

	public static String getLocalIPAddress(final String strDestIp, final int nDestPort)
	{
		UcsLog.info(Tag, "Enter into getLocalIPAddress(strDestIp=" + strDestIp + ", nDestPort=" + nDestPort + ")");
		return CheckServerConnTool.getInstance().getLocalIp2(strDestIp, nDestPort);
	}

	public static int checkCurrentNetStatus()
	{
		// 1 when the network is available, otherwise 0.
		int netStatus = NetWorkReceiver.isNetworkAvailable() ? 1 : 0;
		UcsLog.info(Tag, "checkCurrentNetStatus netStatus[" + netStatus + "]");
		return netStatus;
	}
}
