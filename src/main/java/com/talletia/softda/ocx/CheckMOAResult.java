/*
 * Serializable pair of a user account and a boolean flag, with a toString that lists both fields.
 */
package com.talletia.softda.ocx;

import java.io.Serializable;

public class CheckMOAResult implements Serializable
{
	/*用户帐号*/
	public String cURI;
	/*是否涟接触*/
	public boolean bMOA;

	@Override
	public String toString()
	{
		return "CheckMOAResult{" + "cURI='" + cURI + '\'' + ", bMOA=" + bMOA
				+ '}';
	}
}
