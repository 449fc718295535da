/*
 * Fetches one user's holiday topic list over HTTP on a new background thread and reports the
 * result on the main thread. The query carries the user number and language, and the token travels
 * in a request header. A 200 response body is parsed by Gson into topics, and everything else
 * becomes a failure text. cancelRequest only suppresses the callback; the request itself still
 * runs to completion.
 */
package cn.com.talletia.ztechrist.serverproxy;

import android.os.Handler;
import android.os.Looper;

import cn.com.talletia.ztechrist.entity.TopicEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 节日事件服务代理：在后台线程取当前用户的节日列表，结果回到主线程
 */
public class ChristHolidaySrv {

    /** 节日服务地址；本机上由服务替身应答（stubs/holiday-server） */
    public static String serverUrl = "http://127.0.0.1:18186/christ/topics";

    private final String userNo;
    private final String language;
    private final String token;
    /**
     * This flag is read on the main thread just before the callback runs, so a cancel made while
     * the request is running drops its result.
     */
    private volatile boolean canceled;
    /**
     * The handler is bound to the main looper, so callbacks run on the UI thread whichever thread
     * started the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ChristHolidaySrv(String userNo, String language, String token) {
        this.userNo = userNo;
        this.language = language;
        this.token = token;
    }

    public void getTopicEntity(final IGetNetTopicEntityCallBack callBack) {
        // Starting a new request clears any earlier cancel.
        canceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<TopicEntity> list = null;
                String error = null;
                HttpURLConnection conn = null;
                try {
                    // A null user number or language is sent as an empty value. Both are
                    // URL-encoded as UTF-8; for example, a language "zh CN" goes out as "zh+CN".
                    conn = (HttpURLConnection) new URL(serverUrl + "?userNo="
                            + URLEncoder.encode(userNo == null ? "" : userNo, "UTF-8") + "&language="
                            + URLEncoder.encode(language == null ? "" : language, "UTF-8")).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestProperty("X-Auth-Value", token == null ? "" : token);
                    // Any status other than 200 counts as a failure, reported as text such as
                    // "http 404", and the body is not read.
                    if (conn.getResponseCode() != 200) {
                        error = "http " + conn.getResponseCode();
                    } else {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int n;
                        try {
                            while ((n = in.read(buf)) > 0) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            in.close();
                        }
                        // An empty body makes Gson return null, so onSuccess can receive a null
                        // list.
                        list = new Gson().fromJson(out.toString("UTF-8"), new TypeToken<List<TopicEntity>>() {
                        }.getType());
                    }
                } catch (Exception e) {
                    // Network, parsing and encoding errors all become failures. An exception with
                    // no message produces the text "null".
                    error = String.valueOf(e.getMessage());
                } finally {
                    if (conn != null) {
                        // The connection is disconnected on every path, including after a failed
                        // connect.
                        conn.disconnect();
                    }
                }
                // These values are copied into finals so the main-thread runnable can capture
                // them.
                final List<TopicEntity> result = list;
                final String errorMsg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceled) {
                            return;
                        }
                        if (errorMsg != null) {
                            callBack.onFailure(errorMsg);
                        } else {
                            callBack.onSuccess(result);
                        }
                    }
                });
            }
        }).start();
    }

    public void cancelRequest() {
        canceled = true;
    }
}
