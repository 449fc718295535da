/*
 * Builds Retrofit API proxies over OkHttp clients that add employee, tenant, language, SSO token,
 * client and Accept headers to each request, and runs RxJava observables on the io scheduler.
 * getTaskRetrofitClass rebuilds the shared retrofit field with a body-logging client on each call,
 * getRetrofitClass(Class) builds previewUrlRetrofit once, and getRetrofitClass(Class, String)
 * caches one Retrofit per base URL. Headers are read per request, so a tenantId set here applies
 * until execute or executeEx clears it.
 */
package cn.com.talletia.ztetask.proxy;

import android.os.Build;
import android.util.Log;

import cn.com.talletia.account.AccountApiUtils;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.framework.data.utils.Languages;
import cn.com.talletia.ztetask.utils.TaskLogger;

import com.facebook.react.modules.network.TLSSocketFactory;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @desc ： 网络请求管理类
 */

public class HttpManager {
    public final  static  String Client ="Client";
    /**
     * Sent as X-Tenant-Id by addParam; an empty value is still sent as a header.
     */
    private String tenantId ="";//租户ID

    public String getTenantId() {
        return tenantId;
    }

    /**
     * Takes effect for requests intercepted after this call, because addParam reads the field per
     * request rather than when a client is built.
     */
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    //租户ID
    public final static String XTenantId ="X-Tenant-Id";
    //emp号
    public final static String XEmpNo ="X-Emp-No";
    //语言
    public final static  String XLangId ="X-Lang-Id";

    /**
     * Carries the SSO token from AccountApiUtils; the task client redacts it in logs.
     */
    public final static String XAuthValue ="X-Auth-Value";

    //crm 租户ID
    public final static String TenantIdCrmProjectInfo = "SIEBEL_PROJECT";

    private static HttpManager ins;

    private Retrofit retrofit, previewUrlRetrofit;

    /**
     * Keyed by the exact base URL string and never cleared.
     */
    private HashMap<String, Retrofit>  urlRetrofitMaps = new HashMap<>();

    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static HttpManager getIns() {
        if (ins == null) {
            ins = new HttpManager();

        }
        return ins;
    }

    /**
     * 15 seconds, applied to the connect, write and read timeouts of both clients.
     */
    private static final int DEFAULT_TIME = 1000 * 15;
    public static final int DEFAULT_TIMEOUT = 20000;


    private static final String TAG = "HttpManager";

    /**
     * Built on the task server's HttpConstant.TASK_BASE_URL, as getTaskApi is, and used only by
     * getRetrofitClass(Class).
     */
    private Retrofit initRetrofit() {
        TaskLogger.INSTANCE.d(TAG, "initRetrofit");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpConstant.TASK_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getOkHttpClient())
                .build();
        return retrofit;
    }

    /**
     * Builds a fresh client and Retrofit on every call; getRetrofitClass(Class, String) caches the
     * result.
     */
    public Retrofit initRetrofit(String baseUrl) {
        TaskLogger.INSTANCE.d(TAG, "initRetrofit baseUrl="+baseUrl);

        OkHttpClient client = getOkHttpClient();
        // Raises this client's per-host limit from OkHttp's default of 5 to 20; other clients have
        // their own dispatchers.
        client.dispatcher().setMaxRequestsPerHost(20);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }


    public void initTaskRetrofit(String baseUrl) {
        TaskLogger.INSTANCE.d(TAG, "initTaskRetrofit baseUrl="+baseUrl);
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getTaskOkHttpClient())
                .build();
    }

    /**
     * Builds a new Retrofit and client on every call; the proxy is bound at once, so a later call
     * that replaces retrofit leaves it unchanged.
     */
    public <T> T getTaskRetrofitClass(final Class<T> clazz, String baseUrl) {
        initTaskRetrofit(baseUrl);
        return retrofit.create(clazz);
    }

    /**
     * Builds the TASK_BASE_URL Retrofit on first use and reuses it afterwards.
     */
    public <T> T getRetrofitClass(final Class<T> clazz) {
        if (previewUrlRetrofit == null) {
            previewUrlRetrofit = initRetrofit();

        }

        return previewUrlRetrofit.create(clazz);

    }

    /**
     * Two calls with the same baseUrl share one Retrofit and client; a new URL is built by
     * initRetrofit(String) and stored.
     */
    public <T> T getRetrofitClass(final Class<T> clazz, String baseUrl) {
        Retrofit retrofit = null;
        if(urlRetrofitMaps.containsKey(baseUrl)) {
            retrofit = urlRetrofitMaps.get(baseUrl);
        } else {
            retrofit = initRetrofit(baseUrl);
            urlRetrofitMaps.put(baseUrl, retrofit);
        }

        return retrofit.create(clazz);
    }




    /**
     * Header injection runs before ErrorCodeHandlerInterceptor, so that interceptor sees requests
     * with the headers added and gets responses first.
     */
    public OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_TIME, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_TIME, TimeUnit.MILLISECONDS);
        builder.addInterceptor(new MyInterceptor());
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;
        builder.addInterceptor(new ErrorCodeHandlerInterceptor());

        // 低版本系统需手动开启 TLS 1.2
        if (Build.VERSION.SDK_INT >= 17 && Build.VERSION.SDK_INT <= 19) {
            // Specs are tried in order: TLS 1.2-only MODERN_TLS, then COMPATIBLE_TLS, then
            // CLEARTEXT for plain http. If a step throws, the error is logged and the client is
            // built with whatever was set before the failure.
            try {
                builder.sslSocketFactory(new TLSSocketFactory());
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                builder.connectionSpecs(specs);
            } catch (Exception exc) {
                Log.e(TAG, "Error while enabling TLS 1.2", exc);
            }
        }
        return builder.build();
    }

    /**
     * Replaces each request with the copy addParam builds; getTaskOkHttpClient uses an equivalent
     * lambda.
     */
    class MyInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request request = addParam(originalRequest);
            return chain.proceed(request);
        }

    }

    /**
     * Adds BODY logging through TaskLogger but has no TLS 1.2 setup or per-host limit change.
     */
    public OkHttpClient getTaskOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIME, TimeUnit.MILLISECONDS);
        builder.writeTimeout(DEFAULT_TIME, TimeUnit.MILLISECONDS);
        builder.readTimeout(DEFAULT_TIME, TimeUnit.MILLISECONDS);
        builder.addInterceptor(chain -> {
            Request originalRequest = chain.request();
            Request request = addParam(originalRequest);
            return chain.proceed(request);
        });
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;
        // Added after header injection, so the logs show the added headers, with X-Auth-Value
        // redacted.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> TaskLogger.INSTANCE.d(TAG, "OkHttp====" + message));
        interceptor.setLevel(logLevel);
        interceptor.redactHeader(XAuthValue);
        builder.addInterceptor(interceptor);
        builder.addInterceptor(new ErrorCodeHandlerInterceptor());

        return builder.build();
    }


    /**
     * The language is "zh" if Languages reports Chinese, else "en". addHeader appends rather than
     * replaces, so a request that already has Accept ends up with two; the method and body are
     * copied unchanged.
     */
    private Request addParam(Request originalRequest) {
        String lang = Languages.INSTANCE.isChinese()?Locale.CHINA.getLanguage() :Locale.ENGLISH.getLanguage();



        Request request = originalRequest.newBuilder()
                .addHeader(XEmpNo, AccountApiUtils.getCurrUserNo(false))
                .addHeader(XTenantId,getTenantId())
                .addHeader(XLangId, lang)
                .addHeader(XAuthValue, AccountApiUtils.getSSOToken(BaseApp.Companion.getInstance()))
                .addHeader(Client, "android")
                .addHeader("Accept", "application/json,text/plain,*/*")
                .method(originalRequest.method(), originalRequest.body())
                .build();


        return request;
    }

    /**
     * There is no observeOn, so callbacks run on an io thread; toSubscribeEx delivers them on the
     * main thread.
     */
    private <T> void toSubscribe(Observable<T> o, Observer<T> s) {
        o.subscribeOn(Schedulers.io())
                .subscribe(s);
    }

    private <T> void toSubscribeEx(Observable<T> o, Observer<T> s) {
        o.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * Callbacks run on an io thread; tenantId is reset after each callBack.onNext or onError, so
     * later requests carry an empty tenant.
     */
    public <T> void execute(Observable<T> observable, final ISubscriberCallBack callBack) {
        toSubscribe(observable, new BaseNormalSubscriber<T>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(e instanceof SocketTimeoutException) {
                    trackTimeOut();
                }
                callBack.onError(e);
                setTenantId("");
            }

            @Override
            public void onNext(T t) {
                super.onNext(t);
                callBack.onNext(t);
                setTenantId("");
            }
        });

    }

    /**
     * Works as execute does, but on the main thread; the returned subscriber can be disposed to
     * stop callbacks.
     */
    public <T> DisposableObserver executeEx(Observable<T> observable, final ISubscriberCallBack callBack) {
        BaseNormalSubscriber subscriber = new BaseNormalSubscriber<T>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if(e instanceof SocketTimeoutException) {
                    trackTimeOut();
                }
                callBack.onError(e);
                setTenantId("");
            }

            @Override
            public void onNext(T t) {
                super.onNext(t);
                callBack.onNext(t);
                setTenantId("");
            }
        };
        toSubscribeEx(observable, subscriber);

        return subscriber;

    }

    /**
     * Subscribes the caller's observer on an io thread without resetting tenantId.
     */
    public <T> void execute(Observable<T> observable, BaseNormalSubscriber<T> subscriber) {
        toSubscribe(observable, subscriber);
    }

    private void trackTimeOut() {
    }
}
