package com.talletia.softda.email.alias;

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
		data.append(key);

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
