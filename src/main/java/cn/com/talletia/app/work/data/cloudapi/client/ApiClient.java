/*
 * Declares how timeouts and OkHttp interceptors are configured, how a Retrofit instance is
 * obtained, and how Retrofit service proxies are created from interface classes.
 */
package cn.com.talletia.app.work.data.cloudapi.client;

import okhttp3.Interceptor;

import retrofit2.Retrofit;

public interface ApiClient {

    void setTimeout(int connectTimeout, int readTimeout, int writeTimeout);

    void addInterceptor(Interceptor interceptor);

    void addNetworkInterceptor(Interceptor interceptor);

    Retrofit getOrBuildClient();

    <T> T create(Class<T> clazz);
}
