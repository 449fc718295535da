/*
 * Builds the account-existence check: a single searchContent pair holding the encoded account.
 */
package com.talletia.softda.schedule;

public class RequestCheckUser extends Request
{
	/**
	 * Stays empty unless set, which sends searchContent= with no value.
	 */
	private String sharerAccount = "";
	
	protected void formData()
	{
		action = "/user_userIsExist.action";
		
		StringBuffer stringBuffer = new StringBuffer();	
		
		stringBuffer.append("searchContent");
		stringBuffer.append("=");
		stringBuffer.append(encode(sharerAccount));
		
		requestData = stringBuffer.toString();
	}

	public String getSharerAccount()
	{
		return sharerAccount;
	}

	public void setSharerAccount(String sharerAccount)
	{
		this.sharerAccount = sharerAccount;
	}
}
