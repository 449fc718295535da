/*
 * Rectangle shape: top-left corner, width, height and the corner radii along x and y, all as
 * strings starting empty; toString appends them after the base WBShape fields.
 */
package com.talletia.softda.ocx.conference.wb;

public class RectShape extends WBShape
{
	/**
	 * 矩形左上角的X坐标
	 */
	public String chX = "";
	/**
	 * 矩形左上角的y坐标
	 */
	public String chY = "";
	
	/**
	 * 矩形宽度
	 */
	public String chWidth = "";
	
	/**
	 * 矩形高度
	 */
	public String chHeight = "";
	
	/**
	 * 矩形x轴上的圆角半径
	 */
	public String chRx = "";
	
	/**
	 * 矩形y轴上的圆角半径
	 */
	public String chRy = "";

	@Override
	public String toString()
	{
		return super.toString() + "; " + "RectShape{chX='" + chX + '\'' + ", chY='" + chY + '\''
				+ ", chWidth='" + chWidth + '\'' + ", chHeight='" + chHeight + '\'' + ", chRx='"
				+ chRx + '\'' + ", chRy='" + chRy + '\'' + '}';
	}
}
