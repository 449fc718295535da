/*
 * Parses the password-update JSON reply into its integer result, which
 * EmailAliasInterface.updatePassword maps onto the AliasHttpConstant codes.
 */
package com.talletia.softda.email.alias;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultUpdatePassword extends Result
{
	/**
	 * 操作结果
	 */
	private int result = -1;
	
	protected ResultUpdatePassword(){

	}
	
	protected void decodeResult()
					throws JSONException
	{
		JSONObject resultJSON = new JSONObject(resultString);
		
		// A missing field gives '' and fails to parse, so result becomes -1, the same value as
		// UPDATE_FAIL.
		String resultTemp = resultJSON.optString(AliasHttpConstant.RESULT);
		try
		{
			result = Integer.parseInt(resultTemp);
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
			result = -1;
		}
	}

	public int getResult()
	{
		return result;
	}

	public void setResult(int result)
	{
		this.result = result;
	}
}
