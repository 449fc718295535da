/*
 * A WebView that draws its own thin horizontal loading bar. Construction adds a ProgressBar as a
 * child and installs a chrome client that feeds page-load progress into it. The bar is shown and
 * advanced while a page loads and hidden once progress equals NEW_PROGRESS. It is moved on every
 * scroll so that it stays at the visible top edge.
 */
package com.example.ztefavorite.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.AbsoluteLayout
import android.widget.ProgressBar
import com.example.ztefavorite.util.FavoriteUtils

class FavoriteProgressBridgeWebView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : WebView(context, attrs, defStyle) {
    /**
     * This is an inner class, so it reaches the bar of its own outer instance.
     */
    private inner class MyWebChromeClient : WebChromeClient() {

        /**
         * Example: progress 30 shows the bar at 30, and 100 hides it; a later load that reports 10
         * makes it visible again.
         */
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (NEW_PROGRESS == newProgress) {
                progressBar!!.visibility = View.GONE
            } else {
                if (progressBar!!.visibility == View.GONE) progressBar!!.visibility = View.VISIBLE
                progressBar!!.progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun openFileChooser(
            uploadMsg: ValueCallback<Uri>?,
            acceptType: String?,
            capture: String?
        ) {
        }

        /**
         * Returning true tells WebView that this client takes over the file chooser request.
         */
        override fun onShowFileChooser(
            webView: WebView,
            valueCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            return true
        }
    }

    private var progressBar: ProgressBar? = null

    companion object {
        private var NEW_PROGRESS = 100
    }

    init {
        progressBar =
            ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        // The width spans the view, the height comes from FavoriteUtils.dip2px(3.0f), and x,y
        // start at 0,0, the top-left of the content.
        progressBar!!.layoutParams =
            AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, FavoriteUtils.dip2px(3.0f), 0, 0)
        addView(progressBar)
        // If a caller later replaces webChromeClient, the bar no longer receives progress updates.
        webChromeClient = MyWebChromeClient()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Keep the progress bar pinned to the top of the visible area
        val lp = progressBar!!.layoutParams as AbsoluteLayout.LayoutParams
        // Example: after scrolling down 500 px, t is 500, so the bar sits at content y 500, which
        // is the top of what is on screen.
        lp.x = l
        lp.y = t
        progressBar!!.layoutParams = lp
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
