/*
 * Shows a web page in an in-app WebView, taking the page title and URL from the launching intent's
 * title and url string extras. onCreate inflates the layout and the watermark. initData then makes
 * the top bar's back icon call finish, configures the WebView through initWebSettings, sets the
 * title, and loads the URL with two request headers carrying the SSO token and the current user
 * number. The settings are applied before loadUrl, so the first load already uses them.
 */
package com.example.ztefavorite.ui

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.base.templates.BaseActivity
import com.example.ztefavorite.R
import com.example.ztefavorite.util.WaterUtils
import kotlinx.android.synthetic.main.activity_favorite_web.*

class FavoriteWebActivity : BaseActivity() {

    // title and url are read once in initData; either is null when the intent lacks that extra.
    var title: String? = null
    var url: String? = null
    // Header names sent with the first page load; their values come from AccountApiUtils in
    // initData.
    private val HEADS_USERNO = "X-Emp-No"
    private val HEADS_AUTH = "X-Auth-Value"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorite_web)

        WaterUtils.showWaterForView(favoriteWebWatermark)
        initData()
    }

    fun initData() {
        /* 监听事件 */
        favoriteTopBar.setLeftImageClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        initWebSettings(wb_favorite_bridge)
        val intent = getIntent()
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        favoriteTopBar.setTitleText(title)
        val hashMap = HashMap<String?, String?>()
        // A missing token or user number becomes an empty string, so both header keys are always
        // set, even when empty.
        val authValue = AccountApiUtils.getSSOToken(this) ?: ""
        val userNo = AccountApiUtils.getCurrUserNo() ?: ""
        hashMap[HEADS_AUTH] = authValue
        hashMap[HEADS_USERNO] = userNo
        // Headers passed to loadUrl go with this request only; later navigations inside the page
        // do not carry them.
        wb_favorite_bridge.loadUrl(url, hashMap)
    }

    private fun initWebSettings(mWebView: WebView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is on only for debuggable builds, checked through
            // the FLAG_DEBUGGABLE bit of applicationInfo.flags.
            WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        }
        val localWebSettings = mWebView.getSettings()
        // 启用javascript
        localWebSettings.setJavaScriptEnabled(true)
        //开启 Application Caches 功能
        localWebSettings.setAppCacheEnabled(true)
        //设置 Application Caches 缓存目录
        val dir = BaseApp.instance.getDir("cache", Context.MODE_PRIVATE)
        // The app-cache directory is the app's private directory named cache, which getDir creates
        // if it does not exist.
        localWebSettings.setAppCachePath(dir.getPath())
        localWebSettings.setDatabaseEnabled(true)
        // cache
        localWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        localWebSettings.setAllowFileAccess(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            localWebSettings.setAllowUniversalAccessFromFileURLs(true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            localWebSettings.setAllowFileAccessFromFileURLs(true)
        }
        localWebSettings.setAllowContentAccess(true)
        localWebSettings.setDomStorageEnabled(true)
        localWebSettings.setUseWideViewPort(true)

        // TEXT_AUTOSIZING is available from KITKAT; older devices fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING)
        } else {
            localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL)
        }
        localWebSettings.setBlockNetworkImage(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            localWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        }
        // Pinch zoom stays available through the built-in controls, while the on-screen zoom
        // buttons are hidden.
        localWebSettings.setDisplayZoomControls(false)
        localWebSettings.setSupportZoom(true) // 支持缩放
        localWebSettings.setBuiltInZoomControls(true)
        localWebSettings.setDefaultTextEncodingName("UTF-8")

    }

}
