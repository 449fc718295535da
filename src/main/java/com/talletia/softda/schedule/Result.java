/*
 * Base of the schedule server responses. Each text field starts empty, so a getter returns null
 * only after its setter was given null.
 */
package com.talletia.softda.schedule;

import org.json.JSONException;

/**
 * 日程服务器的响应包：请求写入会话和响应内容，子类解析响应内容
 */
public abstract class Result
{
	protected String action = "";
	protected String sessionId = "";
	protected String resultString = "";

	/**
	 * Reads resultString, so setResultString must come first. A body that is not valid JSON throws
	 * JSONException to the caller.
	 */
	protected abstract void decodeResult() throws JSONException;

	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
	public String getSessionId() { return sessionId; }
	public void setSessionId(String sessionId) { this.sessionId = sessionId; }
	public String getResultString() { return resultString; }
	public void setResultString(String resultString) { this.resultString = resultString; }
}
