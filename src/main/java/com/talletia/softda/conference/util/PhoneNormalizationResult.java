package com.talletia.softda.conference.util;

/**
 * What a phone-number normalisation request gave: the action asked, the HTTP status and the body.
 */
public class PhoneNormalizationResult
{
    private String action;

    private int result;

    private String resultString;

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public String getResultString()
    {
        return resultString;
    }

    public void setResultString(String resultString)
    {
        this.resultString = resultString;
    }
}
