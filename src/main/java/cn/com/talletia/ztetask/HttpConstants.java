/*
 * Each endpoint is chosen once, at class load, from BuildConfig: the _TEST value when DEBUG is
 * true, otherwise the release value. BaseUrl ignores DEBUG.
 */
package cn.com.talletia.ztetask;

public class HttpConstants {
    public static final String API_SUFFIX_V1 = BuildConfig.DEBUG ? BuildConfig.API_SUFFIX_V1_TEST : BuildConfig.API_SUFFIX_V1;

    public static final String BaseUrl = BuildConfig.BaseUrl;
    public static final String TaskBaseUrl = BuildConfig.DEBUG ? BuildConfig.TaskBaseUrl_TEST : BuildConfig.TaskBaseUrl;
    public static final String TaskDocument = BuildConfig.DEBUG ? BuildConfig.TaskDocument_TEST : BuildConfig.TaskDocument;
    public static final String TaskShare = BuildConfig.DEBUG ? BuildConfig.TaskShare_TEST : BuildConfig.TaskShare;
}
