/*
 * Makes blocking HTTP GET and form POST calls with Commons HttpClient and turns the results into
 * in-memory streams or UCSException. Each call builds a fresh client with 5-second connect and
 * read timeouts and a retry handler, sets Host, Keep-Alive and User-Agent headers, and releases
 * the connection in finally. Only status 200 yields a body; other status codes, protocol errors
 * and I/O errors each become UCSException through their own factory method. The User-Agent is
 * built on first use from app and device data and kept in a static field. fetchUpdate chains
 * httpGet and Update.parse on the configured update URL.
 */
package com.talletia.softda.http;

import android.os.Build;

import com.talletia.softda.MainService;
import com.talletia.softda.UCSClientApplication;
import com.talletia.softda.update.Update;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.UCSException;
import com.talletia.softda.util.UcsLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiClient
{
    /**
     * Cached User-Agent; buildUserAgent fills it on first use and nothing here resets it.
     */
    private static String userAgent;
    
    /**
     * The body is read fully into a String before returning, so the connection can be released in
     * finally while the caller still reads the returned stream.
     */
    public static InputStream httpGet(UCSClientApplication pUcsApp, String pUrl)
        throws UCSException
    {
        String tag = "ApiClient";
        UcsLog.log(tag, "[http_get] url[" + pUrl + "]");
        String mUserAgent = buildUserAgent(pUcsApp);
        GetMethod getMethod = null;
        try
        {
            HttpClient httpClient = newHttpClient();
            getMethod = newGetMethod(pUrl, mUserAgent);
            int statusCode = httpClient.executeMethod(getMethod);
            UcsLog.log(tag, "[http_get] statusCode[" + statusCode + "]");
            if (statusCode == 200)
            {
                String result = getMethod.getResponseBodyAsString();
                UcsLog.log(tag, "[http_get] responseBody[" + result + "]");
                return new ByteArrayInputStream(result.getBytes());
            }
            // Any status other than 200, such as 204 or 404, is thrown as a code-specific
            // UCSException.
            throw UCSException.ofCode(statusCode);
        }
        catch (HttpException e2)
        {
            // HttpException extends IOException, so this catch has to come first; in reverse order
            // the compiler rejects it as unreachable.
            e2.printStackTrace();
            throw UCSException.ofServer(e2);
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
            throw UCSException.fromException(e2);
        }
        finally
        {
            // getMethod stays null when building it failed, hence the check; releasing hands the
            // connection back even after an error.
            if (getMethod != null)
            {
                getMethod.releaseConnection();
            }
        }
    }
    
    public static Update fetchUpdate(UCSClientApplication pApp)
        throws UCSException
    {
        try
        {
            // A UCSException from httpGet passes through unchanged, while any other failure, such
            // as a parse error in Update.parse, is wrapped with fromException below, so callers
            // only handle UCSException.
            InputStream inputStream = httpGet(pApp, PropertiesUtil.getUpdateUrl());
            return Update.parse(inputStream);
        }
        catch (Exception e)
        {
            if (e instanceof UCSException)
            {
                throw (UCSException)e;
            }
            else {
                throw UCSException.fromException(e);
            }
        }
    }
    
    /**
     * Blocking form POST of pParams (and of pFiles as a multipart body when there are any) that
     * returns the whole body, buffered in memory; errors are reported as httpGet reports them.
     */
    public static InputStream httpPostForm(UCSClientApplication pUcsApp, String pUrl, Map<String, Object> pParams,
        Map<String, File> pFiles)
        throws UCSException
    {
        String tag = "ApiClient";
        UcsLog.log(tag, "[http_post] url[" + pUrl + "]");
        PostMethod postMethod = null;
        try
        {
            HttpClient httpClient = newHttpClient();
            postMethod = new PostMethod(pUrl);
            // Per-request read timeout of 5000 ms, the same as the client-wide value.
            postMethod.getParams().setSoTimeout(5000);
            postMethod.setRequestHeader("Host", getHost(pUrl));
            postMethod.setRequestHeader("Connection", "Keep-Alive");
            postMethod.setRequestHeader("User-Agent", buildUserAgent(pUcsApp));
            // Without files the params are sent as a urlencoded form body; String.valueOf turns a
            // null value into the text "null".
            if (pFiles == null || pFiles.isEmpty())
            {
                if (pParams != null)
                {
                    for (Map.Entry<String, Object> param : pParams.entrySet())
                    {
                        postMethod.addParameter(param.getKey(), String.valueOf(param.getValue()));
                    }
                }
            }
            else
            {
                // With files, params become UTF-8 StringParts placed first, in map iteration
                // order, and the files follow as FileParts, all in one multipart body.
                List<Part> parts = new ArrayList<Part>();
                if (pParams != null)
                {
                    for (Map.Entry<String, Object> param : pParams.entrySet())
                    {
                        parts.add(new StringPart(param.getKey(), String.valueOf(param.getValue()), "UTF-8"));
                    }
                }
                for (Map.Entry<String, File> file : pFiles.entrySet())
                {
                    parts.add(new FilePart(file.getKey(), file.getValue()));
                }
                postMethod.setRequestEntity(new MultipartRequestEntity(parts.toArray(new Part[0]), postMethod.getParams()));
            }
            int statusCode = httpClient.executeMethod(postMethod);
            UcsLog.log(tag, "[http_post] statusCode[" + statusCode + "]");
            if (statusCode == 200)
            {
                // The raw response bytes are used here, while httpGet goes through a String.
                return new ByteArrayInputStream(postMethod.getResponseBody());
            }
            throw UCSException.ofCode(statusCode);
        }
        catch (HttpException e2)
        {
            e2.printStackTrace();
            throw UCSException.ofServer(e2);
        }
        catch (IOException e2)
        {
            e2.printStackTrace();
            throw UCSException.fromException(e2);
        }
        finally
        {
            if (postMethod != null)
            {
                postMethod.releaseConnection();
            }
        }
    }
    
    // Host name of the URL, without the port, or "" if the URL cannot be parsed
    private static String getHost(String pUrl)
    {
        String result = "";
        try
        {
            result = new URL(pUrl).getHost();
        }
        catch (MalformedURLException e)
        {
            result = "";
        }
        
        return result;
    }
    
    /**
     * A new client on every call, so requests share no connections or cookies.
     */
    private static HttpClient newHttpClient()
    {
        HttpClient httpClient = new HttpClient();
        httpClient.getParams().setCookiePolicy("compatibility");
        // The default retry handler retries a request whose sending failed, up to three times.
        httpClient.getParams().setParameter("http.method.retry-handler", new DefaultHttpMethodRetryHandler());
        // Connect timeout and socket read timeout are both 5000 ms.
        httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
        httpClient.getHttpConnectionManager().getParams().setSoTimeout(5000);
        httpClient.getParams().setContentCharset("UTF-8");
        return httpClient;
    }
    
    /**
     * The Host header is the URL's host without the port, so an unparseable URL sends an empty
     * Host value.
     */
    private static GetMethod newGetMethod(String pUrl, String pUserAgent)
    {
        GetMethod getMethod = new GetMethod(pUrl);
        getMethod.getParams().setSoTimeout(5000);
        getMethod.setRequestHeader("Host", getHost(pUrl));
        getMethod.setRequestHeader("Connection", "Keep-Alive");
        getMethod.setRequestHeader("User-Agent", pUserAgent);
        return getMethod;
    }
    
    private static String buildUserAgent(UCSClientApplication pApp)
    {
        if ((userAgent == null) || ("" == userAgent))
        {
            String pkgName = "/" + pApp.getPackageInfo().versionName + "_" + pApp.getPackageInfo().versionCode;
            String osName = "/" + Build.VERSION.RELEASE;
            String customName = "/" + Build.MODEL;
            String uniqueName = "/" + MainService.getUniqueId(pApp);
            // Example: versionName "1.2", versionCode 5, release "9", model "X1" and id "abc" give
            // the fixed client prefix followed by "/1.2_5/Android/9/X1/abc".
            userAgent = "ZTE_OCC_CLIENT" + pkgName + "/Android" + osName + customName + uniqueName;
        }
        
        return userAgent;
    }
}
