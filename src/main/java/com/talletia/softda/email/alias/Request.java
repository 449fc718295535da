/*
 * Sends one form-encoded POST to the alias server and fills a Result with the HTTP code, the
 * session id and the body. formData in a subclass must run first, to set action and requestData.
 * request then joins mainUrl with action, copies the shared headers, writes the body, and on HTTP
 * 200 reads the Set-Cookie id and the UTF-8 body. Errors are logged, not thrown.
 */
package com.talletia.softda.email.alias;

import com.talletia.softda.util.StreamUtil;
import com.talletia.softda.util.UcsLog;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class Request
{

	/**
	 * 请求包
	 */
	protected String requestData;
	
	/**
	 * URL
	 */
	protected String action;

	protected void request(Result result){

		String strUrl = HttpConstant.mainUrl + action;
		UcsLog.d("alias", "strUrl = " + strUrl);
		// Resets the result first, so any failure leaves an empty session id and body, and the
		// caller's decodeResult then fails on the empty JSON.
		result.setAction(action);
		result.setSessionId("");
		result.setResultString("");
		result.setHttpReturnCode(0);
		HttpURLConnection httpURLConnection = null;
		try
		{

			// 打开连接
			URL url = new URL(strUrl);
			httpURLConnection = (HttpURLConnection) url.openConnection();

			// 设置http信息
			httpURLConnection.setRequestMethod("POST");
			// 设置是否从httpUrlConnection读入，默认情况下是true
			httpURLConnection.setDoInput(true);
			// 设置是否向HttpUrlConnection输出，默认是false；post要设置为true
			// 如果是用get方法提交的话，这个一定要是false
			httpURLConnection.setDoOutput(true);
			// Post 请求不能使用缓存
			httpURLConnection.setUseCaches(false);

			// 连接超时为3秒
			httpURLConnection.setConnectTimeout(3000);

			// 读取本页内容超时时间为10秒
			httpURLConnection.setReadTimeout(10000);

			// 设置http getRequest信息
			for (Map.Entry<String, String> mapEntry : HttpConstant.httpHeaderMap.entrySet())
			{
				// Every entry of the shared map is sent, including the Cookie that carries the
				// session after login.
				httpURLConnection.setRequestProperty(mapEntry.getKey(), mapEntry.getValue());
			}

			// 连接
			httpURLConnection.connect();
			
			// 发送请求内容（请求包可能含密码，不写入日志）
			DataOutputStream doStream = new DataOutputStream(httpURLConnection.getOutputStream());
			UcsLog.d("alias", "requestData sent for " + action);
			// If formData was never called, requestData is null, this throws, and the catch below
			// leaves the result empty.
			doStream.write(requestData.getBytes("utf-8"));
			doStream.flush();
			doStream.close();

			// 设置返回中的http返回码，只有为200时才说明返回有数据
			result.setHttpReturnCode(httpURLConnection.getResponseCode());
			
			// 接收返回包
			String sessionId = "";
			String strResult = "";
			// For other codes only the return code is kept; the body is not read.
			if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				// 得到session id（不写入日志）
				String strCookie = httpURLConnection.getHeaderField("Set-Cookie");
				UcsLog.d("alias", "strCookie received = " + (strCookie != null));
				if (strCookie != null && strCookie.indexOf("JSESSIONID") != -1)
				{
					// Example: 'JSESSIONID=abc; Path=/mail' gives a start just after '=' and an
					// end at the ';', so the id is 'abc'.
					int start = strCookie.indexOf("JSESSIONID=") + "JSESSIONID=".length();
					int end = strCookie.indexOf(";", start);
					// With no ';', the id runs to the end of the header.
					if (end == -1)
					{
						end = strCookie.length();
					}
					sessionId = strCookie.substring(start, end);
				}
				
				// 接收返回包内容
				InputStream inStream = httpURLConnection.getInputStream();
				strResult = new String(StreamUtil.readInputStream(inStream), "UTF-8");
				inStream.close();
			}
			result.setSessionId(sessionId);
			result.setResultString(strResult);
			
			UcsLog.d("alias", "resultData = " + strResult);
		}
		catch (Exception e)
		{
			// Any exception, timeouts included, is only logged; fields set before it keep their
			// values.
			UcsLog.d("alias", "error = " + e.getMessage());
		}
		finally
		{
			if (httpURLConnection != null)
			{
				httpURLConnection.disconnect();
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
}
