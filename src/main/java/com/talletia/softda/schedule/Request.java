/*
 * Base class for every schedule call. A subclass's formData sets the action path and the form
 * body; request then posts that body and fills a Result with the reply text and any session id.
 * Headers come from the shared map, so the Cookie set by login goes with every call.
 */
package com.talletia.softda.schedule;

import com.talletia.softda.util.StreamUtil;
import com.talletia.softda.util.UcsLog;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Request
{
	/**
	 * Appended to the base URL to form the endpoint; null until formData runs.
	 */
	protected String action;
	
	/**
	 * Holds name=value pairs joined by &. request reads its length, so a null body throws and the
	 * call ends with empty results.
	 */
	protected String requestData;

	/** Each request fills action and requestData here. */
	protected void formData()
	{
	}

	protected void request(Result result)
	{
		String strUrl = HttpConstant.mainUrl + action;
		UcsLog.d("schedule", "strUrl = " + strUrl);

		int responseCode = 0;

		String sessionId = "";
		String resultData = "";

		// The result is reset first, so a failure leaves empty strings rather than values from an
		// earlier reply.
		result.setAction(action);
		result.setSessionId("");
		result.setResultString("");

		HttpURLConnection httpConn = null;

		try
		{
			URL url = new URL(strUrl);

			httpConn =(HttpURLConnection)url.openConnection();
			httpConn.setRequestMethod("POST");
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setUseCaches(false);
			// Waits at most 3 seconds to connect and 10 seconds for each read.
			httpConn.setConnectTimeout(3000);
			httpConn.setReadTimeout(10000);
			

			for (Map.Entry<String, String> mapEntry : HttpConstant.httpHeaderMap
					.entrySet())
			{
				httpConn.setRequestProperty(mapEntry.getKey(),
						mapEntry.getValue());
			}

			httpConn.connect();

			DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
			
			// the form data may hold passwords, so only its size is logged
			UcsLog.d("schedule", "requestData length = " + requestData.length());

			dos.write(requestData.getBytes("utf-8"));

			dos.flush();

			dos.close();

			responseCode = httpConn.getResponseCode();

			// Any status other than 200 skips both the cookie and the body, so the result gets
			// empty strings.
			if (responseCode == HttpURLConnection.HTTP_OK)
			{			
				String strCookie = httpConn.getHeaderField("Set-Cookie");

				UcsLog.d("schedule", "has cookie = " + (strCookie != null));
				if (strCookie != null
						&& strCookie.indexOf("JSESSIONID") != -1)
				{
					// For Set-Cookie "JSESSIONID=ABC; Path=/", start lands just after the equals
					// sign and end at the semicolon, giving "ABC"; with no semicolon the id runs
					// to the end of the header.
					int start = strCookie.indexOf("JSESSIONID=")
							+ "JSESSIONID=".length();
					
					int end = strCookie.indexOf(";", start);
					if (end == -1)
					{
						end = strCookie.length();
					}

					sessionId = strCookie.substring(start, end);					
				}

				InputStream inStream = httpConn.getInputStream();
				byte[] b = StreamUtil.readInputStream(inStream);
				resultData = new String(b, "UTF-8");

				inStream.close();
			}

			result.setSessionId(sessionId);
			result.setResultString(resultData);
			UcsLog.d("schedule", "resultData = " + resultData);
		}
		catch (Exception e)
		{
			// Every failure, timeouts included, is only logged; the result keeps the empty values
			// set above.
			UcsLog.d("schedule", "request failed: " + e);
			return;
		}
		finally
		{
			// Runs on success and on failure, so the connection is always released.
			if (httpConn != null)
			{
				httpConn.disconnect();
			}
		}
	}

	/** A form value, URL-encoded as UTF-8; null stays null. */
	protected static String encode(String value)
	{
		if (value == null)
		{
			return null;
		}
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return value;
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
}
