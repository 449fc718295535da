/*
 * Parses a batch-search JSON reply into EmailAliasInfo entries. decodeResult reads the result code
 * and stops unless it is 0. Otherwise it reads type and walks the batchMailAlias array, keeping
 * only items whose own err code is 0, each with its own key, address and alias.
 */
package com.talletia.softda.email.alias;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultBatchSearch extends Result
{

	/**
	 * 操作结果
	 */
	private int result = -1;
	
	/**
	 * 类型
	 */
	private int type = AliasHttpConstant.FALSE;
	
	/**
	 * 别名列表
	 */
	private ArrayList<EmailAliasInfo> addrAliasList = new ArrayList<EmailAliasInfo>();


	protected ResultBatchSearch(){

	}
	
	protected void decodeResult()
					throws JSONException
	{
		// Throws JSONException on an empty or malformed body, such as the empty string Request
		// leaves after a failed call.
		JSONObject resultJSON = new JSONObject(resultString);
		// optString gives '' for a missing field, which fails to parse and so sets -1, as a
		// non-numeric value does.
		String tempResult = resultJSON.optString(AliasHttpConstant.RESULT);
		try
		{
			result = Integer.valueOf(tempResult);
		} catch (NumberFormatException e1)
		{
			e1.printStackTrace();
			result = -1;
		}
		// 只有结果为0时才解析别名列表
		if (result != 0)
		{
			return;
		}
		String tmepType = resultJSON.optString(AliasHttpConstant.TYPE);
		type = Integer.valueOf(tmepType);
		// Throws JSONException if the array is absent, even when result was 0.
		JSONArray emailAddrAliasArray = resultJSON.getJSONArray(AliasHttpConstant.BATCH_ALIAS);
		int length = emailAddrAliasArray.length();
		for (int i = 0; i < length; i++)
		{
			JSONObject item = emailAddrAliasArray.optJSONObject(i);
			String tempError = item.optString(AliasHttpConstant.BATCH_ERROR);
			int error;
			// A missing, empty or non-numeric err all count as -1. Example: items with err '0',
			// '3' and none keep only the first.
			if (tempError.length() == 0)
			{
				error = -1;
			}
			else
			{
				try
				{
					error = Integer.valueOf(tempError);
				} catch (NumberFormatException e)
				{
					e.printStackTrace();
					error = -1;
				}
			}
			// 错误码为0的条目才加入列表
			if (error == 0)
			{
				EmailAliasInfo emailAliasInfo = new EmailAliasInfo();
				
				String tempKey = item.optString(AliasHttpConstant.KEY);
				emailAliasInfo.setKey(tempKey);
				
				String tempAddress = item.optString(AliasHttpConstant.ADDRESS);
				emailAliasInfo.setEmailAddress(tempAddress);
				
				String tempAlias = item.optString(AliasHttpConstant.ALIAS);
				emailAliasInfo.setAlias(tempAlias);
				
				// Entries are appended, so a second decodeResult on the same object duplicates
				// them.
				addrAliasList.add(emailAliasInfo);
			}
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

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public ArrayList<EmailAliasInfo> getAddrAliasList()
	{
		return addrAliasList;
	}

	public void setAddrAliasList(ArrayList<EmailAliasInfo> addrAliasList)
	{
		this.addrAliasList = addrAliasList;
	}
}
