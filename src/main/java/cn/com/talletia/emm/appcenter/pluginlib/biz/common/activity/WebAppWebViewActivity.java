/*
 * Opens a web app in a web view. onCreate reads an AppInfoVO from the intent and builds the launch
 * URL from the app's access URL. It appends the default parameters, an optional PushMessage, and
 * then the app's own extension parameters, turning #KEY# placeholders into real values. It records
 * the app id in shared preferences and loads the URL. Without an app or access URL, it shows a
 * bundled asset page instead. Parameters are gathered in a separate buffer and joined to the URL
 * once at the end.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.activity;

import android.os.Build;
import android.os.Bundle;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.cordova.activity.ZTEWebViewActivity;
import cn.com.talletia.android.securityauth.manager.SSOAuthDataFileManager;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppParamVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

public class WebAppWebViewActivity extends ZTEWebViewActivity {
    private String TAG = WebAppWebViewActivity.class.getSimpleName();
    AppInfoVO appInfoVO;
    /**
     * Created in onCreate; until then getToken returns null.
     */
    private SSOAuthDataFileManager ssoAuthDataFileManager;

    /**
     * 往url 中追加默认参数，参数放在params中
     */
    private void addDefaultParamsToUrl(StringBuffer urlStr, StringBuffer params, AppInfoVO appInfoVO) {
        // The first parameter added gets "?" unless the access URL already contains one.
        addParams(urlStr, params, "Source", "MOA");
        addParams(urlStr, params, "EMMToken", getToken());
        addParams(urlStr, params, "AppId", appInfoVO.getAppId());
        addParams(urlStr, params, "LangId", AppcenterApplication.LANG_ID);

        // The push message is turned into JSON and then URL-encoded like any other value.
        if (appInfoVO.getPushMessage() != null) {
            addParams(urlStr, params, "PushMessage", JsonUtil.toJson(appInfoVO.getPushMessage()));
        }
    }

    /**
     * 往url 中追加扩展参数，参数为key,value类型
     */
    private void addExtParamsToUrl(StringBuffer sb, StringBuffer params, AppInfoVO appInfoVO) {
        List<AppParamVO> appParams = appInfoVO.getAppParams();

        if (!StringUtil.isEmptyObj(appParams)) {
            List<String> defaultParam = Arrays.asList(new String[]{"Source", "EMMToken", "AppId", "LangId",});
            for (AppParamVO appParamVO : appParams) {
                String key = appParamVO.getParamKey();

                //去除重复的参数
                if (StringUtil.isEmpty(key) || defaultParam.contains(key)) {
                    continue;
                }
                // A value of the form #KEY# is replaced with its real value; any other value
                // passes through as it is.
                String value = computeExpValue(appParamVO.getParamValue(), appInfoVO);
                Log.i(TAG, "add Extra param to sbfUrl:  key = " + key);
                addParams(sb, params, key, value);
            }
        }
    }

    /**
     * 以get的方式添加单个参数，value会进行URL编码
     */
    private void addParams(StringBuffer sb, StringBuffer params, String key, String value) {
        if (sb.toString().contains("?") || params.toString().contains("?")) {
            params.append("&");
        } else {
            params.append("?");
        }
        params.append(key);
        params.append("=");

        try {
            // A null value makes URLEncoder.encode throw NullPointerException; the general catch
            // then leaves "key=" with an empty value, as with EMMToken when there is no token.
            params.append(URLEncoder.encode(value, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Log.w(TAG, "encode UnsupportedEncodingException error", e);
            // Falls back to the single-argument encode, which uses the platform's default
            // encoding.
            params.append(URLEncoder.encode(value));
        } catch (Exception e) {
            Log.w(TAG, "encode error", e);
            params.append("");
        }
    }

    /**
     * 为URL 追加默认参数等
     */
    private String addSSOParamsToUrl(String url) {
        StringBuffer sb = new StringBuffer();
        sb.append(url);

        StringBuffer params = new StringBuffer();


        addDefaultParamsToUrl(sb, params, appInfoVO);
        addExtParamsToUrl(sb, params, appInfoVO);

        // The collected parameters are joined to the URL only after all of them have been added.
        sb.append(params.toString());
        return sb.toString();
    }

    private String getWegAppId() {

        return appInfoVO.getAppId();
    }

    /**
     * 计算参数值，#KEY# 形式的值替换为对应的实际值，其余原样返回
     */
    public String computeExpValue(String value, AppInfoVO appInfoVO) {

        if (StringUtil.isEmpty(value)) {
            return value;
        }

        if (!(value.startsWith("#") && value.endsWith("#"))) {
            return value;
        }

        // Removes every "#": "#AppId#" becomes "AppId" and resolves to the app id, an unknown
        // "#Foo#" is returned unchanged, and a lone "#" gives an empty key that matches nothing,
        // so "#" is returned.
        String key = value.replaceAll("#", "");

        if ("Source".equals(key)) {
            return "MOA";
        } else if ("EMMToken".equals(key)) {
            return getToken();
        } else if ("AppId".equals(key)) {
            return appInfoVO.getAppId();
        } else if ("LangId".equals(key)) {
            return AppcenterApplication.LANG_ID;
        } else if ("DeviceType".equals(key)) {
            return "2";
        } else if ("DeviceMode".equals(key)) {
            // Device model and OS release string come from android.os.Build.
            return Build.MODEL;
        } else if ("OSVersion".equals(key)) {
            return Build.VERSION.RELEASE;
        }

        return value;
    }

    /**
     * 获取SSOToken
     */
    public String getToken() {
        return ssoAuthDataFileManager != null ? ssoAuthDataFileManager.getToken() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before the URL is built, because the token is read while the parameters
        // are added.
        ssoAuthDataFileManager = new SSOAuthDataFileManager(getApplicationContext());
        // If the extra is missing, appInfoVO is null and the bundled page is shown.
        appInfoVO = (AppInfoVO) getIntent().getSerializableExtra("AppInfoVO");

        if (appInfoVO != null && !appInfoVO.getAppAccUrl().equals("")) {
            String url = addSSOParamsToUrl(appInfoVO.getAppAccUrl());
            SharedPreferencesUtil.getInstance(this).addOrModify(
                    "webAppIdSP", "webAppId",
                    appInfoVO.getAppId());
            // Only the base access URL is logged, not the URL with the appended parameters.
            Log.d(TAG, "load WebApp " + appInfoVO.getAppNM() + " AccUrl: " + appInfoVO.getAppAccUrl());
            loadUrl(url);
        } else {
            // The fallback page is loaded straight into appView from the app's assets.
            appView.loadUrl("file:///android_asset/www/A00134/index.html");
        }
    }
}
