/*
 * Asks the update server whether a newer version exists. It builds the URL from server IP and port
 * and an XML body holding the current version, then sends them through Apache HttpClient using
 * MyHttpPost, so the method line reads GET, with Expect: 100-continue turned off so the body goes
 * out at once. On a 200 reply the body is read as UTF-8 and handed to UpdateDecoder, which fills
 * the caller's UpdateResult.
 */
package com.talletia.softda.update.http;

import com.talletia.softda.util.StreamUtil;
import com.talletia.softda.util.UcsLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class UpdateRequest
{
    /**
     * 返回一个拼接好的后续http url地址
     * 
     * @param mUpdateRequestPara
     * @return
     */
    private String buildUrl(UpdateRequestPara mUpdateRequestPara)
    {
        return "http://" + mUpdateRequestPara.getServerIp() + ":" + mUpdateRequestPara.getServerPort() + "/services/update-version/global/update";
    }

    /**
     * 返回一个拼接好的http xml包体
     * 
     * @param mUpdateRequestPara
     * @return
     */
    private String buildBody(UpdateRequestPara mUpdateRequestPara)
    {
        StringBuilder body = new StringBuilder();
        body.append("<update-version>");
        // 将当前版本填充到此处
        body.append("<current>" + mUpdateRequestPara.getCurrentVersion() + "</current>");
        body.append("<terminaltype>MOBILE</terminaltype>");
        body.append("<OS>Android</OS>");
        body.append("<network></network>");
        body.append("<usertype></usertype>");
        body.append("</update-version>");
        return body.toString();
    }

    /**
     * 发送请求
     * 
     * @param mUpdateRequestPara URL连接用到的各种请求参数
     * @param result 存放解析后的更新信息
     * @return 0表示成功，-1表示失败
     */
    public int sendRequest(UpdateRequestPara mUpdateRequestPara, UpdateResult result)
    {
        // 获取升级请求后续地址
        String url = buildUrl(mUpdateRequestPara);
        // 设置连接参数
        BasicHttpParams params = new BasicHttpParams();
        // Connect within 3 seconds and wait at most 5 seconds between reads, so a dead server
        // fails fast.
        HttpConnectionParams.setConnectionTimeout(params, 3 * 1000);
        HttpConnectionParams.setSoTimeout(params, 5 * 1000);
        // http请求客户端
        HttpClient mHttpClient = new DefaultHttpClient(params);
        // 重写了getMethod方法，让其返回GET
        MyHttpPost mPost = new MyHttpPost(url);
        // 关闭Expect: 100-continue
        mPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
        // 打印日志输出
        UcsLog.log("UpdateRequest", "[request] server ip = " + mUpdateRequestPara.getServerIp());
        UcsLog.log("UpdateRequest", "[request] server port = " + mUpdateRequestPara.getServerPort());
        UcsLog.log("UpdateRequest", "[request] acount = " + mUpdateRequestPara.getAccount());
        // 添加请求包头
        mPost.addHeader("Date", new Date().toGMTString());
        mPost.addHeader("Host", mUpdateRequestPara.getServerIp() + ":" + mUpdateRequestPara.getServerPort());
        mPost.addHeader("Content-Type", "application/update-version+xml");
        mPost.addHeader("User-Agent", "XDM-client/OMA1.0");
        // The account from the request parameters is sent as the requesting identity.
        mPost.addHeader("X-3GPP-Intended-Identity", mUpdateRequestPara.getAccount());
        mPost.addHeader("Connection", "close");
        // 添加包体
        BasicNameValuePair nameBody = new BasicNameValuePair("", buildBody(mUpdateRequestPara));
        try
        {
            // The XML travels as the value of an unnamed pair, encoded by MyEncodeUtils.
            mPost.setEntity(new MyUrlEncodedFormEntity(nameBody));
            HttpResponse mResponse = mHttpClient.execute(mPost);
            UcsLog.log("UpdateRequest", "[request] " + mResponse.getStatusLine().getStatusCode());
            // 收到应答
            if (mResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                String response;
                InputStream is;
                is = mResponse.getEntity().getContent();
                byte[] data = StreamUtil.readBytes(is);
                response = new String(data, "UTF-8");
                UcsLog.log("UpdateRequest", "[request] response data = " + response);
                UpdateDecoder.parseResponse(result, response);
                // 0 only means a 200 reply was decoded; whether an update is offered is in
                // result.getResultCode().
                return 0;
            }
            // A non-200 reply leaves result untouched.
            return -1;
        }
        catch (ClientProtocolException e)
        {
            // ClientProtocolException extends IOException, so it must be caught first or the code
            // will not compile.
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs on every path, including both early returns, and releases the client's
            // connections.
            mHttpClient.getConnectionManager().shutdown();
        }
        return -1;
    }
}
