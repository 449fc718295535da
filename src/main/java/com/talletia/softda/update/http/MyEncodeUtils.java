package com.talletia.softda.update.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.NameValuePair;

/**
 * The text of a form parameter: "name=value" URL-encoded, or the value as it is when the name is
 * empty (a whole request body).
 */
public class MyEncodeUtils
{
    public static String encode(NameValuePair parameter) throws UnsupportedEncodingException
    {
        String value = parameter.getValue() == null ? "" : parameter.getValue();
        if (parameter.getName() == null || parameter.getName().length() == 0)
        {
            return value;
        }
        return URLEncoder.encode(parameter.getName(), "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
    }
}
