/*
 * Wraps one name/value pair, encoded by MyEncodeUtils, as a US-ASCII string entity labelled
 * application/x-www-form-urlencoded.
 */
package com.talletia.softda.update.http;

import java.io.UnsupportedEncodingException;

import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;

public class MyUrlEncodedFormEntity extends StringEntity
{

    public MyUrlEncodedFormEntity(NameValuePair parameter) throws UnsupportedEncodingException
    {
        super(MyEncodeUtils.encode(parameter), "US-ASCII");
        setContentType("application/x-www-form-urlencoded");
    }
}
