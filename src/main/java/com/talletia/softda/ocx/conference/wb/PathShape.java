/*
 * Free-form path shape whose points are all held in one string, pchPoint.
 */
package com.talletia.softda.ocx.conference.wb;

public class PathShape extends WBShape
{
	/**
	 * 点集合
	 */
	public String pchPoint = "";

	@Override
	public String toString()
	{
		return super.toString() + "; " + "PathShape{pchPoint='" + pchPoint + '\'' + '}';
	}
}
