package com.talletia.softda.email.alias;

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
		data.append(userName);
		data.append(AliasHttpConstant.PARAM_DIVIDER);
		data.append(AliasHttpConstant.PASSWORD);
		data.append(AliasHttpConstant.EQUAL_MARK);
		data.append(passWord);

		requestData = data.toString();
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
