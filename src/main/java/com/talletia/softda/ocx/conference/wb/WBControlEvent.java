package com.talletia.softda.ocx.conference.wb;

/**
 * 白板事件对象
 */
public class WBControlEvent extends WBControlMethod
{
	// 结果
	public int iResult;
}
