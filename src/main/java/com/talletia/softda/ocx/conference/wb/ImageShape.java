/*
 * Image shape: top-left corner, width, height and an href, all as strings starting empty.
 */
package com.talletia.softda.ocx.conference.wb;

public class ImageShape extends WBShape
{
	/**
	 * 图片左上角的X坐标
	 */
	public String chX = "";
	/**
	 * 图片左上角的y坐标
	 */
	public String chY = "";
	
	/**
	 * 图片宽度
	 */
	public String chWidth = "";
	
	/**
	 * 图片高度
	 */
	public String chHeight = "";
	
	/**
	 * 页面URL 此项内容为服务器加密处理,该URL仅为UC客户端内部标识,禁止显示给用户，禁止转换传播,禁止用其他Deamon下载
	 */
	public String pChHref = "";

	@Override
	public String toString()
	{
		// Geometry is printed as is, but pChHref is replaced by xxx so the href stays out of the
		// text.
		return super.toString() + "; " + "ImageShape{chX='" + chX + '\'' + ", chY='" + chY + '\''
				+ ", chWidth='" + chWidth + '\'' + ", chHeight='" + chHeight + '\''
				+ ", pChHref=" + "xxx" + '}';
	}
}
