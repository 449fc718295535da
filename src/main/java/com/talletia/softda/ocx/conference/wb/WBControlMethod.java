/*
 * One whiteboard operation record: operation type, conference URI, channel and numeric IDs,
 * coordinate-system size, window position and size, resolution, and the pages with their shapes.
 */
package com.talletia.softda.ocx.conference.wb;

import java.util.Arrays;

/**
 * 白板对象
 */
public class WBControlMethod
{
	// 操作类型
	public int iType;
	// 白板URI
	public String chConfURI;
	
	// 白板ID
	public String chChannelID;
	// 白板ID
	public int uXWBID;
	
	// 白板内部X坐标系的大小
	public String chSizeX;
	// 白板内部Y坐标系的大小
	public String chSizeY;
	// 白板窗口在屏幕上的X坐标位置
	public String chPosX;
	// 白板窗口在屏幕上的Y坐标位置
	public String chPosY;
	// 白板窗口的宽度
	public String chWidth;
	// 白板窗口的高度
	public String chHeight;
	// 白板窗口内部X轴方向的解析率,即X轴上的像素数
	public String chResolutionX;
	// 白板窗口内部Y轴方向的解析率,即Y轴上的像素数
	public String chResolutionY;
	
	// 白板页数
	public int iPageCount;
	// 白板页集合
	public WBPage[] pPageList;

	@Override
	public String toString()
	{
		// Arrays.toString prints null for an unset page list and otherwise nests each WBPage, its
		// shapes and their styles; iPageCount is printed separately, and nothing here ties it to
		// the array length.
		return "WBControlMethod{" + "iType=" + iType +
				", chConfURI='" + chConfURI + '\'' +
				", chChannelID='" + chChannelID + '\'' +
				", uXWBID=" + uXWBID + ", chSizeX='" +
				chSizeX + '\'' + ", chSizeY='" + chSizeY + '\'' +
				", chPosX='" + chPosX + '\'' + ", chPosY='" + chPosY + '\'' +
				", chWidth='" + chWidth + '\'' + ", chHeight='" + chHeight + '\'' +
				", chResolutionX='" + chResolutionX + '\'' + ", chResolutionY='" + chResolutionY +
				'\'' + ", iPageCount=" + iPageCount + ", pPageList=" + Arrays.toString(pPageList) +
				'}';
	}
}
