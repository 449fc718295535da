/*
 * Circle shape: center and radius as strings, each starting empty; toString appends them after the
 * base WBShape fields.
 */
package com.talletia.softda.ocx.conference.wb;

public class CircleShape extends WBShape
{
	/**
	 * 圆形画笔的sx坐标位置
	 */
	public String chCx = "";
	/**
	 * 圆形画笔的sy坐标位置
	 */
	public String chCy = "";
	
	/**
	 * 圆形画笔的半径
	 */
	public String chR = "";

	@Override
	public String toString()
	{
		return super.toString() + "; " + "CircleShape{chCx='" + chCx + '\'' + ", chCy='" + chCy
				+ '\'' + ", chR='" + chR + '\'' + '}';
	}
}
