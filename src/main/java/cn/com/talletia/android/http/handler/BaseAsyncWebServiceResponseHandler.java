/*
 * Response handler for web service calls that adds one piece of state on top of
 * BaseAsyncHttpResponseHandler: the web service request it serves, held in a field with a getter
 * and setter. Each overridden method passes its arguments unchanged to the base class, so message
 * sending, handling and the success and failure callbacks behave exactly as in the parent. The
 * boolean given to the constructor is only passed to the base class.
 */
package cn.com.talletia.android.http.handler;

import android.os.Message;

import cn.com.talletia.android.http.BaseAsyncWebServiceClient;
import cn.com.talletia.android.http.model.BaseWebServiceResponse;

import org.apache.http.Header;

public class BaseAsyncWebServiceResponseHandler<T extends BaseWebServiceResponse> extends
        BaseAsyncHttpResponseHandler<T>
{

    private final static String TAG = BaseAsyncWebServiceResponseHandler.class.getSimpleName();

    public BaseAsyncWebServiceResponseHandler()
    {
        // The flag defaults to false; what it changes is decided by the base class.
        this(false);
    }

    public BaseAsyncWebServiceResponseHandler(boolean flag)
    {
        super(flag);
    }

    /**
     * Null until setWebServiceAsyncHttpRequest is called; this class never creates or clears it
     * itself.
     */
    protected BaseAsyncWebServiceClient.WebServiceAsyncHttpRequest webServiceAsyncHttpRequest;

    public BaseAsyncWebServiceClient.WebServiceAsyncHttpRequest getWebServiceAsyncHttpRequest()
    {
        return webServiceAsyncHttpRequest;
    }

    @Override
    public void handleFailureMessage(Throwable error, String content)
    {
        super.handleFailureMessage(error, content);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
    }

    @Override
    public void handleSuccessMessage(int statusCode, Header[] headers, String responseBody)
    {
        super.handleSuccessMessage(statusCode, headers, responseBody);
    }

    @Override
    public Message obtainMessage(int responseMessage, Object response)
    {
        return super.obtainMessage(responseMessage, response);
    }

    @Override
    public void onFailureTrans(T resp)
    {
        super.onFailureTrans(resp);
    }

    @Override
    public void onSuccess(String content)
    {
        super.onSuccess(content);
    }

    @Override
    public void onSuccessTrans(T resp)
    {
        super.onSuccessTrans(resp);
    }

    @Override
    public void sendCancelMessage()
    {
        super.sendCancelMessage();
    }

    @Override
    public void sendFailureMessage(Throwable error, String content)
    {
        super.sendFailureMessage(error, content);
    }

    @Override
    public void sendFailureMessage(Throwable error, byte[] body)
    {
        super.sendFailureMessage(error, body);
    }

    @Override
    public void sendFinishMessage()
    {
        super.sendFinishMessage();
    }

    @Override
    public void sendMessage(Message msg)
    {
        super.sendMessage(msg);
    }

    @Override
    public void sendStartMessage()
    {
        super.sendStartMessage();
    }

    @Override
    public void sendSuccessMessage(int statusCode, Header[] headers, String responseBody)
    {
        super.sendSuccessMessage(statusCode, headers, responseBody);
    }

    /**
     * Storing the request here lets code that only holds the handler reach the request that
     * produced the response.
     */
    public void setWebServiceAsyncHttpRequest(
            BaseAsyncWebServiceClient.WebServiceAsyncHttpRequest webServiceAsyncHttpRequest)
    {
        this.webServiceAsyncHttpRequest = webServiceAsyncHttpRequest;
    }

}
