/*
 * Text shape: top-left corner, box width and height, and the text itself, all as strings starting
 * empty.
 */
package com.talletia.softda.ocx.conference.wb;

public class TextShape extends WBShape
{
	/**
	 * 文本左上角的X坐标
	 */
	public String chX = "";
	/**
	 * 文本左上角的y坐标
	 */
	public String chY = "";
	
	/**
	 * 文本框宽度
	 */
	public String chWidth = "";
	
	/**
	 * 文本框高度
	 */
	public String chHeight = "";
	
	/**
	 * 文本内容
	 */
	public String pchText = "";

	@Override
	public String toString()
	{
		// Unlike the href fields of the image and page shapes, pchText is printed in full.
		return super.toString() + "; " + "TextShape{chX='" + chX + '\'' + ", chY='" + chY + '\''
				+ ", chWidth='" + chWidth + '\'' + ", chHeight='" + chHeight + '\'' + ", pchText='"
				+ pchText + '\'' + '}';
	}
}
