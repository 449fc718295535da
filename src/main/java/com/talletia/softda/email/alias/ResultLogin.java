/*
 * Parses the login JSON reply into a numeric result, -1 when it is absent or non-numeric, and the
 * sender address that EmailAliasInterface stores.
 */
package com.talletia.softda.email.alias;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultLogin extends Result
{
	/**
	 * 操作结果
	 */
	private int result = -1;
	
	/**
	 * 发送者邮件地址
	 */
	private String senderAddress = "";
	
	protected ResultLogin(){

	}
	
	protected void decodeResult()
					throws JSONException
	{
		// An empty body, which Request leaves when the call failed, makes this throw
		// JSONException.
		JSONObject resultJSON = new JSONObject(resultString);
		
		String resultTemp = resultJSON.optString(AliasHttpConstant.RESULT);
		try
		{
			result = Integer.parseInt(resultTemp);
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
			result = -1;
		}
		// optString yields '' when the field is missing, which the caller treats as no address.
		senderAddress = resultJSON.optString(AliasHttpConstant.SENDER_ADDRESS);
	}

	public int getResult()
	{
		return result;
	}

	public void setResult(int result)
	{
		this.result = result;
	}

	public String getSenderAddress()
	{
		return senderAddress;
	}

	public void setSenderAddress(String senderAddress)
	{
		this.senderAddress = senderAddress;
	}
}
