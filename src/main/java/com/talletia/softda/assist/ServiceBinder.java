package com.talletia.softda.assist;

import android.os.Binder;

import java.util.HashMap;

/*
 * Class that implements the binder interface to a client
 * 
 */
public class ServiceBinder extends Binder implements IThreadService
{
	/*
	 * Map for tag Map for Thread
	 */
	private static final HashMap<Integer, String> tagMap = new HashMap<Integer, String>();

	/**
	 * These maps are private and static, so every ServiceBinder instance shares them.
	 */
	private static final HashMap<Integer, AgentThread> threadMap = new HashMap<Integer, AgentThread>();

}
