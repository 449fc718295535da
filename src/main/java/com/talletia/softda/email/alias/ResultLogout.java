/*
 * Reads the logout outcome from the JSON text in resultString into the int result.
 */
package com.talletia.softda.email.alias;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultLogout extends Result
{
	/**
	 * 操作结果
	 */
	private int result = -1;

	protected void decodeResult()
	{
		try
		{
			// optString gives "" when the key is absent, which makes parseInt fail. That case,
			// like malformed JSON, leaves result at -1.
			result = Integer.parseInt(new JSONObject(resultString).optString(AliasHttpConstant.RESULT));
		}
		catch (JSONException | NumberFormatException e)
		{
			result = -1;
		}
	}

	public int getResult()
	{
		return result;
	}
}
