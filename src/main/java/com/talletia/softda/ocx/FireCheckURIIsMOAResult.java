/*
 * Serializable batch result where iResult 0 means success; iNum is stored on its own rather than
 * taken from CheckResultArray's length.
 */
package com.talletia.softda.ocx;

import java.io.Serializable;
import java.util.Arrays;

public class FireCheckURIIsMOAResult implements Serializable
{
	/*结果，0：成功，非0：失败*/
	public int iResult;
	/*数组个数*/
	public int iNum;
	/*用户信息数组，结构见： CheckMOAResult*/
	public CheckMOAResult[] CheckResultArray;

	@Override
	public String toString()
	{
		// Arrays.toString prints a null array as null and otherwise prints each element through
		// CheckMOAResult.toString.
		return "FireCheckURIIsMOAResult{" + "iResult=" + iResult + ", iNum="
				+ iNum + ", CheckResultArray="
				+ Arrays.toString(CheckResultArray) + '}';
	}
}
