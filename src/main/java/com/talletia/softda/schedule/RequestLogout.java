/*
 * Builds the logout call, which posts an empty body.
 */
package com.talletia.softda.schedule;

public class RequestLogout extends Request
{
	protected void formData()
	{
		action = "/user_logout.action";
		
		requestData = "";
	}
}
