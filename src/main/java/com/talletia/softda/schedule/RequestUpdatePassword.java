/*
 * Builds the body of the schedule server's password-change request from an old and a new password
 * that the setters fill in.
 */
package com.talletia.softda.schedule;

public class RequestUpdatePassword extends Request
{
	private String oldPassword = "";

	private String newPassword = "";

	/**
	 * Call this after both setters. A password left unset goes out as its empty default, and each
	 * value passes through encode before it is joined.
	 */
	protected void formData()
	{
		action = ScheduleHttpConstant.UPDATE_PASSWORD;

		StringBuffer data = new StringBuffer();
		data.append(ScheduleHttpConstant.OLD_PASSWORD);
		data.append(ScheduleHttpConstant.EQUAL_MARK);
		data.append(encode(oldPassword));
		data.append(ScheduleHttpConstant.PARAM_DIVIDER);
		data.append(ScheduleHttpConstant.NEW_PASSWORD);
		data.append(ScheduleHttpConstant.EQUAL_MARK);
		data.append(encode(newPassword));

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
