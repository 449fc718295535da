/*
 * Runs SOAP web service calls on a cached thread pool and reports the outcome through a
 * BaseAsyncWebServiceResponseHandler. request() wraps the call in a WebServiceAsyncHttpRequest
 * runnable, submits it, and hands the handler both the runnable and its Future. The runnable sends
 * a start message, makes the call through ksoap2 and sends a finish message in every case. String
 * parameters are passed through WebServiceManager.checkAndEncJson before sending. The first
 * property of the response body is delivered as text with status 200 and the response headers. An
 * EOFException triggers up to MAX_RETRY_NUM attempts in total, and other errors become failure
 * messages.
 */
package cn.com.talletia.android.http;

import android.content.Context;
import android.util.Log;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.http.handler.BaseAsyncWebServiceResponseHandler;
import cn.com.talletia.android.http.model.BaseWebServiceRequest;
import cn.com.talletia.android.http.model.BaseWebServiceResponse;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.message.BasicHeader;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 *
 * @ClassName: BaseAsyncWebServiceClient
 */
public class BaseAsyncWebServiceClient extends AsyncHttpClient {
	
	 /**
	  * Caps the total number of attempts after EOFException. makeRequest starts at 1 and recurses
	  * while the count is below 5, so it makes five attempts at most.
	  */
	 public static final int MAX_RETRY_NUM = 5;
	 static final String TAG =BaseAsyncWebServiceClient.class.getSimpleName();
	 /**
	  * The cached pool reuses idle threads and otherwise starts a new one, with no bound on how
	  * many run at once.
	  */
	 private ThreadPoolExecutor webServicethreadPool = (ThreadPoolExecutor) Executors.newCachedThreadPool();
	
	public void request(Context context, BaseWebServiceRequest wsReq, BaseAsyncWebServiceResponseHandler<? extends BaseWebServiceResponse> resphandler){
		sendRequest(context, wsReq, resphandler);
	}
	
	protected void sendRequest(Context context, BaseWebServiceRequest wsReq, BaseAsyncWebServiceResponseHandler<? extends BaseWebServiceResponse> resphandler) {
		
		WebServiceAsyncHttpRequest httpRequest = new WebServiceAsyncHttpRequest(this, context, wsReq,resphandler);
		
		// The task is submitted before the handler receives the runnable and Future, so it may
		// already be running when they are set.
		Future<?> request =webServicethreadPool.submit(httpRequest);
		resphandler.setWebServiceAsyncHttpRequest(httpRequest);
		resphandler.setRequestFuture(request);		
	}
	public class WebServiceAsyncHttpRequest implements Runnable {
		final BaseAsyncWebServiceClient client;
		private final BaseWebServiceRequest wsRequest;
		private final BaseAsyncWebServiceResponseHandler<? extends BaseWebServiceResponse> responseHandler;
		private final Context context;
		
		public WebServiceAsyncHttpRequest(BaseAsyncWebServiceClient client, Context context,BaseWebServiceRequest wsReq, BaseAsyncWebServiceResponseHandler responseHandler) {
			this.client = client;
			this.context = context;
			this.wsRequest = wsReq;
			this.responseHandler = responseHandler;
		}

		@Override
		public void run() {
			// The finish message is sent in finally, so it follows both success and failure paths.
			try {
				if (responseHandler != null) {
					responseHandler.sendStartMessage();				
				}
				
				makeRequestWithRetries();
				
			} catch (IOException e) {
				if (responseHandler != null) {
					responseHandler.sendFailureMessage(e, (String) null);
				}
			} finally {
				if (responseHandler != null) {
					responseHandler.sendFinishMessage();	
				}
			}
		}
		/**
		 * Calls makeRequest once with count 1. Retrying after EOFException happens inside
		 * makeRequest, not here.
		 */
		private void makeRequestWithRetries() throws ConnectException {
			boolean retry = true;								
			IOException cause = null;
		
				try {
					makeRequest(1);
					} catch (UnknownHostException e) {
									if (responseHandler != null) {
										responseHandler.sendFailureMessage(e, "can't resolve host");
									}
				} catch (SocketException e) {
									if (responseHandler != null) {
										responseHandler.sendFailureMessage(e,
												"can't resolve host");
									}
				} catch (SocketTimeoutException e) {
					if (responseHandler != null) {
						responseHandler
								.sendFailureMessage(e, "socket time out");
					}
				} catch (IOException e) {
					// Any other IOException or NullPointerException that escapes makeRequest is
					// wrapped as the cause of a ConnectException for run() to report.
					cause = e;
					retry = false;
					
				} catch (NullPointerException e) {
					cause = new IOException(
							"NPE in HttpClient" + e.getMessage());
					
					retry = false;
				}
				if (!retry) {
					ConnectException connectException = new ConnectException();
					connectException.initCause(cause);
					throw connectException;
				}
		}
		protected void makeRequest(int retryCount) throws IOException {

			// On an interrupted thread, such as after the Future is cancelled, no request or
			// success and failure messages happen, but run() still sends finish.
			if (!Thread.currentThread().isInterrupted()) {

				// Namespace, URL and method name must all be non-empty. Otherwise only a warning
				// is logged and the handler gets start and finish with no result.
				if ((!StringUtil.isEmpty(wsRequest.getmNameSpace()))
						&& (!StringUtil.isEmpty(wsRequest.getmWebserviceURL()))
						&& (!StringUtil.isEmpty(wsRequest.getmMethodName())))
                {
					// SoapObject in request
					int timeout = wsRequest.getmTimeout();
					try {
						PropertyInfo[] infos = wsRequest.genPropertyInfo();
						SoapObject client = new SoapObject(wsRequest.getmNameSpace(),wsRequest.getmMethodName());
						if(infos!=null) {
							// Values are placed on fresh PropertyInfo copies, so the request's own
							// PropertyInfo objects keep their unencrypted values.
							PropertyInfo[] copyInfos = new PropertyInfo[infos.length];
							for (int i = 0; i < infos.length; i++) {
								copyInfos[i] = new PropertyInfo();
								PropertyInfo originprop = infos[i];
								copyInfos[i].setElementType(originprop.getElementType());
								copyInfos[i].setNamespace(originprop.getNamespace());
								copyInfos[i].setFlags(originprop.getFlags());
								copyInfos[i].setName(originprop.getName());
								copyInfos[i].setType(originprop.getType());
								Object oPropValue = originprop.getValue();

								//对请求的报文进行校验和加密
								if(oPropValue instanceof String){
									String propValue = ((String)oPropValue) ;
									propValue = WebServiceManager.checkAndEncJson(context, wsRequest,wsRequest.getmWebserviceURL(),propValue);
									copyInfos[i].setValue(propValue);
								}else{
									copyInfos[i].setValue(oPropValue);
								}
								client.addProperty(copyInfos[i]);
							}
						}
						SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
								SoapEnvelope.VER11);
						envelope.bodyOut = client;
						envelope.dotNet = wsRequest.isDotNetFlag();
						envelope.setOutputSoapObject(client);
						HttpTransportSE ht = new HttpTransportSE(wsRequest.getmWebserviceURL(), timeout);

						// Sends the envelope with the request's SOAP action and headers, and
						// returns the response headers.
						List<HeaderProperty> respHeaderList = ht.call(wsRequest.getWSAction(), envelope,wsRequest.getHeaderProperties());
						// Serializing bodyIn to JSON can throw, so the log falls back to the
						// header part.
						try{
							Log.d(TAG, "envelope.bodyIn:　" + JSON.toJSONString(envelope.bodyIn));
						}catch (Throwable e){
							Log.i(TAG, "envelope.bodyIn:　" + envelope.headerIn);
						}

						// If bodyIn is not a SoapObject, such as a SoapFault, the cast throws. The
						// catch-all below then reports it as a failure.
						SoapObject so = (SoapObject) envelope.bodyIn;
						String json = so.getProperty(0).toString();
						Log.d(TAG, "WebService返回数据　" + json);
						Log.d(TAG, "WebService返回  respHeaderList　" + JsonUtil.toJson(respHeaderList));

						BasicHeader[] responseHeaders = null;
						// Header entries with an empty or null name are dropped, and a null header
						// list leaves responseHeaders null for the success callback.
						if(respHeaderList!=null){
							List<BasicHeader> headerList = new ArrayList<BasicHeader>();
							for (HeaderProperty headerProperty:respHeaderList) {
								String headName = headerProperty.getKey();
								if(StringUtil.isNotEmpty(headName)){
									headerList.add(new BasicHeader(headName,headerProperty.getValue()));
								}else{
									Log.d(TAG, "respHeaderList empty head name");
								}

							}

							responseHeaders = headerList.toArray(new BasicHeader[headerList.size()]) ;
							Log.d(TAG, "respHeaderList is :"+ JsonUtil.toJson(responseHeaders));

						}else{
							Log.d(TAG, "respHeaderList is null");
						}



						// Success is reported only if the thread was not interrupted during the
						// call, always with status 200.
						if (!Thread.currentThread().isInterrupted() && responseHandler!=null){
							responseHandler.sendSuccessMessage(200,responseHeaders, json);
						}

					} catch (SocketTimeoutException e) {
						// Timeouts at this level are reported once and never retried.
						responseHandler.sendFailureMessage(e,	(String) null);	
						Log.d(TAG, "SocketTimeoutException:", e);
					}catch (EOFException e) {
						
						// Each EOFException retries immediately with the next count. For example,
						// failures at counts 1 through 5 end with a failure message on the fifth.
						if ((retryCount < MAX_RETRY_NUM)) {
							Log.w(TAG, "EOFException , retry retryCount: "+(retryCount+1));	
							makeRequest(retryCount + 1);

						} else {
							
							responseHandler.sendFailureMessage(e,	(String) null);	
							Log.d(TAG, "EOFException:", e);
						}
					} catch (IOException e) {
						
						responseHandler.sendFailureMessage(e,(String) null);
						Log.d(TAG, "IOException:", e);
					} catch (Exception e) {					
						responseHandler.sendFailureMessage(e,(String) null);
						Log.d(TAG, "Exception：", e);
					}

				} else {
					Log.w(TAG,"NameSpace or WebserviceURL or MethodName is null");
				}

			}
		}
	}
}
