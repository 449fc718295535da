/*
 * Builds the batch-search body 'key=<encoded key>' for the BATCH_SEARCH action.
 */
package com.talletia.softda.email.alias;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestBatchSearch extends Request
{
	/**
	 * 批量地址
	 */
	private String key = "";
	
	protected RequestBatchSearch()
	{

	}

	protected void formData()
	{

		action = AliasHttpConstant.BATCH_SEARCH;
		
		StringBuffer data = new StringBuffer();
		data.append(AliasHttpConstant.KEY);
		data.append(AliasHttpConstant.EQUAL_MARK);
		try
		{
			// The key is URL-encoded so that '&' or '=' inside it cannot split the form; 'a b@x'
			// becomes 'a+b%40x'. A null key makes encode throw.
			data.append(URLEncoder.encode(key, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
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
