/*
 * Parses a single-search JSON reply. decodeResult reads the result code and, only when it is 0,
 * the type, the queried key and the singleMailAlias array. Each item of the array becomes an
 * EmailAliasInfo that shares the reply's top-level key.
 */
package com.talletia.softda.email.alias;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultSingleSearch extends Result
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
	 * 查询关键字
	 */
	private String key = "";
	
	/**
	 * 别名列表
	 */
	private ArrayList<EmailAliasInfo> addrAliasList = new ArrayList<EmailAliasInfo>();


	protected ResultSingleSearch(){

	}
	
	protected void decodeResult()
					throws JSONException
	{
		// Throws JSONException on an empty or malformed body.
		JSONObject resultJSON = new JSONObject(resultString);
		// A missing or non-numeric result sets -1, which leaves the list empty.
		String tempResult = resultJSON.optString(AliasHttpConstant.RESULT);
		try
		{
			result = Integer.valueOf(tempResult);
		} catch (NumberFormatException e)
		{
			e.printStackTrace();
			result = -1;
		}
		
		// 只有结果为0时才解析别名列表
		if (result != 0)
		{
			return;
		}
		String tmepType = resultJSON.optString(AliasHttpConstant.TYPE);
		type = Integer.valueOf(tmepType);
		key = resultJSON.optString(AliasHttpConstant.KEY);
		// Throws JSONException if the array is missing, even when result was 0.
		JSONArray emailAddrAliasArray = resultJSON.getJSONArray(AliasHttpConstant.SINGLE_ALIAS);
		int length = emailAddrAliasArray.length();
	
		// 可能会有多个别名映射
		for (int i = 0; i < length; i ++)
		{
			JSONObject item = emailAddrAliasArray.optJSONObject(i);
			EmailAliasInfo emailAliasInfo = new EmailAliasInfo();
			
			// Every entry gets the same top-level key, unlike the batch reply, where each item has
			// its own.
			emailAliasInfo.setKey(key);
			
			String tempAddress = item.optString(AliasHttpConstant.ADDRESS);
			emailAliasInfo.setEmailAddress(tempAddress);
			
			String tempAlias = item.optString(AliasHttpConstant.ALIAS);
			emailAliasInfo.setAlias(tempAlias);
			
			// One key can map to several address/alias pairs; all are appended in array order.
			addrAliasList.add(emailAliasInfo);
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

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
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
