/*
 * Reports its method as GET, so a request carrying a body goes out as GET.
 */
package com.talletia.softda.update.http;

import org.apache.http.client.methods.HttpPost;

public class MyHttpPost extends HttpPost
{

    public MyHttpPost(String uri)
    {
        super(uri);
    }
    
    @Override
    public String getMethod()
    {
        return "GET";
    }
}
