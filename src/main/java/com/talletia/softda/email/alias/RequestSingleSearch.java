/*
 * Builds the single-search body 'key=<encoded key>' for the SINGLE_SEARCH action.
 */
package com.talletia.softda.email.alias;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestSingleSearch extends Request
{

	/**
	 * 查询关键字
	 */
	private String key = "";
	
	protected RequestSingleSearch()
	{

	}

	protected void formData()
	{

		action = AliasHttpConstant.SINGLE_SEARCH;
		
		StringBuffer data = new StringBuffer();
		data.append(AliasHttpConstant.KEY);
		data.append(AliasHttpConstant.EQUAL_MARK);
		try
		{
			// A null key skips encoding and is written as 'key=null'; otherwise it is URL-encoded,
			// or sent raw if encoding fails.
			data.append(key == null ? key : URLEncoder.encode(key, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			data.append(key);
		}

		requestData = data.toString();
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}
}
