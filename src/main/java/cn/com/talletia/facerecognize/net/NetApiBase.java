/*
 * Runs one JSON POST through OkHttpUtils and passes its lifecycle to a NetApiCallBack. Subclasses
 * supply the URL and the request object. execute() serializes the request with fastjson and
 * applies the three timeout fields. It sends every HTTP status to parseNetworkResponse, which
 * checks the code itself. Only on 200 or 201 does it hand the body text to the callback's
 * parseResponse, whose result goes to onSuccess. Other codes throw. Setters must run before
 * execute(), because the timeouts are read when the request is built.
 */
package cn.com.talletia.facerecognize.net;

import com.alibaba.fastjson.JSON;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求抽象出来
 */
public abstract class NetApiBase {

    /**
     * Defaults: read 5 * 60 * 1000 = 300,000 ms (5 minutes), connect 20,000 ms, and write 20,000 +
     * 10,000 = 30,000 ms.
     */
    private int readTimeOut = 5 * 60 * 1000;
    private int connTimeOut = 5 * 4 * 1000;
    private int writeTimeOut = 5 * 4 * 1000 + 5 * 2 * 1000;
    /**
     * May be null; every callback path checks for null before calling it.
     */
    private NetApiCallBack<Object> mCallBack;

    public NetApiBase(NetApiCallBack<Object> callBack) {
        mCallBack = callBack;
    }

    public void execute() {

        // 请求的网络地址
        if (getURL() == null || !getURL().startsWith("http")) {
            // An empty or non-http URL ends the call with no request and no callback, so the
            // caller gets neither success nor error.
            return;
        }
        // getURL() is called again here, so it must give the same value it gave the guard above.
        OkHttpUtils
                .postString()
                .url(getURL())
                .content(JSON.toJSONString(getRequestData()))
                .mediaType(MediaType.parse("application/json"))
                .build()
                .readTimeOut(readTimeOut)
                .connTimeOut(connTimeOut)
                .writeTimeOut(writeTimeOut)
                .execute(new Callback<Object>() {

                    @Override
                    public void onBefore(Request request, int id) {
                        // Forwards to the caller's onBefore, which runs before the request is
                        // sent.
                        super.onBefore(request, id);
                        if (mCallBack != null) {
                            mCallBack.onBefore();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The stack trace is printed before the exception is forwarded to the
                        // caller's onError.
                        e.printStackTrace();
                        if (mCallBack != null) {
                            mCallBack.onError(e);
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                        if (mCallBack != null) {
                            // response is the value returned by parseNetworkResponse, so it is
                            // already the callback's own parsed object.
                            mCallBack.onSuccess(response);
                        }
                    }

                    @Override
                    public boolean validateReponse(Response response, int id) {
                        // Accepts every status, so 4xx and 5xx responses also reach
                        // parseNetworkResponse, where the body goes into the error message.
                        return true;
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // 处理网络层次的响应

                        String data = response.body().string();

                        // The body is read first, so every branch below can use it in its result
                        // or its exception message.
                        int code = response.code();

                        // Example: 201 and 200 both take this branch. The callback's parseResponse
                        // turns the raw body into the object that onResponse receives.
                        if (code == HttpContancts.NetStates.SUCCESS || code == HttpContancts.NetStates.TASK_COMPLETE) {

                            if (mCallBack != null) {
                                return mCallBack.parseResponse(data);
                            }
                        } else if (code == HttpContancts.NetStates.SESSION_TIME_OUT) {
                            // Session 过期
                            throw new IOException("The Session TimeOut Error:" + data);
                        } else if (code == HttpContancts.NetStates.SERVER_NOTFOUND || code == HttpContancts.NetStates.SERVER_ERROR) {
                            // 404 and 500 share one message, so the caller cannot tell them apart
                            // by text alone.
                            throw new IOException("The server Inner Error:" + data);
                        } else {
                            // Every other status lands here, for example 400 or 206, and the
                            // message includes the numeric code.
                            throw new IOException("Unknow Error:" + "Code:" + response.code() + " ; Messages:" + data);
                        }

                        // Reached only for 200 or 201 when there is no callback, so the null
                        // result goes nowhere.
                        return null;
                    }
                });
    }

    /**
     * 返回请求的数据
     *
     * @return 返回请求的参数
     */
    public abstract RequestData getRequestData();

    /**
     * 获取请求的地址
     *
     * @return 返回请求的地址
     */
    public abstract String getURL();

    /**
     * Plain accessors; a change has effect only if made before execute() builds the request.
     */
    public int getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public int getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(int connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

    public int getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(int writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }
}
