/*
 * Builds the form that fetches the events shared to one account, sent as the encoded
 * shareinfo.shareto value.
 */
package com.talletia.softda.schedule;

public class RequestGetShareSchedule extends Request
{
	/**
	 * Stays empty unless set, which sends shareinfo.shareto= with no value.
	 */
	private String sharerAccount = "";
	
	protected void formData()
	{
		action = "/schedule_getShareSchedule.action";
		
		StringBuffer stringBuffer = new StringBuffer();	
		
		stringBuffer.append("shareinfo.shareto");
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
