/*
 * Runs a web application inside a plugin-hosted activity: once views are bound, it configures a
 * WebView, builds the app's access URL with fixed single sign-on parameters plus the app's
 * configured parameters, and loads it. A static flag on AppcenterApplication is set in onResume
 * and cleared by the header back control, onBackPressed and finish, marking whether an app-center
 * sub-activity is in front. Footer buttons move through WebView history or reload. setAppInfoVO
 * must be called before initViews, which reads the app name and URL from it. A nested
 * WebViewClient toggles the progress bar, cancels on SSL errors, keeps link navigation inside the
 * WebView and hands downloads to an external VIEW intent.
 */
package cn.com.talletia.emm.appcenter.pluginlib.biz.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.talletia.android.appplugin.activity.BaseMockActivity;
import cn.com.talletia.android.appplugin.application.BaseMockApplication;
import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.emm.appcenter.pluginlib.R;
import cn.com.talletia.emm.appcenter.pluginlib.base.application.AppcenterApplication;
import cn.com.talletia.emm.appcenter.pluginlib.biz.common.appservice.AppCenterAppService;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppInfoVO;
import cn.com.talletia.emm.appcenter.pluginlib.database.entity.vo.AppParamVO;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

public class WebViewAppMockActivity extends BaseMockActivity
{
    static final String TAG = WebViewAppMockActivity.class.getSimpleName();
    
    /**
     * Supplies the app name, access URL, push message and extra parameters; it stays null until
     * setAppInfoVO is called.
     */
    private AppInfoVO appInfoVO;

    private ImageButton ibWebviewBack;

    private ImageButton ibWebviewForward;

    private ImageButton ibWebviewRefresh;

    private LinearLayout llMenuBack;

    /**
     * Package-private, so the static nested MyWebViewClient can reach it through its activity
     * reference.
     */
    ProgressBar pgTitle;

    private TextView tvTitle;

    /**
     * Package-private for the same reason as pgTitle; the footer listeners and MyWebViewClient all
     * act on this one WebView.
     */
    WebView wvAppContent;

    public WebViewAppMockActivity(BaseMockApplication baseMockApplication, Activity activity)
    {
        super(baseMockApplication, activity);
    }

    /**
     * 为URL添加默认参数.
     */
    private void addDefaultParamsToUrl(StringBuffer sbfUrl, StringBuffer sbfParas, AppInfoVO appInfoVO)
    {
        addParams(sbfUrl, sbfParas, "Source", "MOA");
        addParams(sbfUrl, sbfParas, "EMMToken", ((AppcenterApplication)getBaseMockApplication()).getToken());
        addParams(sbfUrl, sbfParas, "AppId", appInfoVO.getAppId());
        addParams(sbfUrl, sbfParas, "LangId", AppcenterApplication.LANG_ID);
        // PushMessage is added only when present; it is serialized to JSON first, then URL-encoded
        // by addParams like any other value.
        if (appInfoVO.getPushMessage() != null)
        {
            addParams(sbfUrl, sbfParas, "PushMessage", JsonUtil.toJson(appInfoVO.getPushMessage()));
        }
    }
    
    /**
     * 为URL添加应用配置的URL参数.
     */
    private void addExtParamsToUrl(StringBuffer sbfUrl, StringBuffer sbfParas, AppInfoVO appInfoVO)
    {
        List<AppParamVO> appParams = appInfoVO.getAppParams();
        if (!StringUtil.isEmptyObj(appParams))
        {
            // Configured parameters whose key matches one of these fixed keys are skipped, so they
            // can neither duplicate nor replace them. The match uses equals, so it is
            // case-sensitive.
            String[] defaultParams = new String[] {"Source", "EMMToken", "AppId", "LangId"};
            List keysList = Arrays.asList(defaultParams);
            for (AppParamVO appParamVO : appParams)
            {
                String key = appParamVO.getParamKey();
                // Parameters with an empty key are dropped silently.
                if (!StringUtil.isEmpty(key)) {
                    if (!keysList.contains(key))
                    {
                        // The stored value is passed through computeExpValue before encoding, so
                        // the URL carries the computed result, not the raw configured text.
                        String value = AppCenterAppService.computeExpValue(appParamVO.getParamValue(), appInfoVO, (AppcenterApplication)getBaseMockApplication());
                        Log.i(TAG, "add Extra param to sbfUrl: " + " key = " + key + " value = " + value);
                        addParams(sbfUrl, sbfParas, key, value);
                    }
                }
            }
        }
    }
    
    /**
     * Appends one "key=value" pair to sbfParas and never changes sbfUrl; only the value is
     * URL-encoded, and the key goes in as given.
     */
    private void addParams(StringBuffer sbfUrl, StringBuffer sbfParas, String key, String value)
    {
        if ((sbfUrl.toString().contains("?")) || (sbfParas.toString().contains("?"))) {
            sbfParas.append("&");
        } else {
            sbfParas.append("?");
        }
        sbfParas.append(key);
        sbfParas.append("=");
        try
        {
            // Encodes as form data: for example "a b&c" becomes "a+b%26c".
            sbfParas.append(URLEncoder.encode(value, "utf-8"));
        }
        catch (UnsupportedEncodingException e)
        {
            Log.w(TAG, "encode UnsupportedEncodingException error", e);
            sbfParas.append(URLEncoder.encode(value));
        }
        catch (Exception e)
        {
            Log.w(TAG, "encode error", e);
            // Any other encoding failure is logged and the key is left with an empty value
            // ("key=").
            sbfParas.append("");
        }
    }
    
    /**
     * Parameters are collected in a separate buffer and appended in one step, fixed ones first and
     * configured ones after.
     */
    private String addSSOParamsToUrl(String url)
    {
        StringBuffer sbfUrl = new StringBuffer();
        sbfUrl.append(url);
        StringBuffer sBFUrlParas = new StringBuffer();
        addDefaultParamsToUrl(sbfUrl, sBFUrlParas, appInfoVO);
        addExtParamsToUrl(sbfUrl, sBFUrlParas, appInfoVO);
        sbfUrl.append(sBFUrlParas.toString());
        return sbfUrl.toString();
    }

    private void initBtnMenuBackEvent()
    {
        llMenuBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // The flag is cleared before leaving, matching onBackPressed, because this path
                // calls onSysBackPressed directly.
                AppcenterApplication.currentActivityIsAppCenterSubActFlag = false;
                WebViewAppMockActivity.this.onSysBackPressed();
            }
        });
    }

    /**
     * 初始化事件.
     */
    private void initIBWebviewBackEvent()
    {
        ibWebviewBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // When the page is the first in history, the button does nothing rather than
                // closing the activity.
                if ((wvAppContent != null) && (wvAppContent.canGoBack())) {
                    wvAppContent.goBack();
                }
            }
        });
    }

    private void initIBWebviewForwardEvent()
    {
        ibWebviewForward.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if ((wvAppContent != null) && (wvAppContent.canGoForward())) {
                    wvAppContent.goForward();
                }
            }
        });
    }

    private void initIBWebviewRefreshEvent()
    {
        ibWebviewRefresh.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if (wvAppContent != null) {
                    wvAppContent.reload();
                }
            }
        });
    }

    /**
     * 加载应用设置网页.
     */
    private void initWVAppContent()
    {
        String url = appInfoVO.getAppAccUrl();
        Log.d(TAG, "load WebApp " + appInfoVO.getAppNM() + " AccUrl: " + url);
        // Only the app name is logged after this point, so the token and other values added here
        // are not written to the log.
        url = addSSOParamsToUrl(url);
        Log.d(TAG, "load WebApp " + appInfoVO.getAppNM() + " with params added to AccUrl");
        wvAppContent.loadUrl(url);
    }

    /**
     * 加载内容的WebView设置信息
     */
    private void initWebViewSetting()
    {
        WebSettings webSetting = wvAppContent.getSettings();
        webSetting.setJavaScriptEnabled(true); //支持js脚本
        webSetting.setLightTouchEnabled(true); //设置用鼠标激活被选项
        webSetting.setDisplayZoomControls(false);
        webSetting.setBuiltInZoomControls(false); // 不显示缩放按钮
        webSetting.setSupportZoom(false); // 不支持缩放
        webSetting.setUseWideViewPort(true); // 如果页面包含超出webview显示分辨的内容，就生成scrollbar。
        webSetting.setLoadWithOverviewMode(true); // 将页面调整到适合webView的大小。

        // Any Throwable from this call is caught and logged, so a platform that rejects it does
        // not stop the remaining setup.
        try
        {
            webSetting.setDisplayZoomControls(false); // 隐藏缩放工具
        }
        catch (Throwable e)
        {
            Log.w(TAG, "setDisplayZoomControls error", e);
        }

        /*
         * 关闭触觉反馈
         */
        wvAppContent.setHapticFeedbackEnabled(false);

        // One client instance serves both as the WebViewClient and as the download listener.
        MyWebViewClient webViewClient = new MyWebViewClient(this);
        wvAppContent.setWebViewClient(webViewClient);
        wvAppContent.setDownloadListener(webViewClient);
    }

    private void initWebviewFooterMenuEvent()
    {
        initIBWebviewBackEvent();
        initIBWebviewForwardEvent();
        initIBWebviewRefreshEvent();
    }
    
    @Override
    public void finish()
    {
        super.finish();
        // The flag is cleared after the superclass finishes, on every path that finishes the
        // activity.
        AppcenterApplication.currentActivityIsAppCenterSubActFlag = false;
    }

    public AppInfoVO getAppInfoVO()
    {
        return appInfoVO;
    }

    @Override
    protected void initContentView()
    {
        setContentView(R.layout.webview_app);
    }

    /**
     * Only delegates; there is no data loading of its own.
     */
    protected void initData()
    {
        super.initData();
    }

    protected void initViewEvents()
    {
        super.initViewEvents();
        // Runs after initViews has bound the fields; the listeners would fail on null views if
        // called first.
        initBtnMenuBackEvent();
        initWebviewFooterMenuEvent();
    }

    protected void initViews()
    {
        super.initViews();
        this.llMenuBack = ((LinearLayout)this.findViewById(R.id.ll_menu_back));
        this.tvTitle = ((TextView)this.findViewById(R.id.tv_title));
        this.pgTitle = ((ProgressBar)this.findViewById(R.id.pg_title));
        this.wvAppContent = ((WebView)this.findViewById(R.id.wv_app_content));

        this.ibWebviewBack = ((ImageButton)this.findViewById(R.id.ib_webview_back));
        this.ibWebviewForward = ((ImageButton)this.findViewById(R.id.ib_webview_forward));
        this.ibWebviewRefresh = ((ImageButton)this.findViewById(R.id.ib_webview_refresh));

        // Dereferences appInfoVO, so the object must already be set when views are initialized.
        this.tvTitle.setText(appInfoVO.getAppNM());
        // Settings and the client are applied before the first load so that the first page already
        // runs with JavaScript, progress updates and SSL rejection in place.
        initWebViewSetting();
        initWVAppContent();      

    }

    @Override
    public void onBackPressed()
    {
        AppcenterApplication.currentActivityIsAppCenterSubActFlag = false;
        onSysBackPressed();
    }

    /**
     * Steps back through page history and falls through to the system back action only at the
     * first page.
     */
    public void onCheckWebViewBackPressed()
    {
        if ((this.wvAppContent != null) && (this.wvAppContent.canGoBack())) {
            this.wvAppContent.goBack();
        } else {
            onSysBackPressed();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Set again on every resume, because the back paths and finish clear it.
        AppcenterApplication.currentActivityIsAppCenterSubActFlag = true;
        hideHeaderMenuBar();
        hideFooterMenuBar();
    }

    public void onSysBackPressed()
    {
        // Calls the superclass directly, bypassing this class's onBackPressed override, so the
        // flag is not touched here.
        super.onBackPressed();
    }

    public void setAppInfoVO(AppInfoVO appInfoVO)
    {
        this.appInfoVO = appInfoVO;
    }
    
    public static class MyWebViewClient extends WebViewClient implements DownloadListener
    {
        /**
         * A static nested class holding an explicit reference, used for the context and the
         * progress bar.
         */
        final WebViewAppMockActivity activity;

        public MyWebViewClient(WebViewAppMockActivity webViewMockAcivity)
        {
            this.activity = webViewMockAcivity;
        }

        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength)
        {
            Log.i(TAG, "url=" + url);
            Log.i(TAG, "userAgent=" + userAgent);
            Log.i(TAG, "contentDisposition=" + contentDisposition);
            Log.i(TAG, "mimetype=" + mimetype);
            Log.i(TAG, "contentLength=" + contentLength);
   
            // Nothing is downloaded in the WebView; the URL goes to whichever app handles a VIEW
            // intent for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            this.activity.getContext().startActivity(intent);
        }

        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // Hides the bar that onPageStarted showed, once the load completes.
            this.activity.pgTitle.setVisibility(View.GONE);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            this.activity.pgTitle.setVisibility(View.VISIBLE);
        }

        // 证书无效时拒绝加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error aborts the load; there is no path that proceeds.
            handler.cancel();
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Each link opens in the same WebView, and returning true keeps the system from
            // handing it to another app; the new page joins history, so the back button can return
            // to it.
            view.loadUrl(url);
            return true;
        }
    }

}
