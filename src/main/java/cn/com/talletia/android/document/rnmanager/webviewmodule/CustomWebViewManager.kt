package cn.com.talletia.android.document.rnmanager.webviewmodule

import android.webkit.WebView

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/**
 * The document screens' own web view component (CustomWebView): a WebView with JavaScript and DOM
 * storage on, for document previews.
 */
class CustomWebViewManager : ViewManager<WebView, ReactShadowNode<*>>() {

    override fun getName(): String = "CustomWebView"

    override fun createViewInstance(reactContext: ReactApplicationContext): WebView =
        WebView(reactContext).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }
}
