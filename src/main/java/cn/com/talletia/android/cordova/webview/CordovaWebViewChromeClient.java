/*
 * Chrome client for the web view that passes JavaScript dialogs, timeouts, page icons and titles
 * straight to the default WebChromeClient behaviour. Only page-load progress is handled
 * differently: it is logged and not forwarded.
 */
package cn.com.talletia.android.cordova.webview;

import android.graphics.Bitmap;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.com.talletia.android.common.log.Log;

public class CordovaWebViewChromeClient extends WebChromeClient {
	private static String TAG = CordovaWebViewChromeClient.class.getSimpleName();
	public CordovaWebViewChromeClient(){
		
	}
	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Returning the super result keeps the platform's default handling of alerts.
		return super.onJsAlert(view, url, message, result);
	}
	@Override
	public boolean onJsBeforeUnload(WebView view, String url, String message,
			JsResult result) {
		return super.onJsBeforeUnload(view, url, message, result);
	}
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
	@Override
	public boolean onJsTimeout() {
		return super.onJsTimeout();
	}
	@Override
	public void onProgressChanged(WebView view, final int newProgress) {
		// Logs the progress value, which runs from 0 to 100, and does not call the super method.
		Log.d(TAG, "newProgress--->" + newProgress);
		
	}
	@Override
	public void onReceivedIcon(WebView view, Bitmap icon) {
		super.onReceivedIcon(view, icon);
	}
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
	

}
