/*
 * Carries one response from the alias server: the action it answers, the session id, the raw
 * response text and the HTTP status code. The fields are protected so that subclasses such as
 * ResultLogout can parse resultString themselves. The strings start empty and the code starts at
 * 0.
 */
package com.talletia.softda.email.alias;

/**
 * 别名服务器的响应包
 */
public class Result
{
    protected String action = "";
    protected String sessionId = "";
    protected String resultString = "";
    protected int httpReturnCode = 0;

    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getResultString() { return resultString; }
    public void setResultString(String resultString) { this.resultString = resultString; }
    public int getHttpReturnCode() { return httpReturnCode; }
    public void setHttpReturnCode(int httpReturnCode) { this.httpReturnCode = httpReturnCode; }
}
