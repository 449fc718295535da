/*
 * Builds the login form body from a user name and a password, each URL-encoded, for LOGIN_ACTION.
 */
package com.talletia.softda.email.alias;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RequestLogin extends Request
{

	/**
	 * 用户名
	 */
	private String userName = "";

	/**
	 * 密码
	 */
	private String passWord = "";
	
	protected RequestLogin()
	{

	}

	protected void formData()
	{

		action = AliasHttpConstant.LOGIN_ACTION;

		StringBuffer data = new StringBuffer();
		data.append(AliasHttpConstant.USERNAME);
		data.append(AliasHttpConstant.EQUAL_MARK);
		// Example: user 'u' and password 'p&q' give 'userBean.username=u&userBean.password=p%26q',
		// so the '&' cannot start a new field.
		data.append(encodeParam(userName));
		data.append(AliasHttpConstant.PARAM_DIVIDER);
		data.append(AliasHttpConstant.PASSWORD);
		data.append(AliasHttpConstant.EQUAL_MARK);
		data.append(encodeParam(passWord));

		requestData = data.toString();
	}

	/**
	 * A null value is returned as is, and StringBuffer then appends the text 'null'; if UTF-8 were
	 * unsupported, the raw value would be sent.
	 */
	private static String encodeParam(String value)
	{
		if (value == null)
		{
			return value;
		}
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
		}
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public String getPassWord()
	{
		return passWord;
	}

	public void setPassWord(String passWord)
	{
		this.passWord = passWord;
	}
}
