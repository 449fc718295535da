/*
 * Reads the result code of a logout response from its JSON body.
 */
package com.talletia.softda.schedule;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultLogout extends Result
{
	private int result = -1;

	@Override
	protected void decodeResult() throws JSONException
	{
		try
		{
			// A result field that is missing or not numeric ends as -1 instead of throwing.
			result = Integer.parseInt(new JSONObject(resultString).optString(ScheduleHttpConstant.RESULT));
		}
		catch (NumberFormatException e)
		{
			result = -1;
		}
	}

	public int getResult()
	{
		return result;
	}
}
