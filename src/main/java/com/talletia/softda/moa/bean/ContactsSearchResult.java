package com.talletia.softda.moa.bean;

/**
 * The status part of a directory answer: a code and a message when the server refused the search.
 */
public class ContactsSearchResult
{
    private String code;
    private String message;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    @Override
    public String toString()
    {
        return "ContactsSearchResult[code=" + code + ", message=" + message + "]";
    }
}
