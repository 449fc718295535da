/*
 * Straight-line shape: start and end point coordinates as strings, each starting empty; toString
 * appends all four after the base WBShape fields.
 */
package com.talletia.softda.ocx.conference.wb;

public class LineShape extends WBShape
{
	/**
	 * 直线开始点的X坐标
	 */
	public String chStartX = "";
	/**
	 * 直线开始点的y坐标
	 */
	public String chStartY = "";
	
	/**
	 * 直线结束点的X坐标
	 */
	public String chEndX = "";
	/**
	 * 直线结束点的y坐标
	 */
	public String chEndY = "";

	@Override
	public String toString()
	{
		return super.toString() + "; " + "LineShape{chStartX='" + chStartX + '\''
				+ ", chStartY='" + chStartY + '\'' + ", chEndX='" + chEndX + '\'' + ", chEndY='"
				+ chEndY + '\'' + '}';
	}
}
