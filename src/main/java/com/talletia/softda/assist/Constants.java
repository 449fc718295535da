/*
 * Holds only an empty nested AgentThread class and no constants.
 */
package com.talletia.softda.assist;

public class Constants
{

	public static class AgentThread
	{
	}

}
