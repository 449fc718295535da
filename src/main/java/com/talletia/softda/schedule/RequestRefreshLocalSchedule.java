/*
 * Builds the refresh form: a single versionid pair holding the version id the caller sets.
 */
package com.talletia.softda.schedule;

public class RequestRefreshLocalSchedule extends Request
{	
	private String versionId = "";

	protected RequestRefreshLocalSchedule()
	{
	}
	
	protected void formData()
	{
		action = "/schedule_refreshLocalSchedule.action";
		
		StringBuffer stringBuffer = new StringBuffer();
		
		//versionid
		stringBuffer.append("versionid");
		stringBuffer.append("=");
		// Appended without encode; the empty default sends versionid= with no value.
		stringBuffer.append(versionId);
		
		requestData = stringBuffer.toString();
	}

	public String getVersionId()
	{
		return versionId;
	}

	public void setVersionId(String versionId)
	{
		this.versionId = versionId;
	}
}
