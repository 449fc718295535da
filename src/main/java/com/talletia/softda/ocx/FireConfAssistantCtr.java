/*
 * Holds a single instruction code: 0 goes to the end screen and 1 to the start screen.
 */
package com.talletia.softda.ocx;

public class FireConfAssistantCtr
{
	/**
	 * 0-跳转到结束答册界面 ；1-需要跳转到开始答册界面
	 */
	public int iOperateType;
}
