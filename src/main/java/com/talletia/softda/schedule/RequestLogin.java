/*
 * Builds the login form from a user name and a password, each encoded and joined as two userBean
 * pairs.
 */
package com.talletia.softda.schedule;

public class RequestLogin extends Request
{	
	private String userName = "";
	private String passWord = "";

	protected RequestLogin()
	{
	}
	
	protected void formData()
	{
		action = "/login_login.action";
		
		StringBuffer stringBuffer = new StringBuffer();
		
		//userName
		stringBuffer.append("userBean.username");
		stringBuffer.append("=");
		// Encoding keeps & or = inside a value from splitting the form: name "a b" and password
		// "x&y" give userBean.username=a+b&userBean.password=x%26y.
		stringBuffer.append(encode(userName));
		
		stringBuffer.append("&");
		
		//passWord
		stringBuffer.append("userBean.password");
		stringBuffer.append("=");
		stringBuffer.append(encode(passWord));
		
		requestData = stringBuffer.toString();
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
