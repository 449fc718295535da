/*
 * Logout request with an empty body; only its action path identifies it.
 */
package com.talletia.softda.email.alias;

public class RequestLogout extends Request
{

	protected void formData()
	{

		action = AliasHttpConstant.LOGOUT_ACTION;

		StringBuffer data = new StringBuffer();

		requestData = data.toString();

	}
}
