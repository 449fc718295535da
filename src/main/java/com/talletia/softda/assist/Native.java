/*
 * Native entry points from the library loaded by AgentController.loadZxinOSLibrary.
 */
package com.talletia.softda.assist;

public class Native
{
	public native static int JNIStartPCB(int threadNo);

	public native static int timerServieInterface(int threadNo, int offset);

	public native static int ServieInterface(int threadNo, int offset);

	public native static int setEnv(int flag);

}
