/*
 * Builds the body of a password-change request by filling the action and requestData fields
 * inherited from Request. Both setters must run before formData, because formData reads the two
 * password fields at the moment it is called.
 */
package com.talletia.softda.email.alias;

public class RequestUpdatePassword extends Request
{
	private String oldPassword = "";

	private String newPassword = "";

	protected void formData()
	{
		action = AliasHttpConstant.UPDATE_PASSWORD;

		// Gives OLD_PASSWORD, EQUAL_MARK, old value, PARAM_DIVIDER, NEW_PASSWORD, EQUAL_MARK, new
		// value, in that order.
		StringBuffer data = new StringBuffer();
		data.append(AliasHttpConstant.OLD_PASSWORD);
		data.append(AliasHttpConstant.EQUAL_MARK);
		data.append(oldPassword);
		data.append(AliasHttpConstant.PARAM_DIVIDER);
		data.append(AliasHttpConstant.NEW_PASSWORD);
		data.append(AliasHttpConstant.EQUAL_MARK);
		data.append(newPassword);

		requestData = data.toString();
	}

	public void setOldPassword(String oldPassword)
	{
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword)
	{
		this.newPassword = newPassword;
	}
}
