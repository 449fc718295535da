package cn.com.talletia.android.document.webview

import android.view.View
import android.webkit.WebView

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/**
 * Gives the React side its web view component (RNCWebView), a plain WebView with JavaScript on; no
 * native modules.
 */
class RNCWebViewPackage : ReactPackage {

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<out View, out ReactShadowNode<*>>>
    = listOf(RNCWebViewManager())

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

    class RNCWebViewManager : ViewManager<WebView, ReactShadowNode<*>>() {
        override fun getName(): String = "RNCWebView"

        override fun createViewInstance(reactContext: ReactApplicationContext): WebView =
            WebView(reactContext).apply { settings.javaScriptEnabled = true }
    }
}
