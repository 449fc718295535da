/*
 * Shows a web page, inline HTML or an approval attachment in one WebView, chosen by the launching
 * Intent. initData reads the extras and configures the WebView. It then either loads Link or Html
 * directly, or asks WebviewViewModel for an attachment URL. The observers in initViewObservable
 * receive that URL and load it, or receive an error message and show it as a toast. The progress
 * bar is shown when a load starts, updated by the chrome client, and hidden on 100% progress, on
 * page finish, on the view model's result or on its error.
 */
package cn.com.talletia.approval.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.com.talletia.approval.R
import cn.com.talletia.approval.entity.ApproveAttachs
import cn.com.talletia.approval.service.ApprovalService
import cn.com.talletia.approval.ui.viewmodel.WebviewVMPFactory
import cn.com.talletia.approval.ui.viewmodel.WebviewViewModel
import cn.com.talletia.framework.base.templates.BaseViewModelActivity

/**
 * Log tag passed to ApprovalService.logger in handleOperateError.
 */
private const val tag = "ApproveWebviewActivity"

class ApproveWebviewActivity : BaseViewModelActivity<WebviewViewModel>() {

    /**
     * An empty string stands for "not supplied"; loadData tests url and h5contents with isEmpty
     * rather than null.
     */
    private var url: String = ""
    private var h5contents: String = ""
    /**
     * When true, the Link and Html extras are still read but not used; the page URL comes from the
     * view model instead.
     */
    private var isAttach: Boolean = false
    private var attach: ApproveAttachs? = null
    private var location: String? = null
    private var id: String? = null
    private var title: String? = null
    private var fileName: String? = null
    private var approveSys: String? = null
    /**
     * Extension taken from the attachment name, including the dot, or null when the name has no
     * dot.
     */
    private var fileType: String? = null


    override fun createViewModel(): WebviewViewModel {
        val factory = WebviewVMPFactory()
        return ViewModelProvider(this, factory)[WebviewViewModel::class.java]
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_approve_h5)
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // Extras must be read before the branch below, since isAttach picks the load path. Web
        // settings are applied before any load, so the chrome client and page client get that
        // load's callbacks.
        initIntentData(intent!!)
        initWebSetting()
        if (isAttach) {
            this.attach = intent.extras.getSerializable("Attach") as ApproveAttachs
            this.location = intent.extras.getString("location")
            this.id = intent.extras.getString("id")
            this.title = intent.extras.getString("title")
            this.approveSys = intent.extras.getString("approveSys")
            if (!TextUtils.isEmpty(this.attach?.name)) {
                this.fileName = this.attach?.name
                // Example: the name "report.pdf" gives index 6 and fileType ".pdf"; a name with no
                // dot gives -1 and leaves fileType null.
                val integer = this.fileName?.lastIndexOf(".")
                if (integer!! >= 0) this.fileType = this.fileName?.substring(integer)
            }
            loadAttachData()
        } else {
            loadData()
        }
    }

    override fun initViewObservable() {
        // The success value is the attachment URL requested by getApproveAttachUrl; null emissions
        // are ignored.
        viewModel.responseInfoBo.observe(this, Observer {
            if (it != null) {
                handleOperateResult(it)
            }
        })

        viewModel.responseInfoBoError.observe(this, Observer {
            if (it != null) {
                handleOperateError(it)
            }
        })

    }

    /**
     * Only the message is shown; no retry is made and the WebView keeps its current content.
     */
    private fun handleOperateError(errorDes: String) {
        ApprovalService.logger.i(tag, "handleOperateError -> $errorDes")
        hideProgressBar()
        Toast.makeText(this, errorDes, Toast.LENGTH_SHORT).show()
    }


    /**
     * 页面调用时输入参数
     */
    private fun initIntentData(intent: Intent) {
        // Each string field keeps its empty default when its extra is missing; isAttach defaults
        // to false.
        val stringExtra = intent.getStringExtra("Link")
        if (stringExtra != null) {
            this.url = stringExtra
        }
        val stringExtra1 = intent.getStringExtra("Html")
        if (stringExtra1 != null) {
            this.h5contents = stringExtra1
        }
        isAttach = intent.getBooleanExtra("isAttach", false)
    }


    private fun loadData() {
        // A non-empty url takes precedence over h5contents. The bar is shown after the load
        // starts, and the chrome client or onPageFinished hides it again.
        if (!url.isEmpty()) {
            this.loadUrl(url)
        } else if (!h5contents.isEmpty()) {
            this.setWebView(h5contents)
        }
        showProgressBar()
    }

    private fun loadAttachData() {
        // The bar stays up until handleOperateResult or handleOperateError hides it.
        showProgressBar()
        if (attach != null) {
            viewModel.getApproveAttachUrl(attach!!)
        }
    }

    /**
     * 加载进度条
     */
    internal var wvcc: WebChromeClient = object : WebChromeClient() {
        // Reaching 100 hides the bar. Any lower value shows a hidden bar again and sets its
        // position, so a later navigation inside the page shows progress again.
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (findViewById<ProgressBar>(R.id.progressBar) != null) {
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                } else {
                    if (findViewById<ProgressBar>(R.id.progressBar).visibility == View.GONE) {
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                    }
                    findViewById<ProgressBar>(R.id.progressBar).progress = newProgress
                }
            }
            super.onProgressChanged(view, newProgress)
        }
    }

    private fun initWebSetting() {
        // Each call looks the WebView up again through safe calls, so a layout without mWebView
        // skips every setting with no error. wvcc and webViewClient are property initializers, so
        // both already exist when this runs.
        findViewById<WebView>(R.id.mWebView)?.settings?.setJavaScriptEnabled(true)
        //设置是否显示缩放空间
        findViewById<WebView>(R.id.mWebView)?.settings?.setBuiltInZoomControls(true)
        //设置是否显示缩放按钮
        findViewById<WebView>(R.id.mWebView)?.settings?.setDisplayZoomControls(false)
        findViewById<WebView>(R.id.mWebView)?.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        findViewById<WebView>(R.id.mWebView)?.setWebChromeClient(wvcc)
        findViewById<WebView>(R.id.mWebView)?.setWebViewClient(webViewClient)
        //设置默认文本编码
        findViewById<WebView>(R.id.mWebView)?.settings?.setDefaultTextEncodingName("UTF-8")
        findViewById<WebView>(R.id.mWebView)?.settings?.setBlockNetworkImage(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP subresources; the method does not exist below API 21,
            // hence the version check.
            findViewById<WebView>(R.id.mWebView)?.settings?.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
        }

    }

    private val webViewClient = object : WebViewClient() {
        // The isFinishing check keeps this callback from changing views of an activity that is
        // closing.
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            if (!this@ApproveWebviewActivity.isFinishing) {
                this@ApproveWebviewActivity.hideProgressBar()
            }
        }
    }

    /**
     * Only changes VISIBLE to GONE and leaves other states alone, so repeated calls have no
     * further effect.
     */
    private fun hideProgressBar() {
        if (findViewById<ProgressBar>(R.id.progressBar) != null) {
            if (findViewById<ProgressBar>(R.id.progressBar).visibility == View.VISIBLE) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        }
    }

    private fun showProgressBar(){
        if (findViewById<ProgressBar>(R.id.progressBar) != null) {
            if (findViewById<ProgressBar>(R.id.progressBar).visibility == View.GONE) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            }
        }
    }

    private fun setWebView(content: String) {
        // With a null base URL, relative links and resources in the HTML have nothing to resolve
        // against.
        findViewById<WebView>(R.id.mWebView).loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    private fun loadUrl(url: String) {
        findViewById<WebView>(R.id.mWebView).loadUrl(url)
    }

    /**
     * An empty URL from the view model only hides the bar and leaves the WebView unchanged.
     */
    private fun handleOperateResult(url: String) {
        hideProgressBar()
        if (!url.isEmpty()) {
            loadUrl(url)
        }

    }
}
