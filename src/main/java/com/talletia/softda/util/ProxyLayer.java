/*
 * Creates one RcsEngine on the first getEngine call and returns that same instance on later calls.
 */
package com.talletia.softda.util;

public class ProxyLayer 
{
	
	public static RcsEngine engine = null;
	public static RcsEngine getEngine()
	{
		if(engine == null)
			engine = new RcsEngine();
		return engine;
	} 
}
