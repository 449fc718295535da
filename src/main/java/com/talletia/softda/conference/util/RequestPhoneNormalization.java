/*
 * Posts a phone number as a URL-encoded form to a normalization endpoint over HTTP and records the
 * outcome in a PhoneNormalizationResult. formData, or setAction and setRequestData, must run
 * before request, which sends requestData as the body; if it is still null the send fails and the
 * result becomes HTTP_NO_RESPONSE. The host comes from the login server info and the port from
 * configuration, each with a fallback. The fixed headers in httpHeaderMap are sent with every
 * request.
 */
package com.talletia.softda.conference.util;

import com.talletia.softda.MainService;
import com.talletia.softda.login.LoginServerInfoTool;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.util.StreamUtil;
import com.talletia.softda.util.UcsLog;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestPhoneNormalization
{
    /**
     * http请求方式用的
     */
    private static Map<String, String> httpHeaderMap = new HashMap<String, String>();

    static
    {
        httpHeaderMap.put("Content-Type", "application/x-www-form-urlencoded");
        httpHeaderMap.put("Accept", "*/*");
        httpHeaderMap.put("Accept-Language", "zh-cn");
        httpHeaderMap.put("Accept-Encoding", "identity");
        httpHeaderMap.put("Connection", "Keep-Alive");
        httpHeaderMap.put("Cache-Control", "no-cache");
    }

    /**
     * 请求地址(不带ip和port部分)
     */
    protected String action;

    /**
     * 请求的数据
     */
    protected String requestData;

    /**
     * 发送请求，结果写入phoneNormalizationResult
     */
    public void request(PhoneNormalizationResult phoneNormalizationResult)
    {
        String ServerIp = LoginServerInfoTool.getCurrServerDomain2();
        if (null == ServerIp)
        {
            ServerIp = "1.0.0.0";
        }

        String ServerPort = ConfigXmlManager.getInstance(MainService.context).getValueByName("conference_phone_normalize_port", "1.0.0.0");

        // The path ends in /proxy/TelPostServer followed directly by action, with no separator
        // added, so the empty action from formData leaves the path exactly /proxy/TelPostServer.
        String uri = "http://" + ServerIp + ":" + ServerPort + "/proxy/TelPostServer" + action;

        UcsLog.d("ConferenceActivity", "uri:" + uri);
        int returnCode = 0;
        String returnString = "";
        // Action and an empty body are stored before connecting. If the request throws, the caller
        // still sees these values, and the result code is HTTP_NO_RESPONSE.
        phoneNormalizationResult.setAction(action);
        phoneNormalizationResult.setResultString(returnString);

        HttpURLConnection connection = null;
        DataOutputStream dos = null;
        InputStream is = null;
        try
        {
            URL url = new URL(uri);
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            // A connect taking over 3 seconds or a read taking over 10 seconds throws, which lands
            // in the catch below and reports HTTP_NO_RESPONSE.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(10000);

            Iterator iterator = httpHeaderMap.entrySet().iterator();
            Map.Entry entry = null;
            while (iterator.hasNext())
            {
                entry = (Map.Entry) iterator.next();
                connection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }

            connection.connect();

            dos = new DataOutputStream(connection.getOutputStream());
            dos.write(requestData.getBytes("utf-8"));
            dos.flush();
            dos.close();

            returnCode = connection.getResponseCode();
            returnString = "";
            // Only a 200 response body is read; any other status keeps returnString empty while
            // the status itself is stored as the result, e.g. a 404 gives result 404 and an empty
            // string.
            if (returnCode == PhoneNormalizationConstant.HTTP_RETURN_OK)
            {
                is = connection.getInputStream();
                returnString = new String(StreamUtil.readInputStream(is), "UTF-8");
                is.close();
            }
            UcsLog.d("ConferenceActivity", "returnCode:" + returnCode);
            UcsLog.d("ConferenceActivity", "returnString:" + returnString);

            phoneNormalizationResult.setResultString(returnString);
            phoneNormalizationResult.setResult(returnCode);
        }
        catch (Exception e)
        {
            // Any exception in the try, from a malformed URL to a timeout or a failed body read,
            // is reported as HTTP_NO_RESPONSE (603), along with the empty result string set before
            // the try.
            phoneNormalizationResult.setResult(PhoneNormalizationConstant.HTTP_NO_RESPONSE);
        }
        finally
        {
            // dos is already closed on the normal path, so this second close only matters when an
            // exception came before it; errors from either close are ignored so that disconnect
            // still runs.
            try
            {
                if (dos != null)
                {
                    dos.close();
                }
            }
            catch (Exception e)
            {
            }
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (Exception e)
            {
            }
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }

    public String getAction()
    {
        return action;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public String getRequestData()
    {
        return requestData;
    }

    public void setRequestData(String requestData)
    {
        this.requestData = requestData;
    }

    /**
     * 根据手机号码构造请求的数据
     * @param inputPhone
     */
    public void formData(String inputPhone)
    {
        // Clears action, so a request built by formData always posts to the bare
        // /proxy/TelPostServer path.
        action = "";
        StringBuffer sb = new StringBuffer();
        sb.append("mobileNo");
        sb.append("=");
        try
        {
            // URLEncoder turns characters outside the form-safe set into escapes, e.g. "+86 138"
            // becomes mobileNo=%2B86+138, with the space written as '+'.
            sb.append(URLEncoder.encode(inputPhone, "utf-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            sb.append(inputPhone);
        }
        this.requestData = sb.toString();
    }
}
