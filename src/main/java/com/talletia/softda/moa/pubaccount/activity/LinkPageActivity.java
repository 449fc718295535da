/*
 * Shows a web page in a WebView with a title bar, loading the "rawUrl" Intent extra after
 * SSO.appendLoginUserInfo adds the login user's details to it. The WebViewClient starts a
 * 60-second Timer on each page start; if the WebView's progress is still below 100 when it fires,
 * a message through LinkPageActivityHandler shows a timeout toast, and onPageFinished cancels the
 * timer instead. After each page finishes, injected JavaScript calls back into the
 * JavascriptInterface registered as "imagelistner", which opens ShowWebImagePageActivity for a
 * tapped image. The Back key walks the WebView history before it finishes the activity.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.moa.pubaccount.widget.ActionPopWindow;
import com.talletia.softda.moa.sso.SSO;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("SetJavaScriptEnabled")
public class LinkPageActivity extends UcsActivity implements View.OnClickListener
{
    private static final String TAG = "LinkPageActivity";

    private String rawUrl;
    
    private String pubAccName;

    private Button btnBack;

    private TextView tvTitle;

    private WebView wvLinkPage;

    private String title;

    private Context mContext;

    private RelativeLayout rlTitle;

    private ImageButton ibtnAction;

    private ActionPopWindow actionPopWin;

    private ProgressBar mProgressBar;

    /**
     * Delay in milliseconds before the load-progress check: 60000 ms is 60 seconds, passed once to
     * timer.schedule.
     */
    private final long timeout = 60000;

    /**
     * Holds the timer of the most recently started page; each onPageStarted replaces it, and
     * onPageFinished or the firing task cancels whichever one the field holds at that moment.
     */
    private Timer timer;

    private TimerTask timerTask;

	  /**
	   * The only message code LinkPageActivityHandler acts on.
	   */
	  private static final int LOAD_WEB_PAGE_TIME_OUT_MSG_WHAT = 1;

	  /**
	   * Created in onCreate before the first loadUrl, because the timer task started by
	   * onPageStarted posts through it.
	   */
	  private Handler mHandler = null;

	  /**
	   * rawUrl with the login user details appended; getUrl returns it to ActionPopWindow, and it
	   * stays null if building or loading it throws.
	   */
	  private String url;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        UcsLog.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_public_account_link);
        mContext = LinkPageActivity.this;
        // Must be set before the first load, since page callbacks dereference mHandler.
        mHandler = new LinkPageActivityHandler(this);
        title = getIntent().getStringExtra("webpageTitle");
        rawUrl = getIntent().getStringExtra("rawUrl");
        pubAccName = getIntent().getStringExtra("pubAccName");
        
        UcsLog.d(TAG, "title[" + title + "] rawUrl[" + rawUrl + "] pubAccName[" + pubAccName + "]");
        // initWidget has to run first: initData writes to tvTitle and the load below uses
        // wvLinkPage, both of which it looks up.
        initWidget();
        initData();

        try
        {
            UcsLog.d(TAG, "layerType[" + wvLinkPage.getLayerType() + "] isHardwareAccelerated[" + wvLinkPage.isHardwareAccelerated() + "]");
        	// Any exception from SSO or loadUrl is only logged, leaving the page empty and url
        	// null.
        	url = SSO.appendLoginUserInfo(mContext, rawUrl);
        	wvLinkPage.loadUrl(url);
        }
        catch (Exception e)
        {
            UcsLog.e(TAG, "load url exception[" + e.toString() + "]");
            e.printStackTrace();
        }

    }

	/**
	 * Injected script collects every img whose parent is not an anchor and, on a tap, passes all
	 * their src values plus the tapped one's index to openImage. The index is the last entry with
	 * an equal src, so for srcs [a, b, a] tapping the first image gives pos 2. It needs the loaded
	 * DOM, so it runs from onPageFinished.
	 */
	private void addImageClickListner()
	{
		wvLinkPage.loadUrl("javascript:(function(){ var images = document.getElementsByTagName(\"img\");  var srcArray = [];  var imgs = [];  var count = 0;  for (var i=0; i<images.length; i++)  {    var pObj = images[i].parentNode;   var nodeName = pObj.nodeName.toLowerCase();   if(nodeName != 'a')   {      imgs[count] = images[i];       srcArray[count] = images[i].src;       count += 1;    } } for (var j=0; j<imgs.length; j++)  {   imgs[j].onclick = function()   {      var pos = 0;      for(var k=0; k<imgs.length; k++)     {       if(this.src == imgs[k].src)       {         pos = k;　　　　　 }     }      window.imagelistner.openImage(srcArray, pos);    } }})()");
	}

	 /**
	  * Sends the innerHTML of the page's html element to printHtmlContent, which only logs it.
	  */
	 private void getHtmlContent() 
	 {
		 wvLinkPage.loadUrl("javascript:(function(){ var html = document.getElementsByTagName('html')[0].innerHTML;  window.imagelistner.printHtmlContent(html);})()");
	   }

	  public class JavascriptInterface {

			private  Context context;

			public JavascriptInterface(Context context) {
				this.context = context;
			}

			@android.webkit.JavascriptInterface
			public   void openImage(String[] img, int imgNum) {
				Intent intent = new Intent();
				intent.putExtra("imgUrls", img);
				intent.putExtra("imgNum", imgNum);
				UcsLog.d(TAG, "----JavascriptInterface openImage--" + img);
				UcsLog.d(TAG, "----JavascriptInterface openImage--" + imgNum);
				intent.setClass(context, ShowWebImagePageActivity.class);
				context.startActivity(intent);

			}

			@android.webkit.JavascriptInterface
			public void printHtmlContent(String html) {
				UcsLog.e(TAG, "html["+html+"]");

			}
		}


	/**
	 * Back with history goes back one page and consumes the key; Back with no history finishes and
	 * returns false, and any other key also returns false, leaving it unconsumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		UcsLog.d(TAG, "onKeyDown keyCode[" + keyCode + "]");
		boolean bReturn = false;

		if ((keyCode == KeyEvent.KEYCODE_BACK) && wvLinkPage.canGoBack())
		{
			UcsLog.d(TAG, "wvLinkPage.canGoBack()[" + wvLinkPage.canGoBack() + "]");
			wvLinkPage.goBack();
			return true;
		}
		else if ((keyCode == KeyEvent.KEYCODE_BACK) && (!wvLinkPage.canGoBack()))
		{
			LinkPageActivity.this.finish();
			return bReturn;
		}
		return false;
	}

    /** *
     * 初始化页面控件  
     */
    private void initWidget()
    {
        UcsLog.d(TAG, "---------------initWidget---------------");
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnBack = (Button) findViewById(R.id.btn_back);
    	btnBack.setText(R.string.str_back);
        btnBack.setOnClickListener(LinkPageActivity.this);
        ibtnAction = (ImageButton) findViewById(R.id.ibtn_action);
        ibtnAction.setOnClickListener(LinkPageActivity.this);
        mProgressBar = (ProgressBar) findViewById(R.id.title_progress);
        wvLinkPage = (WebView) findViewById(R.id.wv_page_content);

        // 设置Web视图
		wvLinkPage.getSettings().setJavaScriptEnabled(true);
		// Enables DOM storage, the web database and the app cache for the page.
		wvLinkPage.getSettings().setDomStorageEnabled(true);
		wvLinkPage.getSettings().setDatabaseEnabled(true);
		wvLinkPage.getSettings().setAppCacheEnabled(true);
		wvLinkPage.setVerticalScrollBarEnabled(false);
		wvLinkPage.setVerticalScrollbarOverlay(false);
		wvLinkPage.setHorizontalScrollBarEnabled(false);
		wvLinkPage.setHorizontalScrollbarOverlay(false);
		// Removes any bridge object named searchBoxJavaBridge_, so page script cannot reach it.
		wvLinkPage.removeJavascriptInterface("searchBoxJavaBridge_");
		// The name must match window.imagelistner in the two injected scripts.
		wvLinkPage.addJavascriptInterface(new JavascriptInterface(LinkPageActivity.this), "imagelistner");
		wvLinkPage.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				UcsLog.d(TAG, "shouldOverrideUrlLoading url[" + url + "]");
				// 设置点击网页里面的链接还是在当前的webview里跳转
				view.loadUrl(url);
				// view.loadUrl fires onPageStarted again, so each followed link starts its own
				// timeout timer.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				UcsLog.d(TAG, "onPageStarted url[" + url + "]");

				timer = new Timer();
				timerTask = new TimerTask()
				{

					@Override
					public void run()
					{
						// the WebView is read on the UI thread only
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								//如果超过超时时间且webview还没加载完，就调用handler
								if (wvLinkPage.getProgress() < 100)
								{
									// Example: if progress is 80 when the 60 s elapse, this
									// message reaches handleMessage and loadUrlTimeOut shows the
									// toast; at 100 nothing happens.
									Message msg = Message.obtain();
									msg.what = LOAD_WEB_PAGE_TIME_OUT_MSG_WHAT;
									if (mHandler != null)
									{
										mHandler.sendMessage(msg);
									}

									// Cancelling and purging ends the timer's thread after the
									// single check.
									if (timer != null)
									{
										timer.cancel();
										timer.purge();
									}
								}
							}
						});
					}
				};
				// One-shot delay, not a repeating schedule.
				timer.schedule(timerTask, timeout);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				UcsLog.d(TAG, "onPageFinished url[" + url + "]");
				super.onPageFinished(view, url);
				// Scripts are injected again after every page finishes, since each navigation
				// replaces the DOM and its click handlers.
				addImageClickListner();
				getHtmlContent();


				// Once hidden, the progress bar is not shown again by the code in this class.
				if (mProgressBar != null)
				{
					mProgressBar.setVisibility(View.GONE);
				}

				if (timer != null)
				{
					timer.cancel();
					timer.purge();
				}

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// Load errors are only logged; no message or retry is shown.
				UcsLog.e(TAG, "onReceivedError errorCode[" + errorCode + "] description[" + description + "] failingUrl[" + failingUrl + "]");
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				UcsLog.e(TAG, "onReceivedSslError error[" + error + "]");

				handler.cancel(); // 证书校验失败时停止加载

			}
		});
		wvLinkPage.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onJsTimeout()
			{
				UcsLog.e(TAG, "onJsTimeout");
				// Returning true asks the WebView to interrupt long-running script.
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// Progress is only logged; the timeout check reads getProgress directly instead.
				UcsLog.e(TAG, "onProgressChanged newProgress[" + newProgress + "]");
				super.onProgressChanged(view, newProgress);
			}

		});
    }

    /** *
     * 初始化页面数据  
     */
    private void initData()
    {
    	// The public account name wins; otherwise the "webpageTitle" extra is used, even if it is
    	// null.
    	if (!SystemUtil.isNullOrEmpty(pubAccName))
    	{
    		tvTitle.setText(pubAccName);
    	}
    	else
    	{
    		tvTitle.setText(title);
    	}
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                LinkPageActivity.this.finish();
                break;
            case R.id.ibtn_action:
            	// A new popup is built on each tap with the current url and anchored under the
            	// title bar.
            	actionPopWin = new ActionPopWindow(mContext, getUrl());
            	actionPopWin.showPopupWindow(rlTitle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        UcsLog.d(TAG, "onDestroy");
        try
		{
			// Cancelling the pending task keeps it from posting a timeout toast after the activity
			// is destroyed.
			if (timerTask != null)
			{
				timerTask.cancel();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			UcsLog.e(TAG, "cancel timer tasker exception");
		}
    }

	private void loadUrlTimeOut()
	{
		// Shows the load_userinfo_timeout string.
		Toast.makeText(mContext, R.string.load_userinfo_timeout, Toast.LENGTH_SHORT).show();
	}

	public String getUrl()
	{
		return url;
	}
    
    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive; messages arriving after it is collected are dropped.
     */
    private static class LinkPageActivityHandler extends Handler
	{
		private WeakReference<LinkPageActivity> mActivity;

		public LinkPageActivityHandler(LinkPageActivity activity)
		{
			this.mActivity = new WeakReference<LinkPageActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg)
		{
			UcsLog.d(TAG, " LinkPageActivityHandler msg.what" + "[" + msg.what + "]");

			LinkPageActivity theActivity = mActivity.get();
			if (theActivity == null)
			{
				UcsLog.d(TAG, " LinkPageActivityHandler handleMessage mActivity is null");
				return;
			}

			switch (msg.what)
			{
				// Other message codes are ignored.
				case LOAD_WEB_PAGE_TIME_OUT_MSG_WHAT:
					theActivity.loadUrlTimeOut();
					break;
			}
		}
	}
}
