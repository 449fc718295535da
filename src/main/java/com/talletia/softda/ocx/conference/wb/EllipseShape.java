/*
 * Ellipse shape: the center and the two radii along x and y, all as strings starting empty;
 * toString appends them after the base WBShape fields.
 */
package com.talletia.softda.ocx.conference.wb;

public class EllipseShape extends WBShape
{
	/**
	 * 椭圆中心的X坐标
	 */
	public String chCx = "";
	/**
	 * 椭圆中心的y坐标
	 */
	public String chCy = "";
	
	/**
	 * 椭圆x轴的半径长度
	 */
	public String chRx = "";
	
	/**
	 * 椭圆y轴的半径长度
	 */
	public String chRy = "";

	@Override
	public String toString()
	{
		return super.toString() + "; " + "EllipseShape{chCx='" + chCx + '\'' + ", chCy='" + chCy
				+ '\'' + ", chRx='" + chRx + '\'' + ", chRy='" + chRy + '\'' + '}';
	}
}
