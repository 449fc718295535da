/*
 * One whiteboard page: its number, an operation code, an active flag and the shapes on it.
 */
package com.talletia.softda.ocx.conference.wb;

import java.util.Arrays;

/**
 * 白板页对象
 */
public class WBPage
{
	// 页号
	public int iPageNum;
	
	// 页操作
	public int iPageOper;

	// 页面激活
	public boolean bActive;
	
	// 形状
	public WBShape[] shapelist;

	@Override
	public String toString()
	{
		// Arrays.toString gives null for an unset list, else each shape's own subclass-aware
		// toString.
		return "WBPage{" + "iPageNum=" + iPageNum +
				", iPageOper=" + iPageOper + ", bActive=" + bActive +
				", shapelist=" + Arrays.toString(shapelist) +
				'}';
	}
	
	
}
